/*
 * Lets the user narrow a product list by filter values and returns the updated query parameters to
 * the caller. onCreate reads the caller's parameter map from the "urlpar" extra and the filter
 * definitions from ListActivity. createListFilter then turns each filter into a tappable row that
 * shows its current value. Tapping a row opens showFilterValue's dialog, and the choice rewrites
 * both that row's text and the shared mapOldUrlPars entry for that filter id. The 完成 button resets
 * sorting and paging in the same map and returns it with RESULT_OK.
 */
package ch999.app.UI.app.UI;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.UI.Adapter.FilterValueDialog;
import ch999.app.UI.app.UI.controls.ListDialog;
import ch999.app.UI.common.CommonFun;
import ch999.app.UI.common.DisplayUtil;
import ch999.app.UI.common.GetResource;
import ch999.app.UI.common.model.Key_value_Model;
import ch999.app.UI.common.model.ListFilterMapParcelable;
import ch999.app.UI.common.model.ListFilterModel;

import java.util.Iterator;
import java.util.Map;

public class ListFilter extends baseActivity {
    LinearLayout listfilter_lyt_listfiltercontent;
    /**
     * Query parameters from the calling list, keyed by name or by filter id as a string. A filter
     * entry holds the chosen value id, and "0" is treated as no choice. Both the dialog and the
     * done button write into this map.
     */
    Map<String, String> mapOldUrlPars = null;
    /**
     * Filter definitions keyed by filter id string; showFilterValue looks a filter up here by the
     * int id its row passed in.
     */
    Map<String, ListFilterModel> curListFilterModels = null;

//保存原始颜色
    ColorStateList colorsf60;
    /**
     * colorsf60 above marks a row whose filter has a chosen value; this one is used for names,
     * arrow glyphs and rows with no choice.
     */
    ColorStateList colors666;
    //记录价格ID，用来做集合的最后记录
    String priceid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the base class has the layout id when it runs; the
        // findViewById calls below need that layout in place.
        layouid = R.layout.activity_listfilter;

        super.onCreate(savedInstanceState);
        //获取颜色
        colorsf60=  GetResource.getColorStateList2resid(ListFilter.this, R.color.activity_button_colorf60);
        colors666 = GetResource.getColorStateList2resid(ListFilter.this, R.color.activity_value_color666);
        listfilter_lyt_listfiltercontent = (LinearLayout) findViewById(R.id.listfilter_lyt_listfiltercontent);

        ImageView activity_head_leftview = (ImageView) findViewById(R.id.activity_head_leftview);
        activity_head_leftview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        //标题
        TextView activity_head_centerview = (TextView) findViewById(R.id.activity_head_centerview);
        activity_head_centerview.setText("筛选");
        //右边完成按钮
        TextView activity_head_rightview_text = (TextView) findViewById(R.id.activity_head_rightview_text);
        activity_head_rightview_text.setVisibility(View.VISIBLE);
        activity_head_rightview_text.setText("完成");
        activity_head_rightview_text.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // This runs only on a click, after onCreate has finished, so mapOldUrlPars is
                // already set from the intent; the same map object is updated and sent back.
                ListFilterMapParcelable lstSerUrl = new ListFilterMapParcelable();

                //完成后直接跳转到第一页
                mapOldUrlPars.put("sortmodel", "0");
                mapOldUrlPars.put("sortdirection", "0");
                mapOldUrlPars.put("p", "1");

                lstSerUrl.setMap(mapOldUrlPars);
                Bundle bundle =new Bundle();
                bundle.putSerializable("urlpar",lstSerUrl);
                Intent intent = new Intent();
                intent.putExtras(bundle);
                ListFilter.this.setResult(RESULT_OK,intent);
                ListFilter.this.finish();
            }
        });

        //获取ListActivity数据
        ListFilterMapParcelable lstUrlPar=(ListFilterMapParcelable) getIntent().getExtras().get("urlpar");
      mapOldUrlPars=lstUrlPar.getMap();

        // Filter definitions come from ListActivity's static accessor rather than from the intent.
        // With none, no rows are built, but done still returns the parameters.
        curListFilterModels = ListActivity.getLstFilterModel();
        if (curListFilterModels != null && curListFilterModels.size() > 0) {
            listfilter_lyt_listfiltercontent.addView(createListFilter(curListFilterModels));
        }
    }

    /**
     * For each filter entry, builds a row (name, current value, arrow glyph) followed by a 1px
     * divider, all inside one white vertical container. Returns null when there is no parameter
     * map.
     */
    private View createListFilter(Map<String, ListFilterModel> lstFilterModel) {
        LinearLayout listFilterShell = null;
        if (this.mapOldUrlPars == null) {
            return listFilterShell;
        }
        // 10dp converted to pixels, used for row padding and for the arrow's left gap.
        int pad = DisplayUtil.dip2px(this, 10f);

        listFilterShell = new LinearLayout(this);
        listFilterShell.setBackgroundColor(Color.WHITE);
        listFilterShell.setOrientation(LinearLayout.VERTICAL);
        float txtsize = GetResource.getDimension2resid(this, R.dimen.listfilter_title_textsize);
        Iterator it = lstFilterModel.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            // The last entry in iteration order is taken as the price filter. Its key goes to
            // priceid, which showFilterValue compares against to also write the "price" parameter,
            // so this relies on the map's iteration order placing price last.
            if (!it.hasNext()) {
                priceid = entry.getKey().toString();
            }
            ListFilterModel curFilter = (ListFilterModel) entry.getValue();
            LinearLayout lytFilterContent = new LinearLayout(this);
            lytFilterContent.setPadding(pad, pad, pad, pad);
            lytFilterContent.setBackgroundResource(R.drawable.selector_list_fff);
            TextView txtFilterName = new TextView(this);
            // Width 0 with weight 1 (height -2 is WRAP_CONTENT) lets the name take all the space
            // left after the value and the arrow.
            LinearLayout.LayoutParams lytFilter = new LinearLayout.LayoutParams(0, -2, 1f);
            txtFilterName.setLayoutParams(lytFilter);
            txtFilterName.setText(curFilter.getName());
            txtFilterName.setTextColor(colors666);
            txtFilterName.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtsize);
            TextView txtFilterValue = new TextView(this);
            LinearLayout.LayoutParams lytFilterValue = new LinearLayout.LayoutParams(-2, -2);
            lytFilterValue.gravity = Gravity.CENTER_VERTICAL;
            txtFilterValue.setLayoutParams(lytFilterValue);
            // Default text; it is replaced below only when the parameter map holds a non-"0" id
            // that matches one of this filter's values.
            txtFilterValue.setText("全部");
            txtFilterValue.setTextColor(colors666);
            txtFilterValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtsize);
            //获取当前控件的其中的值
            if (mapOldUrlPars != null && mapOldUrlPars.containsKey(entry.getKey()) && !mapOldUrlPars.get(entry.getKey()).toString().equals("0")) {
                String oldid = mapOldUrlPars.get(entry.getKey());
                for (int i = 0; i < curFilter.getLstFilter().size(); i++) {
                    String curid = CommonFun.int2string(curFilter.getLstFilter().get(i).getId());
                    if (curid.equals(oldid)) {
                        txtFilterValue.setText(curFilter.getLstFilter().get(i).getValue());
                        txtFilterValue.setTextColor(colorsf60);
                    }
                }
            }

            TextView listfilter_text_instructicon = new TextView(this);
            LinearLayout.LayoutParams lytFilterInstructicon = new LinearLayout.LayoutParams(-2, -2);
            lytFilterInstructicon.gravity = Gravity.CENTER_VERTICAL;
            listfilter_text_instructicon.setPadding(pad, 0, 0, 0);
            listfilter_text_instructicon.setLayoutParams(lytFilterValue);
            listfilter_text_instructicon.setText(R.string.detail_direction_bottom);
            listfilter_text_instructicon.setTextColor(colors666);
            listfilter_text_instructicon.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtsize);
            listfilter_text_instructicon.setTypeface(GetResource.getFace(this));
            lytFilterContent.addView(txtFilterName);
            lytFilterContent.addView(txtFilterValue);
            lytFilterContent.addView(listfilter_text_instructicon);
            // A 1px line as wide as its parent, added after each row as a separator.
            View txtResolution = new View(this);
            txtResolution.setBackgroundColor(0xffdddddd);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1, 1);
            txtResolution.setLayoutParams(layoutParams);
            // Each row keeps its own filter id and its own value TextView, so the dialog updates
            // exactly this row.
            lytFilterContent.setOnClickListener(new lytFilterContentClickListener(curFilter.getId(), txtFilterValue));
            listFilterShell.addView(lytFilterContent);
            listFilterShell.addView(txtResolution);
        }
        return listFilterShell;
    }




    /**
     * 弹出筛选值列表，选中后更新显示和参数
     */
    private void showFilterValue(int filterId, TextView curTextView) {
        // Filters are keyed by string id, so the int is converted before the lookup; a missing
        // filter or value list opens nothing.
        String strFilterId = CommonFun.int2string(filterId);

        if (curListFilterModels != null && curListFilterModels.get(strFilterId) != null && curListFilterModels.get(strFilterId).getLstFilter() != null) {
            ListFilterModel lstFilterModel = curListFilterModels.get(strFilterId);
            final ListDialog listDialog = new ListDialog(this, R.style.loading_dialog_bg);
            listDialog.setDialogTitle(lstFilterModel.getName());
            ListView lst_filtervalue = listDialog.getLst_filtervalue();
            // The adapter gets the value id currently stored for this filter, with 0 as the
            // fallback, so it can mark the present choice.
            FilterValueDialog filterValueDialog = new FilterValueDialog(this, lstFilterModel.getLstFilter(), CommonFun.string2int(mapOldUrlPars.get(filterId+""), 0));
            lst_filtervalue.setAdapter(filterValueDialog);

            listDialog.getDialog_listfilter_img_Cancle().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    listDialog.cancel();
                }
            });
            listDialog.show();
            lst_filtervalue.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View curView, int arg2, long arg3) {
                    // The dialog closes first; an item without a Key_value_Model tag changes
                    // nothing.
                    listDialog.cancel();
                    if (curView.getTag() != null) {
                        Key_value_Model curFilter = (Key_value_Model) curView.getTag();
                        curTextView.setText(curFilter.getValue());
                        // Id 0 is treated as no selection, matching createListFilter's handling of
                        // "0", so the row returns to the default color; any other id shows as an
                        // active choice.
                        if (curFilter.getId()==0) {
                            curTextView.setTextColor(colors666);
                        } else {
                            curTextView.setTextColor(colorsf60);
                        }
                        mapOldUrlPars.put(CommonFun.int2string(filterId), CommonFun.int2string(curFilter.getId()));
                        // For the price filter, the displayed range text is also converted and
                        // stored under "price", in addition to the id stored under the filter key.
                        if (priceid.equals(CommonFun.int2string(filterId))){
                            mapOldUrlPars.put("price", priceFormat(curFilter.getValue()));
                        }
                    }
                }
            });

        }
    }

    /**
     * 将全部，替换成 0_0 以上-1_0   x-y   x_y
     * */
    private String priceFormat(String cur_price){
        // Example: "全部" becomes "0_0", "3000以上" becomes "3000_0" and "1000-2000" becomes
        // "1000_2000". The replacements run in this order and change every occurrence.
        String temp=cur_price;
        temp=temp.replace("全部","0_0");
        temp=temp.replace("以上","_0");
        temp=temp.replace("-","_");
        return temp;
    }

    /**
     * Per-row click handler that opens the value dialog for its filter and updates that row's
     * value TextView.
     */
    private class lytFilterContentClickListener implements View.OnClickListener {
        TextView curTextView;
        int filterId;

        public lytFilterContentClickListener(int id, TextView curTextView) {
            this.curTextView = curTextView;
            this.filterId = id;
        }

        @Override
        public void onClick(View v) {
            showFilterValue(filterId, curTextView);
        }
    }


}
