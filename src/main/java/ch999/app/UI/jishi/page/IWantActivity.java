/*
 * Shows the signed-in user's wanted products as a paged list, built from
 * DataControl.GetMyInterestProductInfo results that accumulate in SellProducts. Pull-to-refresh
 * and removing an item both clear the list and reload from page 1, while scrolling to the very
 * bottom asks for the next page until totalSize is reached. SellProducts is shared by the row
 * adapter, the per-row photo grid adapter and every click callback, which all read it by position.
 * The wait dialog opens in onCreate and is closed by the request callbacks and by row drawing.
 */
package ch999.app.UI.jishi.page;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.UI.JChatActivity;
import ch999.app.UI.app.UI.UserCenter.Userload;
import ch999.app.UI.app.UI.baseActivity;
import ch999.app.UI.app.request.DataControl;
import ch999.app.UI.app.utils.Tools;
import ch999.app.UI.common.PreferencesProcess;
import ch999.app.UI.jishi.data.DirectData;
import ch999.app.UI.jishi.data.GoodsDetailData;
import ch999.app.UI.jishi.data.IWantInfoData;

import com.joanzapata.android.BaseAdapterHelper;
import com.scorpio.frame.request.DataResponse;
import com.scorpio.frame.util.ToolsUtil;
import com.scorpio.frame.view.MDProgressDialog;
import com.stay.pull.lib.PullToRefreshBase;
import com.stay.pull.lib.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class IWantActivity extends baseActivity {
    @ViewInject(id = R.id.title)
    TextView tvTitle;
    @ViewInject(click = "onClick", id = R.id.back)
    ImageView ivBack;
    PullToRefreshListView pullToRefreshListView;
    ListView listView;
    Context context;
    MDProgressDialog wait;

    /**
     * Single backing list for both adapters: each response appends a page, and a refresh or
     * removal clears it.
     */
    List<IWantInfoData.SellProductsEntity> SellProducts = new ArrayList<>();
    /**
     * Server-reported total of wanted products, refreshed by every successful response and used to
     * decide whether another page exists.
     */
    private int totalSize = 0;
    private int nowPage = 1;//第几页
    /**
     * Guards against extra page requests, since onScroll keeps firing while the list rests at the
     * bottom.
     */
    private boolean loading = false;
    private MyAdapter listAdpter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_i_want);
        context = this;
        // Must run before initTitle, because tvTitle and ivBack are only filled by this injection.
        FinalActivity.initInjectedView(this);
        wait = new MDProgressDialog(context);
        wait.show();
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.top_listview);
        listView = pullToRefreshListView.getRefreshableView();
        // Requests page 1 before the listeners exist; the first response creates and attaches the
        // adapter.
        initData();
        initPullToRefresh();
        initTitle();
    }

    //设置标题
    private void initTitle() {
        tvTitle.setText("我想要的");
        // Setting a listener replaces any click handler attached by injection, so the back arrow
        // simply closes the activity.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    //初始化上提下拉
    private void initPullToRefresh() {
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Old rows are dropped first so page 1 is not appended behind them, and the
                // adapter is told at once so it does not keep drawing the stale count.
                SellProducts.clear();
                if (listAdpter != null) listAdpter.notifyDataSetChanged();
                nowPage = 1;
                initData();
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // 判断是否滚动到底部
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    View lastItemView = listView.getChildAt(listView.getChildCount() - 1);
                    if (lastItemView == null)
                        return;
                    // Also requires the last child's bottom edge to meet the list's bottom, so a
                    // half-shown last row does not trigger loading.
                    if (listView.getBottom() != lastItemView.getBottom())
                        return;

                    // For example, with 20 rows loaded and totalSize 20, no request is sent and a
                    // toast is shown instead.
                    if (SellProducts.size() >= totalSize) {
                        Tools.toast(context, "没有了,再去看看吧!");
                    } else if (!loading) {
                        loading = true;
                        // The page number is advanced before the request; onFail steps it back so
                        // the next scroll retries the same page.
                        nowPage++;
                        initData();
                    }
                }
            }

            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
        });
    }

    //请求数据
    private void initData() {

        DataControl.GetMyInterestProductInfo(context, nowPage, new DataResponse() {
            @Override
            public void onSucc(Object o) {
                IWantInfoData data = (IWantInfoData) o;
                wait.dismiss();
                loading = false;
                totalSize = data.getSellProductCount();
                SellProducts.addAll(data.getSellProducts());
                // Page 1 (first load, refresh or after removal) gets a fresh adapter; later pages
                // only notify the existing one about the appended rows.
                if (nowPage == 1) {
                    listAdpter = new MyAdapter();
                    listView.setAdapter(listAdpter);
                } else {
                    listAdpter.notifyDataSetChanged();
                }
                // Ends the pull indicator whichever path started the request.
                pullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void onFail(String s) {
                Tools.showMsg(context, s);
                loading = false;
                // Page 1 is never decremented, so a failed first load retries page 1.
                if (nowPage > 1) {
                    nowPage--;
                }
                pullToRefreshListView.onRefreshComplete();
                // The wait dialog is closed on failure here, as on success above (also when the
                // list is empty and no row is drawn).
                wait.dismiss();
            }
        });
    }

    /**
     * Reads rows straight from SellProducts, so any change to that list must be followed by
     * notifyDataSetChanged.
     */
    private class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return SellProducts.size();
        }

        @Override
        public Object getItem(int i) {
            return SellProducts.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // The helper reuses the recycled view when possible, so every visible field below is
            // set on each call rather than only once.
            BaseAdapterHelper helper = BaseAdapterHelper.get(context, view, viewGroup, R.layout.activity_i_want_item);
            view = helper.getView();
            ImageView iv = helper.getView(R.id.yimaichu);
            // The yimaichu image is shown only for product state 3 and hidden otherwise, which
            // also resets recycled rows.
            if (SellProducts.get(position).getProductState()==3){
                iv.setVisibility(View.VISIBLE);
            }else {
                iv.setVisibility(View.GONE);
            }
            helper.setImageUrl(R.id.iv_seller, SellProducts.get(position).getSellerAvatarUri());
            // Description line is name, color and remark joined by single spaces.
            helper.setText(R.id.tv_remak, SellProducts.get(position).getName() + " " + SellProducts.get(position).getProductColor() + " " + SellProducts.get(position).getRemark());
            helper.setText(R.id.tv_price, "¥" + Tools.valueFormat(SellProducts.get(position).getPrice(), ""));
            helper.setText(R.id.tv_user_name, SellProducts.get(position).getSellerName());
            helper.setOnClickListener(R.id.btn_contack, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the chat with this product and its seller, passing an empty dialog
                    // key.
                    DirectData data = new DirectData();
                    data.setProductid(SellProducts.get(position).getId());
                    data.setChatUserid(SellProducts.get(position).getSellerId());
                    data.setDialogKey("");
                    JChatActivity.actionStart(context, data);
                }
            });
            helper.setOnClickListener(R.id.btn_dont_want, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    wait.show();
                    // On success the whole list is reloaded from page 1 instead of removing only
                    // this row, so totals and positions come fresh from the server.
                    DataControl.ToggleInterestSellProduct(context, SellProducts.get(position).getId(), new DataResponse() {
                        @Override
                        public void onSucc(Object o) {
                            SellProducts.clear();
                            MyAdapter.this.notifyDataSetChanged();
                            nowPage = 1;
                            initData();
                            wait.dismiss();
                        }

                        @Override
                        public void onFail(String s) {
                            Tools.toast(context, s);
                            wait.dismiss();
                        }
                    });
                }
            });
            helper.setOnClickListener(R.id.btn_trade, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a stored user id the login screen opens with type extra 10017;
                    // otherwise the row's fields are copied into a GoodsDetailData for
                    // ChoseServiceActivity.
                    if (ToolsUtil.isEmpty(PreferencesProcess.preGetUserid(context))) {
                        Intent intent = new Intent(context, Userload.class);
                        intent.putExtra("type", 10017);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, ChoseServiceActivity.class);
                        GoodsDetailData goodsDetailData = new GoodsDetailData();
                        goodsDetailData.setPrice(SellProducts.get(position).getPrice());
                        goodsDetailData.setPostage(SellProducts.get(position).getPostage());
                        // Seller avatar and name are carried in a nested entity attached through
                        // setSeller.
                        GoodsDetailData.SellerEntity entity = new GoodsDetailData.SellerEntity();
                        entity.setAvatarUri(SellProducts.get(position).getSellerAvatarUri());
                        entity.setName(SellProducts.get(position).getSellerName());
                        goodsDetailData.setPhotoUris(SellProducts.get(position).getPhotoUris());
                        goodsDetailData.setProductName(SellProducts.get(position).getProductName());
                        goodsDetailData.setProductColor(SellProducts.get(position).getProductColor());
                        goodsDetailData.setRemark(SellProducts.get(position).getRemark());
                        goodsDetailData.setSeller(entity);

                        // The product id travels separately from the detail object under the key
                        // goodsId.
                        intent.putExtra("goodsId", SellProducts.get(position).getId());
                        intent.putExtra("goodsDetail", goodsDetailData);
                        startActivity(intent);
                    }
                }
            });

            helper.setOnClickListener(R.id.rl_detail, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, GoodsDetailActivity.class);
                    intent.putExtra("goodsId", SellProducts.get(position).getId());
                    startActivity(intent);
                }
            });
            // Elapsed-time text is computed from the sell time against the server time in the same
            // row, not the device clock.
            helper.setText(R.id.tv_time, Tools.getTimeMinuteDiffer(SellProducts.get(position).getSellTime(), SellProducts.get(position).getServerTime()));
            TextView tvIsSurport = (TextView) view.findViewById(R.id.tv_surpot);
            if (SellProducts.get(position).isIsSupportYanji()) {
                tvIsSurport.setVisibility(View.VISIBLE);
            } else {
                tvIsSurport.setVisibility(View.GONE);
            }
            GridView gdPic = (GridView) view.findViewById(R.id.gd_pic);
            // The photo grid gets a new adapter only when the row has a photo list; each adapter
            // is bound to this position.
            if (SellProducts.get(position).getPhotoUris() != null) {
                Gridadpter adpter = new Gridadpter(position);
                gdPic.setAdapter(adpter);
            }
            // Closes the wait dialog as soon as any row is drawn.
            wait.dismiss();
            return view;
        }
    }

    /**
     * 宝贝图片的适配器
     */
    private class Gridadpter extends BaseAdapter {
        /**
         * Position of the owning row; the grid reads its photos from SellProducts at this index on
         * every call.
         */
        private int index;

        public Gridadpter(int position) {
            this.index = position;
        }

        @Override
        public int getCount() {
            return SellProducts.get(index).getPhotoUris().size();
        }

        @Override
        public Object getItem(int position) {
            return SellProducts.get(index).getPhotoUris().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            BaseAdapterHelper helper = BaseAdapterHelper.get(context, view, viewGroup, R.layout.grid_i_want_pic);
            view = helper.getView();
            // Each cell loads one photo URL, and tapping it opens the same product detail screen
            // as tapping the row.
            helper.setImageUrl(R.id.iv_pic, SellProducts.get(index).getPhotoUris().get(position));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, GoodsDetailActivity.class);
                    intent.putExtra("goodsId", SellProducts.get(index).getId());
                    startActivity(intent);
                }
            });
            return view;
        }
    }
}
