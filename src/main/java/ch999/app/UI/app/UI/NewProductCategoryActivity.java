/*
 * Shows a two-pane category browser: a left list of top-level categories and a right list of that
 * category's sub-groups, each with a grid of items. Data from DataControl.requestProductCategory
 * goes into the shared list field. setUp then builds the left adapter and click handlers, and
 * refreshSubList rebuilds the right pane for the category at main_index, adding an optional banner
 * header. A left-list tap updates main_index and mSelectedItem and redraws both panes, while a
 * grid tap opens a list, search or web screen according to the item's skip type.
 */
package ch999.app.UI.app.UI;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.UI.controls.MyGridView;
import ch999.app.UI.app.data.CategData;
import ch999.app.UI.app.request.DataControl;
import ch999.app.UI.app.utils.Tools;
import ch999.app.UI.view.Utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.joanzapata.android.BaseAdapterHelper;
import com.scorpio.frame.request.DataResponse;
import com.scorpio.frame.util.ACache;
import com.scorpio.frame.util.ToolsUtil;

import java.util.ArrayList;
import java.util.List;

import library.Util.Logs;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class NewProductCategoryActivity extends AppCompatActivity implements View.OnClickListener {
    @ViewInject(id = R.id.list_pro)
    ListView list_pro;

    @ViewInject(id = R.id.list_sub_pro)
    ListView list_sub_pro;
    /**
     * Top-level categories read by MyAdapter, SubAdapter, refreshSubList and both click handlers;
     * they index into it by position or main_index, so it must hold at least one entry before
     * setUp or refreshSubList run.
     */
    List<CategData> list = new ArrayList<>();
    @ViewInject(click = "onClick", id = R.id.list_head_txt_icon_left)
    ImageView back;
    @ViewInject(click = "onClick", id = R.id.list_head_txt_search)
    TextView search;
    Context context;
    MyAdapter adapter;
    SubAdapter subAdapter;
    /**
     * Set from the tapped grid item just before ListActivity starts and also passed in its bundle;
     * being static, it keeps the last value after this screen closes.
     */
    public static String coll = "";
    /**
     * The banner currently attached to list_sub_pro, kept so refreshSubList can remove exactly
     * that view before adding a new one.
     */
    View headerview_sub;
    /**
     * Full screen width in pixels, used to size the banner and grid pictures.
     */
    int screenWidth;

    /**
     * Position in the left list that MyAdapter draws as selected; each left-list tap sets it
     * together with main_index.
     */
    int mSelectedItem = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_category);
        FinalActivity.initInjectedView(this);
        context = this;
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;

        // Both branches of the cache check call loadData, so the category list is requested from
        // the network here whatever the cache holds.
        String json = ACache.get(context).getAsString("ProductCategory");
        if (!ToolsUtil.isEmpty(json)) {
            loadData();
        } else {
            loadData();
        }

    }

    /**
     * Rebuilds the categories from the cached JSON under key ProductCategory, converting each
     * element of its data array to CategData with Gson, then checks the first category and fills
     * both panes. Entries are appended to list rather than replacing it, and nothing happens when
     * the cache is empty.
     */
    private void loadCache() {
        String json = ACache.get(context).getAsString("ProductCategory");
        if (!ToolsUtil.isEmpty(json)) {
            JSONObject jsonObject = JSON.parseObject(json);
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            for (int i = 0; i < jsonArray.size(); i++) {
                CategData o = new Gson().fromJson(jsonArray.getJSONObject(i).toString(),CategData.class);
                list.add(o);
            }
            // setUp must come before adapter.notifyDataSetChanged because it is what creates the
            // adapter.
            setUp();
            list.get(0).setChecked(true);
            adapter.notifyDataSetChanged();
            refreshSubList();
        }
    }

    private void loadData() {
        // On success the response replaces list wholesale and the first category is checked before
        // the adapters are built, so an empty response makes list.get(0) throw. onFail does
        // nothing, leaving both panes without adapters.
        DataControl.requestProductCategory(context, new DataResponse() {
            @Override
            public void onSucc(Object o) {
                list = (List<CategData>) o;
                list.get(0).setChecked(true);
                setUp();
                refreshSubList();
            }

            @Override
            public void onFail(String response) {

            }
        });
    }

    /**
     * Rebuilds the right pane for the category at main_index. If that category has a picture, any
     * earlier banner is removed and a fresh one is inflated and attached as a header. Otherwise
     * the old banner is only removed. A new SubAdapter is then set so the list shows the new
     * category's children under the current header state.
     */
    private void refreshSubList() {
        String adv = list.get(main_index).getPic();
        if (!ToolsUtil.isEmpty(adv)) {
            // Clears the earlier ad header before adding a new one so headers do not pile up across
            // category switches.
            int size = list_sub_pro.getHeaderViewsCount();
            if (size > 0 && headerview_sub != null) {
                list_sub_pro.removeHeaderView(headerview_sub);
            }

            headerview_sub = getLayoutInflater().inflate(R.layout.category_header_view, null);

            list_sub_pro.addHeaderView(headerview_sub);
            // Banner is three quarters of the screen wide and one quarter tall, a 3:1 ratio; at
            // 720 px wide that is 540 x 180.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(screenWidth * 3 / 4, screenWidth / 4);

            ImageView iv_pic = (ImageView) headerview_sub.findViewById(R.id.adv_pic);
            iv_pic.setLayoutParams(lp);


            Tools.display(context, iv_pic, list.get(main_index).getPic());

        } else {

            int size = list_sub_pro.getHeaderViewsCount();
            if (size > 0 && headerview_sub != null) {
                list_sub_pro.removeHeaderView(headerview_sub);
            }
        }


        subAdapter = new SubAdapter();
        list_sub_pro.setAdapter(subAdapter);
    }

    /**
     * Creates the left adapter and attaches click handlers to both lists, then fills the search
     * box with the cached searchKey text; list must already be filled because the adapters and
     * handlers read it by index.
     */
    private void setUp() {

        adapter = new MyAdapter();
        list_pro.setAdapter(adapter);
        list_pro.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // main_index must change before refreshSubList, which reads it to pick the
                // category whose banner and children to show.
                main_index = i;
                mSelectedItem = i;
                Logs.Debug("mSelectedItem===" + i + "==" + mSelectedItem);
                refreshSubList();
                // Keeps the first category's checked flag in step with the tap; MyAdapter.getView
                // also rewrites each drawn row's flag from mSelectedItem on the redraw below.
                if (i == 0) {
                    list.get(0).setChecked(true);
                } else {
                    list.get(0).setChecked(false);
                }
                list_pro.setItemChecked(i, true);
                adapter.notifyDataSetChanged();
            }
        });

        list_sub_pro.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // With a banner attached, position 0 is that header, so it opens the category's
                // url in WebViewAcivity with showtype 2; an empty url is skipped, and taps on
                // sub-group rows do nothing here.
                if (list_sub_pro.getHeaderViewsCount() > 0 && i == 0) {

                    if (!ToolsUtil.isEmpty(list.get(main_index).getUrl())) {
                        Intent intent = new Intent(context, WebViewAcivity.class);
                        intent.putExtra("showtype", 2);
                        intent.putExtra("url", list.get(main_index).getUrl());
                        intent.putExtra("key", "分类+广告");
                        startActivity(intent);
                    }
                }

            }
        });
        search.setText(ACache.get(context).getAsString("searchKey"));

    }

    /**
     * Handles the two header views injected with click = onClick: the left icon closes the screen
     * and the search text opens SerachActivity.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.list_head_txt_icon_left:
                finish();
                break;
            case R.id.list_head_txt_search:
                Intent intent = new Intent(context, SerachActivity.class);
                startActivity(intent);
                break;

        }

    }

    /**
     * Index into list of the category shown in the right pane; starting at 0 makes the first
     * category show after loading.
     */
    private int main_index = 0;

    /**
     * Lists the child groups of the category at main_index, each row holding a title and a grid of
     * its entries; a null child list gives zero rows. It reads main_index at draw time, so
     * refreshSubList sets a new instance whenever that index changes.
     */
    private class SubAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.get(main_index).getChild() != null ? list.get(main_index).getChild().size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return list.get(main_index).getChild().get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            BaseAdapterHelper helper = BaseAdapterHelper.get(context, view, viewGroup, R.layout.listview_item_style_for_category_sub_item);
            helper.setText(R.id.sub_title, list.get(main_index).getChild().get(i).getValue());

            MyGridView gridView = helper.getView(R.id.grid);
            // A new GridAdapter is built on each getView, recycled rows included, so each grid
            // shows its own group's entries.
            gridView.setAdapter(new GridAdapter(list.get(main_index).getChild().get(i).getChildvalue()));
            return helper.getView();
        }
    }

    /**
     * Draws the left category list, highlighting the row at mSelectedItem with the selected state
     * and title colour.
     */
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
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
        public View getView(final int i, View view, ViewGroup viewGroup) {

            BaseAdapterHelper helper = BaseAdapterHelper.get(context, view, viewGroup, R.layout.listview_item_style_for_category_item);

            helper.setText(R.id.title, list.get(i).getValue());
            TextView title = helper.getView(R.id.title);
            Logs.Debug("mSelectedItem===" + list.get(i).isChecked());
            // Each drawn row's checked flag is rewritten from mSelectedItem, so earlier flags do
            // not decide the highlight.
            if (i == mSelectedItem) {
                list.get(i).setChecked(true);
                helper.getView().setSelected(true);
                title.setTextColor(getResources().getColor(R.color.category_title_selected));

            } else {
                list.get(i).setChecked(false);
                helper.getView().setSelected(false);
                title.setTextColor(getResources().getColor(R.color.font_dark));

            }
            // Only the first row gets an explicit background: default_bg when checked, white
            // otherwise; other rows rely on the selected state set above.
            switch (i) {
                case 0:

                    if (list.get(i).isChecked()) {
                        helper.getView().setBackgroundColor(getResources()
                                .getColor(R.color.default_bg));
                        title.setTextColor(getResources()
                                .getColor(R.color.category_title_selected));
                    } else {
                        helper.getView().setBackgroundColor(getResources().getColor(R.color.white));
                        title.setTextColor(getResources()
                                .getColor(R.color.font_dark));
                    }
                    break;

            }
            return helper.getView();
        }
    }

    /**
     * Shows one group's entries as tiles with a square picture and a title; its own list field
     * hides the activity's list inside this class.
     */
    private class GridAdapter extends BaseAdapter {
        List<CategData.ChildEntity.ChildvalueEntity> list;

        public GridAdapter(List<CategData.ChildEntity.ChildvalueEntity> childvalue) {
            list = childvalue;
        }

        @Override
        public int getCount() {
            return list.size();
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
        public View getView(final int i, View view, ViewGroup viewGroup) {
            BaseAdapterHelper helper = BaseAdapterHelper.get(context, view, viewGroup, R.layout.gridview_item_stlye_for_pro);
            helper.setText(R.id.title, list.get(i).getValue());
            ImageView pic = helper.getView(R.id.pic);
            // Tile side is the three-quarter-width pane minus 24 dp, split into three columns,
            // less 16 dp; on a 1080 px screen at density 3 that is (810 - 72) / 3 - 48 = 198 px.
            int size = (screenWidth * 3 / 4 - ToolsUtil.dip2px(context, 24)) / 3 - ToolsUtil.dip2px(context, 16);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(size, size);
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            pic.setLayoutParams(lp);
            Utils.display(context, pic, list.get(i).getPic());

            helper.getView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Routes by skip type: 1 opens ListActivity with the item's coll, 2 opens
                    // SerachListActivity with its search word under m, 3 opens its url in
                    // WebViewAcivity; any other value does nothing.
                    switch (list.get(i).getSkipType()) {
                        case 1:
                            Intent intent = new Intent(context, ListActivity.class);
                            Bundle bundle = new Bundle();
                            String viewTag;
                            // viewTag joins category and brand ids with a dash when a brand is
                            // set, so ids 12 and 5 give 12-5; a brand id of 0 leaves just the
                            // category id.
                            if (list.get(i).getBrandId() != 0) {
                                viewTag = list.get(i).getCategoryid() + "-" + list.get(i).getBrandId();
                            } else {
                                viewTag = "" + list.get(i).getCategoryid();
                            }
                            Logs.Debug("viewTag" + viewTag);
                            coll = list.get(i).getColl();
                            bundle.putString("coll", coll);
                            intent.putExtra("key", "商品分类");

                            intent.putExtras(bundle);
                            startActivity(intent);
                            break;
                        case 2:
                            intent = new Intent(context, SerachListActivity.class);
                            intent.putExtra("m", list.get(i).getSearchWord());
                            startActivity(intent);
                            break;
                        case 3:
                            intent = new Intent(context, WebViewAcivity.class);
                            intent.putExtra("showtype", 2);
                            intent.putExtra("url", list.get(i).getUrl());
                            intent.putExtra("key", "分类");
                            startActivity(intent);
                            break;
                    }

                }
            });
            return helper.getView();
        }
    }


}
