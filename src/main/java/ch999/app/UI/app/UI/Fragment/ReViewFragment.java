/*
 * Shows a product's reviews as a paged list with three filter tabs, pull-to-refresh and load-more
 * on reaching the bottom. The fragment arguments give the product id, and onActivityCreated wires
 * the list, footer and refresh header before the first request. loadData fetches the current page
 * and replaces the shared list field; loadMoreData fetches the next page and appends to it. The
 * type and page fields are shared by both loaders and reset by the tabs. MyAdapter draws each
 * review from that list, and GridAdapter fills its picture grid.
 */
package ch999.app.UI.app.UI.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.UI.DiscusActivity;
import ch999.app.UI.app.UI.PageViewActivity;
import ch999.app.UI.app.UI.controls.ImgAndTextView;
import ch999.app.UI.app.data.ReviewData;
import ch999.app.UI.app.request.DataControl;
import ch999.app.UI.app.utils.Tools;
import ch999.app.UI.view.DefaultRefreshHeader;

import com.joanzapata.android.BaseAdapterHelper;
import com.scorpio.frame.request.DataResponse;
import com.scorpio.frame.util.AsynImageUtil;
import com.scorpio.frame.util.ToolsUtil;
import com.scorpio.frame.view.pulltorefresh.LoadingFooter;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import library.Util.Logs;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class ReViewFragment extends Fragment implements View.OnClickListener {
    @ViewInject(id = R.id.header_content)
    LinearLayout headerContent;
    @ViewInject(id = R.id.ptrframeLayout)
    PtrFrameLayout ptrframeLayout;
    View header;
    @ViewInject(id = R.id.pull_to_refresh_listivew)
    ListView listView;
    /**
     * Shown with a fixed message when a page comes back empty, or with the server message when a
     * request fails.
     */
    @ViewInject(click = "onClick", id = R.id.empty)
    ImgAndTextView empty;
    /**
     * Passed as the product id to every review request.
     */
    String proid;
    String ppid;

    /**
     * Backing data for MyAdapter: loadData swaps in a new list object and loadMoreData appends to
     * it. The adapter reads this field on every call, so either change shows after
     * notifyDataSetChanged.
     */
    List<ReviewData> list = new ArrayList<>();

    LoadingFooter loadingFooter;
    @ViewInject(click = "onClick", id = R.id.tv_type_1)
    TextView tvType1;
    @ViewInject(click = "onClick", id = R.id.tv_type_2)
    TextView tvType2;
    @ViewInject(click = "onClick", id = R.id.tv_type_3)
    TextView tvType3;
    MyAdapter adapter;
    /**
     * Number of the last page loaded; reset to 1 by refreshes and tab changes.
     */
    int page = 1;
    /**
     * Filter code sent with each request: "1", "2" or "5", set by the three tabs.
     */
    String type = "1";
    /**
     * One fifth of the screen width in pixels, e.g. 1080 / 5 = 216; used as the side of each
     * picture cell and as the height of one grid row.
     */
    int size;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_refresh_listview_review, null);
        // Injection fills the annotated fields and click bindings, so it must run before any of
        // them is used.
        FinalActivity.initInjectedView(this, view);
        Bundle bundle = getArguments();
        size = getResources().getDisplayMetrics().widthPixels / 5;
        // Expects arguments holding "params" as "proid,ppid", e.g. "123,45" gives proid "123" and
        // ppid "45". A missing second part or a null string throws inside the try, leaving the
        // unset ids null.
        String params = bundle.getString("params");
        try {
            proid = params.split(",")[0];
            ppid = params.split(",")[1];
        } catch (Exception e) {
        }
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setUp must come first: it creates loadingFooter and adapter, which the loadData
        // callbacks use.
        setUp();
        initView();
        loadData();
    }

    private void initView() {
        DefaultRefreshHeader header = new DefaultRefreshHeader(getActivity());
        // The posted refresh runs on the UI thread 50 ms later, after the header below has been
        // attached; it shows the header and, through onRefreshBegin, starts a page-1 load.
        ptrframeLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrframeLayout.autoRefresh();
            }
        }, 50);
        ptrframeLayout.setHeaderView(header);
        ptrframeLayout.addPtrUIHandler(header);
        // Passing false keeps pull-to-refresh active even when the finger also moves sideways.
        ptrframeLayout.disableWhenHorizontalMove(false);
        ptrframeLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {

                // Allows a pull only when the list is already scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);

            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh reloads the first page with the current type.
                page = 1;
                loadData();

            }
        });
    }

    private void loadData() {
        // Requests the page in the page field; a refresh or tab change has set it to 1 beforehand.
        DataControl.requestExperienceList(getActivity(), proid, type, page, new DataResponse() {
            @Override
            public void onSucc(Object data) {
                ptrframeLayout.refreshComplete();
                // Resetting the footer to Idle also re-enables load-more after an earlier page
                // returned TheEnd.
                loadingFooter.setState(LoadingFooter.State.Idle);
                list = (List<ReviewData>) data;
                // An empty result still notifies the adapter so rows from the previous filter
                // disappear.
                if (list.size() == 0) {
                    adapter.notifyDataSetChanged();
                    empty.setVisibility(View.VISIBLE);
                    empty.setText("暂时没有评论哦~");
                } else {
                    empty.setVisibility(View.GONE);
                    // The counts come from the first review, which carries the totals for all
                    // three tabs; any exception while reading them leaves the tab labels
                    // unchanged.
                    listView.post(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();
                            try {
                                tvType1.setText("全部评论(" + list.get(0).getAllcount() + ")");
                                tvType2.setText("好评(" + list.get(0).getGoodcount() + ")");
                                tvType3.setText("有图(" + list.get(0).getPiccount() + ")");
                            } catch (Exception e) {
                            }
                        }
                    });
                }
            }

            @Override
            public void onFail(String msg) {
                ptrframeLayout.refreshComplete();
                // The old rows stay; the message is shown in the empty view.
                empty.setVisibility(View.VISIBLE);
                empty.setText(msg);
            }
        });
    }

    private void setUp() {
        loadingFooter = new LoadingFooter(getActivity());
        // The footer is added before setAdapter, as older platform versions require.
        listView.addFooterView(loadingFooter.getView());
        adapter = new MyAdapter();
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires once per bottom reach: e.g. 10 rows plus the footer give totalItemCount
                // 11, and first 5 with 6 visible gives 11 >= 11. The Loading state blocks repeat
                // requests while one is pending, and a list holding only the footer is skipped.
                if
                        (
                        loadingFooter.getState() != LoadingFooter.State.Loading //没有正在加载数据
                                &&
                                loadingFooter.getState() != LoadingFooter.State.TheEnd //没有到最后的尽头
                                &&
                                (firstVisibleItem + visibleItemCount) >= totalItemCount //  view滑动到了底部
                                &&
                                totalItemCount != 0 //数据总数不为零
                                &&
                                totalItemCount != listView.getFooterViewsCount())
//                              还没有到数据得的尽头
                {
                    loadingFooter.setState(LoadingFooter.State.Loading);
                    loadMoreData();
                }
            }
        });
    }

    private void loadMoreData() {
        // Asks for page + 1 but only advances page when rows arrive, so a failed request retries
        // the same page on the next scroll.
        DataControl.requestExperienceList(getActivity(), proid, type, page + 1, new DataResponse() {
            @Override
            public void onSucc(Object data) {
                // This local list shadows the field; the field is reached through
                // ReViewFragment.this.
                List<ReviewData> list = (List<ReviewData>) data;
                ReViewFragment.this.list.addAll(list);
                // An empty page marks the end, which stops scroll-triggered loads until loadData
                // sets the footer back to Idle.
                if (list.size() > 0) {
                    page++;
                    loadingFooter.setState(LoadingFooter.State.Idle, 300);
                } else {
                    loadingFooter.setState(LoadingFooter.State.TheEnd);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(String msg) {
                loadingFooter.setState(LoadingFooter.State.Idle);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each tab marks itself selected in white, greys the other two, sets its filter code and
        // page 1, then reloads; the autoRefresh call also reaches onRefreshBegin, which calls
        // loadData.
        switch (v.getId()) {
            case R.id.empty:
                Logs.Debug("empty===click");
                break;
            case R.id.tv_type_1:
                ptrframeLayout.autoRefresh();
                tvType1.setSelected(true);
                tvType1.setTextColor(getResources().getColor(android.R.color.white));
                tvType2.setSelected(false);
                tvType2.setTextColor(getResources().getColor(R.color.font_dark));
                tvType3.setSelected(false);
                tvType3.setTextColor(getResources().getColor(R.color.font_dark));
                type = "1";
                page = 1;
                loadData();
                break;
            case R.id.tv_type_2:
                tvType2.setSelected(true);
                tvType2.setTextColor(getResources().getColor(android.R.color.white));
                tvType1.setSelected(false);
                tvType1.setTextColor(getResources().getColor(R.color.font_dark));
                tvType3.setSelected(false);
                tvType3.setTextColor(getResources().getColor(R.color.font_dark));
                type = "2";
                page = 1;
                ptrframeLayout.autoRefresh();
                loadData();
                break;
            case R.id.tv_type_3:
                ptrframeLayout.autoRefresh();
                tvType3.setSelected(true);
                tvType3.setTextColor(getResources().getColor(android.R.color.white));
                tvType1.setSelected(false);
                tvType1.setTextColor(getResources().getColor(R.color.font_dark));
                tvType2.setSelected(false);
                tvType2.setTextColor(getResources().getColor(R.color.font_dark));
                type = "5";
                page = 1;
                loadData();
                break;
        }
    }

    /**
     * Reads the fragment's list field on each call rather than keeping its own copy.
     */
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
        public View getView(final int position, View view, ViewGroup viewGroup) {
            ReviewData data = list.get(position);
            // Reuses the recycled row view when given one, otherwise inflates the review row
            // layout.
            final BaseAdapterHelper helper = BaseAdapterHelper.get(getActivity(), view, viewGroup, R.layout.list_view_for_review);
            LinearLayout ll_start = helper.getView(R.id.ll_start);
            // A recycled row may still hold the previous review's stars, so they are cleared
            // first; e.g. 4 stars adds four 15 dp images.
            ll_start.removeAllViews();
            // One star image per star, each 15 dp square.
            for (int starIndex = 0; starIndex < data.getStars(); starIndex++) {
                ImageView iv = new ImageView(getActivity());
                iv.setImageResource(R.drawable.xingxing);
                int size = ToolsUtil.dip2px(getActivity(), 15);
                iv.setLayoutParams(new LinearLayout.LayoutParams(size, size));
                ll_start.addView(iv);
            }
            TextView tv_time = helper.getView(R.id.tv_time);
            tv_time.setText(Html.fromHtml(data.getWritetime()));
            helper.setText(R.id.tv_content, data.getExp());
            helper.setText(R.id.tv_nickname, data.getAuthor());
            ImageView ivHear = helper.getView(R.id.iv_header);
            AsynImageUtil.display(data.getFace(), ivHear);
            helper.setVisible(R.id.line, false);
            // An empty string shows the placeholder label instead of a blank field; the same rule
            // holds for purchase time and specification below.
            if (data.getSubarea().equals("")) {
                helper.setText(R.id.tv_buyway, "购买方式 ：未提供");
            } else {
                helper.setText(R.id.tv_buyway, data.getSubarea());
            }
            if (data.getSubdate().equals("")) {
                helper.setText(R.id.tv_buytime, "购买时间 ：未提供");
            } else {
                helper.setText(R.id.tv_buytime, data.getSubdate());
            }
            if (data.getStval().equals("")) {
                helper.setText(R.id.tv_spgg, "商品规格 ：未提供");
            } else {
                helper.setText(R.id.tv_spgg, data.getStval());
            }
            // Shows the like count when positive, otherwise the plain label; the reply count below
            // follows the same rule.
            helper.setText(R.id.tv_zan, data.getYouyong() > 0 ? data.getYouyong() + "" : "点赞");
            helper.setText(R.id.tv_pl, data.getReplyCount() > 0 ? data.getReplyCount() + "" : "评论");
            // Only rows with a zero count set the not-liked icon here; other rows keep whatever
            // icon the row view already shows.
            if (list.get(position).getYouyong() == 0) {
                helper.setImageResource(R.id.iv_zan, R.drawable.make_zan_not);
            }
            helper.setOnClickListener(R.id.ll_zan, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the review's expid; on success only the row's views change, showing
                    // the stored count plus one, while the ReviewData item keeps its old count.
                    DataControl.addZan(getContext(), list.get(position).getExpid() + "", new DataResponse() {
                        @Override
                        public void onSucc(Object data) {
                            Tools.toast(getContext(), "赞+1");
                            helper.setImageResource(R.id.iv_zan, R.drawable.make_zan);
                            helper.setText(R.id.tv_zan, (list.get(position).getYouyong() + 1) + "");
                        }

                        @Override
                        public void onFail(String msg) {

                        }
                    });
                }
            });
            helper.setOnClickListener(R.id.ll_reply, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), DiscusActivity.class);
                    // Hands the whole review to the discussion screen under the "data" key.
                    intent.putExtra("data", list.get(position));
                    startActivity(intent);
                }
            });
            // The grid height is one row of size pixels per four pictures, rounded up: 6 pictures
            // give (6 + 3) / 4 = 2 rows, i.e. 432 px at size 216; 1 to 4 give one row and none
            // gives height 0. Any exception here skips the grid setup for this row.
            try {
                GridView gridView = helper.getView(R.id.grid_pic);
                gridView.setAdapter(new GridAdapter(data.getImgStr()));
                int count = 0;
                if (list.get(position).getImgStr().size() > 4) {
                    count = (list.get(position).getImgStr().size() + 3) / 4;
                } else if (list.get(position).getImgStr().size() > 0) {
                    count = 1;
                }
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, size * count);
                gridView.setLayoutParams(lp);
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                        // Opens the picture viewer with the review and the tapped picture's index.
                        Intent intent = new Intent(getActivity(), PageViewActivity.class);
                        intent.putExtra("data", list.get(position));
                        intent.putExtra("index", index);
                        startActivity(intent);
                    }
                });
            } catch (Exception e) {
            }
            return helper.getView();
        }
    }

    /**
     * Fills a review's picture grid from its list of image addresses.
     */
    private class GridAdapter extends BaseAdapter {
        List<String> pics;

        public GridAdapter(List<String> array) {
            pics = array;
        }

        @Override
        public int getCount() {
            return pics.size();
        }

        @Override
        public Object getItem(int position) {
            return pics.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            // Inflates a fresh cell on every call, ignoring the recycled view, and sizes both the
            // image and the overlay view to size by size pixels.
            View pic = getActivity().getLayoutInflater().inflate(R.layout.view_for_review_img, null);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size);
            ImageView iv = (ImageView) pic.findViewById(R.id.pic);
            View v = pic.findViewById(R.id.view);
            RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(size, size);
            v.setLayoutParams(lp2);
            iv.setLayoutParams(lp);
            AsynImageUtil.display(pics.get(position).toString(), iv);
            return pic;
        }
    }
}
