/*
 * Shows two lists on one screen: message-center categories (list1 through MyAdapter in listView1)
 * and recent chat dialogs (list through MAdapter in listView). Each onResume builds fresh adapters
 * and starts loadData1. Its callback chains into loadData on success and on failure, so the chat
 * list is requested only after the category request answers. The callbacks replace the list fields
 * and notify the adapters, which read those fields on every call. A draft cached under "chat_str"
 * changes how the chat category row looks. Long-press deletion goes through a confirmation dialog,
 * then ChatDialog, then a reload.
 */
package ch999.app.UI.app.UI;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import ch999.app.UI.app.request.ACTION;
import ch999.app.UI.R;
import ch999.app.UI.app.data.MsgCenterData;
import ch999.app.UI.app.request.DataControl;
import ch999.app.UI.app.utils.Tools;
import ch999.app.UI.jishi.data.DirectData;
import ch999.app.UI.jishi.page.DirectMsgAcitivity;
import ch999.app.UI.view.Utils;

import com.daimajia.swipe.SwipeLayout;
import com.joanzapata.android.BaseAdapterHelper;
import com.scorpio.frame.event.BusProvider;
import com.scorpio.frame.request.DataResponse;
import com.scorpio.frame.util.ACache;
import com.scorpio.frame.util.AsynImageUtil;
import com.scorpio.frame.util.ToolsUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import library.Util.Logs;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 个人系统消息接收列表，对外的Directmsg列表
 */
public class UserMsgActivity extends baseActivity implements View.OnClickListener {
    @ViewInject(id = R.id.pull_to_refresh_listivew)
    ListView listView;

    @ViewInject(id = R.id.title, click = "onClick")
    TextView title;

    @ViewInject(id = R.id.close, click = "onClick")
    TextView close;

    @ViewInject(click = "onClick", id = R.id.back)
    ImageView back;

    MAdapter adapter;

    /**
     * Recent chat dialogs shown by MAdapter. Each successful load swaps in a whole new list
     * object; this works because MAdapter reads this field on every call.
     */
    List<DirectData> list = new ArrayList<>();

    /**
     * Static, so it is shared by every instance. When non-zero, loadData first calls
     * GetChangeAChatLogsByid for this dialog, and fetches the dialog list only once that call
     * succeeds.
     */
    public static int dialogId = 0;

    private int page = 1;

    /**
     * Message-center categories shown by MyAdapter; loadData1's success callback replaces it as a
     * whole.
     */
    List<MsgCenterData> list1 = new ArrayList<>();
    MyAdapter adapter1;
    Context context;
    /**
     * Taken from the "isPush" extra only when that extra is present, otherwise false; together
     * with schemeData it decides where Back leads.
     */
    boolean isPush1 = false;
    /**
     * Data URI the activity was started with, possibly null; any non-empty value is treated like a
     * push launch when handling Back.
     */
    String schemeData;
    /**
     * Content of the first category as last loaded, kept so onActivityResult can restore it once
     * the draft is cleared.
     */
    String frist_desc1;
    /**
     * Static reference to the most recently created instance, set in onCreate.
     */
    public static UserMsgActivity _stance;


    @ViewInject(id = R.id.listview)
    ListView listView1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_msg);
        FinalActivity.initInjectedView(this);
        context = this;
        schemeData  = getIntent().getDataString();
        if(getIntent().hasExtra("isPush")){
            isPush1=getIntent().getExtras().getBoolean("isPush");
        }
        _stance = this;
        // Registers this instance with the shared event bus once, in onCreate.
        BusProvider.getInstance().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The requests start before the adapters below are created, and their callbacks call
        // notifyDataSetChanged on adapter1 and adapter, so both must be assigned by the time a
        // response arrives. Every resume rebuilds both adapters and refetches both lists.
        loadData1();
        setUp1();
        setUp();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // After a push or URI launch, the tab screen is opened before finishing so that
                // leaving lands there; any other launch simply finishes.
                if(isPush1||!Tools.isEmpty(schemeData)){
                    startActivity(new Intent(context,TabHostActivity.class));
                    finish();
                }else{
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for every returned request, including code 100 from the chat category, and does
        // nothing until setUp1 has built adapter1.
        if(adapter1!=null){
            String chat_str = ACache.get(context).getAsString("chat_str");
            // With a cached draft the first category shows "草稿"; without one it gets frist_desc1
            // back. Only index 0 changes, and an empty list is left alone.
            if(!ToolsUtil.isEmpty(chat_str)){
                if(list1.size() > 0)
                    list1.get(0).setConment("草稿");
            }else{
                if(list1.size() > 0)
                    list1.get(0).setConment(frist_desc1);
            }
            adapter1.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity. In the push or URI case it consumes the event after going to
        // the tab screen.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        if(isPush1||!Tools.isEmpty(schemeData)){
            startActivity(new Intent(context,TabHostActivity.class));
            finish();
            return true;
        }else{
            finish();
        }
        // For a plain launch, Back still goes to the superclass after finish().
        return super.onKeyDown(keyCode, event);
    }

    protected void loadData1() {
        DataControl.UserMSGList(context, new DataResponse() {
            @Override
            public void onSucc(Object result) {
                // The result is cast unchecked to List<MsgCenterData> and replaces list1, so the
                // adapter sees the new object on the next notify.
                list1 = (List<MsgCenterData>) result;

                if(list1.size() > 0)
                    Logs.Debug("=========list" + list1.get(0).getTitle() + "=======" + list1.get(0).getType() + "===" + list1.get(0).getCount());

                adapter1.notifyDataSetChanged();
                // Stores the first entry's content for onActivityResult to restore later.
                if(list1.size() > 0)
                    frist_desc1 = list1.get(0).getConment();

                // Chat dialogs load after categories on both outcomes; see onFail below.
                loadData();
            }

            @Override
            public void onFail(String error) {
                ToolsUtil.toast(context, error);
                // A failed category load shows a toast and still goes on to load the chat list.
                loadData();
            }
        });
    }

    private void setUp1() {
        title.setText("消息中心");
        adapter1 = new MyAdapter();
        listView1.setAdapter(adapter1);
        close.setVisibility(View.GONE);
        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Unread-count view of the tapped row, hidden after navigation.
                TextView count = (TextView) view.findViewById(R.id.counts);
                MsgCenterData data = (MsgCenterData) parent.getItemAtPosition(position);
                // Mapping by type: 1, 2 and 4 open MsgListActivity with kind "1", "2" and "3"
                // (type 4 becomes kind "3"). Type 3 opens JChatActivity for result 100, which
                // refreshes the draft label in onActivityResult. Types 5 and 6 open
                // DirectMsgAcitivity, and 6 also passes ACTION.REMARK as "type". Any other type
                // opens nothing but still runs the steps after the switch.
                switch (data.getType()) {
                    case 1:
                        Intent intent = new Intent(context, MsgListActivity.class);
                        intent.putExtra("kind", "1");
                        intent.putExtra("title",data.getTitle());
                        startActivity(intent);
                        break;
                    case 2:
                        intent = new Intent(context, MsgListActivity.class);
                        intent.putExtra("kind", "2");
                        intent.putExtra("title",data.getTitle());
                        startActivity(intent);
                        break;
                    case 3:
                        intent = new Intent(context, JChatActivity.class);
                        intent.putExtra("type", "0");
                        intent.putExtra("isEnter", true);
                        startActivityForResult(intent, 100);
                        break;
                    case 4:
                        intent = new Intent(context, MsgListActivity.class);
                        intent.putExtra("kind", "3");
                        intent.putExtra("title",data.getTitle());
                        startActivity(intent);
                        break;
                    case 5:
                        intent = new Intent(context, DirectMsgAcitivity.class);
                        startActivity(intent);
                        break;
                    case 6:
                        intent = new Intent(context, DirectMsgAcitivity.class);
                        intent.putExtra("type", ACTION.REMARK);
                        startActivity(intent);
                        break;
                }
                //记录群聊时间
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
                Date curDate = new Date(System.currentTimeMillis());//获取当前时间
                String date = formatter.format(curDate);
                // The tap time is cached as a formatted string under "chat_time" for every
                // category tapped, not only the chat one.
                ACache.get(context).put("chat_time", date);
                Logs.Debug("========" + date);
                // Hides the badge on this row view only; the next getView shows it again if the
                // item's count is still above zero.
                count.setVisibility(View.GONE);
            }
        });
    }

    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list1.size();
        }

        @Override
        public Object getItem(int position) {
            return list1.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Item ids are just list positions.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            MsgCenterData data = list1.get(position);
            // BaseAdapterHelper reuses convertView when it can and inflates the message-center row
            // layout otherwise.
            BaseAdapterHelper helper = BaseAdapterHelper.get(context, convertView, parent, R.layout.listview_item_style_for_msg_center);
            helper.setText(R.id.title, data.getTitle());
            TextView tv_desc = (TextView)helper.getView(R.id.desc);
            // Only type 3 reflects the draft. A non-empty "chat_str" shows a red "[草稿]" tag
            // followed by the draft text. The setText("草稿") just before is overwritten, because
            // tv_desc is the same R.id.desc view.
            if(data.getType() == 3){
                String str_center = ACache.get(context).getAsString("chat_str");
                if(!ToolsUtil.isEmpty(str_center)){
                    helper.setText(R.id.desc, "草稿");
                    tv_desc.setText(Html.fromHtml("<font color=\"#ff3333\">[草稿]</font>  "+str_center));
                }else{
                    helper.setText(R.id.desc, data.getConment());
                }
            }else{
                helper.setText(R.id.desc, data.getConment());
            }

            ImageView imageView = (ImageView) helper.getView(R.id.pic);
            Logs.Debug("counts==========11" + data.getCount());
            // The badge appears only for counts above zero; zero or a negative count hides it.
            if (data.getCount() > 0) {
                helper.setText(R.id.counts, data.getCount() + "");
                helper.setVisible(R.id.counts, true);
            } else {
                helper.setVisible(R.id.counts, false);
            }

            // Loads the category icon from its URL into the row image.
            AsynImageUtil.display(data.getUrl(), imageView);
            return helper.getView();
        }
    }


    /**
     * 适配器
     */
    private void setUp() {
        adapter = new MAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DirectData data = (DirectData) parent.getItemAtPosition(position);
                // Clears the unread count on the in-memory item before opening the chat, so the
                // badge is gone the next time the list redraws.
                list.get(position).setUnreadCount(0);
                JChatActivity.actionStart(context, data);

            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                Logs.Debug("ItemLongClick===============");
                // the constructor shows the delete confirmation dialog
                new ItemLongClickListener(0, list.get(position).getId());
                // Returning true consumes the long press, so the item click listener does not also
                // fire.
                return true;
            }
        });
    }


    /**
     * 获取最近聊天
     */
    public void loadData() {
        Logs.Debug("dialogid=======" + dialogId);
        // Non-zero dialogId: mark that dialog's logs first, then fetch the list. Zero: fetch the
        // list directly.
        if (dialogId != 0) {
            DataControl.GetChangeAChatLogsByid(context, dialogId, new DataResponse() {
                @Override
                public void onSucc(Object result) {
                    DataControl.GetChatdialogByUserid(context, new DataResponse() {
                        @Override
                        public void onSucc(Object result) {
                            // Replaces the whole list; MAdapter picks it up through the field on
                            // notify.
                            list = (List<DirectData>) result;
                            adapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onFail(String error) {
                            // Failures only show a message; the current list and adapter stay as
                            // they were.
                            Tools.showMsg(context, error);
                        }
                    });

                }

                @Override
                public void onFail(String error) {
                    Tools.showMsg(context, error);
                }
            });
        } else {
            DataControl.GetChatdialogByUserid(context, new DataResponse() {
                @Override
                public void onSucc(Object result) {
                    list = (List<DirectData>) result;
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onFail(String error) {
                    Tools.showMsg(context, error);
                }
            });
        }
    }

    /**
     * 删除群聊管理
     */
    private void ChatDialog(int type, int chatid) {
        Logs.Debug("ItemLongClick===============1");
        // The long press always passes type 0. On success the dialog list is reloaded to drop the
        // item; on failure the failure is only logged and the list is unchanged.
        DataControl.DelorShieldChatDialog(context, chatid, type, new DataResponse() {
            @Override
            public void onSucc(Object result) {
                Logs.Debug("ItemLongClick===============2");
                loadData();
            }

            @Override
            public void onFail(String error) {
                Logs.Debug("ItemLongClick===============3");
            }
        });
    }


    /**
     * listview 点击事件
     */
    private class ItemClickListener implements View.OnClickListener {

        int type;
        int chatid;

        /**
         * Stores type and chat id; a click goes straight to ChatDialog with no confirmation.
         */
        public ItemClickListener(int type, int chatid) {
            this.type = type;
            this.chatid = chatid;

            Logs.Debug("chatid==" + type + "==" + chatid);
        }

        @Override
        public void onClick(View v) {
            ChatDialog(type, chatid);
        }
    }

    private class ItemLongClickListener {

        int type;
        int chatid;

        /**
         * Building the object shows the dialog at once, and the instance itself is not kept. "是"
         * runs ChatDialog with the stored type and id and dismisses; "否" only dismisses.
         */
        public ItemLongClickListener(int type, int chatid) {
            this.type = type;
            this.chatid = chatid;

            Tools.showMsgAndClick(context, "小九提示", "您好，需要删除该信息吗？", "是", "否", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Logs.Debug("ItemLongClick=======chatid==" + ItemLongClickListener.this.type + "==" + ItemLongClickListener.this.chatid);
                    Logs.Debug("ItemLongClick===============5");
                    ChatDialog(ItemLongClickListener.this.type, ItemLongClickListener.this.chatid);
                    dialog.dismiss();
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * 展示adapter
     */
    private class MAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled the same way as in MyAdapter, using the direct-message row layout.
            BaseAdapterHelper holder = BaseAdapterHelper.get(context, convertView, parent, R.layout.listview_item_style_for_directmsg);

            // Right swipe is enabled each time a row is bound.
            SwipeLayout swipeLayout =  (SwipeLayout) holder.getView(R.id.swipelayout);
            swipeLayout.setRightSwipeEnabled(true);
            holder.setImageUrl(R.id.iv_icon, list.get(position).getChatHeaderPic());
            String str = list.get(position).getMesseage();
            SpannableString spanString = new SpannableString(str);
            Logs.Debug("str===========" + spanString.toString());

            // replace "[n]" emoticon codes with image spans
            for (int i = 0; i < str.length(); i++) {
                // A code is "[" + one digit + "]". For "hi[3]" at i = 2, the slice "[3]" contains
                // "]", the digit 3 indexes Utils.bq when in range, and the span covers i to i + 3.
                // "[12]" stays as text because "[12" has no "]"; "[a]" fails the digit check.
                if (str.substring(i, i + 1).contains("[")) {
                    // The i + 3 <= length test keeps the three-character substring in bounds near
                    // the end of the string.
                    if (i + 3 <= str.length() && str.substring(i, i + 3).contains("]")) {
                        char digit = str.charAt(i + 1);
                        if (digit < '0' || digit > '9') {
                            continue;
                        }
                        int postion = digit - '0';
                        if (postion >= Utils.bq.length) {
                            continue;
                        }
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // inSampleSize 2 decodes the emoticon at half width and half height.
                        options.inSampleSize = 2;
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), Utils.bq[postion], options);
                        ImageSpan span = new ImageSpan(context, bitmap);
                        spanString.setSpan(span, i, i + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // Together with the loop's own i++, scanning resumes at i + 2, which is
                        // the closing "]".
                        i = i + 1;
                    }
                }
            }
            ((TextView) holder.getView(R.id.tv_content)).setText(spanString);
            holder.setText(R.id.tv_name, list.get(position).getChatNikeName());


            Logs.Debug("list.get(i)====" + list.get(position).getUnreadCount());

            // Same badge rule as the category list: shown only for an unread count above zero.
            if (list.get(position).getUnreadCount() > 0) {
                Logs.Debug("counts==========" + list.get(position).getUnreadCount());
                holder.setVisible(R.id.counts, true);
                holder.setText(R.id.counts, list.get(position).getUnreadCount() + "");
            } else {
                holder.setVisible(R.id.counts, false);
            }

            // The time label comes from the item's last time and system time, passed to
            // Tools.getTimeMinuteDiffer.
            holder.setText(R.id.tv_time, Tools.getTimeMinuteDiffer(list.get(position).getLasttime(), list.get(position).getSystemTime()));
            return holder.getView();

        }
    }

}
