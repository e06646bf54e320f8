/*
 * Shows one of four paged lists in a pull-to-refresh ListView: items on sale, completed sales,
 * completed purchases, or refund orders. The stytle argument from newInstance picks the list once,
 * and every switch in the fragment reads that same value. Each loader asks DataControl for page
 * nowPage, appends the rows to its own list, stores the page index and count from the response,
 * and then builds a new adapter or notifies the existing one. Pull-to-refresh clears the list and
 * reloads page 1. Reaching the bottom raises nowPage, loadingPage stops a second request while one
 * is running, and pageFailed steps back on error. Each adapter sets its buttons' labels from the
 * order state and then chooses click handlers by those labels.
 */
package ch999.app.UI.jishi.page;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.UI.JChatActivity;
import ch999.app.UI.app.UI.PaymentActivity;
import ch999.app.UI.app.request.ACTION;
import ch999.app.UI.app.request.DataControl;
import ch999.app.UI.app.utils.Tools;
import ch999.app.UI.jishi.data.DirectData;
import ch999.app.UI.jishi.data.MyReturnProductInfo;
import ch999.app.UI.jishi.data.MySellProductData;
import ch999.app.UI.jishi.data.MySuccessBuyData;
import ch999.app.UI.jishi.data.MySuccessSellData;
import ch999.app.UI.jishi.model.PayOrderDataJS;
import ch999.app.UI.view.Utils;

import com.joanzapata.android.BaseAdapterHelper;
import com.scorpio.frame.request.DataResponse;
import com.scorpio.frame.util.AsynImageUtil;
import com.scorpio.frame.view.MDProgressDialog;
import com.stay.pull.lib.PullToRefreshBase;
import com.stay.pull.lib.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import library.Util.Logs;

import net.tsz.afinal.FinalActivity;

/**
 * 售卖和已购页面的左侧标签内容
 */
public class PersonCenterLeftFragment extends Fragment {
    /**
     * Page number sent with the next request. Scroll paging raises it before asking, a success
     * handler replaces it with the index the response reports, pageFailed lowers it again, and
     * refresh, off-shelf and cancel-refund set it back to 1.
     */
    int nowPage = 1;
    /**
     * Set in each success handler from the response's product count, not from a page count. The
     * scroll listener compares it with the size of the loaded list to decide that nothing more is
     * left to load. It starts at 1, so before any response a list of exactly one row counts as
     * complete.
     */
    private int totalPage = 1;
    /**
     * Backing rows for the MY_SEND list. Every successful page is appended here, and MyAdapter
     * reads rows from it by position at bind time and at click time.
     */
    List<MySellProductData.SellProductsEntity> SellProducts = new ArrayList<>();
    /**
     * Adapter for MY_SEND. Unlike the other three adapters, it is created only while this field is
     * null, so later reloads reuse the same instance.
     */
    MyAdapter adapter;
    Context context;
    PullToRefreshListView pullToRefreshListView;
    ListView listView;
    /**
     * Progress dialog. It is shown when the view is built and before an off-shelf request, and it
     * is dismissed by the success handlers and by pageFailed.
     */
    MDProgressDialog wait;
    /**
     * Last on-sale response. The success handler reads the page rows, index and count from it.
     */
    MySellProductData data;

    /**
     * Replaced by a new instance whenever a purchase response reports page index 1, and notified
     * for any other index.
     */
    BuySuccessAdapter buySuccessAdapter;

    MySuccessBuyData successBuyData;

    MySuccessSellData successSellData;

    SellSuccessAdapter sellSuccessAdapter;

    /**
     * Not created with the field. onCreateView creates it only for MY_SELL, so it stays null for
     * the other three list types, and only the MY_SELL branches read it.
     */
    List<MySuccessSellData.ProductsEntity> MySuccessSellProducts;
    /**
     * Backing rows for the MY_BUY list, appended page by page and read by BuySuccessAdapter.
     */
    List<MySuccessBuyData.ProductsEntity> MySuccessBuyProducts = new ArrayList<>();
    /**
     * Backing rows for the MY_TUIKUAN list. Refresh and a successful cancel-refund clear it before
     * page 1 is reloaded.
     */
    List<MyReturnProductInfo.ProductsEntity> MyReturnproducts = new ArrayList<>();
    MyReturnProductInfo myReturnProductInfo;

    MyReturnAdapter myReturnAdapter;

    /**
     * Selects the list type. It is compared against ACTION.MY_SELL, MY_SEND, MY_BUY and MY_TUIKUAN
     * in onCreateView, in refresh and in scroll. With no arguments it keeps the int default 0.
     */
    int stytle;

    /**
     * True only while a scroll-triggered page request is running. Every success handler and
     * pageFailed set it back to false. Refresh and the first load never set it, so it guards
     * scroll paging only.
     */
    private boolean loadingPage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is kept as context before the dialog is built, because the dialog, the
        // toasts and every DataControl call use it.
        context = getActivity();
        wait = new MDProgressDialog(this.context);
        // getArguments returns null when the fragment is built with its constructor rather than
        // newInstance. The null check then leaves stytle at its default.
        Bundle args = getArguments();
        if (args != null) {
            stytle = args.getInt("stytle", stytle);
        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_person_center_left, container, false);
        FinalActivity.initInjectedView(this, view);
        pullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.top_listview);
        // Adapters, the divider height and the scroll listener all go on this inner ListView.
        // Refresh completion is reported to the pull-to-refresh wrapper instead.
        listView = pullToRefreshListView.getRefreshableView();
        // Shown before the first request. The loader's onSucc or pageFailed dismisses it.
        wait.show();

        // Starts the first load for the chosen list. MY_SELL also creates its list here, before
        // the request, so that onSucc has a list to append to.
        switch (stytle) {
            case ACTION.MY_SELL:
                // Must come before intSuccessSellData. Its success handler calls addAll on this
                // list, and refresh calls clear on it.
                MySuccessSellProducts = new ArrayList<>();
                intSuccessSellData();
                break;
            case ACTION.MY_SEND:
                intSellProductData();
                break;
            case ACTION.MY_BUY:
                initSucessBuyData();
                break;
            case ACTION.MY_TUIKUAN:
                initTuiKuanData();
                break;

        }

        // Installed once per view. The listeners branch on stytle each time they fire, so this
        // fragment only ever pages and refreshes the list that was chosen at creation.
        intPulltoRefresh();
        return view;
    }

    private void intPulltoRefresh() {
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 makes the loader request the first page. For MY_SELL, MY_BUY and
                // MY_TUIKUAN, a response index of 1 also builds a fresh adapter.
                nowPage = 1;
                switch (stytle) {
                    case ACTION.MY_SELL:
                        // The list is cleared and the adapter notified before reloading, so the
                        // ListView's count matches the now-empty list. The null check covers a
                        // pull that happens before the first response has created an adapter.
                        MySuccessSellProducts.clear();
                        if (sellSuccessAdapter != null) sellSuccessAdapter.notifyDataSetChanged();
                        intSuccessSellData();
                        break;
                    case ACTION.MY_SEND:
                        // The on-sale list keeps its adapter across refreshes, so notifying it
                        // here is the only view update until the new page arrives.
                        SellProducts.clear();
                        if (adapter != null) adapter.notifyDataSetChanged();
                        intSellProductData();
                        break;
                    case ACTION.MY_BUY:
                        MySuccessBuyProducts.clear();
                        if (buySuccessAdapter != null) buySuccessAdapter.notifyDataSetChanged();
                        initSucessBuyData();
                        break;
                    case ACTION.MY_TUIKUAN:
                        MyReturnproducts.clear();
                        if (myReturnAdapter != null) myReturnAdapter.notifyDataSetChanged();
                        initTuiKuanData();
                        break;

                }
            }
        });
        // Loads the next page when the user scrolls to the end. onScroll fires repeatedly, so the
        // loadingPage flag is what limits each bottom reach to one request.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }


            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                int lastVisibleItem = firstVisibleItem + visibleItemCount;
                switch (stytle) {
                    case ACTION.MY_SELL:
                        // Near-end test. Example: first visible 15, visible 5, total 21 gives 20
                        // >= 20, which passes. A total of 0 skips an empty list, and a total equal
                        // to the footer count skips a list that holds only footer views.
                        if (firstVisibleItem + visibleItemCount >= totalItemCount - 1 && totalItemCount != 0 && totalItemCount != listView.getFooterViewsCount()) {

                            Logs.Debug("sellSuccessAdapter.getCount()" + sellSuccessAdapter.getCount());
                            final View lastItemView = listView.getChildAt(listView.getChildCount() - 1);
                            // A further check that the last attached child's bottom equals the
                            // ListView's bottom, which means the last row reaches the bottom edge.
                            // getChildAt can return null when nothing is attached.
                            if (lastItemView != null && listView.getBottom() == lastItemView.getBottom()) {
                                // Example: 20 rows loaded with totalPage 20 shows the toast and
                                // sends no request. With 10 rows and totalPage 20, nowPage goes
                                // from 1 to 2 and page 2 is requested.
                                if (MySuccessSellProducts.size() == totalPage) {
                                    Tools.toast(context, "没有更多了");
                                } else if (!loadingPage) {
                                    // The flag is set before nowPage is raised, so the onScroll
                                    // calls that follow while the request runs skip this branch.
                                    // Without it, each callback would raise the page again.
                                    loadingPage = true;
                                    nowPage++;
                                    intSuccessSellData();
                                }
                            }
                        }
                        break;
                    case ACTION.MY_SEND:
                        // Same end-of-list test as the MY_SELL branch, here measured against
                        // SellProducts.
                        if (firstVisibleItem + visibleItemCount >= totalItemCount - 1 && totalItemCount != 0 && totalItemCount != listView.getFooterViewsCount()) {
                            System.out.println("Scroll to the listview last item");
                            final View lastItemView = listView.getChildAt(listView.getChildCount() - 1);

                            if (lastItemView != null && listView.getBottom() == lastItemView.getBottom()) {
                                // Stops when the on-sale row count equals the count that the last
                                // on-sale response reported.
                                if (SellProducts.size() == totalPage) {
                                    Tools.toast(context, "没有更多了");

                                } else if (!loadingPage) {
                                    loadingPage = true;
                                    nowPage++;
                                    intSellProductData();
                                }
                            }
                        }
                        break;
                    case ACTION.MY_BUY:
                        // Same end-of-list test, here for the purchase list.
                        if (firstVisibleItem + visibleItemCount >= totalItemCount - 1 && totalItemCount != 0 && totalItemCount != listView.getFooterViewsCount()) {
                            System.out.println("Scroll to the listview last item");
                            final View lastItemView = listView.getChildAt(listView.getChildCount() - 1);

                            if (lastItemView != null && listView.getBottom() == lastItemView.getBottom()) {
                                // Example: 8 purchases loaded and totalPage 8 shows the toast,
                                // while 8 loaded and totalPage 12 requests page nowPage + 1.
                                if (MySuccessBuyProducts.size() == totalPage) {
                                    Tools.toast(context, "没有更多了");

                                } else if (!loadingPage) {
                                    loadingPage = true;
                                    nowPage++;
                                    initSucessBuyData();
                                }
                            }
                        }
                        break;
                    case ACTION.MY_TUIKUAN:
                        // Same end-of-list test, here for the refund list.
                        if (firstVisibleItem + visibleItemCount >= totalItemCount - 1 && totalItemCount != 0 && totalItemCount != listView.getFooterViewsCount()) {
                            System.out.println("Scroll to the listview last item");
                            final View lastItemView = listView.getChildAt(listView.getChildCount() - 1);

                            if (lastItemView != null && listView.getBottom() == lastItemView.getBottom()) {
                                // Compares the number of refund rows loaded with the count from
                                // the last refund response.
                                if (MyReturnproducts.size() == totalPage) {
                                    Tools.toast(context, "没有更多了");

                                } else if (!loadingPage) {
                                    loadingPage = true;
                                    nowPage++;
                                    initTuiKuanData();
                                }
                            }
                        }
                        break;



                }
            }
        });
        // Enables the pull gesture whose listener was set at the top of this method.
        pullToRefreshListView.setPullToRefreshEnabled(true);

    }

    /**
     * 已购买列表
     */
    private void initSucessBuyData() {
        // The second argument is the constant 1 for every list. Only nowPage changes between
        // requests, so paging and refresh depend on nowPage being set before this call.
        DataControl.GetMySuccessBuyProductInfo(context, 1, nowPage, new DataResponse() {
            @Override
            public void onSucc(Object object) {
                // The response object is cast to the type this request returns. The list is
                // appended to before the page index is read.
                successBuyData = (MySuccessBuyData) object;
                // Cleared first so the next scroll can request again, even though the rows below
                // are only now being added.
                loadingPage = false;
                MySuccessBuyProducts.addAll(successBuyData.getProducts());
                totalPage = successBuyData.getProductCount();
                // The page index is taken from the response, so the next scroll's nowPage++ starts
                // from the page the server actually returned.
                nowPage = successBuyData.getProductIndex();
                // Ends the pull animation, whether or not this load came from a pull.
                pullToRefreshListView.onRefreshComplete();

                listView.setDividerHeight(0);

                // A response for page 1 gets a new adapter set on the ListView, which also resets
                // the scroll position. Any later page only notifies the adapter so that the
                // appended rows show.
                if (nowPage == 1) {
                    buySuccessAdapter = new BuySuccessAdapter();
                    listView.setAdapter(buySuccessAdapter);
                } else {
                    buySuccessAdapter.notifyDataSetChanged();
                }
                wait.dismiss();

            }

            @Override
            public void onFail(String msg) {
                pageFailed(msg);
            }
        });

    }

    /**
     * A failed page load: paging may ask again, a page asked for on scroll steps back so the next
     * scroll asks for it again, and the refresh and the dialog end with the error shown.
     */
    private void pageFailed(String error) {
        loadingPage = false;
        // Example: scrolling on page 2 raised nowPage to 3. A failure puts it back to 2, so the
        // next bottom reach asks for 3 again. Page 1 stays at 1.
        if (nowPage > 1) {
            nowPage--;
        }
        pullToRefreshListView.onRefreshComplete();
        wait.dismiss();
        Tools.toast(context, error);
    }

    /**
     * 在售列表
     */
    private void intSellProductData() {
        // Requests page nowPage of the on-sale list. The handler below decides between creating
        // and notifying by whether an adapter exists, not by the page index.
        DataControl.GetMySellProductInfo(context, 1, nowPage, new DataResponse() {
            @Override
            public void onSucc(Object object) {
                data = (MySellProductData) object;
                loadingPage = false;

                // Appends this page's rows to the list that MyAdapter reads.
                SellProducts.addAll(data.getSellProducts());
                // Unlike the purchase loader, the index is read before the count here. Both come
                // from the same response, so the order has no effect.
                nowPage = data.getSellProductIndex();
                totalPage = data.getSellProductCount();
                pullToRefreshListView.onRefreshComplete();
                listView.setDividerHeight(0);

                // MyAdapter reads SellProducts through the field, so notifying an adapter that
                // already exists is enough after a refresh or an off-shelf reload.
                if (adapter == null) {
                    adapter = new MyAdapter();
                    listView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                wait.dismiss();
            }

            @Override
            public void onFail(String msg) {
                pageFailed(msg);
            }
        });
    }

    /**
     * 售卖交易已完成列表
     */
    private void intSuccessSellData() {
        // Requests page nowPage of the completed-sales list. MySuccessSellProducts must already
        // exist, which onCreateView ensures for MY_SELL.
        DataControl.GetMySuccessSellProductInfo(context, 1, nowPage, new DataResponse() {
            @Override
            public void onSucc(Object object) {
                successSellData = (MySuccessSellData) object;
                loadingPage = false;
                MySuccessSellProducts.addAll(successSellData.getProducts());
                nowPage = successSellData.getProductIndex();
                totalPage = successSellData.getProductCount();
                pullToRefreshListView.onRefreshComplete();
                listView.setDividerHeight(0);
                // A response for page 1 gets a new SellSuccessAdapter. Any later page only
                // notifies the adapter that exists.
                if (nowPage == 1) {
                    sellSuccessAdapter = new SellSuccessAdapter();
                    listView.setAdapter(sellSuccessAdapter);
                } else {
                    sellSuccessAdapter.notifyDataSetChanged();
                }

                wait.dismiss();
            }

            @Override
            public void onFail(String msg) {
                pageFailed(msg);
            }
        });
    }

    /**
     * 退款列表
     */
    private void initTuiKuanData() {
        // Requests page nowPage of the refund list. A refresh or a successful cancel-refund
        // reloads it from page 1.
        DataControl.GetMyReturnProductInfo(context, 1, nowPage, new DataResponse() {
            @Override
            public void onSucc(Object object) {

                myReturnProductInfo = (MyReturnProductInfo) object;
                loadingPage = false;
                MyReturnproducts.addAll(myReturnProductInfo.getProducts());
                nowPage = myReturnProductInfo.getProductIndex();
                totalPage = myReturnProductInfo.getProductCount();
                pullToRefreshListView.onRefreshComplete();
                listView.setDividerHeight(0);
                // A response for page 1 gets a new MyReturnAdapter, which is the instance the
                // cancel-refund handler later notifies.
                if (nowPage == 1) {
                    myReturnAdapter = new MyReturnAdapter();
                    listView.setAdapter(myReturnAdapter);
                } else {
                    myReturnAdapter.notifyDataSetChanged();
                }

                wait.dismiss();
            }

            @Override
            public void onFail(String msg) {
                pageFailed(msg);
            }
        });

    }


    public static PersonCenterLeftFragment newInstance(int action) {
        // The list type is kept in the arguments Bundle, so each instance reads its own value in
        // onCreate, and onCreateView and the listeners read it when they run.
        Bundle args = new Bundle();
        args.putInt("stytle", action);
        PersonCenterLeftFragment fragment = new PersonCenterLeftFragment();
        fragment.setArguments(args);
        return fragment;

    }

    /**
     * 在售列表
     */
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The row count equals the size of SellProducts, so each clear or append must be
            // followed by notifyDataSetChanged.
            return SellProducts.size();
        }

        @Override
        public Object getItem(int position) {
            return SellProducts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // The helper reuses convertView when one is given and otherwise inflates the layout.
            // Each value below is set again because a reused view still shows the previous row.
            BaseAdapterHelper helper = BaseAdapterHelper.get(context, convertView, parent, R.layout.listview_person_center_sent
            );

            View view = helper.getView();

            RelativeLayout rl_title = helper.getView(R.id.rl_title);
            // The label is built from the item's days until it goes off the shelf.
            helper.setText(R.id.tv_sub_check_remark, "还有" + SellProducts.get(position).getOffShelfDayCount() + "天下架");


            // Only the first photo is shown. With an empty list the image view is not touched.
            if (SellProducts.get(position).getPhotoUris().size() != 0) {
                helper.setImageUrl(R.id.iv_seller, SellProducts.get(position).getPhotoUris().get(0));
            }

            helper.setText(R.id.tv_remak, SellProducts.get(position).getRemark());
            // The price goes through Tools.valueFormat with an empty second argument, and the
            // currency sign is put in front.
            helper.setText(R.id.tv_price, "¥" + Tools.valueFormat(SellProducts.get(position).getPrice(), ""));
            // A single line joins the item's view count, interest count and message count with
            // their labels.
            helper.setText(R.id.tv_produc_watch_message, SellProducts.get(position).getViewCount() + "人浏览  " + SellProducts.get(position).getInterestCount() + "个想买  " + SellProducts.get(position).getMessageCount() + "个留言");
            // position is final so the click handlers can use it. They read
            // SellProducts.get(position) at click time, so they see the list as it is then.
            helper.setOnClickListener(R.id.ll_item_pc_left, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, GoodsDetailActivity.class);
                    intent.putExtra("goodsId", SellProducts.get(position).getId());
                    startActivity(intent);
                }
            });
            // The dialog shown here is dismissed by OffShelfPro's success or failure callback.
            helper.setOnClickListener(R.id.btn_xiajia, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    wait.show();
                    OffShelfPro(SellProducts.get(position).getId());

                }
            });

            helper.setOnClickListener(R.id.btn_zhiding, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Asks the server to refresh the item's sell time. The success message is the
                    // response object's toString, and the failure message is shown as given.
                    DataControl.RefreshSellTime(context, SellProducts.get(position).getId(), new DataResponse() {
                        @Override
                        public void onSucc(Object object) {
                            Tools.showMsg(context, object.toString());
                        }

                        @Override
                        public void onFail(String msg) {
                            Tools.showMsg(context, msg);

                        }
                    });
                }
            });

            helper.setOnClickListener(R.id.iv_why, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Tools.showMsg(context, "您可以通过“置顶宝贝”重新让宝贝在推荐置顶显示，每天只能置顶一次哟。");
                }
            });

            helper.getView(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils utils = new Utils();
                    // Share text uses the price and the item's share link. The image is the first
                    // photo or an empty string, and the title joins product name, color and remark
                    // with spaces.
                    utils.share(context, "我在九机集市发布了一个宝贝，速度扩散，只要" + SellProducts.get(position).getPrice() + "元。", SellProducts.get(position).getShareUri(), SellProducts.get(position).getPhotoUris().isEmpty() ? "" : SellProducts.get(position).getPhotoUris().get(0), SellProducts.get(position).getProductName() + " " + SellProducts.get(position).getProductColor() + " " + SellProducts.get(position).getRemark());

                }
            });
            helper.getView(R.id.btn_bianji).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Opens the edit flow through JumpStart with this item's id.
                    JumpStart.Publish_Bianji(context, SellProducts.get(position).getId());
                }
            });
            helper.setOnClickListener(R.id.btn_bianji, new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    JumpStart.Publish_Bianji(context, SellProducts.get(position).getId());
                }
            });


            return view;
        }
    }

    /**
     * Taking an item off the shelf empties the on-sale list and reloads it from the first
     * page.
     */
    private void OffShelfPro(int id) {

        // The id is sent as a string. The adapter is never null in onSucc, because the button that
        // starts this call exists only in rows that MyAdapter has drawn.
        DataControl.OffShelfProduct(context, id + "", new DataResponse() {
            @Override
            public void onSucc(Object object) {
                // intSellProductData does not show the dialog again, so it is dismissed here
                // before the reload starts.
                wait.dismiss();
                SellProducts.clear();
                // The emptied list is shown at once, and the page-1 reload then fills it again.
                adapter.notifyDataSetChanged();
                nowPage = 1;
                intSellProductData();

            }

            @Override
            public void onFail(String msg) {
                wait.dismiss();
                Tools.showMsg(context, msg);
            }
        });

    }

    /**
     * 售卖交易已完成列表
     */
    private class SellSuccessAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return MySuccessSellProducts.size();
        }

        @Override
        public Object getItem(int position) {
            return MySuccessSellProducts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // The same row layout serves sales, purchases and refunds, so each adapter sets every
            // shared view it uses for each row.
            BaseAdapterHelper helper = BaseAdapterHelper.get(context, convertView, parent, R.layout.listview_person_center_left);
            View view = helper.getView();
            TextView textView = (TextView) view.findViewById(R.id.tv_surpot);
            // Shows or hides tv_surpot according to the item's getisSupportYanji flag.
            if (MySuccessSellProducts.get(position).getisSupportYanji()) {
                textView.setVisibility(View.VISIBLE);
            } else {
                textView.setVisibility(View.GONE);
            }
            if (MySuccessSellProducts.get(position).getPhotoUris().size() > 0) {
                helper.setImageUrl(R.id.iv_seller, MySuccessSellProducts.get(position).getPhotoUris().get(0));
            }
            TextView tv_is_yanji = (TextView) helper.getView(R.id.tv_is_yanji);
            TextView tv_trade_type = (TextView) helper.getView(R.id.tv_trde_type);

            // Sets the badge and trade-type text from getYanjiType. Type 1 always shows the same
            // trade text. Types 2 and 3 show one of two payment labels, depending on whether
            // getTradeType is 1. Any other value changes neither view.
            switch (MySuccessSellProducts.get(position).getYanjiType()) {
                case 1:
                    tv_trade_type.setText("当面交易");
                    tv_is_yanji.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_seller_evaluate_1));
                    tv_is_yanji.setText("门店验机");
                    tv_is_yanji.setTextColor(getResources().getColor(R.color.kelly_green));
                    break;
                case 2:
                    tv_is_yanji.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_seller_evaluate_1));
                    tv_is_yanji.setText("邮寄验机");
                    tv_is_yanji.setTextColor(getResources().getColor(R.color.kelly_green));
                    if (MySuccessSellProducts.get(position).getTradeType() == 1) {
                        tv_trade_type.setText("在线支付");
                    } else {
                        tv_trade_type.setText("货到付款");
                    }
                    break;
                case 3:
                    tv_is_yanji.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_seller_evaluate_3));
                    tv_is_yanji.setText("不验机");
                    tv_is_yanji.setTextColor(getResources().getColor(R.color.gray));
                    if (MySuccessSellProducts.get(position).getTradeType() == 1) {
                        tv_trade_type.setText("在线支付");
                    } else {
                        tv_trade_type.setText("货到付款");
                    }
                    break;
            }

            final Button btnStates = (Button) helper.getView(R.id.btn_sub_check);
            final Button btndontWant = (Button) helper.getView(R.id.btn_dont_want);
            // Maps getSubCheck to the two buttons. States 1 and 2 show "不想卖了" and "修改价格", and 3
            // shows "不想卖了" and "发货". States 4, 6 and 7 depend on the inspection type, 13 shows
            // only "确认收货", and states 5, 8–12, 14 and 15 hide both.
            switch (MySuccessSellProducts.get(position).getSubCheck()) {
                case 1:
                    btndontWant.setVisibility(View.VISIBLE);
                    btnStates.setVisibility(View.VISIBLE);
                    btndontWant.setText("不想卖了");
                    btnStates.setText("修改价格");
                    break;
                case 2:
                    btndontWant.setVisibility(View.VISIBLE);
                    btnStates.setVisibility(View.VISIBLE);
                    btndontWant.setText("不想卖了");
                    btnStates.setText("修改价格");
                    break;
                case 3:
                    btndontWant.setVisibility(View.VISIBLE);
                    btnStates.setVisibility(View.VISIBLE);
                    btndontWant.setText("不想卖了");
                    btnStates.setText("发货");
                    break;
                case 4:
                    // At state 4, only inspection type 1 keeps the "不想卖了" button.
                    if (MySuccessSellProducts.get(position).getYanjiType() == 1) {
                        btndontWant.setVisibility(View.VISIBLE);
                        btndontWant.setText("不想卖了");
                        btnStates.setVisibility(View.GONE);
                    } else {
                        btnStates.setVisibility(View.GONE);
                        btndontWant.setVisibility(View.GONE);
                    }
                    break;
                case 5:
                    btnStates.setVisibility(View.GONE);
                    btndontWant.setVisibility(View.GONE);
                    break;
                case 6:
                    // At state 6, inspection type 3 offers price change and withdrawal. Any other
                    // type shows only the "验机报告" button in the btn_dont_want slot.
                    if (MySuccessSellProducts.get(position).getYanjiType() == 3) {
                        btnStates.setVisibility(View.VISIBLE);
                        btndontWant.setVisibility(View.VISIBLE);
                        btnStates.setText("修改价格");
                        btndontWant.setText("不想卖了");
                    } else {
                        btnStates.setVisibility(View.GONE);
                        btndontWant.setVisibility(View.VISIBLE);
                        btndontWant.setText("验机报告");
                    }
                    break;
                case 7:
                    // At state 7, type 3 offers shipping and withdrawal. For other types, "发货"
                    // shows only when isIsYanji is false.
                    if (MySuccessSellProducts.get(position).getYanjiType() == 3) {
                        btndontWant.setVisibility(View.VISIBLE);
                        btnStates.setVisibility(View.VISIBLE);
                        btnStates.setText("发货");
                        btndontWant.setText("不想卖了");
                    } else {
                        if (MySuccessSellProducts.get(position).isIsYanji()) {
                            btndontWant.setVisibility(View.GONE);
                            btnStates.setVisibility(View.GONE);
                        } else {
                            btndontWant.setVisibility(View.GONE);
                            btnStates.setVisibility(View.VISIBLE);
                            btnStates.setText("发货");
                        }
                    }
                    break;
                case 8:
                    btnStates.setVisibility(View.GONE);
                    btndontWant.setVisibility(View.GONE);
                    break;
                case 9:
                    btnStates.setVisibility(View.GONE);
                    btndontWant.setVisibility(View.GONE);
                    break;
                case 10:
                    btnStates.setVisibility(View.GONE);
                    btndontWant.setVisibility(View.GONE);
                    break;
                case 11:
                    btnStates.setVisibility(View.GONE);
                    btndontWant.setVisibility(View.GONE);
                    break;
                case 12:
                    btnStates.setVisibility(View.GONE);
                    btndontWant.setVisibility(View.GONE);
                    break;
                case 13:
                    btndontWant.setVisibility(View.VISIBLE);
                    btnStates.setVisibility(View.GONE);
                    btndontWant.setText("确认收货");
                    break;
                case 14:
                    btnStates.setVisibility(View.GONE);
                    btndontWant.setVisibility(View.GONE);
                    break;
                case 15:
                    btnStates.setVisibility(View.GONE);
                    btndontWant.setVisibility(View.GONE);
                    break;
            }

            helper.setOnClickListener(R.id.btn_contack, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Builds the chat target from the sell-product id and the contact id, with an
                    // empty dialog key, and opens the chat screen.
                    DirectData directData = new DirectData();
                    directData.setProductid(MySuccessSellProducts.get(position).getSellProductId());
                    directData.setChatUserid(MySuccessSellProducts.get(position).getContactId());
                    directData.setDialogKey("");
                    JChatActivity.actionStart(context, directData);
                }
            });
            // The summary joins product name, color and remark with commas.
            helper.setText(R.id.tv_remak, MySuccessSellProducts.get(position).getProductName() + "," + MySuccessSellProducts.get(position).getProductColor() + "," + MySuccessSellProducts.get(position).getRemark());
            helper.setText(R.id.tv_price, "¥" + Tools.valueFormat(MySuccessSellProducts.get(position).getPrice(), ""));
            helper.setText(R.id.tv_sub_check_remark, MySuccessSellProducts.get(position).getSubCheckRemark());
            helper.setOnClickListener(R.id.ll_item_pc_left, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the order detail with userType 1. The purchase adapter opens the same
                    // screen with userType 0.
                    Intent intent = new Intent(context, OrderDetailJSActivity.class);
                    intent.putExtra("userType", 1);
                    intent.putExtra("orderId", "" + MySuccessSellProducts.get(position).getSubId());
                    startActivity(intent);
                }
            });

            // Chooses the handler by the label the switch above just set, so each label string
            // here must match that switch character for character, or the button gets no handler.
            switch (btndontWant.getText().toString()) {
                case "不想卖了":
                    helper.setOnClickListener(R.id.btn_dont_want, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, ApplyRefundActivity.class);
                            intent.putExtra("userType", 1);
                            intent.putExtra("orderId", "" + MySuccessSellProducts.get(position).getSubId());
                            startActivity(intent);
                        }
                    });
                    break;
                case "确认收货":
                    helper.setOnClickListener(R.id.btn_dont_want, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The callback comes before the order id here, and the id is passed as
                            // a string. Success and failure both show the returned text as a
                            // toast.
                            DataControl.SellerTakeDelivery(context, new DataResponse() {
                                @Override
                                public void onSucc(Object object) {
                                    Tools.toast(context, object.toString());
                                }

                                @Override
                                public void onFail(String msg) {
                                    Tools.toast(context, msg);
                                }
                            }, "" + MySuccessSellProducts.get(position).getSubId());
                        }
                    });
                    break;
                case "验机报告":
                    // Sets the listener on the view directly rather than through the helper. It is
                    // the same btn_dont_want view.
                    btndontWant.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i = new Intent(context, CheckReportActivity.class);
                            i.putExtra("id", MySuccessSellProducts.get(position).getSellProductId());
                            startActivity(i);

                        }
                    });
                    break;
            }
            // Same label-driven choice for the second button. Its labels come from the getSubCheck
            // switch above.
            switch (btnStates.getText().toString()) {
                case "发货":
                    btnStates.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, WaybillWriteActivity.class);
                            intent.putExtra("orderId", "" + MySuccessSellProducts.get(position).getSubId());
                            startActivity(intent);
                        }
                    });
                    break;
                case "修改价格":
                    btnStates.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, EvaluationPriceSubmitActivity.class);
                            intent.putExtra("orderId", "" + MySuccessSellProducts.get(position).getSubId());
                            // The price screen receives the current price and postage next to the
                            // order id.
                            intent.putExtra("price", MySuccessSellProducts.get(position).getPrice());
                            intent.putExtra("postage", MySuccessSellProducts.get(position).getPostage());
                            startActivity(intent);
                        }
                    });
                    break;
            }

            return view;
        }
    }

    /**
     * 已购买列表
     */
    private class BuySuccessAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return MySuccessBuyProducts.size();
        }

        @Override
        public Object getItem(int position) {
            return MySuccessBuyProducts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Uses the same row layout as the sales adapter, with buyer-side labels and handlers
            // bound below.
            BaseAdapterHelper helper = BaseAdapterHelper.get(context, convertView, parent, R.layout.listview_person_center_left);
            View view = helper.getView();
            LinearLayout llIsYanji = helper.getView(R.id.ll_surpot);
            TextView tvSurpot = (TextView) view.findViewById(R.id.tv_surpot);
            ImageView iv_seller = helper.getView(R.id.iv_seller);

            if (MySuccessBuyProducts.get(position).getPhotoUris().size() != 0) {
                // Loads the first photo through AsynImageUtil rather than the helper. The
                // empty-string prefix turns the value into a String.
                AsynImageUtil.display("" + MySuccessBuyProducts.get(position).getPhotoUris().get(0), iv_seller);
            }
            if (MySuccessBuyProducts.get(position).getIsSupportYanji()) {
                llIsYanji.setVisibility(View.VISIBLE);
            } else {
                llIsYanji.setVisibility(View.GONE);
            }
            TextView tvSubCheckRemark = (TextView) view.findViewById(R.id.tv_sub_check_remark);
            // Set on every bind so that a reused view keeps the smaller remark size.
            tvSubCheckRemark.setTextSize(12);
            helper.setText(R.id.tv_remak, MySuccessBuyProducts.get(position).getProductName() + "," + MySuccessBuyProducts.get(position).getProductColor() + "," + MySuccessBuyProducts.get(position).getRemark());
            helper.setText(R.id.tv_price, "¥" + Tools.valueFormat(MySuccessBuyProducts.get(position).getPrice(), ""));
            helper.setText(R.id.tv_sub_check_remark, MySuccessBuyProducts.get(position).getSubCheckRemark());
            helper.setOnClickListener(R.id.ll_item_pc_left, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, OrderDetailJSActivity.class);
                    intent.putExtra("userType", 0);
                    intent.putExtra("orderId", "" + MySuccessBuyProducts.get(position).getSubId());
                    startActivity(intent);
                }
            });
            // The contact button label is set on every bind, so the label is not taken from the
            // layout.
            helper.setText(R.id.btn_contack, "联系卖家");
            helper.setOnClickListener(R.id.btn_contack, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DirectData directData = new DirectData();
                    directData.setProductid(MySuccessBuyProducts.get(position).getSellProductId());
                    directData.setChatUserid(MySuccessBuyProducts.get(position).getContactId());
                    directData.setDialogKey("");
                    JChatActivity.actionStart(context, directData);
                }
            });
            final Button btnStates = (Button) helper.getView(R.id.btn_sub_check);
            final Button btndontWant = (Button) helper.getView(R.id.btn_dont_want);
            // Maps getSubCheck to the buyer's buttons. Most states offer "不想要了". States 2 and 6
            // add payment, or an inspection report when state 6 is not type 3. States 3 and 7 add
            // a shipping reminder, 11 puts "发货" in the btn_dont_want slot, and states 9 and 12–15
            // hide both.
            switch (MySuccessBuyProducts.get(position).getSubCheck()) {
                case 1:
                    btndontWant.setVisibility(View.VISIBLE);
                    btnStates.setVisibility(View.GONE);
                    btndontWant.setText("不想要了");

                    break;
                case 2:
                    btnStates.setVisibility(View.VISIBLE);
                    btndontWant.setVisibility(View.VISIBLE);
                    btnStates.setText("确认付款");
                    btndontWant.setText("不想要了");
                    break;
                case 3:
                    btnStates.setVisibility(View.VISIBLE);
                    btndontWant.setVisibility(View.VISIBLE);
                    btnStates.setText("提醒发货");
                    btndontWant.setText("不想要了");
                    break;
                case 4:
                    btndontWant.setVisibility(View.VISIBLE);
                    btnStates.setVisibility(View.GONE);
                    btndontWant.setText("不想要了");
                    break;
                case 5:
                    btndontWant.setVisibility(View.VISIBLE);
                    btnStates.setVisibility(View.GONE);
                    btndontWant.setText("不想要了");
                    break;
                case 6:
                    // At state 6, inspection type 3 asks for payment. Other types show the
                    // inspection report in its place.
                    if (MySuccessBuyProducts.get(position).getYanjiType() == 3) {
                        btnStates.setVisibility(View.VISIBLE);
                        btndontWant.setVisibility(View.VISIBLE);
                        btnStates.setText("确认付款");
                        btndontWant.setText("不想要了");
                    } else {
                        btnStates.setVisibility(View.VISIBLE);
                        btndontWant.setVisibility(View.VISIBLE);
                        btnStates.setText("验机报告");
                        btndontWant.setText("不想要了");
                    }

                    break;
                case 7:
                    btnStates.setVisibility(View.VISIBLE);
                    btndontWant.setVisibility(View.VISIBLE);
                    btnStates.setText("提醒发货");
                    btndontWant.setText("不想要了");
                    break;
                case 8:
                    btnStates.setVisibility(View.GONE);
                    btndontWant.setVisibility(View.VISIBLE);
                    btndontWant.setText("不想要了");
                    break;
                case 9:
                    btnStates.setVisibility(View.GONE);
                    btndontWant.setVisibility(View.GONE);
                    break;
                case 10:
                    btndontWant.setVisibility(View.VISIBLE);
                    btnStates.setVisibility(View.GONE);
                    btndontWant.setText("不想要了");
                    break;
                case 11:
                    btndontWant.setVisibility(View.VISIBLE);
                    btnStates.setVisibility(View.GONE);
                    btndontWant.setText("发货");
                    break;
                case 12:
                    btnStates.setVisibility(View.GONE);
                    btndontWant.setVisibility(View.GONE);
                    break;
                case 13:
                    btnStates.setVisibility(View.GONE);
                    btndontWant.setVisibility(View.GONE);
                    break;
                case 14:
                    btnStates.setVisibility(View.GONE);
                    btndontWant.setVisibility(View.GONE);
                    break;
                case 15:
                    btnStates.setVisibility(View.GONE);
                    btndontWant.setVisibility(View.GONE);
                    break;

            }


            // Chooses the btn_dont_want handler by its current label, so the strings here must
            // match the ones the switch above sets.
            switch (btndontWant.getText().toString()) {
                case "不想要了":
                    helper.setOnClickListener(R.id.btn_dont_want, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A refund request opens with userType 0, which marks the buyer side.
                            // The sales adapter sends 1.
                            Intent intent = new Intent(context, ApplyRefundActivity.class);
                            intent.putExtra("userType", 0);
                            intent.putExtra("orderId", "" + MySuccessBuyProducts.get(position).getSubId());
                            startActivity(intent);
                        }
                    });
                    break;
                case "发货":
                    helper.setOnClickListener(R.id.btn_dont_want, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, WaybillWriteActivity.class);
                            intent.putExtra("orderId", "" + MySuccessBuyProducts.get(position).getSubId());
                            startActivity(intent);
                        }
                    });
                    break;
                case "确认收货":
                    btndontWant.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Asks for confirmation first. Confirming closes the dialog and then
                            // sends the delivery request with the order id, while the cancel
                            // listener does nothing.
                            Tools.showMsgAndClick(context, "小九提醒", "确认收货后交易将关闭，无法申请退款，请您仔细检查收到宝贝，确认无误后再收货。", "确认", "取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    DataControl.GetSellerTakeDelivery(context, MySuccessBuyProducts.get(position).getSubId(), new DataResponse() {
                                        @Override
                                        public void onSucc(Object object) {
                                            Tools.showMsg(context, "提醒成功");
                                        }

                                        @Override
                                        public void onFail(String msg) {
                                            Tools.toast(context, msg);
                                        }
                                    });
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                        }
                    });
                    break;
            }

            // Chooses the btnStates handler by its label. "提醒发货" calls the server directly, and
            // the other labels open screens.
            switch (btnStates.getText().toString()) {
                case "提醒发货":
                    btnStates.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The order id is sent as a string. Both the success and the failure
                            // message are shown through showMsg.
                            DataControl.RemindSendOutProduct(context, MySuccessBuyProducts.get(position).getSubId() + "", new DataResponse() {
                                @Override
                                public void onSucc(Object object) {
                                    Tools.showMsg(context, "成功提醒卖家发货");
                                }

                                @Override
                                public void onFail(String msg) {
                                    Tools.showMsg(context, msg);
                                }
                            });
                        }
                    });
                    break;
                case "确认付款":
                    btnStates.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The payment data is chosen from the current row at click time.
                            // Example: type 1 at state 2 with inspection price 50 and postage 10
                            // gives (1, id, 0, 50, 10, 60). Type 3 at state 6 with price 1000 and
                            // postage 12 gives (3, id, 1000, 0, 12, 1012).
                            PayOrderDataJS payOrderDataJS = null;
                            MySuccessBuyData.ProductsEntity data = MySuccessBuyProducts.get(position);
                            if (data.getYanjiType() == 1 && data.getSubCheck() == 2) {
                                payOrderDataJS = new PayOrderDataJS(1, data.getSubId() + "", 0, data.getYanjiPrice(), data.getPostage(), data.getYanjiPrice() + data.getPostage());
                            } else if (data.getYanjiType() == 2 && data.getSubCheck() == 2) {
                                payOrderDataJS = new PayOrderDataJS(1, data.getSubId() + "", 0, data.getYanjiPrice(), data.getPostage(), data.getYanjiPrice() + data.getPostage());
                            } else if (data.getYanjiType() == 2 && data.getSubCheck() == 6) {
                                payOrderDataJS = new PayOrderDataJS(2, data.getSubId() + "", data.getPrice(), 0, 0, data.getPrice());
                            } else if (data.getYanjiType() == 3 && data.getSubCheck() == 6) {
                                payOrderDataJS = new PayOrderDataJS(3, data.getSubId() + "", data.getPrice(), 0, data.getPostage(), data.getPrice() + data.getPostage());
                            }
                            Intent intent = new Intent(context, PaymentActivity.class);
                            intent.putExtra("payOrderDataJS", payOrderDataJS);
                            startActivity(intent);
                        }
                    });

                    break;
                case "验机报告":
                    btnStates.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i = new Intent(context, CheckReportActivity.class);
                            // The report screen receives the sell-product id, not the order id.
                            i.putExtra("id", MySuccessBuyProducts.get(position).getSellProductId());
                            startActivity(i);
                        }
                    });
                    break;
                case "查看物流":

                    btnStates.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, VisibleOrderLogActivity.class);
                            // This extra is the sub id as returned by getSubId, not converted to a
                            // String as the other screens receive it.
                            intent.putExtra("orderId", MySuccessBuyProducts.get(position).getSubId());
                            startActivity(intent);
                        }
                    });
            }

            TextView tradeType = (TextView) helper.getView(R.id.tv_trde_type);
            TextView isYanji = (TextView) helper.getView(R.id.tv_is_yanji);
            // The badge and trade text come from getYanjiType here. Only type 1 sets a fixed trade
            // text, and types 2 and 3 choose it from getTradeType.
            if (MySuccessBuyProducts.get(position).getYanjiType() == 1) {
                isYanji.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_seller_evaluate_1));
                isYanji.setText("门店验机");
                isYanji.setTextColor(getResources().getColor(R.color.kelly_green));
                tradeType.setText("当面交易");
            } else if (MySuccessBuyProducts.get(position).getYanjiType() == 2) {
                isYanji.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_seller_evaluate_1));
                isYanji.setText("邮寄验机");
                isYanji.setTextColor(getResources().getColor(R.color.kelly_green));
                if (MySuccessBuyProducts.get(position).getTradeType() == 1) {
                    tradeType.setText("在线支付");
                } else {
                    tradeType.setText("货到付款");
                }
            } else if (MySuccessBuyProducts.get(position).getYanjiType() == 3) {
                isYanji.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_seller_evaluate_3));
                isYanji.setText("不验机");
                isYanji.setTextColor(getResources().getColor(R.color.gray));
                if (MySuccessBuyProducts.get(position).getTradeType() == 1) {
                    tradeType.setText("在线支付");
                } else {
                    tradeType.setText("货到付款");
                }
            }

            return view;
        }
    }

    /**
     * 退款列表
     */
    private class MyReturnAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return MyReturnproducts.size();
        }

        @Override
        public Object getItem(int position) {
            return MyReturnproducts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Refund rows reuse the shared row layout. The btn_dont_want slot is hidden on every
            // bind, and only btnStates and the contact button act.
            BaseAdapterHelper helper = BaseAdapterHelper.get(context, convertView, parent, R.layout.listview_person_center_left);
            View view = helper.getView();
            TextView tv_sub_check_remark = (TextView) view.findViewById(R.id.tv_sub_check_remark);
            // Set on every bind, as in the purchase adapter, so that reused views keep the smaller
            // remark size.
            tv_sub_check_remark.setTextSize(12);
            Button btn_dont_want = (Button) view.findViewById(R.id.btn_dont_want);
            btn_dont_want.setVisibility(View.GONE);
            helper.setText(R.id.tv_remak, MyReturnproducts.get(position).getProductName() + "," + MyReturnproducts.get(position).getProductColor() + "," + MyReturnproducts.get(position).getRemark());
            helper.setText(R.id.tv_price, "¥" + Tools.valueFormat(MyReturnproducts.get(position).getPrice(), ""));
            if (MyReturnproducts.get(position).getPhotoUris().size() != 0) {
                helper.setImageUrl(R.id.iv_seller, MyReturnproducts.get(position).getPhotoUris().get(0));
            }
            helper.setOnClickListener(R.id.ll_item_pc_left, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A row that is obsoleted, or whose tuiState is 2 or 3, opens the refund
                    // application view with both the order id and the return id. Any other row
                    // opens the order detail with only the order id.
                    if (MyReturnproducts.get(position).isObsoleted() || MyReturnproducts.get(position).getTuiState() == 3 || MyReturnproducts.get(position).getTuiState() == 2) {
                        Intent intent = new Intent(context, ShowRefundApplyActivity.class);
                        intent.putExtra("userType", 0);
                        intent.putExtra("orderId", "" + MyReturnproducts.get(position).getSubId());
                        intent.putExtra("returnId", "" + MyReturnproducts.get(position).getReturnId());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, OrderDetailJSActivity.class);
                        intent.putExtra("orderId", "" + MyReturnproducts.get(position).getSubId());
                        startActivity(intent);
                    }

                }
            });
            TextView tv_is_yanji = (TextView) helper.getView(R.id.tv_is_yanji);
            TextView tradeType = (TextView) helper.getView(R.id.tv_trde_type);
            final Button btnStates = (Button) helper.getView(R.id.btn_sub_check);
            Button btn_contack = (Button) helper.getView(R.id.btn_contack);
            btn_contack.setText("联系卖家");
            // Here the badge is chosen by getTradeType and the payment text by getPayType. The
            // other two adapters use getYanjiType and getTradeType for these.
            switch (MyReturnproducts.get(position).getTradeType()) {
                case 1: //当面交易
                    tv_is_yanji.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_seller_evaluate_1));
                    tv_is_yanji.setText("门店验机");
                    tv_is_yanji.setTextColor(getResources().getColor(R.color.kelly_green));
                    tradeType.setText("当面交易");
                    break;
                case 2: //邮寄验机
                    tv_is_yanji.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_seller_evaluate_1));
                    tv_is_yanji.setText("邮寄验机");
                    tv_is_yanji.setTextColor(getResources().getColor(R.color.kelly_green));
                    if (MyReturnproducts.get(position).getPayType() == 1) {
                        tradeType.setText("在线支付");
                    } else {
                        tradeType.setText("货到付款");
                    }
                    break;
                case 3: //不验机
                    tv_is_yanji.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_seller_evaluate_3));
                    tv_is_yanji.setTextColor(getResources().getColor(R.color.gray));
                    tv_is_yanji.setText("不验机");
                    if (MyReturnproducts.get(position).getPayType() == 1) {
                        tradeType.setText("在线支付");
                    } else {
                        tradeType.setText("货到付款");
                    }
                    break;
            }
            helper.setText(R.id.tv_sub_check_remark, MyReturnproducts.get(position).getSubCheckRemark());

            LinearLayout rl_title = (LinearLayout) helper.getView(R.id.ll_surpot);
            // The ll_surpot block, held in rl_title, follows the row's isIsYanji flag.
            if (MyReturnproducts.get(position).isIsYanji()) {
                rl_title.setVisibility(View.VISIBLE);
            } else {
                rl_title.setVisibility(View.GONE);
            }
            //已作废或已取消时隐藏操作按钮并显示对应标记
            final  ImageView zuofei1 = (ImageView) helper.getView(R.id.zuofei_1);
            // The obsoleted flag is checked before tuiState, so an obsoleted row shows that mark
            // even when its tuiState is 3.
            if (MyReturnproducts.get(position).isObsoleted()) {
                btnStates.setVisibility(View.GONE);
                btn_contack.setVisibility(View.GONE);
                zuofei1.setVisibility(View.VISIBLE);
                helper.setBackgroundRes(R.id.zuofei_1, R.drawable.yizuofei);//已作废

            } else if (MyReturnproducts.get(position).getTuiState() == 3) {
                btnStates.setVisibility(View.GONE);
                btn_contack.setVisibility(View.GONE);
                zuofei1.setVisibility(View.VISIBLE);
                helper.setBackgroundRes(R.id.zuofei_1, R.drawable.icon_yiquxiao);//已取消
            }else {
                // The buttons are made visible again and the mark hidden, because a reused view
                // may still hold a previous obsoleted or cancelled row's settings.
                btnStates.setVisibility(View.VISIBLE);
                btn_contack.setVisibility(View.VISIBLE);
                zuofei1.setVisibility(View.GONE);
                // Maps tuiState to btnStates. State 1 shows "退货" only at subCheck 11. States 2 and
                // 0 show "申诉" and "取消退单" unless subCheck is 15. Every other case hides the button.
                switch (MyReturnproducts.get(position).getTuiState()) {

                    case 1: //显示退货
                        switch (MyReturnproducts.get(position).getSubCheck()){
                            case 11:

                                btnStates.setVisibility(View.VISIBLE);
                                btnStates.setText("退货");
                                break;
                            case 13:

                                btnStates.setVisibility(View.GONE);
                                break;
                            case 15:

                                btnStates.setVisibility(View.GONE);
                                break;
                            case 12:

                                btnStates.setVisibility(View.GONE);
                                break;
                            default:
                                btnStates.setVisibility(View.GONE);
                                break;
                        }


                        break;
                    case 2:
                        // subCheck 15 hides the button in both state 2 and state 0.
                        if (MyReturnproducts.get(position).getSubCheck()==15) {

                            btnStates.setVisibility(View.GONE);

                        } else {
                            btnStates.setVisibility(View.VISIBLE);
                            btnStates.setText("申诉");
                        }

                        break;
                    case 3: //已取消
                        btnStates.setVisibility(View.GONE);

                        break;
                    case 4:
                        btnStates.setVisibility(View.GONE);

                        break;
                    case 0:
                        if (MyReturnproducts.get(position).getSubCheck() == 15) {
                            btnStates.setVisibility(View.GONE);
                        } else {
                            btnStates.setVisibility(View.VISIBLE);
                            btnStates.setText("取消退单");

                        }
                        break;
                }
            }

            // Unlike the other adapters, one listener dispatches on the label at click time. It
            // therefore always acts on whatever text btnStates shows when tapped.
            btnStates.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (btnStates.getText().toString()) {
                        case "取消退单":
                            Tools.showMsgAndClick(context, "小九提醒", "取消退单申请后订单将恢复交易状态，您确认取消申请？", "确认", "再想想", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // On success the list is cleared, the adapter notified,
                                    // nowPage set to 1, the dialog closed and page 1 reloaded. On
                                    // failure the dialog stays open and only the message is shown.
                                    DataControl.CancelReturnOrder(context, new DataResponse() {
                                        @Override
                                        public void onSucc(Object object) {

                                            Tools.showMsg(context, "取消成功");
                                            MyReturnproducts.clear();
                                            // myReturnAdapter is the instance built by the last
                                            // page-1 refund response, and that instance backs this
                                            // row.
                                            myReturnAdapter.notifyDataSetChanged();
                                            nowPage = 1;
                                            dialog.dismiss();
                                            initTuiKuanData();
                                        }

                                        @Override
                                        public void onFail(String msg) {
                                            Tools.showMsg(context, msg);
                                        }
                                    }, "" + MyReturnproducts.get(position).getSubId());

                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });



                            break;
                        case "申诉":
                            Intent i = new Intent(context, AppealRefundActivity.class);
                            i.putExtra("orderId", "" + MyReturnproducts.get(position).getSubId());
                            // The appeal screen gets type 1 plus the order and return ids as
                            // strings.
                            i.putExtra("type", 1);
                            i.putExtra("returnId", "" + MyReturnproducts.get(position).getReturnId());
                            startActivity(i);

                            break;
                        case "退货":
                            Intent intent = new Intent(context, WaybillWriteActivity.class);
                            intent.putExtra("orderId", "" + MyReturnproducts.get(position).getSubId());
                            // Opens the waybill screen for the return shipment with userType 0.
                            // The sales adapter's "发货" opens the same screen without a userType.
                            intent.putExtra("userType", 0);
                            startActivity(intent);

                            break;
                    }

                }
            });

            btn_contack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Builds the chat target from the refund row's sell-product id and contact id,
                    // with an empty dialog key.
                    DirectData directData = new DirectData();
                    directData.setProductid(MyReturnproducts.get(position).getSellProductId());
                    directData.setChatUserid(MyReturnproducts.get(position).getContactId());
                    directData.setDialogKey("");
                    JChatActivity.actionStart(context, directData);
                }
            });

            return view;

        }

    }
}
