/*
 * Shows a paged, pull-to-refresh list of topics fetched through DataControl.getTopList, and opens
 * BarrageActivity with the tapped topic's id. Pulling down clears the shared list and reloads from
 * page 1, while reaching the last visible row loads the next page; both paths go through intData.
 * Each successful response appends its entries to list and updates totalPage. It then either
 * creates the adapter or notifies it, so the adapter always reads that same list. A failed request
 * steps nowPage back, so the next scroll to the end asks for the same page again.
 */
package ch999.app.UI.app.UI;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import ch999.app.UI.R;
import ch999.app.UI.app.data.TopListData;
import ch999.app.UI.app.request.DataControl;
import ch999.app.UI.app.utils.Tools;

import com.joanzapata.android.BaseAdapterHelper;
import com.scorpio.frame.request.DataResponse;
import com.scorpio.frame.view.MDProgressDialog;
import com.stay.pull.lib.PullToRefreshBase;
import com.stay.pull.lib.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题榜单列表
 */
public class TopListActivity  extends AppCompatActivity {
    /**
     * 1-based page that intData requests next; raised before a load-more and lowered again if that
     * load fails, never below 1.
     */
    private int nowPage = 1;//当前页
    /**
     * Taken from the last successful response; it starts at 1, so until the first page arrives a
     * scroll to the end only shows the toast.
     */
    private int totalPage = 1;//总页数
    Context context;
    PullToRefreshListView pullToRefreshListView;
    TopListData data;
    MyAdapter adpter;
    ListView topList;
    MDProgressDialog wait;
    /**
     * Holds the entries of every page loaded since the last pull-down; MyAdapter and the item
     * click handler both index into it.
     */
    List<TopListData.ListEntity> list;
    ImageView back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toplist);
        context=this;
        wait=new MDProgressDialog(context);
        pullToRefreshListView=(PullToRefreshListView) findViewById(R.id.top_listview);
        topList=pullToRefreshListView.getRefreshableView();
        // The listeners read list only when they fire, so list may still be created after this
        // call.
        intPulltoRefresh();
        back=(ImageView)findViewById(R.id.back);
        list=new ArrayList<TopListData.ListEntity>();
        intData();
    }

    private void intPulltoRefresh(){
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Emptying the list and notifying at once keeps the view from showing old rows
                // while page 1 reloads; the adapter is null until the first success.
                list.clear();
                if (adpter != null) {
                    adpter.notifyDataSetChanged();
                }
                nowPage = 1;
                intData();
            }
        });

        pullToRefreshListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Example: with totalPage 3 and pages 1 to 3 loaded, nowPage is 3, so only the
                // toast appears; at nowPage 2 it becomes 3 and that page is requested.
                if(nowPage==totalPage){
                    Tools.toast(context,"没有更多话题啦!");
                }else{
                    nowPage++;
                    intData();
                }
            }
        });
        pullToRefreshListView.setPullToRefreshEnabled(true);
    }

    private void intData(){
        // Shown for every request and dismissed in both onSucc and onFail.
        wait.show();
        DataControl.getTopList(context, nowPage, new DataResponse() {
            @Override
            public void onSucc(Object object) {
                // Ends the pull-to-refresh indicator whether this was a pull-down or a load-more.
                pullToRefreshListView.onRefreshComplete();
                data = (TopListData) object;
                totalPage = data.getTotalpage();
                // Appends rather than replaces, which is what lets pages accumulate; a fresh start
                // relies on onRefresh having cleared the list.
                for (int i = 0; i < data.getList().size(); i++) {
                    list.add(data.getList().get(i));
                }
                // The first success creates and attaches the adapter; later ones only notify it,
                // because it already reads list.
                if (adpter == null) {
                    adpter = new MyAdapter();
                    topList.setAdapter(adpter);
                } else {
                    adpter.notifyDataSetChanged();
                }
                topList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent i=new Intent(context,BarrageActivity.class);
                        i.putExtra("ID",list.get(position).getId());
                        startActivity(i);
                    }
                });
                wait.dismiss();
            }

            @Override
            public void onFail(String msg) {
                // Undo the increment from onLastItemVisible. Example: loading page 2 fails, so
                // nowPage goes back to 1 and the next scroll retries page 2.
                if (nowPage > 1) {
                    nowPage--;
                }
                pullToRefreshListView.onRefreshComplete();
                wait.dismiss();
                Tools.toast(context,msg);
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              finish();
            }
        });
    }

    private class MyAdapter extends BaseAdapter{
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
            View view;
            // Screen width is read on each call, so every image row is sized to the current width.
            DisplayMetrics dm = getResources().getDisplayMetrics();
            int w_screen = dm.widthPixels;
            // Reuses convertView when the ListView passes one, otherwise inflates item_top.
            BaseAdapterHelper helper = BaseAdapterHelper.get(context, convertView, parent, R.layout.item_top);
            helper.setText(R.id.tv_detail, list.get(position).getDetail());
            helper.setText(R.id.tv_title, list.get(position).getTitle());
            helper.setText(R.id.tv_praise,list.get(position).getRightcount()+"点赞");
            helper.setImageUrl(R.id.iv_title,list.get(position).getPicurl());
            helper.setText(R.id.tv_join,list.get(position).getPraisecount()+"人参与");
            ImageView imageView = (ImageView) helper.getView().findViewById(R.id.iv_title);
            // FIT_XY stretches the picture to the layout params below. Example: on a 1080 px wide
            // screen the image is 1080 by 540.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // 图片宽度铺满屏幕，高度为宽度的一半
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w_screen, w_screen / 2);
            imageView.setLayoutParams(lp);
            view =helper.getView();
            return view;
        }
    }

}
