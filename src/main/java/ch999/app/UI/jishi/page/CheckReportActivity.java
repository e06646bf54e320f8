/*
 * Shows the inspection report for one product, whose id comes from the "id" intent extra. onCreate
 * injects the views, shows a progress dialog and calls initData. initData requests the report and,
 * on success, fills the header text and the remark and packing-list grids. It also builds the
 * photo pager and four inspection lists, each topped by a header row. The grid adapters read the
 * sellerRemarks and packingLists fields on every call, so those fields are set before the adapters
 * are attached. Both the back button and the hardware back key go to TabHostActivity first when
 * isPush is true.
 */
package ch999.app.UI.jishi.page;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.UI.TabHostActivity;
import ch999.app.UI.app.UI.baseActivity;
import ch999.app.UI.app.request.DataControl;
import ch999.app.UI.app.utils.Tools;
import ch999.app.UI.jishi.adapter.ListViewItemAdapter;
import ch999.app.UI.jishi.data.CheckReportData;
import ch999.app.UI.jishi.data.CheckReportItemData;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.joanzapata.android.BaseAdapterHelper;
import com.scorpio.frame.request.DataResponse;
import com.scorpio.frame.util.AsynImageUtil;
import com.scorpio.frame.view.MDProgressDialog;

import java.util.ArrayList;
import java.util.List;

import library.Util.Logs;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class CheckReportActivity extends baseActivity {

    /**
     * The activity itself, kept so the anonymous callbacks and inner adapters can use it as their
     * Context.
     */
    private Context context;
    @ViewInject(id = R.id.tv_waiguan_count)
    TextView tvWaiguanCount;
    @ViewInject(id = R.id.tv_gongneng_count)
    TextView tvGongnengCount;
    @ViewInject(id = R.id.back, click = "onClick")
    ImageView ivBack;
    @ViewInject(id = R.id.title)
    TextView title;
    @ViewInject(id = R.id.iv_tag_uri)
    ImageView tagUrl;
    @ViewInject(id = R.id.ch999_name_url)
    ImageView tagUri;
    @ViewInject(id = R.id.ch999_name)
    TextView tvName;
    @ViewInject(id = R.id.ch999_title)
    TextView tvTitle;
    @ViewInject(id = R.id.yanji_count)
    TextView tvYanjiCount;
    @ViewInject(id = R.id.tv_yanji_time)
    TextView tvTime;
    @ViewInject(id = R.id.imei)
    TextView tvImei;
    @ViewInject(id = R.id.seller_remark_inspection)
    TextView sllerRemarkInspection;
    @ViewInject(id = R.id.gd_seller_remark)
    GridView gdSellerRemark;
    @ViewInject(id = R.id.gd_packing_list)
    GridView gdPackingList;
    @ViewInject(id = R.id.vp_photo_appearance)
    ViewPager gdDetaill;
    @ViewInject(id = R.id.tv_remark)
    TextView tvRemark;
    @ViewInject(id = R.id.scorll)
    ScrollView scorll;
    @ViewInject(id = R.id.lv_parameter_inspections)
    ListView lvParameterInspections;
    @ViewInject(id = R.id.lv_visual_inspection)
    ListView lvVisuaLInspections;
    @ViewInject(id = R.id.lv_function_detection)
    ListView lvFunctionDetections;
    @ViewInject(id = R.id.lv_disassemble_inspection)
    ListView lvDisassemble;
    @ViewInject(id = R.id.tv_describe)
    TextView tv_describe;

    @ViewInject(id = R.id.tv_now_page)
    TextView tv_now_page;
    @ViewInject(id = R.id.tv_page_count)
    TextView tv_page_count;


    @ViewInject(id = R.id.gd_details)
    GridView gdDetail;

    /**
     * Progress dialog shown in onCreate before the request and dismissed in both onSucc and
     * onFail, so it closes whichever way the request ends.
     */
    private MDProgressDialog wait;

    private List<CheckReportItemData> listViewItemData;
    CheckReportData data;

    private List<String> sellerRemarks;//售后备注
    private List<String> packingLists;//装箱清单
    private List<CheckReportData.DetailsEntity> details;//外观图例

    /**
     * One ImageView per appearance entry, in the same order as the entries, so pager position n
     * matches pictures.get(n) in ThisOnPageChangeListener.
     */
    private List<View> pages;

    /**
     * Read from the "id" extra; it is 0 when the extra is absent, and that 0 is still sent to the
     * request.
     */
    int productId;
    /**
     * When true, leaving the screen starts TabHostActivity before finishing, instead of only
     * finishing.
     */
    boolean isPush = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_report);
        FinalActivity.initInjectedView(this);
        context = this;
        title.setText("质检报告");


        // Same exit rule as onKeyDown, so the toolbar back arrow and the hardware back key behave
        // alike.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isPush) {
                    startActivity(new Intent(context, TabHostActivity.class));
                    finish();
                } else {
                    finish();
                }
            }
        });

        wait = new MDProgressDialog(context);
        wait.show();
        productId = getIntent().getIntExtra("id", 0);
        initData();
        // The hasExtra check keeps isPush at its false default when the extra is missing.
        if (getIntent().hasExtra("isPush")) {
            isPush = getIntent().getExtras().getBoolean("isPush");
        }


    }

    /**
     * Returns true for the back key so the default handling does not run as well; every other key
     * goes to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isPush) {
                startActivity(new Intent(context, TabHostActivity.class));
                finish();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The success callback parses the response twice. Gson maps it into CheckReportData for the
     * header fields, photos and grids. fastjson then pulls out the four inspection arrays by key,
     * and Gson converts them one element at a time into CheckReportItemData rows.
     */
    private void initData() {
        DataControl.GetYanjiReport(context, productId, new DataResponse() {
            @Override
            public void onSucc(Object o) {
                data = new Gson().fromJson(o.toString(), CheckReportData.class);

                AsynImageUtil.display(data.getEngineer().getAvatarUri(), tagUri);
                AsynImageUtil.display(data.getTagUri(), tagUrl);
                tvName.setText(data.getEngineer().getCh999Name());
                tvTitle.setText(data.getEngineer().getTitle());
                // Builds the engineer's completed-check count, e.g. a count of 120 shows
                // "已完成120台手机检测".
                tvYanjiCount.setText("已完成" + data.getEngineer().getYanjiCount() + "台手机检测");
                tvTime.setText(data.getYanjiTime());
                // The counts are the sizes of the parsed lists, so 12 visual items show "
                // 12项外观检测"; the leading space is part of the text.
                tvWaiguanCount.setText(" " + data.getVisualInspections().size() + "项外观检测");
                tvGongnengCount.setText(" " + data.getFunctionDetections().size() + "项功能检测");
                tvImei.setText("IMEI : " + data.getImei());
                sllerRemarkInspection.setText(data.getSellerRemarkInspection());
                // These three fields must be assigned before the adapters below are set, because
                // getCount and getView read them directly.
                sellerRemarks = data.getTroubleRemark();
                packingLists = data.getPackingList();
                details = data.getDetails();

                tvRemark.setText(data.getRemark());
                SellerAdapter sellerAdapter = new SellerAdapter();
                gdSellerRemark.setAdapter(sellerAdapter);
                PackingListAdapter packingListAdapter = new PackingListAdapter();
                gdPackingList.setAdapter(packingListAdapter);
                // details was just set from the same list, so the pager pages and the
                // DetailAdapter data come from one source.
                initImgView(data.getDetails());
                JSONObject json = JSON.parseObject(o.toString());
                // A single header row object is inserted at the top of all four lists, so the same
                // instance appears four times.
                CheckReportItemData firstItem = new CheckReportItemData("项目", "验机结果", true);
                List<CheckReportItemData> lvDisassembles = new ArrayList<>();
                // The key strings must match the JSON field names exactly, including case, or that
                // list gets no data rows.
                JSONArray jsonArray1 = JSON.parseArray(json.getString("ParameterInspections"));
                for (int i = 0; i < jsonArray1.size(); i++) {
                    JSONObject checkReportItemData = jsonArray1.getJSONObject(i);
                    CheckReportItemData result = new Gson().fromJson(checkReportItemData.toString(), CheckReportItemData.class);
                    lvDisassembles.add(result);
                }
                // Inserting at index 0 after the loop puts the header above the data; 5 parsed
                // items give 6 rows.
                lvDisassembles.add(0, firstItem);
                lvParameterInspections.setAdapter(new ListViewItemAdapter(context, lvDisassembles));
                List<CheckReportItemData> listVisuaLInspections = new ArrayList<>();
                JSONArray jsonArray2 = JSON.parseArray(json.getString("VisualInspections"));
                for (int i = 0; i < jsonArray2.size(); i++) {
                    JSONObject checkReportItemData = jsonArray2.getJSONObject(i);
                    CheckReportItemData result = new Gson().fromJson(checkReportItemData.toString(), CheckReportItemData.class);
                    listVisuaLInspections.add(result);
                }
                listVisuaLInspections.add(0, firstItem);
                lvVisuaLInspections.setAdapter(new ListViewItemAdapter(context, listVisuaLInspections));

                List<CheckReportItemData> listFunctionDetections = new ArrayList<>();
                JSONArray jsonArray3 = JSON.parseArray(json.getString("FunctionDetections"));
                for (int i = 0; i < jsonArray3.size(); i++) {
                    JSONObject checkReportItemData = jsonArray3.getJSONObject(i);
                    CheckReportItemData result = new Gson().fromJson(checkReportItemData.toString(), CheckReportItemData.class);
                    listFunctionDetections.add(result);
                }
                listFunctionDetections.add(0, firstItem);
                lvFunctionDetections.setAdapter(new ListViewItemAdapter(context, listFunctionDetections));

                List<CheckReportItemData> listDisassemble = new ArrayList<>();
                JSONArray jsonArray4 = JSON.parseArray(json.getString("DisassembleInspections"));
                for (int i = 0; i < jsonArray4.size(); i++) {
                    JSONObject checkReportItemData = jsonArray4.getJSONObject(i);
                    CheckReportItemData result = new Gson().fromJson(checkReportItemData.toString(), CheckReportItemData.class);
                    listDisassemble.add(result);
                }
                listDisassemble.add(0, firstItem);
                lvDisassemble.setAdapter(new ListViewItemAdapter(context, listDisassemble));


                // Closes the dialog only after all four list adapters are set, so the screen is
                // filled before it is revealed.
                wait.dismiss();
                // Posting the scroll makes it run after the views have been laid out with their
                // new adapters, which returns the screen to the top.
                scorll.post(new Runnable() {
                    @Override
                    public void run() {
                        scorll.fullScroll(ScrollView.FOCUS_UP);

                    }
                });


            }

            // Shows the server message as a toast and closes the dialog; the views keep their
            // empty layout values.
            @Override
            public void onFail(String s) {
                Tools.toast(context, s);
                wait.dismiss();

            }
        });
    }

    /**
     * 外观内容初始化
     */
    private void initImgView(List<CheckReportData.DetailsEntity> pictures) {
        // Rebuilds pages from scratch, so a later call replaces the previous pages instead of
        // adding to them.
        pages = new ArrayList<>();
        // The value from getWidth is used for each image's width and height and for the pager
        // height, so every photo shows as a cropped square.
        int size = getWidth();

        for (CheckReportData.DetailsEntity pricturn : pictures) {
            ImageView iv = new ImageView(context);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);// 设置样式
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    size, size);
            iv.setLayoutParams(lp);
            AsynImageUtil.display(pricturn.getPhotoUris(), iv);
            pages.add(iv);
        }

        // The pager keeps the full parent width but takes the square height, so it matches its
        // images.
        android.widget.FrameLayout.LayoutParams lp = new android.widget.FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, size);
        gdDetaill.setLayoutParams(lp);

        viewAdapter adapter = new viewAdapter(pages);
        gdDetaill.setAdapter(adapter);

        // With no pictures the caption is left unchanged and the page count below shows 0.
        if (!pictures.isEmpty()) {
            // Caption format is "item: value" taken from the first entry, matching what
            // onPageSelected writes for later pages.
            tv_describe.setText(String.valueOf(pictures.get(0).getItem() + ": " + pictures.get(0).getItemValue()));
        }
        // Only the total is set here; tv_now_page is updated from onPageSelected.
        tv_page_count.setText(String.valueOf(pages.size()));


        // The listener gets the same list the pages were built from, so its indexes line up with
        // the pager's.
        gdDetaill.setOnPageChangeListener(new ThisOnPageChangeListener(pictures));

    }

    /**
     * 售后备注 adapter
     */
    private class SellerAdapter extends BaseAdapter {

        /**
         * Reads the sellerRemarks field on every call, so it must be set before the adapter is
         * attached.
         */
        @Override
        public int getCount() {
            return sellerRemarks.size();
        }

        @Override
        public Object getItem(int position) {
            return sellerRemarks.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // BaseAdapterHelper takes the recycled convertView or inflates the layout, so views
            // are reused as the grid scrolls.
            BaseAdapterHelper helper = BaseAdapterHelper.get(context,
                    convertView, parent, R.layout.gd_seller_remark_itm);
            helper.setText(R.id.tv_seller_remark, sellerRemarks.get(position));

            return helper.getView();
        }

    }

    /**
     * Reuses the seller-remark item layout but changes its text colour and background, so packing
     * entries look different from remarks.
     */
    private class PackingListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return packingLists.size();
        }

        @Override
        public Object getItem(int position) {
            return packingLists.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            BaseAdapterHelper helper = BaseAdapterHelper.get(context,
                    convertView, parent, R.layout.gd_seller_remark_itm);
            helper.setText(R.id.tv_seller_remark, packingLists.get(position));
            TextView tv = helper.getView(R.id.tv_seller_remark);
            // The colours are set on every getView, so each row gets the packing-list style
            // whatever view it reuses.
            tv.setTextColor(getResources().getColor(R.color.black));
            tv.setBackgroundResource(R.color.es_w);

            return helper.getView();
        }

    }


    /**
     * Lists appearance entries from the details field, with a photo and a coloured label on each
     * cell.
     */
    private class DetailAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return details.size();
        }

        @Override
        public Object getItem(int position) {
            return details.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            BaseAdapterHelper helper = BaseAdapterHelper.get(context,
                    convertView, parent, R.layout.gd_deatail_pic_item);

            // The image is requested only when the entry has a non-empty photo URI.
            if (!Tools.isEmpty(details.get(position).getPhotoUris())) {
                helper.setImageUrl(R.id.image, details.get(position)
                        .getPhotoUris());

            }

            TextView tv = (TextView) helper.getView().findViewById(R.id.text);

            // Item and value are joined with no separator, unlike the ": " used in the pager
            // caption.
            tv.setText(details.get(position).getItem()
                    + details.get(position).getItemValue());

            // Entries flagged as matching show black text; all others show in the font_red colour.
            if (details.get(position).isIsMatch()) {
                tv.setTextColor(getResources().getColor(R.color.black));

            } else {
                tv.setTextColor(getResources().getColor(R.color.font_red));

            }

            return helper.getView();
        }

    }

    /**
     * Serves views built ahead of time instead of creating them per position; each view is also
     * the key object returned to the ViewPager.
     */
    private class viewAdapter extends PagerAdapter {

        private List<View> viewList;

        public viewAdapter(List<View> viewList) {
            this.viewList = viewList;
            Logs.Debug("size===" + viewList.size());
        }

        @Override
        public int getCount() {
            return viewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Detaches the prebuilt view but keeps it in viewList, so the same view can be added
            // again when the page comes back.
            container.removeView(viewList.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // Adds the stored view to the container and returns that same view as the page key.
            container.addView(viewList.get(position));
            return viewList.get(position);

        }
    }

    /**
     * Keeps the page number and caption in step with the swiped page.
     */
    private class ThisOnPageChangeListener implements ViewPager.OnPageChangeListener {

        List<CheckReportData.DetailsEntity> dp;

        public ThisOnPageChangeListener(List<CheckReportData.DetailsEntity> pictures) {
            dp = pictures;
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        /**
         * Shows the page number counting from 1, so position 0 shows "1", and reads the caption
         * from dp at the same index.
         */
        @Override
        public void onPageSelected(int newposition) {
            tv_now_page.setText(String.valueOf(newposition + 1));
            tv_describe.setText(String.valueOf(dp.get(newposition).getItem() + ": " + dp.get(newposition).getItemValue()));
        }

    }
}
