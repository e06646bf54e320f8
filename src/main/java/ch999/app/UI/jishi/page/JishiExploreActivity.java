/*
 * Runs a product search from a key passed at start and shows the results in a paged list with
 * pull-to-refresh, narrowed by a four-tab drop-down menu for area, brand, price order and price
 * range. Every control writes into one shared ExploreFilter and calls search(filter), which goes
 * back to page 1 and replaces the list data. Scrolling to the end advances the page and calls
 * search(filter, false), which appends to the list. onCreate must run setUp before ShowPop,
 * because ShowPop resets fields of the filter that setUp creates. ShowPop in turn assigns view1,
 * which initArea needs. Rows first show a placeholder tagged with the image URI; showImage later
 * finds the tagged views, loads the images and stores them in an LRU cache sized by heap.
 */
package ch999.app.UI.jishi.page;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.LruCache;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.UI.AllCityFragment;
import ch999.app.UI.app.UI.WebViewAcivity;
import ch999.app.UI.app.request.DataControl;
import ch999.app.UI.app.utils.Gps;
import ch999.app.UI.app.utils.PositionUtil;
import ch999.app.UI.app.utils.Tools;
import ch999.app.UI.common.Ch999Application;
import ch999.app.UI.jishi.adapter.BrandAdapter;
import ch999.app.UI.jishi.adapter.FilterAdapter;
import ch999.app.UI.jishi.data.ExploreSearchData;
import ch999.app.UI.jishi.data.PublishBrandModelData;
import ch999.app.UI.jishi.data.SearchData;
import ch999.app.UI.view.DefaultRefreshHeader;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.scorpio.frame.request.DataResponse;
import com.scorpio.frame.util.AsynImageUtil;
import com.scorpio.frame.view.MDFilterMenuView;
import com.scorpio.frame.view.MDProgressDialog;
import com.scorpio.frame.view.pulltorefresh.LoadingFooter;
import com.scorpio.frame.view.pulltorefresh.PullToRefreshBase;

import de.hdodenhof.circleimageview.CircleImageView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import library.Util.Logs;

import me.gujun.android.taggroup.TagGroup;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Scroll callbacks drive both paging and image loading. onRefresh and the PtrHandler both restart
 * at page 1. onKey runs a search when Enter is pressed in the search box.
 */
public class JishiExploreActivity extends AppCompatActivity implements AbsListView.OnScrollListener,
        PullToRefreshBase.OnRefreshListener, View.OnKeyListener {

    /**
     * FinalActivity.initInjectedView fills these fields from the layout ids. A click attribute
     * routes that view's clicks to onClick(View), whose switch has cases only for the back and
     * cancel ids.
     */
    @ViewInject(id = R.id.iv_back, click = "onClick")                       ImageView ivBack;
    @ViewInject(id = R.id.et_search_input)                                  EditText  etSearchInput;
    @ViewInject(id = R.id.tv_cancel, click = "onClick")                     TextView  tvCancel;
    @ViewInject(id = R.id.pop_area)                                         MDFilterMenuView   pop_area;
    @ViewInject(id = R.id.iv_filter_area_down)                              ImageView ivFilterAreaDown;
    @ViewInject(id = R.id.iv_filter_brand_down)                             ImageView ivFilterBrandDown;
    @ViewInject(id = R.id.iv_filter_price_down)                             ImageView ivFilterPriceDown;
    @ViewInject(id = R.id.iv_filter_price_up)                               ImageView ivFilterPriceUp;
    @ViewInject(id = R.id.iv_filter_filter_down)                            ImageView ivFilterFilterDown;
    @ViewInject(id = R.id.ll_filter_view)                                   LinearLayout llFilterView;
    @ViewInject(id = R.id.listivew)                                         ListView  listView;
    @ViewInject(id = R.id.ptrframeLayout)                                   PtrFrameLayout        ptrframeLayout;

    @ViewInject(id = R.id.rl_filter_area,click = "onClick")                 RelativeLayout rlFilterArea;
    @ViewInject(id = R.id.rl_filter_brand,click = "onClick")                RelativeLayout rlFilterBrand;
    @ViewInject(id = R.id.rl_filter_price,click = "onClick")                RelativeLayout rlFilterPrice;
    @ViewInject(id = R.id.rl_filter_filter,click = "onClick")               RelativeLayout rlFilterFilter;
    /**
     * Holds the four drop-down content views in tab order. The switch in onTabClick treats tags 0
     * to 3 as these positions.
     */
    List<View> list1 = new ArrayList<>();
    private Context context;
    /**
     * Bitmaps keyed by image URI and sized in bytes. getView reads it, and showImage's load
     * callbacks fill it.
     */
    private LruCache<String,Bitmap> mMemoryCache;
    private boolean isWindowShow = false;
    /**
     * Sort direction for the price tab; true sends "asc". Because it starts false, the first
     * price-tab click gives ascending order.
     */
    private boolean isLowToHight = false;
    /**
     * Set after the first successful refresh, so the header row is added to the list only once
     * across later refreshes.
     */
    private boolean isAddHeaderView = false;
    /**
     * Set true whenever a new adapter is installed, so the next onScroll with visible rows loads
     * images once. Without a user scroll, onScrollStateChanged never reports idle.
     */
    private boolean isFrist = true;
    int index = 1;
    private ExploreFilter  filter;
    private PopupWindow    popupWindow;
    private View           popupWindowView;
    private LoadingFooter  loadingFooter;
    private ExploreSearchData searchData;
    private ListItemAdapter listItemAdapter;
    /**
     * Shown in onCreate and dismissed by the first search response, whether it succeeds or fails.
     */
    MDProgressDialog dialog;

    /**
     * setUp reads the key extra into both the filter and the search box.
     */
    public static void start(Context context,String key){
        Intent starter = new Intent(context,JishiExploreActivity.class);
        starter.putExtra("key", key);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jishi_explore);
        context = this;
        FinalActivity.initInjectedView(this);
        dialog = new MDProgressDialog(context);
        dialog.show();
        // maxMemory is in bytes, and sizeOf also returns bytes, so the budget is one eighth of the
        // heap. For example, a 256 MB heap gives 32 MB. A 500×400 ARGB_8888 bitmap has 2000 row
        // bytes and counts as 800,000.
        final int maxMemory = (int) Runtime.getRuntime().maxMemory();
        final int mCacheSize = maxMemory / 8;
        mMemoryCache = new LruCache<String, Bitmap>(mCacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getRowBytes() * value.getHeight();
            }
        };
        // Must come before ShowPop, whose initIcon writes to the filter created here.
        setUp();
        ImageView iv = new ImageView(context);
        iv.setImageResource(R.drawable.logo);
        ShowPop(iv);
        // view1 is only assigned inside ShowPop. The area fragment is added into the content
        // container of the area tab's view.
        initArea(view1.findViewById(R.id.content).getId());
    }

    /**
     * Configures the refresh frame, builds the filter from the intent key and the stored location,
     * adds the paging footer, and fires the first search.
     */
    private void setUp() {
        DefaultRefreshHeader header = new DefaultRefreshHeader(context);
        // The posted auto-refresh runs after this method returns, by which time filter exists. It
        // calls onRefreshBegin, so the first page is requested once at the end of this method and
        // again when the post fires.
        ptrframeLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrframeLayout.autoRefresh();
            }
        }, 50);
        ptrframeLayout.setHeaderView(header);
        ptrframeLayout.addPtrUIHandler(header);
        ptrframeLayout.disableWhenHorizontalMove(false);
        ptrframeLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows a pull only when the list's content is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                filter.setPageindex(1);
                search(filter);
            }
        });
        // Page size 20 and page 1 are the starting paging state. Pages are 1-based.
        filter = new ExploreFilter();
        filter.setKey(getIntent().getStringExtra("key"));
        filter.setPageSize(20);
        filter.setPageindex(1);
        Ch999Application ch999Application = Ch999Application.ch999Application;
        // The application's stored latitude and longitude go through PositionUtil.bd09_To_Gps84.
        // The resulting values are stored as strings in the filter.
        Gps gps = PositionUtil.bd09_To_Gps84(ch999Application.getLocatelat(),
                ch999Application.getLocatelng());
        filter.setLatitude(gps.getWgLat()+"");
        filter.setLongitude(gps.getWgLon()+"");
        loadingFooter = new LoadingFooter(context);
        // The footer is added before any adapter is set. Its count matters to the paging check in
        // onScroll.
        listView.addFooterView(loadingFooter.getView());
        listView.setOnScrollListener(this);
        etSearchInput.setText(filter.getKey());
        etSearchInput.setOnKeyListener(this);
        search(filter);
    }

    /**
     * When isrefresh is true, the response replaces searchData and a new adapter is built. When
     * false, the response's products are appended to the existing searchData. The request reads
     * whatever the shared filter holds at call time.
     */
    private void search(ExploreFilter filter,final boolean isrefresh) {
        DataControl.searchProduct(context, filter, new DataResponse() {
            @Override
            public void onSucc(Object response) {
                ExploreSearchData temp = (ExploreSearchData) response;
                // Setting Idle at the start of every success, including after TheEnd, lets
                // onScroll ask for further pages again.
                loadingFooter.setState(LoadingFooter.State.Idle);
                dialog.dismiss();
                if (isrefresh) {
                    ptrframeLayout.refreshComplete();
                    searchData = temp;
                    // The header is built from the first refresh's liangpin info only; later
                    // refreshes keep that header.
                    if (!isAddHeaderView) {
                        isAddHeaderView = setHeaderView(searchData.getLiangpinInfo());
                    }
                    setDataToView(searchData);
                } else {
                    // A load-more that returns no products marks the end. TheEnd blocks onScroll
                    // from paging until the next successful response resets the footer.
                    if (temp.getProducts().size() != 0 ) {
                            // Appends into the same ExploreSearchData object the adapter already
                            // holds, then notifies it.
                            searchData.getProducts().addAll(temp.getProducts());
                            listItemAdapter.refresh(searchData);
                    } else {
                        loadingFooter.setState(LoadingFooter.State.TheEnd);
                    }
                }
            }

            @Override
            public void onFail(String error) {
                // On a failed load-more, the footer returns to Idle so a later scroll can retry.
                // refreshComplete runs in both cases to stop any pull spinner.
                dialog.dismiss();
                if (!isrefresh) {
                    filter.setPageindex(filter.getPageindex() - 1);
                    loadingFooter.setState(LoadingFooter.State.Idle);
                }
                ptrframeLayout.refreshComplete();
                Tools.showMsg(context, error);
            }
        });
    }

    /**
     * Every filter change goes through this overload, so any new criterion restarts at page 1 and
     * replaces the list.
     */
    private void search(ExploreFilter filter) {
       filter.setPageindex(1);
       search(filter, true);
    }


    /**
     * Inflates one header with the feature tags, the title and one row per kind entry (level and
     * remark). Tapping it opens WebViewAcivity at the liangpin URI. It always returns true, which
     * sets the caller's once-only flag. The added header shifts list positions by one, which
     * showImage undoes with getHeaderViewsCount.
     */
    private boolean setHeaderView(final ExploreSearchData.LiangpinInfoBean liangpinInfo) {
        View header = View.inflate(context, R.layout.list_explore_header, null);
        TagGroup headerTag = (TagGroup) header.findViewById(R.id.tg_header_tag);
        TextView headerTitle = (TextView) header.findViewById(R.id.tv_header_title);
        headerTag.setTags(liangpinInfo.getFeatures());
        headerTitle.setText(liangpinInfo.getName());
        LinearLayout kinds = (LinearLayout) header.findViewById(R.id.ll_header_kinds);
        for (ExploreSearchData.LiangpinInfoBean.KindsBean kindsBean : liangpinInfo.getKinds()) {
            View kind = View.inflate(context, R.layout.list_explore_header_item, null);
            TextView rank = (TextView) kind.findViewById(R.id.tv_kind_rank);
            TextView describe = (TextView) kind.findViewById(R.id.tv_kind_describe);
            rank.setText(kindsBean.getLevel());
            describe.setText(kindsBean.getRemark());
            kinds.addView(kind);
        }
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent webIntent = new Intent(context, WebViewAcivity.class);
                webIntent.putExtra("url", liangpinInfo.getLiangpinUri());
                startActivity(webIntent);
            }
        });
        listView.addHeaderView(header);
        return true;
    }
    /**
     * Counts products of type 1 with an Rx filter and toList. No scheduler is given, so this runs
     * synchronously on the caller's thread. For example, types [1,1,2,2] give a count of 2, and
     * the adapter then shows the bottom view on position 1. With no products, only a message is
     * shown and the previous adapter stays in place.
     */
    private void setDataToView(final ExploreSearchData searchData) {
        Observable.from(searchData.getProducts())
                .filter(new Func1<ExploreSearchData.ProductsBean, Boolean>() {
                    @Override
                    public Boolean call(ExploreSearchData.ProductsBean productsBean) {
                        return productsBean.getType() == 1;
                    }
                })
                .toList()
                .subscribe(new Action1<List<ExploreSearchData.ProductsBean>>() {
                    @Override
                    public void call(List<ExploreSearchData.ProductsBean> productsBeen) {
                        Logs.Debug("====="+productsBeen.size());
                        if (searchData.getProducts().size() == 0) {
                              Tools.showMsg(context,"我没用,没能找到你想要的（ＴДＴ)");
                        } else {
                            listItemAdapter = new ListItemAdapter(searchData,productsBeen.size());
                            // Arms the one-time image load for the new adapter's first visible
                            // rows.
                            setFrist(true);
                            listView.setAdapter(listItemAdapter);
                        }
                    }
                });
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loads images only once scrolling stops, using the range that onScroll last recorded.
        if (scrollState == SCROLL_STATE_IDLE) {
            showImage(mFirstVisibleItem, mVisibleItemCount, listView);

        }
    }
    /**
     * Positions as the ListView reports them, so header rows are included.
     */
    int mFirstVisibleItem;
    int mVisibleItemCount;
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        mFirstVisibleItem = firstVisibleItem;
        mVisibleItemCount = visibleItemCount;
        if (isFrist() && visibleItemCount > 0) {
            showImage(mFirstVisibleItem, mVisibleItemCount, listView);
            setFrist(false);
        }
        // Prevents a second page request while one is in flight, and any request after the end was
        // reached.
        if (loadingFooter.getState() == LoadingFooter.State.Loading
                || loadingFooter.getState() == LoadingFooter.State.TheEnd) return;
        // Triggers when the last row is visible and the list holds more than its header and
        // footer. For example, with 1 header, 20 products and 1 footer, the total is 22; first 15
        // plus visible 7 reaches 22 and loads page 2. With no products, the total equals header
        // plus footer, so nothing is requested.
        if ((firstVisibleItem + visibleItemCount) >= totalItemCount && totalItemCount != 0
                && totalItemCount != listView.getHeaderViewsCount() + listView.getFooterViewsCount()) {
            loadingFooter.setState(LoadingFooter.State.Loading);
            // The page index moves forward before the request is sent. A failed request moves it
            // back, so the next scroll asks for the same page again.
            filter.setPageindex(filter.getPageindex()+1);
            // The false flag makes the response append rather than replace.
            search(filter,false);
        }
    }

    /**
     * Restarts the search at page 1 with the current criteria, the same as a pull on the refresh
     * frame.
     */
    @Override
    public void onRefresh() {
        filter.setPageindex(1);
        search(filter);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            // Same effect as Enter in onKey: the typed text becomes the new key and the search
            // restarts at page 1.
            case R.id.tv_cancel:
                hideKeyboard();
                filter.setKey(etSearchInput.getText().toString());
                search(filter);
                break;
        }
    }


    /**
     * First resets the filter's criteria through initIcon, then builds four tab labels with
     * matching content views and binds the tab listener. Any tab click sets page 1 before its own
     * action.
     */
    private void ShowPop(View v) {
        initIcon();
        AsynImageUtil.display(R.drawable.icon_orange_filter_down, ivFilterBrandDown);
        List<String> list = new ArrayList<>();
        list.add("区域");
        list.add("品牌");
        list.add("价格");
        list.add("筛选");
             // Kept in a field because onCreate uses its content container for the area fragment.
             view1 = getLayoutInflater().inflate(R.layout.view_explore_1, null);
        View view2 = getLayoutInflater().inflate(R.layout.view_explore_2, null);
        View view3 = getLayoutInflater().inflate(R.layout.view_explore_3, null);
        View view4 = getLayoutInflater().inflate(R.layout.view_explore_4, null);

        list1.add(view1);
        list1.add(view2);
        list1.add(view3);
        list1.add(view4);
        pop_area.setDropDownMenu(list, list1);
        pop_area.setMDFiltMenuListener(new MDFilterMenuView.MDFilterMenuListener() {
            @Override
            public void onTabClick(TextView tab) {
                int index  = (int) tab.getTag();
                filter.setPageindex(1);
                switch (index) {
                    case 0:

                        // The area tab only opens its panel. Its city list is the fragment that
                        // initArea added.
                        pop_area.switchMenu(tab);
                        break;
                    case 1:

                        // Called on every brand-tab click. initBrand fetches the brand list only
                        // while list is still null.
                        GridView gridView = (GridView) view2.findViewById(R.id.gridview);
                        final ProgressBar progress = (ProgressBar) view2.findViewById(R.id.progress);
                        initBrand(gridView, progress);
                        pop_area.switchMenu(tab);
                        break;
                    case 2:
                        // Each click flips the order and searches immediately, before the panel
                        // switch.
                        isLowToHight = !isLowToHight;
                        filter.setOrdertype(isLowToHight ? "asc" : "desc");
                        search(filter);
                        pop_area.switchMenu(tab);
                        break;
                    case 3:
                        // Each open of this tab rebinds the listeners and fetches the price
                        // conditions again.
                        initFilter(view4);
                        pop_area.switchMenu(tab);
                        break;
                    default:

                        pop_area.switchMenu(tab);
                        break;

                }
            }
        });

    }
    /**
     * Brand list cached after the first successful fetch; null means not yet fetched, so initBrand
     * requests it.
     */
    List<PublishBrandModelData> list;
    private  String   brandName;
    /**
     * Builds the price and extra-option panel. It is a single-choice grid of preset prices plus
     * min and max fields, a toggle for isCheckout, a reset button (btn_1) and an apply button
     * (btn_2). Only btn_2 writes these choices into the filter and searches.
     */
    private void initFilter(View view) {
        final ProgressBar progress  = (ProgressBar) view.findViewById(R.id.progress);
        GridView              gridView  = (GridView) view.findViewById(R.id.gridview);
        TextView              tv_support= (TextView) view.findViewById(R.id.tv_support);
        final EditText        et_1      = (EditText) view.findViewById(R.id.et_1);
        final EditText        et_2      = (EditText) view.findViewById(R.id.et_2);

        // Tapping the panel background dismisses the soft keyboard.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
            }
        });
        // Only flips isCheckout and the toggle's look. The filter gets the value when btn_2 is
        // pressed.
        tv_support.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isCheckout){
                    tv_support.setTextColor(getResources().getColor(R.color.gray));
                    tv_support.setBackgroundResource(R.drawable.brand_bg_nol);
                    isCheckout=false;
                }else{
                    tv_support.setTextColor(getResources().getColor(R.color.orange));
                    tv_support.setBackgroundResource(R.drawable.brand_bg);
                    isCheckout=true;
                };
            }
        });

        // Replaces searchEntiry and adapter on every call. Until the response arrives,
        // searchEntiry can be null, which the focus listener and the reset button check for.
        DataControl.GetSearchConditions(context, new DataResponse() {
            @Override
            public void onSucc(Object response) {
                progress.setVisibility(View.GONE);
                searchEntiry = (SearchData) response;
                adapter = new FilterAdapter(context,searchEntiry.getPriceCondition());
                gridView.setAdapter(adapter);

            }

            @Override
            public void onFail(String error) {
                Tools.showMsg(context,error);
                progress.setVisibility(View.GONE);
            }
        });

        // Tapping the checked preset clears it, maxP and both fields. Otherwise it selects that
        // preset alone and fills min "0" and max with its price. For example, a 2000 preset gives
        // maxP 2000 and fields "0" and "2000".
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                SearchData.PriceConditionEntity entiry = (SearchData.PriceConditionEntity) adapterView.getItemAtPosition(i);
                if(entiry.isChecked()){
                    entiry.setChecked(false);
                    maxP=0;
                    et_1.setText("");
                    et_2.setText("");
                }else{
                    maxP=entiry.getPrice();
                    et_1.setText("0");
                    et_2.setText(""+maxP);
                    entiry.setChecked(true);
                    for (int j = 0; j < searchEntiry.getPriceCondition().size(); j++) {
                        SearchData.PriceConditionEntity e = searchEntiry.getPriceCondition().get(j);
                        if(e!=entiry)e.setChecked(false);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });

        // Any focus change on the min field, gained or lost, clears every preset check, since the
        // range is then taken from the fields.
        et_1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (searchEntiry == null) return;
                for (int i = 0; i < searchEntiry.getPriceCondition().size(); i++) {
                    searchEntiry.getPriceCondition().get(i).setChecked(false);

                }
                adapter.notifyDataSetChanged();
            }
        });
        // Clears fields, maxP and preset checks without searching; the filter keeps its old prices
        // until btn_2.
        view.findViewById(R.id.btn_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_1.setText("");
                et_2.setText("");
                maxP=0;
                if (searchEntiry!=null) {
                    for (int i = 0; i < searchEntiry.getPriceCondition().size(); i++) {
                        searchEntiry.getPriceCondition().get(i).setChecked(false);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });

        // Max comes from the field, or from maxP when the field is empty, which gives 0 with no
        // preset. Min is only written when its field has text, so an earlier min survives an empty
        // field. Text that is not a number makes Double.parseDouble throw NumberFormatException.
        view.findViewById(R.id.btn_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filter.setSupportYanji(isCheckout);
                String minPrice=et_1.getText().toString();
                String maxPrice=et_2.getText().toString();
                Logs.Debug("maxPrice=="+ Tools.isEmpty(maxPrice)+"=="+maxPrice);
                if (Tools.isEmpty(maxPrice)){
                    filter.setMaxPrice(maxP);
                }else {
                    filter.setMaxPrice(Double.parseDouble(maxPrice));
                }
                if (!Tools.isEmpty(minPrice)){
                    filter.setMinPrice(Double.parseDouble(minPrice));
                }
                search(filter);
                pop_area.closeMenu();
            }

        });
    }


    /**
     * Back closes an open drop-down first and finishes only when none is open. The method returns
     * false for every key.
     */
    @Override
    public boolean onKeyDown(int keyCode,  KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (pop_area.isShowing()) {
                pop_area.closeMenu();
            } else {
                finish();
            }
        }
        return false;
    }

    /**
     * On the first call, fetches brands, clears their click flags and fills the grid. Later calls
     * reuse list, so the last chosen brand stays marked. If the fetch fails, list stays null and
     * the next open fetches again.
     */
    private void  initBrand(final GridView gridView,final ProgressBar progress){
        if (list == null) {
            DataControl.fetchBrandVersionList(context, new DataResponse() {
                @Override
                public void onSucc(Object response) {
                    progress.setVisibility(View.GONE);
                    list = (List<PublishBrandModelData>) response;
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setClick(false);
                    }
                    gridView.setAdapter(new BrandAdapter(context, list));
                }

                @Override
                public void onFail(String error) {
                    progress.setVisibility(View.GONE);
                }
            });
        } else {
            gridView.setAdapter(new BrandAdapter(context, list));
        }
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Single choice: every brand is unmarked, then the tapped one is marked. Its id
                // goes into the filter and its name onto the brand tab before the search.
                PublishBrandModelData model = (PublishBrandModelData) adapterView.getItemAtPosition(i);
                for (int j = 0; j < list.size(); j++) {
                    PublishBrandModelData m = list.get(j);
                    m.setClick(false);
                }
                model.setClick(true);
               brandName = model.getBrandName();
                pop_area.getPingpaiTextView().setText(brandName);
                filter.setBrandId(model.getBrandId());
                search(filter);
                pop_area.closeMenu();

            }
        });
    }
    /**
     * The fragment is told "first" = 2 through its arguments. Choosing a city closes the menu,
     * stores the city id and searches. commit() only schedules the transaction, so the listener is
     * set before the fragment is attached.
     */
    private void initArea(int id) {
        AllCityFragment fragment = new AllCityFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("first", 2);
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().add(id, fragment).commit();
        fragment.setLoadLintener(new AllCityFragment.OnLoadinListener() {
            @Override
            public void LoadingFinish() {

            }

            @Override
            public void ClickItem(int cityid) {
                pop_area.closeMenu();
                filter.setCityId(cityid);
                search(filter);
            }
        });
    }
    /**
     * Puts the filter's criteria back to defaults: page 1, no brand (0), empty color, rom and
     * insource strings, prices 0 and no sort order. The key, city and location stay as they are.
     */
    private void initIcon() {
        filter.setPageindex(1);
        filter.setBrandId(0);
        filter.setColor("");
        filter.setRom("");
        filter.setInsource("");
        filter.setMinPrice(0);
        filter.setMaxPrice(0);
        filter.setOrdertype("");

    }

    /**
     * Acts on key-down Enter only, so one key press gives one search. Returning false lets the
     * event continue to the EditText's own handling.
     */
    @Override
    public boolean onKey( View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            hideKeyboard();
            filter.setKey(etSearchInput.getText().toString());
            search(filter);
        }
        return false;
    }

    /**
     * One mutable criteria object shared by all searches and read by DataControl.searchProduct.
     * Each control changes only its own fields, so criteria add up. For example, choosing a brand
     * and then a city searches with both. isSupportYanji starts true, matching isCheckout.
     */
    public class ExploreFilter{
        private String  cityName;
        private int    cityId;
        private String  ordertype;
        private String  latitude;
        private String  longitude;
        private int     pageSize;
        private int      Pageindex;
        private String  key;
        private int     brandId;
        private String  name;
        private String  color;
        private String  rom;
        private String  insource;
        private boolean isSupportYanji = true;
        private double minPrice;
        private double maxPrice;

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public int getCityId() {
            return cityId;
        }

        public void setCityId(int cityId) {
            this.cityId = cityId;
        }

        public String getOrdertype() {
            return ordertype;
        }

        public void setOrdertype(String ordertype) {
            this.ordertype = ordertype;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public int getPageindex() {
            return Pageindex;
        }

        public void setPageindex(int pageindex) {
            Pageindex = pageindex;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public int getBrandId() {
            return brandId;
        }

        public void setBrandId(int brandId) {
            this.brandId = brandId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getRom() {
            return rom;
        }

        public void setRom(String rom) {
            this.rom = rom;
        }

        public String getInsource() {
            return insource;
        }

        public void setInsource(String insource) {
            this.insource = insource;
        }

        public boolean isSupportYanji() {
            return isSupportYanji;
        }

        public void setSupportYanji(boolean supportYanji) {
            isSupportYanji = supportYanji;
        }

        public double getMinPrice() {
            return minPrice;
        }

        public void setMinPrice(double minPrice) {
            this.minPrice = minPrice;
        }

        public double getMaxPrice() {
            return maxPrice;
        }

        public void setMaxPrice(double maxPrice) {
            this.maxPrice = maxPrice;
        }
    }
    /**
     * Takes the window token from getCurrentFocus(), so a view in the window must hold focus when
     * this runs.
     */
    private void hideKeyboard(){
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Read and cleared by onScroll; set by setDataToView when a new adapter is installed.
     */
    public boolean isFrist() {
        return isFrist;
    }

    public void setFrist(boolean frist) {
        isFrist = frist;
    }

    /**
     * The area tab's content view, assigned in ShowPop and read in onCreate.
     */
    View view1;
    // 为当前可见、带有占位图的列表项加载图片并写入内存缓存
    public void  showImage(int firstVisibleItem,int visibleItemCount,ListView listView){
                // The loop runs over list positions, and p subtracts the header count. For
                // example, with one header, first 0 and count 5, p runs from -1 to 3, and -1 is
                // skipped; footer positions also fail the range check. Only rows that got a
                // placeholder carry a URI tag, so cached rows are not found. Type 1 loads the
                // photo, type 2 loads photo and seller avatar, and other types load nothing. Each
                // callback caches the converted bitmap for later getView calls.
                for (int i = firstVisibleItem; i < firstVisibleItem+visibleItemCount; i++) {
                    int p = i - listView.getHeaderViewsCount();
                    if (p >= 0 && p<searchData.getProducts().size()) {
                        ExploreSearchData.ProductsBean productsBean = searchData.getProducts().get(p);
                        ImageView pro_img,seller_img;
                        switch (productsBean.getType()) {
                            case 1 :
                                ImageView pro_img1 = (ImageView) listView.findViewWithTag(productsBean.getPhotoUri());
                                if (pro_img1!=null) {
                                    AsynImageUtil.display(productsBean.getPhotoUri(), pro_img1, new SimpleTarget<GlideDrawable>() {
                                        @Override
                                        public void onResourceReady(GlideDrawable glideDrawable, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                            addBitmapToMemoryCache(productsBean.getPhotoUri(),AsynImageUtil.drawableToBitamp(glideDrawable));
                                        }
                                    });
                                }
                                break;
                            case 2 :

                                 pro_img = (ImageView) listView.findViewWithTag(productsBean.getPhotoUri());
                                if (pro_img!=null) {
                                    AsynImageUtil.display(productsBean.getPhotoUri(), pro_img, new SimpleTarget<GlideDrawable>() {
                                        @Override
                                        public void onResourceReady(GlideDrawable glideDrawable, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                            addBitmapToMemoryCache(productsBean.getPhotoUri(),AsynImageUtil.drawableToBitamp(glideDrawable));
                                        }
                                    });
                                }
                                 seller_img = (ImageView) listView.findViewWithTag(productsBean.getJishiDetail().getSellerAvatarUri());
                                if (seller_img!=null) {
                                    AsynImageUtil.display(productsBean.getJishiDetail().getSellerAvatarUri(), seller_img, new SimpleTarget<GlideDrawable>() {
                                        @Override
                                        public void onResourceReady(GlideDrawable glideDrawable, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                            addBitmapToMemoryCache(productsBean.getJishiDetail().getSellerAvatarUri(),AsynImageUtil.drawableToBitamp(glideDrawable));
                                        }
                                    });
                                }
                                break;
                        }

                    }
                }
            }

    /**
     * Keeps the first bitmap stored for a key and ignores null bitmaps.
     */
    public  void addBitmapToMemoryCache(String key, Bitmap bitmap) {
        if (getBitmapFromMemCache(key) == null && bitmap != null) {
                mMemoryCache.put(key, bitmap);
        }
    }
    /**
     * LruCache.get throws on a null key, so a null key returns null here.
     */
    public  Bitmap getBitmapFromMemCache(String key) {
        return key!=null?mMemoryCache.get(key):null;
    }

    /**
     * The price conditions for the filter tab; null until the first GetSearchConditions success.
     */
    SearchData searchEntiry;
    FilterAdapter adapter;

    boolean isCheckout=true;
    /**
     * Price of the selected preset, 0 when none is selected. It is used by btn_2 when the max
     * field is empty.
     */
    double maxP;
    /**
     * Rows map one-to-one to searchData products; the header and footer are added by the ListView.
     * Each getView inflates a new row for the item's type instead of reusing convertView, so the
     * layout always matches the item.
     */
    private class ListItemAdapter extends BaseAdapter {
        ExploreSearchData searchData;
        /**
         * Number of type-1 products when the adapter was built. refresh does not change it.
         */
        int type1Size;

        public ListItemAdapter(ExploreSearchData searchData,int size) {
            this.searchData = searchData;
            this.type1Size  = size;
        }

        @Override
        public int getCount() {
            return searchData.getProducts().size();
        }

        @Override
        public Object getItem(int position) {
            return searchData.getProducts().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
             final ExploreSearchData.ProductsBean productsBean = searchData.getProducts().get(position);
            Logs.Debug("fuck"+productsBean.getName());
            // Type 1 rows also open the general liangpin page from "more" and show the bottom view
            // on position type1Size - 1.
            if (productsBean.getType() == 1) {
                convertView = View.inflate(context, R.layout.list_explore_liangpin_item, null);
                ImageView image = (ImageView) convertView.findViewById(R.id.iv_product_image);
                TextView name = (TextView) convertView.findViewById(R.id.tv_product_name);
                TextView price = (TextView) convertView.findViewById(R.id.tv_product_price);
                TextView discount = (TextView) convertView.findViewById(R.id.tv_product_discount);
                TextView rank = (TextView) convertView.findViewById(R.id.tv_product_rank);
                TextView gift = (TextView) convertView.findViewById(R.id.tv_product_gift);
                LinearLayout main = (LinearLayout) convertView.findViewById(R.id.ll_main_view);
                TextView tv_more_lp = (TextView) convertView.findViewById(R.id.tv_more_lp);
                tv_more_lp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent webIntent = new Intent(context,WebViewAcivity.class);
                        webIntent.putExtra("url",searchData.getLiangpinInfo().getLiangpinUri());
                        startActivity(webIntent);
                    }
                });
                // A cached bitmap is used at once. Otherwise the row shows the placeholder and
                // carries the URI as its tag, which is how showImage finds it later.
                if (getBitmapFromMemCache(productsBean.getPhotoUri()) != null) {
                    image.setImageBitmap(getBitmapFromMemCache(productsBean.getPhotoUri()));
                }else {
                    image.setImageBitmap(Tools.readBitMap(context, R.drawable.defaultimg));
                    image.setTag(productsBean.getPhotoUri());
                }
                name.setText(productsBean.getName());
                price.setText("￥" + Tools.valueFormat(productsBean.getPrice(), null));
                // The discount is multiplied by 10 and shown with one decimal. For example, 0.85
                // becomes "8.5" followed by the suffix.
                discount.setText(Tools.valueFormat(productsBean.getLiangpinDetail().getDiscount()*10, "##0.0") + "折");
                rank.setText("等级：" + productsBean.getLiangpinDetail().getLevel() + "级");
                gift.setText(productsBean.getLiangpinDetail().getGifts());
                main.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent webIntent = new Intent(context,WebViewAcivity.class);
                        webIntent.putExtra("url",productsBean.getLiangpinDetail().getDetailPageUri());
                        startActivity(webIntent);
                    }
                });
                if (position==type1Size-1) {
                    LinearLayout bottom = (LinearLayout) convertView.findViewById(R.id.ll_bottom_view);
                    bottom.setVisibility(View.VISIBLE);
                }
            } else {
                // Every type other than 1 uses the seller layout, with photo, avatar, price and
                // distance.
                convertView = View.inflate(context, R.layout.list_explore_product_item, null);
                ImageView image = (ImageView) convertView.findViewById(R.id.iv_product_image);
                TextView name = (TextView) convertView.findViewById(R.id.tv_product_name);
                CircleImageView userIcon = (CircleImageView) convertView.findViewById(R.id.iv_user_icon);
                TextView userName = (TextView) convertView.findViewById(R.id.tv_user_name);
                TextView price = (TextView) convertView.findViewById(R.id.tv_product_price);
                TextView yanji = (TextView) convertView.findViewById(R.id.tv_product_support_yanji);
                LinearLayout location = (LinearLayout) convertView.findViewById(R.id.ll_location);
                TextView distance = (TextView) convertView.findViewById(R.id.tv_distance);
                if (getBitmapFromMemCache(productsBean.getPhotoUri()) != null) {
                    image.setImageBitmap(getBitmapFromMemCache(productsBean.getPhotoUri()));
                }else {
                    image.setImageBitmap(Tools.readBitMap(context, R.drawable.defaultimg));
                    image.setTag(productsBean.getPhotoUri());
                }
                name.setText(productsBean.getName());
                price.setText("￥" + Tools.valueFormat(productsBean.getPrice(), null));
                // The avatar uses the same cache-or-placeholder-and-tag rule as the photo, keyed
                // by the avatar URI.
                if (getBitmapFromMemCache(productsBean.getJishiDetail().getSellerAvatarUri()) != null) {
                    userIcon.setImageBitmap(getBitmapFromMemCache(productsBean.getJishiDetail().getSellerAvatarUri()));
                }else {
                    userIcon.setImageBitmap(Tools.readBitMap(context, R.drawable.defaultimg));
                    userIcon.setTag(productsBean.getJishiDetail().getSellerAvatarUri());
                }
                userName.setText(productsBean.getJishiDetail().getSellerName());

                // The two views are exclusive: a supported item shows the badge, otherwise it
                // shows the location and distance.
                yanji.setVisibility(productsBean.getJishiDetail().isIsSupportYanji() ? View.VISIBLE : View
                        .GONE);
                location.setVisibility(productsBean.getJishiDetail().isIsSupportYanji() ? View.GONE : View
                        .VISIBLE);
                distance.setText("距离" + Tools.getDistanceNorm(productsBean.getJishiDetail().getDistance()));
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GoodsDetailActivity.actionStart(context, productsBean.getProductId());
                    }
                });
            }
            return convertView;
        }

        /**
         * Called after a load-more appends to the same object. It swaps the reference and notifies
         * the list to redraw.
         */
        public void refresh(ExploreSearchData searchData) {
            this.searchData = searchData;
            this.notifyDataSetChanged();
        }
    }
}
