/*
 * Shows one activity's products as a pull-to-refresh grid. A header lists the activity's index
 * sections with their product rows, and the grid cells hold further products that are loaded page
 * by page. onCreateView injects the views, reads the ActData argument and adds the loading footer.
 * onActivityCreated then runs loadData and schedules an automatic refresh. loadData always fetches
 * page 1 and then either builds the header and adapter once through setUp or just notifies the
 * adapter. Scrolling to the end calls loadMoreData, which appends the next page; the footer state
 * and the page field coordinate those calls.
 */
package ch999.app.UI.app.UI.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.UI.ActNextActivity;
import ch999.app.UI.app.UI.ProductTabActivity;
import ch999.app.UI.app.UI.WebViewAcivity;
import ch999.app.UI.app.data.ActData;
import ch999.app.UI.app.data.ActDetailData;
import ch999.app.UI.app.request.DataControl;
import ch999.app.UI.view.DefaultRefreshHeader;
import ch999.app.UI.view.Utils;

import com.joanzapata.android.BaseAdapterHelper;
import com.scorpio.frame.request.DataResponse;
import com.scorpio.frame.util.AsynImageUtil;
import com.scorpio.frame.view.pulltorefresh.LoadingFooter;

import in.srain.cube.views.GridViewWithHeaderAndFooter;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import library.Util.Logs;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class ActFragment extends Fragment {

    /**
     * Stays null until the first successful page-1 load; loadData uses that null to decide whether
     * setUp must build the header and grid wiring.
     */
    MyAdapter adapter;
    @ViewInject(id = R.id.gridview)
    GridViewWithHeaderAndFooter gridViewWithHeaderAndFooter;
    @ViewInject(id = R.id.ptrframeLayout)
    PtrFrameLayout ptrframeLayout;
    /**
     * Next page number loadMoreData asks for; reset to 2 after every page-1 load and raised by one
     * after each non-empty extra page.
     */
    int page = 1;
    /**
     * Taken from the "data" argument; its id goes with every list request.
     */
    ActData actData;
    /**
     * Last page-1 response; setUp reads its index sections to build the header.
     */
    ActDetailData actDetailData;
    LoadingFooter loadingFooter;
    /**
     * Set when a tap opens another screen; onResume reads it.
     */
    boolean isNext = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_act, null);
        // Fills the @ViewInject fields from the inflated view, so it must run before the grid is
        // touched on the next lines.
        FinalActivity.initInjectedView(this, view);
        // The fragment needs a Serializable ActData under "data"; both loaders read its id.
        actData = (ActData) getArguments().getSerializable("data");
        loadingFooter = new LoadingFooter(getActivity());
        // The footer's state is what onScroll checks to decide whether another page may be
        // requested.
        gridViewWithHeaderAndFooter.addFooterView(loadingFooter.getView());
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // initView also posts autoRefresh, whose onRefreshBegin calls loadData again, so the first
        // page is requested from both places.
        loadData();
        initView();
    }

    private void initView() {
        final DefaultRefreshHeader header = new DefaultRefreshHeader(getActivity());
        // Posted 50 ms later so the header below is already set on the layout when the refresh
        // animation starts.
        ptrframeLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrframeLayout.autoRefresh();
            }
        }, 50);
        ptrframeLayout.setHeaderView(header);
        ptrframeLayout.addPtrUIHandler(header);
        // Passing false keeps pull-to-refresh active even when the gesture also moves sideways.
        ptrframeLayout.disableWhenHorizontalMove(false);
        ptrframeLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull only starts a refresh when the grid content is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadData();
            }
        });
    }

    /**
     * 加载内容首页内容
     */
    private void loadData() {
        // The first load and a refresh always fetch the first page.
        DataControl.GetActList(getActivity(), 1, actData.getId() + "", new DataResponse() {
            @Override
            public void onSucc(Object response) {
                // Page 1 was just loaded, so the next loadMoreData must ask for page 2.
                page = 2;
                ptrframeLayout.refreshComplete();
                actDetailData = (ActDetailData) response;
                // Replaces the list with the new page-1 products; the adapter reads this field
                // directly, so notifying it shows the new data.
                list = actDetailData.getMoreproduct().getProduct();
                // Returns the footer to Idle after 300 ms, also undoing an earlier TheEnd, so
                // scrolling can load more pages again.
                loadingFooter.setState(LoadingFooter.State.Idle, 300);
                if (adapter == null) {
                    // The response can arrive after the fragment has left its activity; setUp
                    // needs the activity, so it is skipped then.
                    if (getActivity() == null) {
                        return;
                    }
                    // setUp inflates and wires views, so it is run on the UI thread.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setUp();
                        }
                    });
                } else {
                    isRefresh = true;
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFail(String error) {
                // On failure only the pull header is closed; the list and adapter keep their
                // previous content.
                ptrframeLayout.refreshComplete();
            }
        });
    }

    /**
     * 填充
     */
    private void setUp() {
        // Runs once per fragment view, after the first successful load; later loads only notify
        // this adapter.
        adapter = new MyAdapter();
        View head = getActivity().getLayoutInflater().inflate(R.layout.view_head_act, null);
        LinearLayout header_content = (LinearLayout) head.findViewById(R.id.header_content);
        // Each index section becomes one block: a banner as wide as the screen and half as tall
        // (1080 px wide gives 1080 × 540), a title and a row of product cells.
        for (int i = 0; i < actDetailData.getIndex().size(); i++) {
            View view = getActivity().getLayoutInflater().inflate(R.layout.view_for_list_act, null);
            ImageView iv = (ImageView) view.findViewById(R.id.iv_pic);
            int size = getResources().getDisplayMetrics().widthPixels;
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size / 2);
            iv.setLayoutParams(lp);
            AsynImageUtil.display(actDetailData.getIndex().get(i).getIndexpic(), iv);
            final ActDetailData.IndexEntity indexEntity = actDetailData.getIndex().get(i);
            // Tapping the block's background opens ActNextActivity with that section's
            // IndexEntity.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    isNext = true;
                    Intent intent = new Intent(getActivity(), ActNextActivity.class);
                    intent.putExtra("data", indexEntity);
                    startActivity(intent);
                }
            });
            TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_title.setText(actDetailData.getIndex().get(i).getName());
            LinearLayout ll_content = (LinearLayout) view.findViewById(R.id.ll_content);
            // Clears whatever the row template held before this section's product cells are added.
            ll_content.removeAllViews();
            final int finalI = i;
            final List<ActDetailData.IndexEntity.ProductListEntity> listEntities = actDetailData.getIndex().get(finalI).getProductList();
            for (int j = 0; j < listEntities.size(); j++) {
                View v = getActivity().getLayoutInflater().inflate(R.layout.view_act_pro, null);
                ImageView iv_pro_pic = (ImageView) v.findViewById(R.id.iv_pro_pic);
                // Each product cell is a square of a third of the screen width minus 24 px, e.g.
                // 1080 / 3 − 24 = 336.
                LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(size / 3 - 24, size / 3 - 24);
                v.setLayoutParams(lp1);
                Utils.display(getActivity(), iv_pro_pic, listEntities.get(j).getProductPic());
                final int finalJ = j;
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        isNext = true;
                        // Type 1 opens the native product screen with the ppid; type 2 opens the
                        // web view on the rush page with the ppid as qid; any other type does
                        // nothing.
                        if(listEntities.get(finalJ).getProducttype() == 1){
                            Intent intent = new Intent(getActivity(), ProductTabActivity.class);
                            Bundle bunPPid = new Bundle();
                            bunPPid.putInt("ppid", listEntities.get(finalJ).getPpid());
                            intent.putExtras(bunPPid);
                            startActivity(intent);
                        }else if(listEntities.get(finalJ).getProducttype() == 2){
                            Intent intent = new Intent(getActivity(), WebViewAcivity.class);
                            intent.putExtra("showtype",2);
                            intent.putExtra("targettype", 2);
                            intent.putExtra("url","http://m.shop.example/rush.aspx?qid=" + listEntities.get(finalJ).getPpid());
                            startActivity(intent);
                        }
                    }
                });
                ImageView iv_tag = (ImageView) v.findViewById(R.id.iv_tag);
                Utils.display(getActivity(), iv_tag, listEntities.get(j).getTagPic());
                TextView tv_name = (TextView) v.findViewById(R.id.tv_name);
                tv_name.setText(listEntities.get(j).getShortname());
                TextView tv_price = (TextView) v.findViewById(R.id.tv_price);
                tv_price.setText("￥" + listEntities.get(j).getProductprice());
                ll_content.addView(v);
            }
            header_content.addView(view);
        }
        // The header is added before setAdapter, so it sits above the product cells.
        gridViewWithHeaderAndFooter.addHeaderView(head);
        gridViewWithHeaderAndFooter.setAdapter(adapter);
        gridViewWithHeaderAndFooter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The header fills the first cell of every column, so positions are shifted by
                // that many.
                i -= gridViewWithHeaderAndFooter.getHeaderViewCount() * gridViewWithHeaderAndFooter.getNumColumns();
                // With 3 columns and one header, tapping position 3 gives list index 0, the first
                // product cell.
                Logs.Debug("entity===" + list.get(i).getProducttype());
                ActDetailData.MoreproductEntity.ProductEntity entity = list.get(i);
                if (entity.getProducttype() == 1) {
                    Intent intent = new Intent(getActivity(), ProductTabActivity.class);
                    Bundle bunPPid = new Bundle();
                    bunPPid.putInt("ppid", entity.getPpid());
                    intent.putExtras(bunPPid);
                    startActivity(intent);
                } else if (entity.getProducttype() == 2) {
                    Intent intent = new Intent(getActivity(), WebViewAcivity.class);
                    intent.putExtra("showtype", 2);
                    intent.putExtra("targettype", 2);
                    intent.putExtra("url","http://m.shop.example/rush.aspx?qid=" + entity.getPpid());
                    startActivity(intent);
                }
            }
        });
        gridViewWithHeaderAndFooter.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // No new request while one is running or after an empty page has set TheEnd.
                if ((loadingFooter.getState() == LoadingFooter.State.Loading
                        || loadingFooter.getState() == LoadingFooter.State.TheEnd)
                        ) {
                    return;
                }
                // Loads more when the last visible item reaches the total, the grid holds more
                // than just header and footer, and the adapter has over 2 products; e.g. total 14,
                // first 6 + visible 8 = 14 triggers it.
                if (firstVisibleItem + visibleItemCount >= totalItemCount
                        && totalItemCount != 0
                        && totalItemCount != gridViewWithHeaderAndFooter.getHeaderViewCount() + gridViewWithHeaderAndFooter.getFooterViewCount()&&adapter.getCount()>2) {
                    // Loading is set before the request, so further scroll events return early
                    // until the response resets it.
                    loadingFooter.setState(LoadingFooter.State.Loading);
                    loadMoreData();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isNext) {

        }
    }

    /**
     * 加载更多
     */
    private void loadMoreData() {
        // Requests the page held in page; onScroll has already set the footer to Loading.
        DataControl.GetActList(getActivity(), page, actData.getId() + "", new DataResponse() {
            @Override
            public void onSucc(Object response) {
                ActDetailData add = (ActDetailData) response;
                if (!list.contains(add.getMoreproduct().getProduct())) {
                    // Appends the new page's products after those already shown.
                    list.addAll(add.getMoreproduct().getProduct());
                }
                isRefresh = true;
                adapter.notifyDataSetChanged();
                // A non-empty page re-enables loading and moves page on; an empty one sets TheEnd,
                // which stops onScroll until the next page-1 load resets the footer to Idle.
                if (add.getMoreproduct().getProduct().size() > 0) {
                    loadingFooter.setState(LoadingFooter.State.Idle, 300);
                    page++;
                } else {
                    loadingFooter.setState(LoadingFooter.State.TheEnd);
                }
            }

            @Override
            public void onFail(String error) {
                // On failure page stays unchanged, so the next scroll to the end retries the same
                // page.
                loadingFooter.setState(LoadingFooter.State.Idle, 300);
            }
        });
    }

    private boolean isRefresh = false;
    /**
     * Shared by the adapter, the cell click handler and both loaders: page-1 loads replace it and
     * loadMoreData appends to it.
     */
    List<ActDetailData.MoreproductEntity.ProductEntity> list = new ArrayList<>();

    /**
     * Reads list on every call, so notifyDataSetChanged after either loader changes it is enough
     * to redraw.
     */
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            int size = list.size();
            return size;
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            int size = getResources().getDisplayMetrics().widthPixels;
            // BaseAdapterHelper reuses the recycled view when one is passed in and otherwise
            // inflates view_for_pro.
            BaseAdapterHelper helper = BaseAdapterHelper.get(getActivity(), view, viewGroup, R.layout.view_for_pro);
            // Product pictures are squares of a third of the screen width, e.g. 1080 / 3 = 360 px.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size / 3, size / 3);
            ImageView iv_pic = helper.getView(R.id.iv_1);
            iv_pic.setLayoutParams(lp);
            Utils.display(getActivity(), iv_pic, list.get(i).getProductPic());
            helper.setText(R.id.tv_1, list.get(i).getShortname());
            helper.setText(R.id.tv_short_name, list.get(i).getDescription());
            helper.setText(R.id.tv_sub_1, "￥" + list.get(i).getProductprice());

            return helper.getView();
        }
    }
}
