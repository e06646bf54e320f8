/*
 * Shows one of two lists in a pull-to-refresh list: the user's remarks, paged through
 * GetUserRemarkList, when the launching intent has a "type" extra, or otherwise the chat dialogs
 * from GetChatdialogByUserid. A single adapter reads isRemark to decide which list it counts and
 * draws. loadData replaces the current list, and loadMoreData appends the next remark page. Paging
 * is triggered either by scrolling to the bottom or by a bus event with action 10045, and both
 * paths share the page counter and the footer state. Back navigation opens TabHostActivity first
 * when the screen was opened with isPush.
 */
package ch999.app.UI.jishi.page;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.UI.JChatActivity;
import ch999.app.UI.app.UI.TabHostActivity;
import ch999.app.UI.app.data.RemarkData;
import ch999.app.UI.app.request.DataControl;
import ch999.app.UI.app.utils.Tools;
import ch999.app.UI.jishi.data.DirectData;
import ch999.app.UI.view.Utils;

import com.joanzapata.android.BaseAdapterHelper;
import com.scorpio.frame.event.BusProvider;
import com.scorpio.frame.event.PostEvent;
import com.scorpio.frame.request.DataResponse;
import com.scorpio.frame.view.BaseActivity;
import com.scorpio.frame.view.pulltorefresh.LoadingFooter;
import com.squareup.otto.Subscribe;
import com.stay.pull.lib.PullToRefreshBase;
import com.stay.pull.lib.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import library.Util.Logs;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class DirectMsgAcitivity extends BaseActivity implements View.OnClickListener{
    /**
     * Static handle to the running instance, assigned in onCreate.
     */
    public static DirectMsgAcitivity _stance;
    MAdapter adapter;
    Context context;
    ListView listView;
    LoadingFooter loadingFooter;

    @ViewInject(id = R.id.pull_to_refresh_listivew)
    PullToRefreshListView pullToRefreshListView;

    @ViewInject(id = R.id.back, click = "onClick")
    ImageView back;
    @ViewInject(id = R.id.close, click = "onClick")
    TextView close;
    @ViewInject(id = R.id.title, click = "onClick")
    TextView title;
    /**
     * Chat dialogs, swapped out wholesale by loadData; chat-mode item clicks index into it by
     * position.
     */
    List<DirectData> list = new ArrayList<DirectData>();
    /**
     * Remark rows: a refresh replaces this list, while loadMoreData appends to it.
     */
    List<RemarkData> remarkDataList = new ArrayList<RemarkData>();
    /**
     * Set once in onCreate and never changed; it picks the data source, the adapter's list and the
     * click behaviour.
     */
    boolean isRemark=false;
    /**
     * Next remark page to request; loadData resets it to 2, and each non-empty page from
     * loadMoreData advances it by one.
     */
    private int page=1;
    /**
     * True only when the intent carries isPush=true; back then starts TabHostActivity before
     * finishing.
     */
    boolean isPush=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_pulltorefreshlistview);
        // Must follow setContentView so the @ViewInject fields are bound; the next line reads
        // pullToRefreshListView.
        FinalActivity.initInjectedView(this);
        context = this;
        listView = pullToRefreshListView.getRefreshableView();
        loadingFooter = new LoadingFooter(context);
        DirectMsgAcitivity._stance = this;
        Logs.Debug("=======fabu");
        // Lets onPosteventListener receive bus events; onDestroy unregisters it.
        BusProvider.getInstance().register(this);
        if(getIntent().hasExtra("type")){
            isRemark=true;
            title.setText("我的留言");
            // Only remark mode adds the paging footer to the list.
            listView.addFooterView(loadingFooter.getView());
        }else{
            title.setText("我的私信");
        }

        if(getIntent().hasExtra("isPush")){
            isPush=getIntent().getExtras().getBoolean("isPush");
        }
        // The adapter is attached before the first request, so its callbacks always have an
        // adapter to notify.
        setUp();
        loadData();
    }

    @Override
    protected void onDestroy() {
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The hardware back key follows the same route as the back button in onClick.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(isPush){
                startActivity(new Intent(context, TabHostActivity.class));
                finish();
            }else{
                finish();
            }
            return true;
        }else{
            return super.onKeyDown(keyCode, event);
        }
    }
    @Subscribe
    public void onPosteventListener(PostEvent pe) {
        // Action 10045 fetches the next remark page without checking the mode or the footer state.
        if (pe.getAction() == 10045) {
            loadMoreData();
        }
    }
    private void setUp() {
        adapter = new MAdapter();
        listView.setAdapter(adapter);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In remark mode a tap on the loading footer yields a null item, hence the null
                // return below.
                if(isRemark) {
                    RemarkData data = (RemarkData) parent.getItemAtPosition(position);
                    if (data == null) {
                        return;
                    }
                    Intent intent = new Intent(context, GoodsDetailActivity.class);
                    intent.putExtra("goodsId", data.getSellProductId());
                    intent.putExtra("UserId", data.getUserId() + "");
                    intent.putExtra("type", 1000);
                    context.startActivity(intent);
                }else{
                    DirectData directData = (DirectData) parent.getItemAtPosition(position);
                    // Clears the unread count so the badge disappears on redraw; position matches
                    // list because chat mode adds no footer.
                    list.get(position).setUnreadCount(0);
                    adapter.notifyDataSetChanged();
                    JChatActivity.actionStart(context,directData);
                }
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // While a page is in flight, or once the end is reached, scroll events issue no
                // more requests.
                if (loadingFooter.getState() == LoadingFooter.State.Loading || loadingFooter.getState() == LoadingFooter.State.TheEnd) {
                    return;
                }
                // 判断是否滚动到底部
                boolean loadMore = firstVisibleItem + visibleItemCount >= totalItemCount;
                // Example: firstVisibleItem 10, visibleItemCount 7, totalItemCount 17 gives 17 >=
                // 17, so a load starts, provided the rows are more than just the header and footer
                // views and the adapter holds over 2 items.
                if (loadMore && (totalItemCount != 0)
                        && (totalItemCount != (listView.getHeaderViewsCount() + listView.getFooterViewsCount())) && adapter.getCount() > 2) {
                    loadingFooter.setState(LoadingFooter.State.Loading);
                    loadMoreData();
                }

            }
        });
    }

    private void loadMoreData(){
        // Requests the current page value; page only moves forward on a non-empty result.
        DataControl.GetUserRemarkList(context, page, new DataResponse() {
            @Override
            public void onSucc(Object obj) {
                pullToRefreshListView.onRefreshComplete();
                List<RemarkData> data= (List<RemarkData>)obj;
                remarkDataList.addAll(data);
                adapter.notifyDataSetChanged();
                // An empty page marks the end; otherwise the footer returns to Idle with the 300
                // argument and the counter advances.
                if(data.size()>0){
                    loadingFooter.setState(LoadingFooter.State.Idle,300);
                    page++;
                }else{
                    loadingFooter.setState(LoadingFooter.State.TheEnd);
                }
            }

            @Override
            public void onFail(String msg) {
                Tools.showMsg(context, msg);
                // Page is left unchanged on failure, so the next bottom scroll retries the same
                // page.
                loadingFooter.setState(LoadingFooter.State.Idle);
                pullToRefreshListView.onRefreshComplete();
            }
        });
    }
    public void loadData() {
        if(isRemark){
            DataControl.GetUserRemarkList(context, 1, new DataResponse() {
                @Override
                public void onSucc(Object obj) {
                    pullToRefreshListView.onRefreshComplete();
                    // A pull-to-refresh swaps in a new list instead of appending; paging goes on
                    // from page 2.
                    remarkDataList= (List<RemarkData>)obj;
                    page = 2;
                    adapter.notifyDataSetChanged();
                    // Fewer than 15 rows is taken as the last page: 12 rows sets TheEnd and stops
                    // scroll paging, while exactly 15 leaves it Idle.
                    if(remarkDataList.size()<15){
                        loadingFooter.setState(LoadingFooter.State.TheEnd);
                    }else{
                        loadingFooter.setState(LoadingFooter.State.Idle);
                    }
                }
                @Override
                public void onFail(String msg) {
                    Tools.showMsg(context, msg);
                    pullToRefreshListView.onRefreshComplete();
                }
            });
        }else {
            DataControl.GetChatdialogByUserid(context, new DataResponse() {
                @Override
                public void onSucc(Object obj) {
                    pullToRefreshListView.onRefreshComplete();
                    // The adapter reads this field on every call, so notifying it is enough after
                    // the reference swap.
                    list= (List<DirectData>)obj;
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onFail(String msg) {
                    Tools.showMsg(context, msg);
                    pullToRefreshListView.onRefreshComplete();
                }
            });
        }
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                if(isPush){
                    startActivity(new Intent(context, TabHostActivity.class));
                    finish();
                }else{
                    finish();
                }
                break;
        }
    }

    /**
     * Sends type and chatid to DelorShieldChatDialog and reloads the current list on success; the
     * failure callback does nothing.
     */
    private void ChatDialog(int type,int chatid){
        DataControl.DelorShieldChatDialog(context, chatid, type, new DataResponse() {
            @Override
            public void onSucc(Object obj) {
                loadData();
            }

            @Override
            public void onFail(String msg) {

            }
        });
    }

    private class MAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // isRemark picks the list for both the count and getItem, so both always read the same
            // list.
            return isRemark?remarkDataList.size():list.size();
        }

        @Override
        public Object getItem(int position) {
            return isRemark?remarkDataList.get(position):list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is just the position, so it changes when rows are replaced.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Builds or reuses a row for the direct-message layout; both modes fill the same view
            // ids.
            BaseAdapterHelper mHelper = BaseAdapterHelper.get(context, convertView, parent, R.layout.listview_item_style_for_directmsg);

            if(isRemark){
                mHelper.setImageUrl(R.id.iv_icon, remarkDataList.get(position).getUserAvatarUri());
                mHelper.setText(R.id.tv_content, remarkDataList.get(position).getRemark());
                mHelper.setText(R.id.tv_name, remarkDataList.get(position).getUserName());
                // Remark rows never show the unread badge.
                mHelper.setVisible(R.id.counts, false);
                // The time label comes from the remark time measured against the server time in
                // the same row.
                mHelper.setText(R.id.tv_time, Tools.getTimeMinuteDiffer(remarkDataList.get(position).getRemarkTime(),remarkDataList.get(position).getServerTime()));
                Logs.Debug("list.get(i)====fuck");
            }else{
                mHelper.setImageUrl(R.id.iv_icon, list.get(position).getChatHeaderPic());
                mHelper.setText(R.id.tv_content, list.get(position).getMesseage());
                mHelper.setText(R.id.tv_name, list.get(position).getChatNikeName());
                Logs.Debug("list.get(i)====" + list.get(position).getUnreadCount());
                // The badge shows only for a positive unread count; zero or less hides it.
                if (list.get(position).getUnreadCount() > 0) {
                    mHelper.setVisible(R.id.counts, true);
                    mHelper.setText(R.id.counts, "" + list.get(position).getUnreadCount());
                } else {
                    mHelper.setVisible(R.id.counts, false);
                }
                // If addtime begins with the string from Utils.getNowTime, every occurrence of
                // that string is removed, so only the rest is shown; otherwise the full addtime
                // appears.
                String now = Utils.getNowTime();
                if (list.get(position).getAddtime().startsWith(now)) {
                    mHelper.setText(R.id.tv_time, list.get(position).getAddtime().replace(now, ""));
                } else {
                    mHelper.setText(R.id.tv_time, list.get(position).getAddtime());
                }
            }
            return mHelper.getView();
        }

    }
    /**
     * Holds a type and a chat id for a view click that forwards both to ChatDialog.
     */
    private class ItemClickListener implements View.OnClickListener{
        int type;
        int chatid;
        public ItemClickListener(int type,int chatid){
            this.type=type;
            this.chatid=chatid;
            Logs.Debug("chatid=="+type+"=="+chatid);
        }

        @Override
        public void onClick(View v) {
            ChatDialog(this.type,this.chatid);
        }
    }
}
