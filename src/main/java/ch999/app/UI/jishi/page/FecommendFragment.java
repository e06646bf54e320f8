/*
 * Shows a vertical list of recommended goods inside a scrollable layout and pages in more items as
 * the user scrolls. The host calls initData, which fetches page 1, then either builds the list via
 * setUp or refreshes the existing adapter, and then notifies the host through UpdateNearbyData.
 * Further pages come through the adapter's load-more callback, which appends a null placeholder
 * row, and through loadMore, which removes that row and appends the results. The page field holds
 * the next page to request, and goodsList is the list shown by the adapter.
 */
package ch999.app.UI.jishi.page;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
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

public class FecommendFragment extends ScrollAbleFragment implements ScrollableHelper.ScrollableContainer, OnLoadMoreListener {

    static  final  String TAG="tag.FecommendFragment";
    private Context context;
    private GoodsAdapter goodsAdapter;
    @ViewInject(id = R.id.rv_fecommend)
    RecyclerView recyclerView;
    @ViewInject(id = R.id.text)
    TextView tvHint;
    List<Goods> goodsList = new ArrayList<>();
    /**
     * Next page to request; initData resets it to 1 and sets it to 2 once page 1 arrives.
     */
    int page = 1;

    /**
     * Stores color in the arguments under the key arg.Color.
     */
    public static FecommendFragment newInstance(int color) {

        Bundle bundle = new Bundle();
        bundle.putInt("arg.Color", color);

        FecommendFragment fecommendFragment = new FecommendFragment();
        fecommendFragment.setArguments(bundle);

        return fecommendFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fecommend, container, false);
        FinalActivity.initInjectedView(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View getScrollableView() {
        // Returned to the scrollable layout as this tab's inner scrolling view.
        return recyclerView;
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Tells the caller that a successful load has been applied; it is not called on failure.
     */
    public interface UpdateNearbyData{
        void initData();
    }


    /**
     * 获取推荐数据
     */
    public void initData( final UpdateNearbyData updateNearbyData) {
        page = 1;
        DataControl.getRecommendProduct(context, page,new DataResponse() {
            @Override
            public void onSucc(Object o) {
                // The field now points to a new list, so an existing adapter has to receive it
                // through setData, not just a refresh.
                goodsList = (List<Goods>) o;
                page = 2;
                // The first success with data builds the adapter; later calls, such as a refresh,
                // reuse it.
                if (goodsAdapter == null) {
                    setUp();
                } else {
                    tvHint.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    goodsAdapter.setData(goodsList);
                    goodsAdapter.notifyDataSetChanged();
                }
                updateNearbyData.initData();
            }

            @Override
            public void onFail(String str) {
                // On failure the list is hidden behind the error text, and page stays at 1.
                tvHint.setVisibility(View.VISIBLE);
                tvHint.setText(str);
                recyclerView.setVisibility(View.GONE);
            }
        });
    }

    private void setUp() {
        // An empty or null first page shows the 暂无数据 hint and leaves goodsAdapter null, so the
        // next successful initData runs setUp again.
        if (goodsList != null && goodsList.size() > 0) {
            tvHint.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(linearLayoutManager);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            goodsAdapter = new GoodsAdapter(goodsList, context, 0, recyclerView);
            recyclerView.setAdapter(goodsAdapter);


            // The null row must be the last item, because loadMore removes the last element on
            // both success and failure.
            goodsAdapter.setOnMoreDataLoadListener(new GoodsAdapter.LoadMoreDataListener() {
                @Override
                public void loadMoreData() {
                    // 追加空项作为加载中占位
                    goodsList.add(null);
                    goodsAdapter.notifyDataSetChanged();
                    loadMore();
                }
            });


            goodsAdapter.setOnItemClickListener(new GoodsAdapter.RecyclerOnItemClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

        }else {
            tvHint.setVisibility(View.VISIBLE);
            tvHint.setText("暂无数据");
            recyclerView.setVisibility(View.GONE);
        }
    }

    private void loadMore() {

        DataControl.getRecommendProduct(context, page,new DataResponse() {
            @Override
            public void onSucc(Object o) {
                final List<Goods> addGoodsList = (List<Goods>) o;
                // 移除加载中占位
                goodsList.remove(goodsList.size()-1);
                goodsAdapter.notifyDataSetChanged();
                goodsList.addAll(addGoodsList);
                goodsAdapter.notifyDataSetChanged();

                // Called on both the success and the failure path once the placeholder is gone.
                goodsAdapter.setLoaded();


                    // page advances only when items came back. If page 3 returns 10 goods, the
                    // next request is page 4, while an empty or failed page 3 is asked for again
                    // next time.
                    if (addGoodsList.size() > 0) {
                      page++;
                    }

            }

            @Override
            public void onFail(String str) {
                // 移除加载中占位
                goodsList.remove(goodsList.size()-1);
                goodsAdapter.notifyDataSetChanged();
                goodsAdapter.setLoaded();
            }
        });
    }

    @Override
    public CharSequence getTitle(Resources r) {
        return "推荐";
    }

    @Override
    public String getSelfTag() {
        return TAG;
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // Reports scrollability to the enclosing layout, and returns false before the view exists.
        return recyclerView != null && recyclerView.canScrollVertically(direction);
    }

    @Override
    public void onFlingOver(int y, long duration) {
        // Hands the remaining fling distance y and its duration to the list, so the scroll
        // continues inside it.
        if (recyclerView != null) {
            recyclerView.smoothScrollBy(y, (int) duration);
        }
    }
}
