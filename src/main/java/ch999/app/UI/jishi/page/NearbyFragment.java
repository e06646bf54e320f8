/*
 * Fragment that shows nearby goods in a RecyclerView with paged loading and acts as a scrollable
 * container in a scrollable header layout. initData fetches page 1 through
 * DataControl.getNearbyProduct, then either builds the adapter in setUp or swaps the new data into
 * the existing adapter. The adapter's load-more callback appends a null placeholder row and calls
 * loadMore for the next page. Both loads share the page field, which holds the next page to
 * request. The scrollable-container methods pass scroll checks and flings on to the RecyclerView.
 */
package ch999.app.UI.jishi.page;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.request.DataControl;
import ch999.app.UI.jishi.adapter.GoodsAdapter;
import ch999.app.UI.jishi.model.Goods;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.cpoopc.scrollablelayoutlib.ScrollableHelper;
import com.scorpio.frame.request.DataResponse;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 附近界面
 */
public class NearbyFragment extends ScrollAbleFragment implements ScrollableHelper.ScrollableContainer, OnLoadMoreListener {
    static final String TAG = "tag.NearbyFragment";
    @ViewInject(id = R.id.rv_nearby)
    RecyclerView recyclerView;
    @ViewInject(id = R.id.text)
    TextView tvHint;
    private GoodsAdapter goodsAdapter;
    private Context context;
    List<Goods> goodsList = new ArrayList<>();
    /**
     * Next page to request. initData resets it to 1 and sets it to 2 once the first page arrives;
     * loadMore raises it only when a page returns items.
     */
    int page = 1;
    private boolean isRefresh = false;
    int subActivityId = 1;
    int mFirstVisibleItem, mVisibleItemCount;
    boolean isScorll = false;

    public static NearbyFragment newInstance(int color) {
        Bundle bundle = new Bundle();
        // The color is stored under arg.Color in the arguments Bundle, which the system keeps when
        // the fragment is re-created.
        bundle.putInt("arg.Color", color);
        NearbyFragment fragment = new NearbyFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The hosting activity serves as the Context for requests and for the adapter.
        context = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_nearby, container, false);
        // Injection binds recyclerView and tvHint from the inflated view, so those fields are set
        // only after onCreateView.
        FinalActivity.initInjectedView(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    public void initData() {
        page = 1;
        DataControl.getNearbyProduct(context, page, new DataResponse() {
            @Override
            public void onSucc(Object response) {
                // The first page replaces the whole list, so a refresh drops any pages loaded
                // before it.
                goodsList = (List<Goods>) response;
                page = 2;
                // The adapter is built on the first non-empty result, and later refreshes reuse it
                // through setData.
                if (goodsAdapter == null)
                    setUp();
                else {
                    isRefresh = true;
                    tvHint.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    goodsAdapter.setData(goodsList);
                    goodsAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFail(String error) {
                tvHint.setVisibility(View.VISIBLE);
                tvHint.setText(error);
                recyclerView.setVisibility(View.GONE);
            }
        });
    }

    private void setUp() {
        // An empty or null first page shows the hint text and leaves goodsAdapter null, so the
        // next initData calls setUp again.
        if (goodsList != null && goodsList.size() > 0) {
            tvHint.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(layoutManager);
            layoutManager.setOrientation(OrientationHelper.VERTICAL);
            goodsAdapter = new GoodsAdapter(goodsList, context, 0, recyclerView);
            recyclerView.setAdapter(goodsAdapter);
            goodsAdapter.setOnMoreDataLoadListener(new GoodsAdapter.LoadMoreDataListener() {
                @Override
                public void loadMoreData() {
                    // 先加入一个空项作为加载中的占位
                    goodsList.add(null);
                    goodsAdapter.notifyDataSetChanged();
                    loadMore();

                }
            });
            goodsAdapter.setOnItemClickListener(new GoodsAdapter.RecyclerOnItemClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        } else {
            recyclerView.setVisibility(View.GONE);
            tvHint.setVisibility(View.VISIBLE);
            tvHint.setText("\u6682\u65e0\u6570\u636e");
        }

    }


    private void loadMore() {
        DataControl.getNearbyProduct(context, page, new DataResponse() {
            @Override
            public void onSucc(Object response) {
                List<Goods> addGoodsList = (List<Goods>) response;
                // Removes the placeholder added in loadMoreData. On failure it is removed too
                // and setLoaded is called, so the spinner goes away.
                goodsList.remove(goodsList.size() - 1);
                goodsAdapter.notifyDataSetChanged();
                goodsList.addAll(addGoodsList);
                goodsAdapter.notifyDataSetChanged();
                goodsAdapter.setLoaded();
                // An empty page leaves page unchanged. If page 3 comes back empty, the next scroll
                // requests page 3 again; if it returns 10 items, page moves from 3 to 4.
                if (addGoodsList.size() > 0) {
                    page++;
                }

            }

            @Override
            public void onFail(String error) {
                goodsList.remove(goodsList.size() - 1);
                goodsAdapter.notifyDataSetChanged();
                goodsAdapter.setLoaded();
            }
        });
    }


    @Override
    public CharSequence getTitle(Resources r) {
        return "\u9644\u8fd1";
    }

    @Override
    public String getSelfTag() {
        return TAG;
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // Reports the list as unable to scroll until the view has been injected.
        return recyclerView != null && recyclerView.canScrollVertically(direction);
    }

    @Override
    public void onFlingOver(int y, long duration) {
        // Passes the fling distance y to the list, narrowing the long duration to int for
        // smoothScrollBy.
        if (recyclerView != null)
            recyclerView.smoothScrollBy(y, (int) duration);
    }

    @Override
    public View getScrollableView() {
        return recyclerView;
    }

    @Override
    public void onLoadMore() {
    }
}
