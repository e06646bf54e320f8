package ch999.app.UI.app.UI.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.UI.LoadWebActivity;
import ch999.app.UI.app.UI.WebViewAcivity;
import ch999.app.UI.app.UI.controls.LineBreakLayout;
import ch999.app.UI.app.data.CityData;
import ch999.app.UI.app.utils.Tools;
import ch999.app.UI.common.CommonFun;
import ch999.app.UI.common.DisplayUtil;
import ch999.app.UI.common.GetResource;
import ch999.app.UI.common.PreferencesProcess;
import ch999.app.UI.common.model.DetailProductInfoModel;
import ch999.app.UI.common.model.Key_value_Model;
import ch999.app.UI.common.model.ProductDetail_zengping_fengqi_Model;
import com.alibaba.fastjson.JSONObject;
import com.scorpio.frame.util.ToolsUtil;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.tsz.afinal.annotation.view.ViewInject;

public class ProductDetailFragment extends Fragment implements View.OnClickListener {
    public PopupWindow ppWindow;
    int provinceid = -1;
    CityData cityData;
    List<Key_value_Model> province;
    TextView tv_provincename;
    JSONObject basejson;
    private DetailProductInfoModel detailProductInfoModel = null;
    String productName = "";

    /**
     * 产品详情里参数模板点击事件的TAG类
     */
    private class detailParsTextModel {
        private int ppid;
        private boolean Hasproduct;

        public detailParsTextModel(int ppid, boolean Hasproduct) {

            this.ppid = ppid;
            this.Hasproduct = Hasproduct;
        }

        public int getPpid() {
            return ppid;
        }

        public void setPpid(int ppid) {
            this.ppid = ppid;
        }

        public boolean isHasproduct() {
            return Hasproduct;
        }

        public void setHasproduct(boolean hasproduct) {
            Hasproduct = hasproduct;
        }
    }

    /**
     * 产品详情参数界面点击事件
     */
    private class detailParsOnclickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The tag is only ever a detailParsTextModel, set in createProductParsLyt; this cast
            // depends on that pairing.
            TextView textThisObj = (TextView) v;
            if (textThisObj.getTag() != null) {
                detailParsTextModel textModel = (detailParsTextModel) textThisObj.getTag();
                if (textModel.isHasproduct()) {
                    // Tapping the option that is already shown does nothing, so no request repeats
                    // for the current product.
                    if (textModel.getPpid() != currentPPID) {
                        // reqPPID records which ppid was asked for before AskData runs, so the
                        // pending request can be matched when it returns.
                        reqPPID = textModel.getPpid();
                        AskData(textModel.getPpid());
                    }

                }
            }
        }
    }


    /**
     * Fills the specification summary, promotions and the optional service picker from the model;
     * view, basejson and priceIcon must already be set.
     */
    private void initSpeInfo(DetailProductInfoModel detailProductInfoModel) {
        TextView detail_Specifications_productName = (TextView) view.findViewById(R.id.detail_Specifications_productName);
        TextView detail_Specifications_productPrice = (TextView) view.findViewById(R.id.detail_Specifications_productPrice);
        TextView detail_Specifications_productConfig = (TextView) view.findViewById(R.id.detail_Specifications_productConfig);
        detail_Specifications_productName.setText(productName + productInfo);
        detail_Specifications_productPrice.setText(priceIcon + CommonFun.valueFormat(detailProductInfoModel.getProductprice()));
        detail_Specifications_productConfig.setText(detailProductInfoModel.getConfig());
        LinearLayout detail_productInfo_pars_lyt_top = (LinearLayout) view.findViewById(R.id.detail_Specifications_lyt_shell);
        detail_productInfo_pars_lyt_top.setOnClickListener(this);
        // Reads productname and product_color from basejson, so basejson must be assigned before
        // this runs.
        tv_product_chossen.setText(basejson.getString("productname") + basejson.getString("product_color"));
        //优惠
        LinearLayout detail_productInfo_lyt_promotions = (LinearLayout) view.findViewById(R.id.detail_productInfo_lyt_promotions);
        // Passing false lists promotions without the arrow or click-through; the same method with
        // true adds links.
        initYHItem(detail_productInfo_lyt_promotions,false);
        detail_productInfo_lyt_promotions.setOnClickListener(this);


        LinearLayout detail_productInfo_lyt_ch999server = (LinearLayout) view.findViewById(R.id.detail_productInfo_lyt_ch999server);
        final TextView detail_productInfo_visible_ch999server = (TextView) view.findViewById(R.id.detail_productInfo_visible_ch999server);
        detail_productInfo_visible_ch999server.setTextColor(0xff999999);
        view.findViewById(R.id.service_desc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, WebViewAcivity.class);
                intent.putExtra("activitytitle", "商城服务");
                intent.putExtra("url", "http://m.shop.example/fuwu.aspx");
                startActivity(intent);
            }
        });
        // A null or empty service list hides the whole section, and no toggle or chips are set up.
        if (detailProductInfoModel.getCh999server() == null || detailProductInfoModel.getCh999server().size() <= 0) {
            detail_productInfo_lyt_ch999server.setVisibility(View.GONE);

        } else {
            isShowSpe = true;
            // The block starts hidden even when services exist; isShowSpe still marks that there
            // is something to choose.
            detail_productInfo_lyt_ch999server.setVisibility(View.GONE);
            final LinearLayout detail_productInfo_lyt_content_ch999server = (LinearLayout) view.findViewById(R.id.detail_productInfo_lyt_content_ch999server);

            // Without clearing, calling this again for another product would add a second set of
            // service chips under the old ones.
            detail_productInfo_lyt_content_ch999server.removeAllViews();

            //字体顶部和底部的填充
            int topMargin = (int) GetResource.getDimension2resid(getActivity(), R.dimen.detail_product_baseinfo_pars_padding_top);
            //字体左右填充
            int leftMargin = (int) GetResource.getDimension2resid(getActivity(), R.dimen.detail_product_baseinfo_pars_padding_left);
            //字体尺寸
            float detail_text_pars_value = GetResource.getDimension2resid(getActivity(), R.dimen.detail_text_baseinfo);


            //更改独占服务可选择的样式
            int topCh999ServerMargin = DisplayUtil.dip2px(getActivity(), 12);
            // Selections from an earlier product would otherwise stay in the map after the views
            // are rebuilt, keeping ids with no matching view.
            selectCh999Server.clear();
            detail_productInfo_visible_ch999server.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles the chip list open and closed; the arrow drawable needs explicit
                    // bounds or setCompoundDrawables draws nothing.
                    if (detail_productInfo_lyt_content_ch999server.getVisibility() == View.GONE) {
                        detail_productInfo_lyt_content_ch999server.setVisibility(View.VISIBLE);
                        detail_productInfo_visible_ch999server.setText("收起    ");
                        Drawable drawable = getResources().getDrawable(R.drawable.spinner_up);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        detail_productInfo_visible_ch999server.setCompoundDrawables(null, null, drawable, null);
                    } else {
                        detail_productInfo_lyt_content_ch999server.setVisibility(View.GONE);
                        detail_productInfo_visible_ch999server.setText("选择服务    ");
                        Drawable drawable = getResources().getDrawable(R.drawable.spinner_down);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        detail_productInfo_visible_ch999server.setCompoundDrawables(null, null, drawable, null);
                    }
                }
            });


            for (int i = 0; i < detailProductInfoModel.getCh999server().size(); i++) {
                TextView tempTextView = new TextView(getActivity());
                LinearLayout.LayoutParams tempLayoutPars = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                tempLayoutPars.setMargins(0, 0, 0, topCh999ServerMargin);
                tempTextView.setLayoutParams(tempLayoutPars);
                tempTextView.setPadding(leftMargin, topMargin, leftMargin, topMargin);
                tempTextView.setBackgroundResource(R.drawable.selector_border_ddd);
                tempTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, detail_text_pars_value);
                tempTextView.setTextColor(0xff999999);
                tempTextView.setText(detailProductInfoModel.getCh999server().get(i).getValue());
                tempTextView.setTag(detailProductInfoModel.getCh999server().get(i).getId());
                tempTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TextView objview = (TextView) v;
                        // The tag holds the service id as set in the loop below; obj2int falls
                        // back to -1 when the tag cannot be read as an int.
                        if (selectCh999Server.containsKey(CommonFun.obj2int(objview.getTag(), -1))) {

                            objview.setBackgroundResource(R.drawable.selector_border_ddd);
                            objview.setTextColor(0xff999999);
                            selectCh999Server.remove(CommonFun.obj2int(objview.getTag(), -1));
                        } else {
                            objview.setBackgroundResource(R.drawable.pars_select_border);
                            objview.setTextColor(0xffffffff);
                            // The map is used as a set: key and value are both the service id, so
                            // tapping again removes it and toggles the selection.
                            selectCh999Server.put(CommonFun.obj2int(objview.getTag(), -1), CommonFun.obj2int(objview.getTag(), -1));
                        }
                    }
                });
                detail_productInfo_lyt_content_ch999server.addView(tempTextView);
            }

        }
    }

    /**
     * Rebuilds the promotion rows; an empty or null list hides the container. When url is true,
     * each row with a non-empty link shows an arrow and opens that link.
     */
    private void initYHItem(LinearLayout detail_productInfo_lyt_promotions,boolean url) {
        // Rows are cleared first so repeated calls do not stack duplicates.
        detail_productInfo_lyt_promotions.removeAllViews();
        if (detailProductInfoModel.getPromotion() == null || detailProductInfoModel.getPromotion().size() <= 0) {
            detail_productInfo_lyt_promotions.setVisibility(View.GONE);
        } else {
            for (int i = 0; i < detailProductInfoModel.getPromotion().size(); i++) {
                View view_item = getActivity().getLayoutInflater().inflate(R.layout.view_item_for_yh, null);
                TextView tv1 = (TextView) view_item.findViewById(R.id.tv_1);
                tv1.setText(detailProductInfoModel.getPromotion().get(i).getTag());
                TextView tv2 = (TextView) view_item.findViewById(R.id.tv_2);
                tv2.setText(detailProductInfoModel.getPromotion().get(i).getTagDescription());
                if (url) {
                    ImageView iv = (ImageView) view_item.findViewById(R.id.next);
                    // The loop index is copied into a final local so the click handler can read it
                    // later.
                    final int finalI = i;
                    if (!Tools.isEmpty(detailProductInfoModel.getPromotion().get(finalI).getLinkUrl())){
                        iv.setVisibility(View.VISIBLE);
                    }else {
                        iv.setVisibility(View.GONE);
                    }
                    view_item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String url = detailProductInfoModel.getPromotion().get(finalI).getLinkUrl();
                            if (!Tools.isEmpty(url)){
                                Intent intent = new Intent(getContext(), WebViewAcivity.class);
                                intent.putExtra("url",url);
                                intent.putExtra("activitytitle",detailProductInfoModel.getPromotion().get(finalI).getLinkName());
                                startActivity(intent);
                            }
                        }
                    });
                }

                detail_productInfo_lyt_promotions.addView(view_item);
            }
        }
    }

    /**
     * Shows the instalment popup and dims the window to 0.6 alpha; both the cancel button and the
     * dismiss listener put alpha back to 1.
     */
    private void ShowfengqiDialog(String tagDescription) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        final WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.6f;
        getActivity().getWindow().setAttributes(lp);
        View ppView = inflater.inflate(R.layout.popuwindow_product_fenqi, null);
        ppWindow = new PopupWindow(ppView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ppView.findViewById(R.id.bt_ppwindow_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ppWindow != null) {
                    ppWindow.dismiss();
                    // Clearing the field lets later code tell that no popup is currently open.
                    ppWindow = null;
                }
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
            }
        });
        ppView.findViewById(R.id.item_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intentfuwuxieyi = new Intent(context, LoadWebActivity.class);
                intentfuwuxieyi.putExtra("showtype", 10002);
                String url = "http://m.shop.example/goods/fenqi.aspx?pid=" + detailProductInfoModel.getPpid() + "&tab=" + 0;
                intentfuwuxieyi.putExtra("url", url);
                intentfuwuxieyi.putExtra("activitytitle", "服务协议");
                startActivity(intentfuwuxieyi);

            }
        });
        ppView.findViewById(R.id.item_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intentfuwuxieyi = new Intent(context, LoadWebActivity.class);
                intentfuwuxieyi.putExtra("showtype", 10002);
                String url = "http://m.shop.example/goods/fenqi.aspx?pid=" + detailProductInfoModel.getPpid() + "&tab=" + 1;
                intentfuwuxieyi.putExtra("url", url);
                intentfuwuxieyi.putExtra("activitytitle", "服务协议");
                startActivity(intentfuwuxieyi);
            }
        });
        TextView tips = (TextView) ppView.findViewById(R.id.product_name);
        tips.setText(Html.fromHtml("商城<font color=\"#21CDAB\">免信用卡、免担保</font>分期，进店1小时快速过审取机"));
        TextView tv_info = (TextView) ppView.findViewById(R.id.tv_info);

        // A description such as "3期 ￥199" is split on the yuan sign into "3期 " and "199", and the
        // amount is shown in red. Only the first two pieces are used.
        if (!Tools.isEmpty(tagDescription)&&tagDescription.contains("￥")){
            String[] Tagdes = tagDescription.split("￥");
            tv_info.setText(Html.fromHtml(detailProductInfoModel.getProductname()+"</br>"+
                    Tagdes[0]+"<font color=\"#F44826\">￥"+Tagdes[1]+"</font>"));
            // Tapping outside closes the popup only in this branch; otherwise it stays until
            // cancel is pressed.
            ppWindow.setOutsideTouchable(true);
            ppWindow.setFocusable(true);
        }else {
            tv_info.setText(detailProductInfoModel.getProductname() + "\n" + tagDescription);
        }
        ppWindow.setAnimationStyle(R.style.AnimationFade);
        ppWindow.setBackgroundDrawable(new ColorDrawable(0));
        ppWindow.showAtLocation(ppView, Gravity.CENTER, 0, 0);
        // This is set after showAtLocation, so it only affects later dismissals. The alpha is
        // reset on every dismissal, not just on cancel.
        ppWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
            }
        });
    }


    /*
        *    有的产品属于一个选择的样式，一条线下有多个选择
        *   动态生成一条线
        *       @param  title   选择标题
        *
        *       @param  data    选择的数据
        * */
    private View createProductParsLyt(String title, List<Key_value_Model> data, boolean tag) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_detail_product_pars_shell, null);
        LinearLayout detail_productInfo_pars_item_shell_lyt = (LinearLayout) view.findViewById(R.id.detail_productInfo_pars_item_shell_lyt);
        TextView detail_productInfo_pars_item_shell_text = (TextView) view.findViewById(R.id.detail_productInfo_pars_item_shell_text);
        detail_productInfo_pars_item_shell_text.setText(title);
        //字体顶部和底部的填充
        int topMargin = (int) GetResource.getDimension2resid(getActivity(), R.dimen.detail_product_baseinfo_pars_padding_top);
        //字体左右填充
        int leftMargin = (int) GetResource.getDimension2resid(getActivity(), R.dimen.detail_product_baseinfo_pars_padding_left);
        //字体尺寸
        float detail_text_pars_value = GetResource.getDimension2resid(getActivity(), R.dimen.detail_text_baseinfo);
        int detail_product_baseinfo_pars_margin = (int) GetResource.getDimension2resid(getActivity(), R.dimen.detail_product_baseinfo_title_marginTopAndBottom);

        //循环添加数据
        LineBreakLayout lblProductPars = new LineBreakLayout(getActivity());
        // A fresh layout is made for every call, so removeAllViews on it has no effect.
        lblProductPars.SetMargin(0, detail_product_baseinfo_pars_margin, detail_product_baseinfo_pars_margin);
        lblProductPars.removeAllViews();
        for (int i = 0; i < data.size(); i++) {
            TextView tempTextView = new TextView(getActivity());
            tempTextView.setPadding(leftMargin, topMargin, leftMargin, topMargin);

            //设置背景
            if (!data.get(i).getHasproduct()) {
                //不可用
                tempTextView.setBackgroundResource(R.drawable.pars_unusable_border);
                tempTextView.setTextColor(GetResource.getColorStateList2resid(getActivity(), R.color.detail_productInfo_value));
            } else {
                // The option whose id equals currentPPID is drawn as selected, so currentPPID must
                // be set before these rows are built.
                if (data.get(i).getId() == currentPPID) {
                    //选中
                    tempTextView.setBackgroundResource(R.drawable.pars_select_border);
                    tempTextView.setTextColor(GetResource.getColorStateList2resid(getActivity(), R.color.white));
                } else {
                    tempTextView.setBackgroundResource(R.drawable.selector_border_ddd);
                    tempTextView.setTextColor(GetResource.getColorStateList2resid(getActivity(), R.color.detail_productInfo_value));
                }
            }
            tempTextView.setGravity(Gravity.CENTER);
            tempTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, detail_text_pars_value);
            tempTextView.setText(data.get(i).getValue());
            //设置点击事件
            detailParsTextModel textModel = new detailParsTextModel(data.get(i).getId(), data.get(i).getHasproduct());
            tempTextView.setTag(textModel);
            tempTextView.setOnClickListener(new detailParsOnclickListener());
            lblProductPars.addView(tempTextView);
        }
        detail_productInfo_pars_item_shell_lyt.addView(lblProductPars);
        return view;
    }
    /**
     * The province argument is not read; the field of the same name is used elsewhere. The
     * province id is loaded from preferences before area data is requested with 0.
     */
    private void initArea(List<Key_value_Model> province) {
        provinceid = PreferencesProcess.preGetProvinceid(context);
        GetAreaData(0);
        tv_provincename.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                ShowAddrPop();

            }
        });
    }

    /**
     * Builds "province + city + county" from the saved ids; the fixed province name is used when
     * no entry in the list matches the saved province id.
     */
    private void getCityName() {
        provinceid = PreferencesProcess.preGetProvinceid(context);
        String provinceName = "云南省";
        // The loop does not stop at the first match, so if ids repeat, the last match wins.
        for (int i = 0; i < province.size(); i++) {
            if (provinceid == province.get(i).getId()) {
                provinceName = province.get(i).getValue();
            }
        }


        int index = 0;
        // Appending "" turns the int into text, so this string is never empty and the else branch
        // below never runs.
        String cityid = PreferencesProcess.preGetCityid(context) + "";
        String cityName = "";

        if (!ToolsUtil.isEmpty(cityid)) {
            for (int i = 0; i < cityData.getResult().size(); i++) {
                // The loop compares the city id as a string, so the saved int only matches entries
                // whose id text is exactly the same.
                if (cityid.equals(cityData.getResult().get(i).getId())) {
                    cityName = cityData.getResult().get(i).getName();
                    // index stays 0 when no city matches, so the counties of the first city are
                    // searched below.
                    index = i;
                    provinceName += cityName;
                }

            }
        } else {
            provinceName += cityData.getResult().get(0).getName();
        }
        String countyName = "";
        int countyid = PreferencesProcess.preGetCountyid(context);
        // A county id of 0 means nothing is saved, and the first county of the chosen city is
        // used. That needs at least one county in the list.
        if (countyid != 0) {
            for (int i = 0; i < cityData.getResult().get(index).getItems().size(); i++) {
                if (countyid == cityData.getResult().get(index).getItems().get(i).getId()) {
                    countyName = cityData.getResult().get(index).getItems().get(i).getName();
                    provinceName += countyName;
                }
            }
        } else {
            provinceName += cityData.getResult().get(index).getItems().get(0).getName();
        }
        // The trailing spaces leave room beside the text, as the other toggle labels do.
        tv_provincename.setText(provinceName + "     ");
    }

    Context context;
    @ViewInject(id = R.id.tv_product_chossen)
    TextView tv_product_chossen;
    /**
     * Shared with the service chip handlers: it holds the ids of the exclusive services chosen for
     * the current product.
     */
    public Map<Integer, Integer> selectCh999Server = new HashMap<>();
    View view;
    private String productInfo = "";
    String priceIcon;
    boolean isShowSpe = false;
    public int currentPPID;
    private Button bt_ppwindow_cancle;
}
