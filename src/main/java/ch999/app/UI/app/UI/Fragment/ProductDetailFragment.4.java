package ch999.app.UI.app.UI.Fragment;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.UI.Adapter.DetailPagerAdapter;
import ch999.app.UI.app.UI.ListActivity;
import ch999.app.UI.app.UI.ProductTabActivity;
import ch999.app.UI.app.UI.controls.MyImageView;
import ch999.app.UI.app.data.KVData;
import ch999.app.UI.app.utils.Tools;
import ch999.app.UI.common.Ch999Application;
import ch999.app.UI.common.CommonFun;
import ch999.app.UI.common.model.Callback.asyCallback;
import ch999.app.UI.common.model.DetailProductInfoModel;
import ch999.app.UI.common.model.Key_value_Model;
import ch999.app.UI.common.model.Value_Value_Model;
import ch999.app.UI.common.model.detailProductImageParsModel;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.scorpio.frame.util.AsynImageUtil;
import com.scorpio.frame.util.ToolsUtil;
import com.scorpio.frame.view.MDProgressDialog;
import com.zzhoujay.richtext.RichText;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;
import net.tsz.afinal.annotation.view.ViewInject;

@SuppressLint("InflateParams") public class ProductDetailFragment extends Fragment implements OnClickListener {
    @ViewInject(id = R.id.detail_text_productName)
    TextView detail_text_productName;

    @ViewInject(id = R.id.content)
    FrameLayout content;

    @ViewInject(id = R.id.product_more)
    LinearLayout product_more;
    @ViewInject(id = R.id.add_area) LinearLayout add_order;
    List<String> title;
    @ViewInject(id = R.id.params_arae)
    LinearLayout params_arae;
    @ViewInject(id = R.id.params_title)
    TextView params_title;
    @ViewInject(id = R.id.ll_review)
    LinearLayout ll_review; @ViewInject(id = R.id.ll_review_area)
    LinearLayout ll_review_area;
    @ViewInject(id = R.id.tv_review_title)
    TextView tv_review_title;
    @ViewInject(id = R.id.tv_review_hp)
    TextView tv_review_hp;
    @ViewInject(id = R.id.rl_review_title)
    RelativeLayout rl_review_title;
    @ViewInject(click="onClick", id = R.id.btn_all_review)
    Button btn_all_review;
    @ViewInject(click="onClick", id = R.id.tv_more)
    TextView tv_more;

    JSONObject basejson;
    Context context;
    /**
     * 产品图片模块
     */
    List<View> lstHotSpotList;
    String[] pics_array;

    List<Key_value_Model> province;
    View view;

    public MDProgressDialog dialog;
    ViewPager viewPager;

    ImageView detail_Specifications_img;

    static JSONArray pics;
    Ch999Application ch999Application;
    public int currentPPID;
    private int currentPROID;
    String fristImgUrl;
    String priceIcon;
    TextView productDetail_text_ViewPager_AllIndex;
    TextView productDetail_text_ViewPager_CurIndex;
    View productDetail_imgLoad;
    String productName = "";
    private String productInfo = "";

    boolean buyClientEnable;
    String buyEnabledDes;
    String Description;

    @SuppressWarnings("deprecation")
    @SuppressLint("ValidFragment") private void initAdvice (JSONObject advice){

        btn_all_review.setText("全部评论("+advice.getInteger("totalCount")+")");
        tv_review_title.setText("评论("+advice.getInteger("totalCount")+")");

        // With no reviews, the review area and its header are hidden and the good-rate text is
        // left unset. The counts on the buttons above are still written first.
        if (advice.getInteger("totalCount") == 0){
            ll_review_area.setVisibility(View.GONE);
            rl_review_title.setVisibility(View.GONE);
        }else {

            // The ratio is built from the two integer counts as floats so it is not truncated by
            // integer division; this branch only runs when totalCount is non-zero, so the division
            // never hits zero. Example: goodnum 37, totalCount 40 gives 0.925.
            Float hp = Float.parseFloat(""+advice.getInteger("goodnum"))/ Float.parseFloat(""+advice.getInteger("totalCount"));
            BigDecimal bd = new BigDecimal(hp);
            // Rounds the ratio to two decimals half-up before scaling to a percentage. Example:
            // 0.925 becomes 0.93, which then prints as 93.
            hp = bd.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();

            // The float product is turned into a string and cut at the first dot, so the
            // percentage shows only its integer part. Example: 0.93f*100 may give "93.00001",
            // which shows as "93". This relies on the string always containing a dot, which holds
            // for a float's string form.
            String pre = ""+(hp*100);
            tv_review_hp.setText(Html.fromHtml("好评 <font color=\"#f44623\">"+pre.substring(0,pre.indexOf("."))+"%</font>"));

            final JSONArray jsonArray = advice.getJSONArray("detail");
            if (jsonArray.size()>0){
                for (int i =0;i<jsonArray.size();i++){
                    View view = getActivity().getLayoutInflater().inflate(R.layout.list_view_for_reivew_df, null);
                    LinearLayout ll_start = (LinearLayout) view.findViewById(R.id.ll_start);
                    // Starts at 1 and stops before the star count, so a review with N stars adds
                    // N-1 star images; a count of 0 or 1 adds none. Any star already in the
                    // inflated row layout is outside this loop.
                    for (int k = 1;k<jsonArray.getJSONObject(i).getInteger("stars");k++){
                        ImageView iv = new ImageView(getActivity());
                        iv.setImageResource(R.drawable.xingxing);
                        int pxStar = ToolsUtil.dip2px(context, 15);
                        iv.setLayoutParams(new LinearLayout.LayoutParams(pxStar, pxStar));
                        ll_start.addView(iv);
                    }

                    // Kept in a static field that each review row overwrites, so after the loop it
                    // holds only the last review's images; each GridAdapter gets the array read
                    // for its own row.
                    pics = jsonArray.getJSONObject(i).getJSONArray("imgStr");
                    GridView grid_pic = (GridView) view.findViewById(R.id.grid_pic);
                    TextView tv_nickname = (TextView) view.findViewById(R.id.tv_nickname);
                    tv_nickname.setText(jsonArray.getJSONObject(i).getString("author"));

                    grid_pic.setAdapter(new GridAdapter(pics));

                    ImageView iv_header = (ImageView) view.findViewById(R.id.iv_header);
                    AsynImageUtil.display(jsonArray.getJSONObject(i).getString("face"), iv_header);

                    TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
                    tv_time.setText(jsonArray.getJSONObject(i).getString("writetime"));
                    TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
                    tv_content.setText(jsonArray.getJSONObject(i).getString("exp"));


                    ll_review.addView(view);


                    // Tapping a review image or the whole row switches the host activity's pager
                    // to page 2. This goes through the static instance on ProductTabActivity, so
                    // it needs that activity to have set the instance.
                    grid_pic.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View in, int position, long id) {
                            ProductTabActivity._instats.viewPager.setCurrentItem(2);
                        }
                    });
                    view.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ProductTabActivity._instats.viewPager.setCurrentItem(2);
                        }
                    });

                }

            }else {
                // Also hides the section when the summary reports reviews but the detail list is
                // empty.
                ll_review_area.setVisibility(View.GONE);
                rl_review_title.setVisibility(View.GONE);
            }

        }




    }

    /***
     * 初始化下方分组模块
     **/
    private void initProMore(final List<KVData> list) {
        final List<TextView> titles = new ArrayList<>();
        // An empty group list hides the whole lower area and returns before anything else runs.
        // The later step that reads list.get(0) therefore always has at least one item.
        if (list.size() == 0) {
            add_order.setVisibility(View.GONE);
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            KVData kvData = list.get(i);
            View _view = getActivity().getLayoutInflater().inflate(R.layout.view_pro_more, null);
            TextView _textView = (TextView) _view.findViewById(R.id.title);
            _textView.setText(kvData.getTitle());

            // Each tab gets an equal share of the screen width. Example: a 1080 px screen with 3
            // groups gives 360 px per tab.
            _textView.setLayoutParams(new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels / list.size(), ToolsUtil.dip2px(context, 45)));
            product_more.addView(_view);
            // The shared titles list is still being filled while the listeners are created. It
            // holds every tab only once the loop ends, which is before any click can happen.
            _view.setOnClickListener(new MyClick(i, list, titles));
            _view.setTag(i);
            titles.add(_textView);
            // The first tab starts highlighted to match the first group, which is shown in the
            // content frame below.
            if (i == 0){
                _textView.setTextColor(getResources().getColor(R.color.font_red_2));
            }
        }


        // The content frame is sized to the screen width plus 50 dp, making a roughly square grid
        // area with room beneath it.
        int height = getResources().getDisplayMetrics().widthPixels
                + ToolsUtil.dip2px(context, 50);

        content.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,height));


            // 参数
            GridViewFragment gridViewFragment = new GridViewFragment();
            Bundle bundle = new Bundle();
            // The first group is shown at start, together with the current product id as a string.
            bundle.putSerializable("data", list.get(0));
            bundle.putString("ppid",""+currentPPID);
            gridViewFragment.setArguments(bundle);
            getChildFragmentManager().beginTransaction().replace(R.id.content, gridViewFragment).commit();

    }

    @SuppressWarnings("deprecation")
    @SuppressLint("SetTextI18n")
    private void initParams (JSONObject params, int size){
        /*--------------- 参数配置-----------------*/

        params_title.setText(params.getString("canshu"));

        final JSONArray jsonArray = params.getJSONArray("args");

        // When the server sends fewer parameters than asked for, only the available ones are shown
        // and the "more" link is hidden. When it sends at least as many, the list is cut to size
        // and the link stays.
        if (jsonArray.size() < size){
            size = jsonArray.size();
            tv_more.setVisibility(View.GONE);
        }

        // Clears the views first, so calling this again, for example with a larger size after
        // "more" is tapped, replaces the rows rather than adding to them.
        params_arae.removeAllViews();

        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT); //控制textview的长宽
        linearParams.setMargins(0, Tools.dip2px(context,5), 0, 0);

        for (int i=0;i<size;i++){
            TextView textView = new TextView(getActivity());

            textView.setText(jsonArray.getJSONObject(i).getString("args"));

            // Brand and category rows are detected by substring in the text, so a row containing
            // both words gets both treatments, and the category handler, set later, wins the
            // click.
            if (jsonArray.getJSONObject(i).getString("args").contains("品牌")){
                textView.setLayoutParams(linearParams);

                textView.setText(Html.fromHtml("品牌：<font color=\"#45a1de\">"+jsonArray.getJSONObject(i).getString("args").replace("品牌：","")+"</font>"));
                textView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), ListActivity.class);
                        Bundle bundle = new Bundle();
                        // The list filter key has the form "Cid-BrandId". The category link below
                        // uses brand 0 to mean the whole category.
                        String coll = basejson.getString("Cid") + "-"
                                + basejson.getString("BrandId");
                        bundle.putString("coll", coll);
                        bundle.putBoolean("isList", false);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
            }

            if (jsonArray.getJSONObject(i).getString("args").contains("分类")){
                textView.setLayoutParams(linearParams);
                textView.setText(Html.fromHtml("分类：<font color=\"#45a1de\">"+jsonArray.getJSONObject(i).getString("args").replace("分类：","")+"</font>"));
                textView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), ListActivity.class);
                        Bundle bundle = new Bundle();
                        String coll = basejson.getString("Cid") + "-0";
                        bundle.putString("coll", coll);
                        bundle.putBoolean("isList", false);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
            }
            params_arae.addView(textView);

        }


    }



    /**
     * 初始化上方商品信息
     **/
    private void initProductInfo(DetailProductInfoModel detailProductInfoModel, JSONObject object,boolean isShowPicture) {

        // Every exception in this method is swallowed, so a failure part way through leaves the
        // rest of the page unfilled and gives no sign of it.
        try {

            productName = detailProductInfoModel.getProductname();

            currentPROID = detailProductInfoModel.getProductid();
            buyClientEnable=detailProductInfoModel.isBuyClientEnable();
            buyEnabledDes=detailProductInfoModel.getBuyEnabledDes();
            Description=detailProductInfoModel.getDescription();
            // 产品描述
            TextView detail_Description = (TextView) view.findViewById(R.id.detail_Description);
            detail_Description.setText(Description);
            // When the "cues" array is present and not empty, the title is rendered from its first
            // item as rich text, replacing the plain product name.
            if (object.containsKey("cues")){
                JSONArray cues = object.getJSONArray("cues");
                if (cues!=null&&cues.size()>0){
                    JSONObject cuesJson = cues.getJSONObject(0);
                    String img  = cuesJson.getString("img");
                    RichText.from(img).autoFix(false).into(detail_text_productName);
                }else {
                    detail_text_productName.setText(productName);
                }

            }else {
                detail_text_productName.setText(productName);
            }

            if (isShowPicture) {
                // 设置轮播图相关
                final List<String> ImgUrl = detailProductInfoModel.getProductimgurl();
                {
                    // The image carousel is built in the delayed callback. The index text set
                    // right after this block runs first, before any pages exist.
                    CommonFun.AsyncWait(30, new asyCallback() {
                        @Override
                        public void CallBackFuction() {
                            lstHotSpotList = new ArrayList<View>();
                            detail_Specifications_img.setImageResource(R.drawable.defaultimg);
                            detail_Specifications_img.setScaleType(ScaleType.CENTER);

                            if (ImgUrl.size() > 0) {
                                fristImgUrl = ImgUrl.get(0);
                                if (ch999Application.isPicture())
                                    productDetail_imgLoad.setVisibility(View.VISIBLE);
                            }
                            // The array is sized to every URL. When the activity is detached,
                            // slots stay null, and no views are added for them.
                            pics_array = new String[ImgUrl.size()];

                            for (int i = 0; i < ImgUrl.size(); i++) {
                                if (getActivity() != null) {
                                    pics_array[i] =ImgUrl.get(i);

                                    MyImageView hotIOSPic = new MyImageView(
                                            getActivity());
                                    hotIOSPic.setImageResource(R.drawable.defaultimg);
                                    hotIOSPic.setScaleType(ScaleType.CENTER);
                                    hotIOSPic.setTag(new detailProductImageParsModel(ImgUrl.get(i),false,i));
                                    lstHotSpotList.add(hotIOSPic);
                                    // Only the first five images load at once; the rest keep the
                                    // placeholder. Their tags carry the URL, a loaded flag of
                                    // false and the index, so they can load later.
                                    if (i<5) {
                                        loadProductImg(hotIOSPic);
                                    }
                                }
                            }
                            // 设置轮播图片
                            viewPager.setAdapter(new DetailPagerAdapter(getActivity(),
                                    lstHotSpotList,pics_array));


                            CircleIndicator indicator = (CircleIndicator) view.findViewById(R.id.indicator);

                            indicator.setViewPager(viewPager);

                            viewPager.setOnPageChangeListener(new ProductDetailFragment.MyOnPageChangeListener());
                            viewPager.setCurrentItem(0);
                        }
                    });
                }

                // Shows "0/" for no images and "1/" otherwise, paired with the total. For a null
                // list, the size call inside the callback would throw anyway.
                productDetail_text_ViewPager_CurIndex.setText(ImgUrl==null||ImgUrl.size()==0?"0/":"1/");
                productDetail_text_ViewPager_AllIndex.setText(ImgUrl==null?"0":ImgUrl.size()+"");
            } else {
                // Without pictures, the progress dialog is dismissed here. With pictures, closing
                // it is left to the image path.
                dialog.dismiss();
            }

            // 设置产品显示信息
            TextView detail_price_textprice = (TextView) view.findViewById(R.id.detail_price_textprice);
            TextView detail_price_textOriginalprice = (TextView) view.findViewById(R.id.detail_price_textOriginalprice);
            detail_price_textprice.setText(priceIcon +CommonFun.valueFormat(detailProductInfoModel.getProductprice()));
            detail_price_textprice.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {
                }

                @Override
                public void beforeTextChanged(CharSequence arg0, int arg1,
                                              int arg2, int arg3) {
                    //文本监听
                }

                @Override
                public void afterTextChanged(Editable arg0) {
                    // A price that formats to a zero value after the currency sign is shown as
                    // "-.-". This only fires on later text changes, because the listener is added
                    // after the first setText.
                    if(arg0.toString().contains(priceIcon+(0.0))){
                        detail_price_textprice.setText(priceIcon+"-.-");
                    }
                }
            });

            if(detailProductInfoModel.getMarketprice()>0){
                detail_price_textOriginalprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                detail_price_textOriginalprice.setText(priceIcon
                        + CommonFun
                        .valueFormat(detailProductInfoModel.getMarketprice()));
            }else{
                detail_price_textOriginalprice.setVisibility(View.GONE);
            }
            {
                // 基本信息相关信息
                String str = "";
                // Reset before appending, so each call rebuilds the summary rather than adding to
                // an earlier one.
                productInfo = "";
                for (Value_Value_Model value_Value_Model : detailProductInfoModel.getProductbaseinfo()) {
                    productInfo += "  " + value_Value_Model.getValue();
                    str += "[" + value_Value_Model.getValue() + "]&nbsp;&nbsp;&nbsp;";
                }
                // The null check comes after equals, so it never guards anything. In practice str
                // is never null here, since it starts as "".
                if ((!str.equals("") && str != null)
                        || (detailProductInfoModel.getConfig() != null && !detailProductInfoModel.getConfig().equals(""))) {
                    // 设置基本信息显示情况
                    TextView detail_text_baseInfo = (TextView) view.findViewById(R.id.detail_text_baseInfo);
                    TextView detail_text_config = (TextView) view.findViewById(R.id.detail_text_config);
                    detail_text_baseInfo.setText(Html.fromHtml("选择：<font color=\"#3399ff\">"+str+"</font>"));
                    detail_text_config.setText(("配置："
                            + ((detailProductInfoModel.getConfig() != null && !detailProductInfoModel
                            .getConfig().equals("")) ? detailProductInfoModel
                            .getConfig() : "暂无")).toString());
                    // Both branches hide the base-info shell, so the text filled just above is
                    // never visible.
                    view.findViewById(R.id.detail_lyt_baseInfo_shell)
                            .setVisibility(View.GONE);
                } else {
                    view.findViewById(R.id.detail_lyt_baseInfo_shell)
                            .setVisibility(View.GONE);
                }

            }

            {
                // 设置城市可售显示
                province = detailProductInfoModel.getProvince();
                initArea(province);

                initSpeInfo(detailProductInfoModel);
                // 设置支持服务
                initSupportserver(detailProductInfoModel.getSupportserver());
            }

            {
                // 图文详情
                TextView tv_pj = (TextView)view.findViewById(R.id.tv_pj);
                tv_pj.setText(Html.fromHtml("图文详情  <font color=\"#b2b2b2\">建议在wifi环境使用</font>"));



            }
            // 维修配件
            if (detailProductInfoModel.getFixFittingCount() > 0) {
                TextView detail_productInfo_text_FixFittingCount = (TextView) view.findViewById(R.id.detail_productInfo_text_FixFittingCount);
                detail_productInfo_text_FixFittingCount.setText(Html.fromHtml("维修配件 <font color=\"#b2b2b2\">（"+(detailProductInfoModel.getFixFittingCount())+"）</font>"));
            } else {
                view.findViewById(R.id.detail_productInfo_lyt_FixFittingCount)
                        .setVisibility(View.GONE);
            }

            // 使用心得
            TextView detail_productInfo_text_Experience = (TextView) view.findViewById(R.id.detail_productInfo_text_Experience);
            detail_productInfo_text_Experience.setText(Html.fromHtml("使用心得（<font color=\"#ff3333\">"+detailProductInfoModel.getUseexperiencecount()+"</font>）"));

        } catch (Exception e) {
        }
    }



}
