/*
 * Shows one category of messages, picked by the "kind" extra, in a pull-to-refresh list that is
 * fetched page by page through DataControl.Mymsginfo, and opens a target screen when a row is
 * tapped. onCreate reads the kind and title extras and builds the list view and adapter in setUp.
 * For kinds "4" and "1" it stores the current timestamp in ACache, and then it loads the first
 * page. The list field is shared: loadData replaces it, loadMoreData appends to it, and MyAdapter
 * reads it directly, so each change is followed by notifyDataSetChanged. The page field decides on
 * every pull whether to reload or to append, and isPush makes back navigation start
 * TabHostActivity before finishing.
 */
package ch999.app.UI.app.UI;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.UI.controls.ImgAndTextView;
import ch999.app.UI.app.data.U_msgData;
import ch999.app.UI.app.request.DataControl;
import ch999.app.UI.app.utils.Tools;
import ch999.app.UI.jishi.page.CheckReportActivity;
import ch999.app.UI.jishi.page.GoodsDetailActivity;
import ch999.app.UI.jishi.page.JumpStart;
import ch999.app.UI.jishi.page.OrderDetailJSActivity;
import ch999.app.UI.jishi.page.ShowRefundApplyActivity;

import com.joanzapata.android.BaseAdapterHelper;
import com.scorpio.frame.request.DataResponse;
import com.scorpio.frame.util.ACache;
import com.scorpio.frame.util.Access;
import com.scorpio.frame.util.AsynImageUtil;
import com.scorpio.frame.util.ToolsUtil;
import com.scorpio.frame.view.pulltorefresh.LoadingFooter;
import com.stay.pull.lib.PullToRefreshBase;
import com.stay.pull.lib.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class MsgListActivity extends Activity implements View.OnClickListener {
    Context context;

    @ViewInject(id = R.id.list_lst_productList)
    PullToRefreshListView pullToRefreshListView;
    MyAdapter adapter;
    ListView listView;
    @ViewInject(id = R.id.empty)
    ImgAndTextView empty;
    List<U_msgData> list = new ArrayList<U_msgData>();
    /**
     * page is the next page to request.
     */
    int page = 1;
    /**
     * Taken from the first item of a loadData result and 1 until then; with a single page, page
     * never leaves 1, so every pull reloads page 1 instead of appending.
     */
    int totalpage = 1;
    /**
     * Message category from the launching intent; it is compared with equals throughout, so the
     * intent is expected to carry it. "2" changes the row layout and several tap targets.
     */
    String kind;
    LoadingFooter loadingFooter;
    @ViewInject(id = R.id.back, click = "onClick")
    ImageView back;
    @ViewInject(id = R.id.title, click = "onClick")
    TextView tv_title;
    @ViewInject(id = R.id.close, click = "onClick")
    TextView close;
    /**
     * Set from the mere presence of the isPush extra, whatever its value.
     */
    boolean isPush=false;
    String title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_msg);
        // Must follow setContentView, because the injected fields are looked up by id in that
        // layout and stay null before this call.
        FinalActivity.initInjectedView(this);
        context = this;
        kind = getIntent().getExtras().getString("kind");
        title = getIntent().getExtras().getString("title");
        // Runs before loadData so the adapter exists when the load callback calls
        // notifyDataSetChanged.
        setUp();
        if(kind.equals("4")){
            // Each of these two kinds records the time its list was opened, under its own cache
            // key.
            ACache.get(context).put("news_time",new Access().getTimestamp());
        }
        if(kind.equals("1")){
            ACache.get(context).put("active_time",new Access().getTimestamp());
        }
        if(getIntent().hasExtra("isPush")) {
            isPush=true;
        }
        loadData();
    }

    private void loadData() {
        DataControl.Mymsginfo(context, "0", kind, page, new DataResponse() {
            @Override
            public void onSucc(Object obj) {
                pullToRefreshListView.onRefreshComplete();
                empty.setVisibility(View.GONE);
                // Replaces the list reference rather than its contents; the adapter reads the
                // field on every call, so it sees the new list.
                list = (List<U_msgData>) obj;
                if(list.size()>0){
                    // Every item carries the total page count, so the first item is enough.
                    totalpage = list.get(0).getTotalpage();
                }
                adapter.notifyDataSetChanged();
                // Example: with totalpage 3 and page 1, page becomes 2, and the next pull goes to
                // loadMoreData instead of reloading.
                if(page<totalpage){
                    page++;
                }
            }

            @Override
            public void onFail(String errString) {
                pullToRefreshListView.onRefreshComplete();
                // The empty view is shown only on failure. A later successful load hides it, and
                // an empty successful result does not show it.
                empty.setVisibility(View.VISIBLE);
                empty.setText(errString);
            }
        });
    }

    private void setUp() {
        tv_title.setText(title);
        adapter = new MyAdapter();
        listView = pullToRefreshListView.getRefreshableView();
        loadingFooter = new LoadingFooter(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                U_msgData data = (U_msgData) parent.getItemAtPosition(position);
                Intent in;
                Bundle b;
                // The item's own kind ID, not the list's kind, picks the destination.
                switch (data.getKindID()) {
                    case 3://商品详情
                    case 5:
                        in = new Intent(context, ProductTabActivity.class);
                        b = new Bundle();
                        try {
                            // The link must be a numeric product id; a non-numeric link throws
                            // here, the catch swallows it, and the tap opens nothing.
                            b.putInt("ppid", Integer.parseInt(data.getLink()));
                            in.putExtras(b);
                            in.putExtra("key", "消息中心");
                            context.startActivity(in);
                        } catch (Exception e) {

                        }
                        break;
                    case 9://我的订单
                        // In the order-message list the link is an order id; in other lists the
                        // same kind ID treats the link as a URL.
                        if (kind.equals("2")) {//订单消息
                            String subid = data.getLink();
                            in = new Intent(context, OrderDetailActivity.class);
                            in.putExtra("order", subid);
                            startActivity(in);
                        } else {
                            in = new Intent(context, WebViewAcivity.class);
                            in.putExtra("showtype", 2);
                            in.putExtra("url", data.getLink());
                            in.putExtra("one", true);
                            in.putExtra("key", "消息中心" + data.getLink());
                            in.putExtra("activitytitle", data.getTitle());
                            startActivity(in);
                        }
                        break;
                    case 7://我的咨询

                        in = new Intent(context, LoadWebActivity.class);
                        in.putExtra("showtype", 2);
                        in.putExtra("url", "http://m.mall.example/user/Advisory.aspx");
                        in.putExtra("activitytitle", "我的咨询");
                        in.putExtra("one", true);
                        startActivity(in);
                        break;
                    case 4://跳到原生界面，appLink 形如 "类型-id"
                        if (!Tools.isEmpty(data.getAppLink())) {
                            if (data.getAppLink().contains("-")) {
                                // Assumes a one-character type followed by the dash. Example:
                                // "5-123" gives type "5" and targetId "123", which opens
                                // CheckReportActivity with id 123.
                                String type = data.getAppLink().substring(0, 1);
                                String targetId = data.getAppLink().substring(2);
                                // A type not listed below falls to default, and nothing opens.
                                switch (Integer.parseInt(type)) {
                                    case 1:
                                        Intent intent1 = new Intent(context, OrderDetailJSActivity.class);
                                        intent1.putExtra("orderId",String.valueOf(targetId));
                                        startActivity(intent1);
                                        break;
                                    case 3: // 订单评价
                                        JumpStart.actionStart_EvaluationActivity(context, Integer.parseInt(targetId),3);
                                        break;
                                    case 2:
                                    case 6:
                                        GoodsDetailActivity.actionStart(context,Integer.parseInt(targetId));
                                        break;
                                    case 4: // 退货申请页面
                                        Intent intent4 = new Intent(context, ShowRefundApplyActivity.class);
                                        intent4.putExtra("orderId",targetId);
                                        startActivity(intent4);
                                        break;
                                    case 5: // 检测报告
                                        Intent intent5 = new Intent(context, CheckReportActivity.class);
                                        intent5.putExtra("id",Integer.parseInt(targetId));
                                        startActivity(intent5);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                        break;
                    default:
                        if (kind.equals("2")) {///订单消息页面
                            in = new Intent(context,
                                    LoadWebActivity.class);
                            in.putExtra("showtype", 2);
                            in.putExtra("url", data.getLink());
                            in.putExtra("activitytitle", data.getTitle());
                            in.putExtra("one", true);
                            in.putExtra("key", "消息中心" + data.getLink());
                            startActivity(in);
                        } else {
                            // Ended items open nothing outside the order list; getView marks the
                            // same items with end_tips.
                            if(!data.getIsEnd()) {
                                in = new Intent(context, WebViewAcivity.class);
                                in.putExtra("showtype", 2);
                                in.putExtra("url", data.getLink());
                                in.putExtra("one", true);
                                in.putExtra("key", "消息中心" + data.getLink());
                                in.putExtra("activitytitle", data.getTitle());
                                startActivity(in);
                            }
                        }
                        break;

                }

            }

        });


        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // page is still 1 only until a load sees more than one total page, so this choice
                // moves from reloading to appending after the first multi-page result.
                if (page == 1) {
                    loadData();
                } else {
                    loadMoreData();
                }
            }
        });
    }

    /**
     * Appends the page currently held in page.
     */
    private void loadMoreData() {
        DataControl.Mymsginfo(context, "0", kind, page, new DataResponse() {
            @Override
            public void onSucc(Object obj) {
                pullToRefreshListView.onRefreshComplete();
                empty.setVisibility(View.GONE);
                List<U_msgData> add_list = (List<U_msgData>) obj;
                // Appends to the shared list that loadData last set, so earlier pages stay
                // visible.
                list.addAll(add_list);
                adapter.notifyDataSetChanged();
                // page advances past each page that came back non-empty, so the last page is not
                // requested (and appended) again.
                if (add_list.size() > 0) {
                    page++;
                }
            }

            @Override
            public void onFail(String errString) {
                pullToRefreshListView.onRefreshComplete();
                empty.setVisibility(View.VISIBLE);
                empty.setText(errString);
            }
        });
    }

    private class MyAdapter extends BaseAdapter {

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
            BaseAdapterHelper helper = null;
            U_msgData data = list.get(position);
            // Order messages use their own layout with the kind's name as the row title; all other
            // kinds show the item title and an end tip.
            if (kind.equals("2")) {
                helper = BaseAdapterHelper.get(context, convertView, parent, R.layout.listview_item_style_for_u_msg);
                helper.setText(R.id.title, data.getKind().getName());
            } else {
                helper = BaseAdapterHelper.get(context, convertView, parent, R.layout.listview_item_style_for_u_active);
                helper.setText(R.id.title, data.getTitle());
                // Both branches set the tip's visibility, because a reused row may still show the
                // tip from an earlier item.
                if(data.getIsEnd()){
                    helper.setVisible(R.id.end_tips,true);
                } else {
                    helper.setVisible(R.id.end_tips,false);
                }
            }
            try {
                // Replaces the "T" between the date and time parts with a space; any exception
                // leaves the time view as it was for this row.
                helper.setText(R.id.time, data.getAddTime().replace("T", " "));
            } catch (Exception e) {

            }
            helper.setText(R.id.content, data.getContent());
            ImageView pic = (ImageView) helper.getView(R.id.pic);
            // The picture is hidden when there is no image URL, so a reused row does not keep
            // showing an earlier item's picture.
            if (!ToolsUtil.isEmpty(data.getImg())) {
                pic.setVisibility(View.VISIBLE);
                AsynImageUtil.display(data.getImg(), pic);
            } else {
                pic.setVisibility(View.GONE);
            }

            // The detail indicator is hidden only for kind IDs 4 and 6.
            switch (data.getKindID()){
                case 4:
                case 6:
                    helper.setVisible(R.id.detail,false);
                    break;
                default:
                    helper.setVisible(R.id.detail,true);
                    break;
            }

            return helper.getView();
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                // When launched with isPush, back opens TabHostActivity before closing; otherwise
                // it only closes.
                if (isPush) {
                    Intent intent = new Intent(context, TabHostActivity.class);
                    startActivity(intent);
                    finish();
                }else {
                    finish();
                }
                break;
            default:
                break;
        }

    }
    /**
     * Back finishes the activity. Under push mode the event is consumed and the main tab screen
     * is started instead.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        if (isPush) {
            Intent intent = new Intent(context, TabHostActivity.class);
            startActivity(intent);
            finish();
        }else {
            finish();
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

}
