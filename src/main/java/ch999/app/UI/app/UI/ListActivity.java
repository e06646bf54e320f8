/*
 * Shows a paged product list for a hyphen-joined parameter string from the starting intent, with
 * pull-to-refresh paging, three sort labels, a filter screen, a list mode toggle and a batched
 * price lookup. The parameters live as numbered slots in parmarsString. getParams_2 joins them
 * into colls_params, which is what gets requested, so every slot change must be followed by
 * getParams_2 before a load. The last slot is the page, and the three before it carry sort model,
 * direction and a fixed 1. Each list response passes through initData(Object), which appends
 * products, fetches their prices and updates paging and sort labels.
 */
package ch999.app.UI.app.UI;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.UI.Adapter.listProductAdapter;
import ch999.app.UI.app.UI.controls.ImgAndTextView;
import ch999.app.UI.app.request.DataControl;
import ch999.app.UI.app.utils.Tools;
import ch999.app.UI.common.CommonFun;
import ch999.app.UI.common.DisplayUtil;
import ch999.app.UI.common.GetResource;
import ch999.app.UI.common.PreferencesProcess;
import ch999.app.UI.common.model.ListFilterMapParcelable;
import ch999.app.UI.common.model.ListFilterModel;
import ch999.app.UI.common.model.ProductInfo;
import ch999.app.UI.common.model.ProductListInfo;

import com.scorpio.frame.request.DataResponse;
import com.scorpio.frame.util.ACache;
import com.scorpio.frame.view.MDProgressDialog;
import com.stay.pull.lib.PullToRefreshBase;
import com.stay.pull.lib.PullToRefreshListView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import library.Util.Logs;

import org.json.JSONArray;
import org.json.JSONException;

public class ListActivity extends Activity {
    private TextView                    list_Sort_text_Sales;
    private TextView                    list_Sort_text_Price;
    private TextView                    list_Sort_text_time;
    private ListView                    lstProductList;
    private PullToRefreshListView       list_lst_productList;
    /**
     * Static, so one filter model map is shared by every instance and reached by other classes
     * through the static accessors below.
     */
    private static Map<String,ListFilterModel>            lstFilterModel;

    /**
     * Sort position (0 to 2) of the last response, taken from the sortmodel entry of mapUrlPars in
     * initData.
     */
    private int                         currIndex   =       0;
    /**
     * Current page number; onRefresh loads another page only while it is below allPages.
     */
    private int                         profitPages = 1;
    private int                         allPages    = 1;
    /**
     * Insertion-ordered; sortClickListener writes sortmodel here, and initData reads sortmodel and
     * p from it.
     */
    Map<String, String>                 mapUrlPars = new LinkedHashMap<>();
    /**
     * Request code for the filter screen, checked again in onActivityResult.
     */
    int                                  subActivityId = 1;

    /**
     * True after a fling, set back to false once scrolling is idle.
     */
    boolean isScorll=false;



    /**
     * Row range seen by onScroll, replayed to the adapter when scrolling stops.
     */
    int _end_index,_start_index;

    //滑动的位置
    double scroll_Y;
    ImageView ic_back;



    /***
     * 是否重新刷新筛选...
     */

    boolean isLoadFilter=false;
    /**
     * Price-sort toggle: true means the next price click writes direction 0.
     */
    boolean click=true;

    /**
     * Passed to the adapter; replaced by the key extra when the intent has one.
     */
    String key=" ";


    //记录上一个参数
    Map<String, String>      mapOldUrlPars       =   null;

    /**
     * Joined parameter string sent with each list request and handed to the filter screen.
     */
    String colls_params;

    /**
     * Slot number of the page slot (size-1), from which sortClickListener addresses the three sort
     * slots before it.
     */
    int index;

    /**动态记录参数*/
    Map<Integer,String> parmarsString=new HashMap<>();


    /**原始的参数*/
    String defalut_coll;

    /**
     * Order matters: initData() must fill the slots before the views are wired, and context must
     * be set before initTextIcon reads the cached search key with it; the first page is then
     * requested with the progress dialog showing.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);

        initData();

        context=this;
        dialog=new MDProgressDialog(context);
        aCache=ACache.get(context);
        ic_back= (ImageView) findViewById(R.id.ic_back);
        if (getIntent().hasExtra("key")){
            key=  getIntent().getExtras().getString("key");
        }
        initTextIcon();
        InitProductiList();
        LoadProductFilter();
        dialog.show();
        LoadingProductList(1);
    }
    MDProgressDialog dialog;

   
    /**
     * Builds the starting slots from the coll extra. A two-part value such as 5-7 is padded to
     * sixteen slots, 5-7-0-…-0-1-0_0, so slots 12 to 15 hold sort model 0, direction 0, the 1 and
     * the page 0_0, and index becomes 15.
     */
    private void initData(){

        // Writes the starting parameters into the static field of NewProductCategoryActivity,
        // shared with that class.
        NewProductCategoryActivity.coll =getIntent().getExtras().getString("coll");
        defalut_coll=getIntent().getExtras().getString("coll")   ;
        colls=NewProductCategoryActivity.coll.split("-");
        //如果进来的是一级目录...
        if (colls.length==2){
            defalut_coll=defalut_coll+"-0-0-0-0-0-0-0-0-0-0-0-0-1-0_0";
            colls=defalut_coll.split("-");
        }
        Logs.Debug("defalut_coll==="+defalut_coll);
        // Slot numbers follow the split order and getParams_2 walks them from 0 upward, so the map
        // must keep keys 0 to size-1 without gaps.
        for (int i=0;i<colls.length;i++){
            parmarsString.put(i,colls[i]) ;
        }
        index=parmarsString.size()-1;
            getParams_2();

    }

    /**
     * Rejoins all slots in order with hyphens into colls_params; the empty check keeps a hyphen
     * off the front, so slots 5, 7, 0, 0_0 give 5-7-0-0_0.
     */
    private void getParams_2(){
        colls_params="";
        for (int i=0;i<parmarsString.size();i++){
        Logs.Debug("cools==="+i+"==="+parmarsString.get(i));
            if (Tools.isEmpty(colls_params)){
                colls_params=parmarsString.get(i);
            }else{
                colls_params=colls_params+"-"+parmarsString.get(i) ;
            }

        }
        Logs.Debug("colls_params===gg=="+colls_params);
    }

    /**
     * The split starting parameters; only colls[0] is read afterwards, as the category for filter
     * data, and filters or sorts do not update it.
     */
    String[] colls;
    /**加载此页面的筛查数据*/
    private void LoadProductFilter() {
        // Asks for filter data of the first starting part; both outcomes only end the
        // pull-to-refresh animation, and the returned data is just logged.
        DataControl.requestFilterInfo(context, colls[0], new DataResponse() {
            @Override
            public void onSucc(Object o) {
                list_lst_productList.onRefreshComplete();
                Logs.Debug("o.toString()===="+o.toString());

            }

            @Override
            public void onFail(String error) {
                list_lst_productList.onRefreshComplete();
            }
        });
    }


    /**
     * Wires the header: the left icon closes the screen, the search box shows the cached searchKey
     * and opens SerachActivity, the sort labels get listener positions 0 to 2, and the right icon
     * opens the filter screen.
     */
    private void initTextIcon() {
        ImageView list_head_txt_icon_left = (ImageView) findViewById(R.id.list_head_txt_icon_left);
        list_head_txt_icon_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //搜索具体的某个零部件
        TextView list_head_txt_search = (TextView) findViewById(R.id.list_head_txt_search);
        list_head_txt_search.setText(ACache.get(context).getAsString("searchKey"));
        list_head_txt_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent lstProductIntent = new Intent(ListActivity.this, SerachActivity.class);

                startActivity(lstProductIntent);
            }
        });

        //重置排列方法
        list_Sort_text_Price = (TextView) findViewById(R.id.list_Sort_text_Price);
        list_Sort_text_Price.setTypeface(GetResource.getFace(this));
        list_Sort_text_Sales = (TextView) findViewById(R.id.list_Sort_text_Sales);
        list_Sort_text_time = (TextView) findViewById(R.id.list_Sort_text_time);

        list_Sort_text_Sales.setOnClickListener(new sortClickListener(0));
        list_Sort_text_Price.setOnClickListener(new sortClickListener(1));
        list_Sort_text_time.setOnClickListener(new sortClickListener(2));


        TextView list_head_txt_icon_right = (TextView) findViewById(R.id.list_head_txt_icon_right);
        list_head_txt_icon_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ListFilterMapParcelable params = new ListFilterMapParcelable();
                params.setMap(mapUrlPars);

                Intent lstProductIntent = new Intent(ListActivity.this, FilterSerachActivity.class);
                // The filter screen gets the current joined parameters and answers through
                // onActivityResult under subActivityId.
                lstProductIntent.putExtra("coll",colls_params);
                startActivityForResult(lstProductIntent,subActivityId);
            }
        });
        ic_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Jumps the list back to its first row.
                lstProductList.setSelection(0);

            }
        });
    }

    /**
     * Applies the parameter string the filter screen returns in its url extra. It must split into
     * at least size-1 parts, since the copy loop reads that many entries of urls.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (subActivityId==requestCode) {

            if (resultCode == RESULT_OK) {
                colls_params=data.getStringExtra("url");
                Logs.Debug("url==="+colls_params);
                // The chosen slots are kept for the next page and sorts; the last slot is the page
                // slot, reset to the first page, so a price range ("1-x_y" there) holds for this
                // request only.
                String[] urls=colls_params.split("-");
                for (int i=0;i<parmarsString.size()-1;i++){
                    parmarsString.put(i,urls[i]);
                }
                parmarsString.put(parmarsString.size()-1,"0_0");
                // When the returned string has exactly as many parts as there are slots,
                // colls_params is rebuilt from the slots and so ends in 0_0; with any other count
                // it is sent as returned.
                if (urls.length==parmarsString.size()){
                    // No price range came back: the last slot held the old page, so ask for page 1.
                    getParams_2();
                }
                dialog.show();
                // A filter result clears the list and requests the returned parameters once.
                lstProductAdapter.setFrist(true);
                // Rows are dropped before the request, so initData fills an empty adapter rather
                // than extending the old list.
                lstProductAdapter.CrealProductInfo();
                LoadingResultProductList(0, colls_params);


            }
        }
    }

    listProductAdapter lstProductAdapter;
    /**
     * Sets up the pull-to-refresh list: scroll tracking, page loading on refresh, the adapter mode
     * from the isList extra (default true), and item display once scrolling stops. The NewApi
     * suppression covers View.OnScrollChangeListener, which the platform added in API 23.
     */
    @SuppressLint("NewApi")
    private void InitProductiList() {

        list_lst_productList= (PullToRefreshListView) findViewById(R.id.list_lst_productList);

        list_lst_productList.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Keeps the previous vertical offset of the wrapper, which onRefresh uses to tell
                // a pull with the list scrolled (above 0) from one at offset 0.
                scroll_Y=oldScrollY;
            }
        });



        list_lst_productList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                list_lst_productList.setRefreshing();
                // With the list scrolled, a refresh asks for the next page while one remains: at
                // page 2 of 5 it writes 3 into the page slot and appends that page. On the last
                // page it only ends the animation and may reload filter data.
                if (scroll_Y>0) {
                    if (profitPages < allPages) {
                        Logs.Debug("ggg======12="+profitPages);
                        profitPages++;
                        // The last slot of parmarsString is the page number; getParams_2 rebuilds
                        // colls_params with it before the request.
                        parmarsString.put(parmarsString.size()-1,profitPages+"");
                        getParams_2();
                        LoadingProductList(0);
                    } else {
                        list_lst_productList.onRefreshComplete();
                        if (!isLoadFilter&&mapUrlPars.get("p")==null) {
                            LoadProductFilter();
                        }
                    }
                }else{

                    // At offset 0 the page slot is reset to 0_0 and only filter data is reloaded;
                    // the product list is not requested again here.
                    parmarsString.put(parmarsString.size()-1,"0_0");
                    LoadProductFilter();

                }

            }
        });
        lstProductList = list_lst_productList.getRefreshableView();
        lstProductList.setDivider(getResources().getDrawable(R.color.activity_resolution_colore3e3e3));
        lstProductList.setFooterDividersEnabled(true);
        lstProductList.setDividerHeight(1);
        lstProductList.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
        // The adapter starts with no data; rows arrive only through addProduct in initData.
        lstProductAdapter = new listProductAdapter(this, null,key);
        lstProductList.setAdapter(lstProductAdapter);

        lstProductAdapter.setList(getIntent().getExtras().getBoolean("isList", true));
        lstProductList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // Once scrolling stops, each row in the range recorded by onScroll is marked for
                // display and the list redraws.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    isScorll=false;
                    for (int i = _start_index; i <= _end_index; i++) {
                        lstProductAdapter.setItemDisplay(i);
                    }
                    lstProductAdapter.notifyDataSetChanged();
                }
                else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                    isScorll=true;

                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // When the first row has scrolled away, the adapter's first flag is cleared;
                // sorts, filter results and the mode toggle set it back to true.
                if (firstVisibleItem>=1){
                    lstProductAdapter.setFrist(false);

                }


                _start_index = firstVisibleItem;
                // The sum is one past the last visible row, so the idle loop covers one more row,
                // clamped to the last item: first 3, count 5, total 20 gives rows 3 to 8; with
                // total 6 the end becomes 5.
                _end_index = firstVisibleItem + visibleItemCount;
                if (_end_index >= totalItemCount) {
                    _end_index = totalItemCount - 1;
                }
            }
        });
        TextView list_bottom_text_Displayed = (TextView) findViewById(R.id.list_Sort_img_ayout);
        list_bottom_text_Displayed.setTypeface(GetResource.getFace(this));
        list_bottom_text_Displayed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the adapter mode: list mode gets a 1dp divider in the divider colour, the
                // other mode none, and the first flag is set so the adapter redraws from the top
                // row.
                boolean bln = lstProductAdapter.isList();
                if (bln) {
                    lstProductAdapter.setList(!bln);
                    lstProductList.setDivider(null);
                } else {
                    lstProductAdapter.setList(!bln);
                    lstProductList.setDivider(getResources().getDrawable(R.color.list_productlist_divider_color));
                    lstProductList.setDividerHeight(DisplayUtil.dip2px(ListActivity.this, 1));
                }
                lstProductAdapter.setFrist(true);
                lstProductAdapter.notifyDataSetChanged();
            }
        });
    }

    private String mosaicUrlParameters() {
        String urlPar="";
        try {
            for (Iterator<Map.Entry<String, String>> it = mapUrlPars.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<String, String> item = it.next();
                //价格固定
                if (!item.getKey().equals("price")) {
                    if (it.hasNext()) {
                        urlPar += "-" + item.getValue();

                    } else {
                        if (mapUrlPars.get("price") != null) {

                            urlPar+="-" + mapUrlPars.get("price");
                        } else {

                            urlPar += "-" + item.getValue();
                        }
                    }
                }
            }
            urlPar = urlPar.substring(1);
        } catch (Exception e) {
            urlPar="2";
        }
        return urlPar;
    }

    /**
     * 加载列表商品...
     */
    private void LoadingProductList(int i) {

        // Requests the current colls_params; success goes to initData(Object), which appends rows,
        // so a next-page load extends the list.
        DataControl.requestProductList(context,colls_params,new DataResponse() {
        @Override
            public void onSucc(Object o) {
            initData(o);
        }
        @Override
            public void onFail(String error) {
                dialog.dismiss();
                // A failed next-page load steps profitPages back when the page slot still holds
                // it: going from 2 to 3 and failing leaves profitPages at 2, so the next pull
                // writes 3 again.
                if (profitPages>1&&parmarsString.get(parmarsString.size()-1).equals(profitPages+"")){
                    profitPages--;
                }
                list_lst_productList.onRefreshComplete();

        }
    });


    }

    /**
     * Requests the given parameter string; unlike LoadingProductList, a failure only closes the
     * dialog, leaving profitPages and the refresh animation as they are.
     */
    private void LoadingResultProductList(int i,String url) {
        DataControl.requestProductList(context,url,new DataResponse() {
            @Override
            public void onSucc(Object o) {
                initData(o);
            }
            @Override
            public void onFail(String error) {
                dialog.dismiss();

            }
        });
    }

    /**
     * Handles each list response. A non-empty page is appended and priced and sets allPages, plus
     * profitPages from the page slot with 1 passed as fallback. An empty page shows the empty
     * message unless mapUrlPars holds a page other than 1. Sort labels are then recoloured from
     * sortmodel (default 0) and the wrapper gets both page counts.
     */
    private void initData(Object o){
        dialog.dismiss();
        ProductListInfo productList = ProductListInfo.GetProductListInfo(o.toString());
        if (productList.getProductInfos()!= null && productList.getProductInfos().size() > 0) {
            findViewById(R.id.activity_emptydata_view).setVisibility(View.GONE);
            lstProductAdapter.addProduct(productList.getProductInfos());
            getNewPrice(productList.getProductInfos());
            allPages = productList.getAllPages();
            profitPages = CommonFun.string2int(parmarsString.get(parmarsString.size()-1),1);


        } else if ( mapUrlPars.get("p") == null|| mapUrlPars.get("p").equals("1")) {
            ImgAndTextView nullText = (ImgAndTextView)findViewById(R.id.activity_emptydata_view);
            nullText.setVisibility(View.VISIBLE);
            nullText.setText("对不起，暂无相关商品");
        }
        int newIndex = CommonFun.string2int(mapUrlPars.get("sortmodel"), 0);
        sortModelTextColor(newIndex);
        currIndex = newIndex;
        lstProductAdapter.notifyDataSetChanged();
        list_lst_productList.setAllPages(allPages,profitPages);
        list_lst_productList.onRefreshComplete();
        // Only with exactly two slots is the list scrolled to the top and the raw response cached
        // under the intent's coll value for DataControl.SAVE_TIME.
        if (parmarsString.size()-1==1){
            lstProductList.setSelection(0);
            String coll = getIntent().getExtras().getString("coll");
            aCache.put(coll,o.toString(), DataControl.SAVE_TIME);
        }
        dialog.dismiss();
    }

    ACache aCache;

    Context context;
    /**
     * 商品添加成功之后,加载价格...做批量处理...
     */
    private void getNewPrice(final List<ProductInfo> productInfos) {
        int[] products = new int[productInfos.size()];
        // Joins the price ids with a comma after each, so ids 11 and 12 give 11,12,. Element 0 is
        // read, so the list must not be empty; initData calls this only for non-empty pages.
        String str = productInfos.get(0).getPriceid() + ",";
        for (int i = 1; i < productInfos.size(); i++) {
            str += productInfos.get(i).getPriceid() + ",";
        }
        Map<String, String> mapPars = new HashMap<>();
        mapPars.put("act", "g-price-bat");
        mapPars.put("pid", "2");
        mapPars.put("sign", "SIGN_PLACEHOLDER");
        mapPars.put("ppid", str);
        // The city parameter is the county id saved in preferences.
        mapPars.put("cityid",""+PreferencesProcess.preGetCountyid(context));

        DataControl.requestDataFromPost(context, "https://price.example/DataAPI.ashx", mapPars, new DataResponse() {
            @Override
            public void onSucc(Object o) {
                JSONArray jsonArray = null;
                try {
                    jsonArray = new JSONArray(o.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (jsonArray == null) {
                    return;
                }

                // Prices are matched to products by position, so the response must list them in
                // request order with no more entries than products; an entry that fails to parse
                // is skipped and leaves that product's price as it was.
                for (int i = 0; i < jsonArray.length(); i++) {
                    try {
                        productInfos.get(i).setPrice((float) jsonArray.getJSONObject(i).getDouble("price"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                lstProductAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(String error) {

            }
        });
    }

    /**
     * Highlights the label for sort 0 (sales), 1 (price) or 2 (time) and dims the other two; any
     * other value returns before the price text is touched.
     */
    private void sortModelTextColor(int currIndex) {
        switch (currIndex) {
            case 0:
                list_Sort_text_Sales.setTextColor(GetResource.getColor2resid(this, R.color.list_sort_check));
                list_Sort_text_Price.setTextColor(GetResource.getColor2resid(this, R.color.list_sort_uncheck));
                list_Sort_text_time.setTextColor(GetResource.getColor2resid(this, R.color.list_sort_uncheck));
                break;
            case 1:
                list_Sort_text_Price.setTextColor(GetResource.getColor2resid(this, R.color.list_sort_check));
                list_Sort_text_Sales.setTextColor(GetResource.getColor2resid(this, R.color.list_sort_uncheck));
                list_Sort_text_time.setTextColor(GetResource.getColor2resid(this, R.color.list_sort_uncheck));
                break;
            case 2:

                list_Sort_text_time.setTextColor(GetResource.getColor2resid(this, R.color.list_sort_check));
                list_Sort_text_Sales.setTextColor(GetResource.getColor2resid(this, R.color.list_sort_uncheck));
                list_Sort_text_Price.setTextColor(GetResource.getColor2resid(this, R.color.list_sort_uncheck));
                break;
            default:
                return;
        }
        Logs.Debug("params==="+parmarsString.get(parmarsString.size()-3));
        // Slot size-3 is the direction slot (index-2 in sortClickListener): 0 shows the plain
        // price text, 1 the ascending one, and any other value leaves the text unchanged.
        if (parmarsString.get(parmarsString.size()-3).equals("0")){
            list_Sort_text_Price.setText(GetResource.getString2resid(this,R.string.list_Sort_price)) ;
        }else
        if(parmarsString.get(parmarsString.size()-3).equals("1")) {
            list_Sort_text_Price.setText(GetResource.getString2resid(this,R.string.list_Sort_priceUp)) ;
        }

    }

    /**
     * Runs one sort per label position: it resets the page slot, records the position as sortmodel
     * for the label colours, clears the rows and requests new data with fresh sort slots. With
     * sixteen slots index is 15, so slots 12, 13 and 14 hold sort model, direction and the 1.
     */
    private class sortClickListener implements View.OnClickListener {
        private int position = 0;

        public sortClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            String url="";
            // Any page slot other than 0 becomes 0_0, so a sort starts again from the first page.
            if (!parmarsString.get(parmarsString.size()-1).equals("0")){
                parmarsString.put(parmarsString.size()-1,"0_0");
            }

            index=parmarsString.size()-1;
            if (currIndex == position &&currIndex!=1||isScorll) {

            }
            dialog.show();
            mapUrlPars.put("sortmodel", position + "");
            lstProductAdapter.setFrist(true);
            lstProductAdapter.CrealProductInfo();
            if (position==0){
                // Sales sort writes the start parameters' sort slots 0-0-1 back, so that the next
                // page keeps this order (and a chosen filter, as the other sorts do).
                parmarsString.put(index - 3, "0");
                parmarsString.put(index - 2, "0");
                parmarsString.put(index - 1, "1");
                getParams_2();
                LoadingProductList(0);

            }else{
            //价格或者升序...
                if (position==1){
                    // Price alternates direction per click: the first writes 1-0-1, the next
                    // 1-1-1, with click flipped each time, so the label shows plain and then
                    // ascending.
                    if(click) {
                        parmarsString.put(index - 3, "1");
                        parmarsString.put(index - 2, "0");
                        parmarsString.put(index - 1, "1");
                        click = !click;
                    }else{
                        parmarsString.put(index - 3, "1");
                        parmarsString.put(index - 2, "1");
                        parmarsString.put(index - 1, "1");
                        click = click ? false : true;
                    }
                }
                //上新，降序
                else if (position==2){
                    parmarsString.put(index - 3, "2");
                    parmarsString.put(index - 2, "0");
                    parmarsString.put(index - 1, "1");
                    for (int i=0;i<parmarsString.size();i++) {
                        if ( i==parmarsString.size()-1){
                            url+=parmarsString.get(i);
                        }else {
                            url += parmarsString.get(i) + "-";
                        }
                    }
                }
                getParams_2();
                Logs.Debug("ggg======1="+colls_params);
                // Price and time sorts go through LoadingResultProductList, so a failure here does
                // not roll profitPages back as the sales sort's LoadingProductList does.
                LoadingResultProductList(0,colls_params);
            }
        }
    }


    /**
     * 设置上次请求的参数...
     */
    private void setMapUrlPars(Map<String, ListFilterModel> map) {
        try {
            if (mapUrlPars.get("p") == null) {
                lstFilterModel=map;
                String cid = mapUrlPars.get("cid");
                String pingpai = mapUrlPars.get("pingpai");
                mapUrlPars.clear();
                mapUrlPars.put("price","0_0");
                mapUrlPars.put("cid", cid);
                int i = 0;
                for (
                        Iterator<Map.Entry<String, ListFilterModel>> it = map.entrySet().iterator();
                        it.hasNext(); ) {
                    Map.Entry<String, ListFilterModel> item = it.next();

                    if (it.hasNext()) {
                        mapUrlPars.put(item.getKey().toString(), i == 0 ? pingpai == null ? "0" : pingpai : "0");
                    } else {
                        mapUrlPars.put("sortmodel", "0");
                        mapUrlPars.put("sortdirection", "0");
                        mapUrlPars.put("p", "1");
                        mapUrlPars.put(item.getKey().toString(), "0");
                    }
                    i++;
                }
            }
        }catch (Exception e){

        }
    }

    /**
     * Returns the static filter model map, which stays null until something sets it.
     */
    public static Map<String, ListFilterModel> getLstFilterModel() {
        return lstFilterModel;
    }

    /**
     * Replaces the map for every instance at once, since the field is static.
     */
    public static void setLstFilterModel(Map<String, ListFilterModel> lstFilterModel) {
        ListActivity.lstFilterModel = lstFilterModel;
    }
}
