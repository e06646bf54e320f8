/*
 * Backs a product ListView that shows ProductInfo entries either one per row (list mode) or two
 * per row side by side (block mode), chosen by the isList flag. getCount, getView and
 * setItemDisplay all read that flag. A row number is therefore a product index in list mode, and
 * in block mode it stands for the pair of indexes 2n and 2n+1. getView inflates or reuses a row
 * and keeps the row's child views in a holder object stored as the row's tag. It fills the text
 * from the product list and hands image loading to Loadimg, which loads only when the item is
 * flagged for display or isFrist is set. Each filled cell gets a click listener that reads the
 * cell's price id tag and opens ProductTabActivity with that id and the search key.
 */
package ch999.app.UI.app.UI.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.BLL.ImageManage;
import ch999.app.UI.app.UI.ProductTabActivity;
import ch999.app.UI.app.UI.controls.MyImageView;
import ch999.app.UI.app.utils.Tools;
import ch999.app.UI.common.CommonFun;
import ch999.app.UI.common.GetResource;
import ch999.app.UI.common.model.ProductInfo;

import com.scorpio.frame.util.AsynImageUtil;
import com.scorpio.frame.util.ToolsUtil;
import com.zzhoujay.richtext.RichText;

import java.util.ArrayList;
import java.util.List;

public class listProductAdapter extends BaseAdapter {

    /**
     * Used both to inflate rows and to start ProductTabActivity. The click listener casts it to
     * Activity, so it must be one.
     */
    Context context;
    /**
     * While true, Loadimg loads every image it is asked for, whatever the item's display flag.
     * Once false, only items already flagged by setItemDisplay or by an earlier load get their
     * picture.
     */
    private boolean isFrist = true;
    /**
     * Selects both the row layout and the row-to-product mapping. getCount, getView and
     * setItemDisplay all read it, so the three stay consistent only if it is changed together with
     * a data refresh.
     */
    private boolean isList = true;
    /**
     * Held by reference, not copied, so addProduct and CrealProductInfo change the very list the
     * caller passed in. It may be null until addProduct creates one, and getCount treats null as
     * zero rows.
     */
    List<ProductInfo> lstProductInfo;
    ImageManage imgManage;
    int imgDimens;
    List<String> ShowAnimations;
    /**
     * Passed unchanged to ProductTabActivity as the "key" extra on every click, in both modes.
     */
    String key = "";

    /**
     * Stores the caller's list and key as given and reads the block image width from resources
     * once, at construction.
     */
    public listProductAdapter(Context context, List<ProductInfo> lstProductInfo,
                              String key) {
        this.context = context;
        this.lstProductInfo = lstProductInfo;
        imgManage = new ImageManage(context);
        imgDimens = (int) GetResource
                .getDimension2resid(context,
                        R.dimen.list_item_product_block_itemimgWidth);
        this.key = key;
        ShowAnimations = new ArrayList<String>();
    }

    @Override
    public int getCount() {
        // Returns 0 when there is no list. In block mode two products share a row, so the count
        // rounds up: 5 products give ceil(5 / 2.0) = 3 rows, and the last row holds one product.
        int sum = 0;
        if (isList) {// 列表模式
            if (lstProductInfo != null) {
                sum = lstProductInfo.size();
            }
        } else {
            if (lstProductInfo != null) {
                // The 2.0 forces floating division. Integer division 5 / 2 would give 2 and drop
                // the last odd product, which would then never get a row.
                sum = (int) Math.ceil(lstProductInfo.size() / 2.0);
            }
        }
        return sum;
    }

    @Override
    public ProductInfo getItem(int position) {
        return lstProductInfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public boolean isList() {
        return isList;
    }

    /**
     * Only flips the flag. Rows already on screen keep their old layout until getView runs again.
     * There, recycled rows of the wrong layout are detected and replaced.
     */
    public void setList(boolean isList) {
        this.isList = isList;
    }

    /**
     * Works in two stages. First it obtains a row of the right layout, either by inflating one or
     * by taking convertView when it already holds that layout. Then it fills the row for the
     * current mode. In list mode, position is a product index; in block mode it is a row number,
     * and the products are at position * 2 and position * 2 + 1.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ListProductBlockViewModel bvm;
        ListProductViewModel vm;
        // No recycled view is available, so the layout for the current mode is inflated and its
        // child views are kept in a holder tag. Later rebinding of the same row then skips the
        // findViewById lookups.
        if (convertView == null) {
            if (isList) {
                // 列表模式
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.item_list_product, null);
                // Argument order must match the holder constructor, where the instalment
                // description view comes before the instalment title view.
                vm = new ListProductViewModel(
                        (LinearLayout) convertView
                                .findViewById(R.id.list_item_list_lyt_shell), // 外壳
                        (TextView) convertView
                                .findViewById(R.id.list_item_text_productName),// 产品名称
                        (TextView) convertView
                                .findViewById(R.id.list_item_text_productProfile),// 产品简介
                        (TextView) convertView
                                .findViewById(R.id.list_item_text_productPrice),// 产品价格
                        (TextView) convertView
                                .findViewById(R.id.list_item_text_productExpCount),// 评价数
                        (TextView) convertView
                                .findViewById(R.id.list_item_text_productCommentCount),// 咨询数
                        (MyImageView) convertView
                                .findViewById(R.id.list_item_productImg),
                        (TextView) convertView
                                .findViewById(R.id.tv_fq_desc),
                        (TextView) convertView
                                .findViewById(R.id.tv_fenqi_title)
                );
                // The holder becomes the row's tag. The binding stage below reads it back and
                // casts it to the list holder type.
                convertView.setTag(vm);
            } else {
                // 块模式-创建控件
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.item_list_product_block, null);
                // Views are passed as left/right pairs, in the order the block holder constructor
                // declares them, ending with the two price views.
                bvm = new ListProductBlockViewModel(
                        (LinearLayout) convertView
                                .findViewById(R.id.list_item_bolck_lyt_left), // 左外壳
                        (LinearLayout) convertView
                                .findViewById(R.id.list_item_bolck_lyt_right), // 右外壳
                        (MyImageView) convertView
                                .findViewById(R.id.list_item_bolck_img_left),
                        (MyImageView) convertView
                                .findViewById(R.id.list_item_bolck_img_right),
                        (TextView) convertView
                                .findViewById(R.id.list_item_title_text_left),
                        (TextView) convertView
                                .findViewById(R.id.list_item_title_text_right),
                        (TextView) convertView
                                .findViewById(R.id.list_item_des_text_left),
                        (TextView) convertView
                                .findViewById(R.id.list_item_des_text_right),
                        (TextView) convertView
                                .findViewById(R.id.list_item_assess_text_left), // 评价
                        (TextView) convertView
                                .findViewById(R.id.list_item_assess_text_right),
                        (TextView) convertView
                                .findViewById(R.id.list_item_counsel_text_left),// 咨询
                        (TextView) convertView
                                .findViewById(R.id.list_item_counsel_text_right),
                        (TextView) convertView
                                .findViewById(R.id.list_item_bolck_text_left),
                        (TextView) convertView
                                .findViewById(R.id.list_item_bolck_text_right) // 价格
                );
                // 加入BindingBean对象到控件上
                convertView.setTag(bvm);
            }
        } else {
            // 复用已有视图
            if (isList) {
                //列表模式
                if (convertView
                        .findViewById(R.id.list_item_text_productName) != null) {
                    // Reached when the recycled view contains the product name view, which only
                    // the list layout has, so its tag is a ListProductViewModel. A block row left
                    // over from before setList lacks that view and falls through to the else
                    // branch.
                    vm = (ListProductViewModel) convertView.getTag();
                    // 默认图片
                    vm.getList_item_productImg().setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    vm.getList_item_productImg().setImageResource(R.drawable.defaultimg);
                    // Replaces the URL tag that Loadimg set for the product this row showed
                    // before.
                    vm.getList_item_productImg().setTag("default");
                } else {
                    // The recycled view is a block row and cannot hold list content, so a fresh
                    // list row is inflated and the old view is not returned.
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.item_list_product, null);

                    vm = new ListProductViewModel(
                            (LinearLayout) convertView
                                    .findViewById(R.id.list_item_list_lyt_shell),// 外壳
                            (TextView) convertView
                                    .findViewById(R.id.list_item_text_productName),// 产品名称
                            (TextView) convertView
                                    .findViewById(R.id.list_item_text_productProfile),// 产品简介
                            (TextView) convertView
                                    .findViewById(R.id.list_item_text_productPrice),// 产品价格
                            (TextView) convertView
                                    .findViewById(R.id.list_item_text_productExpCount),// 评价数
                            (TextView) convertView
                                    .findViewById(R.id.list_item_text_productCommentCount),// 咨询数
                            (MyImageView) convertView
                                    .findViewById(R.id.list_item_productImg),
                            (TextView) convertView
                                    .findViewById(R.id.tv_fq_desc),
                            (TextView) convertView
                                    .findViewById(R.id.tv_fenqi_title));
                    convertView.setTag(vm);
                }

            } else {
                //块模式-加载后根据Item重新布局

                // 判断复用的视图是否为块模式布局
                if (convertView.findViewById(R.id.list_item_bolck_img_left) != null) {
                    // The left image view exists only in the block layout, so here the tag holds a
                    // block holder. Both images go back to the placeholder for the same reason as
                    // in list mode, here with CENTER scaling.
                    bvm = (ListProductBlockViewModel) convertView.getTag();

                    MyImageView imgl = bvm.getList_item_bolck_img_left();
                    MyImageView imgr = bvm.getList_item_bolck_img_right();


                    imgl.setScaleType(ImageView.ScaleType.CENTER);
                    imgl.setImageResource(R.drawable.defaultimg);
                    imgl.setTag("default");

                    imgr.setScaleType(ImageView.ScaleType.CENTER);
                    imgr.setImageResource(R.drawable.defaultimg);
                    imgr.setTag("default");

                } else {
                    // The recycled view is a list row, so a block row is inflated in its place and
                    // given its own holder.
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.item_list_product_block, null);
                    bvm = new ListProductBlockViewModel(
                            (LinearLayout) convertView
                                    .findViewById(R.id.list_item_bolck_lyt_left),
                            (LinearLayout) convertView
                                    .findViewById(R.id.list_item_bolck_lyt_right),
                            (MyImageView) convertView
                                    .findViewById(R.id.list_item_bolck_img_left),
                            (MyImageView) convertView
                                    .findViewById(R.id.list_item_bolck_img_right),
                            (TextView) convertView
                                    .findViewById(R.id.list_item_title_text_left),
                            (TextView) convertView
                                    .findViewById(R.id.list_item_title_text_right),
                            (TextView) convertView
                                    .findViewById(R.id.list_item_des_text_left),
                            (TextView) convertView
                                    .findViewById(R.id.list_item_des_text_right),
                            (TextView) convertView
                                    .findViewById(R.id.list_item_assess_text_left), // 评价
                            (TextView) convertView
                                    .findViewById(R.id.list_item_assess_text_right),
                            (TextView) convertView
                                    .findViewById(R.id.list_item_counsel_text_left),// 咨询
                            (TextView) convertView
                                    .findViewById(R.id.list_item_counsel_text_right),
                            (TextView) convertView
                                    .findViewById(R.id.list_item_bolck_text_left),
                            (TextView) convertView
                                    .findViewById(R.id.list_item_bolck_text_right));
                    // 加入BindingBean对象到控件上
                    convertView.setTag(bvm);
                }
            }
        }


        // Binding stage, shared by fresh and recycled rows. By this point the tag of convertView
        // always holds the holder type for the current mode, so the cast below matches.
        if (isList) {
            // 列表模式-加载
            vm = (ListProductViewModel) convertView.getTag();
            LinearLayout list_item_list_lyt_shell = vm
                    .getList_item_list_lyt_shell();
            try {
                // Stores the numeric price id on the shell for the click listener. If
                // Integer.valueOf throws, the exception is swallowed and the shell keeps whatever
                // tag it already had. On a freshly inflated row that tag is null, and the listener
                // ignores clicks on a null tag.
                list_item_list_lyt_shell.setTag(Integer.valueOf(lstProductInfo.get(position)
                        .getPriceid()));
            } catch (Exception e) {
            }
            // A new listener is created on each bind. It carries no product of its own and reads
            // the id from the clicked view only when the click happens.
            list_item_list_lyt_shell
                    .setOnClickListener(new listProductOnClickListener());

            // 填充产品简述
            vm.getList_item_text_productProfile().setText(
                    lstProductInfo.get(position).getProductProfile());

            // 填充标题
            if (!Tools.isEmpty(lstProductInfo.get(position).getCues())) {
                RichText.from(lstProductInfo.get(position).getCues())
                        .autoFix(false)
                        .into(vm.getList_item_text_productName());
            }
            // The product name is rendered through RichText into the name view, so markup in the
            // name is shown formatted rather than as raw text.
            RichText.from(lstProductInfo.get(position).getProductName())
                    .autoFix(false)
                    .into(vm.getList_item_text_productName());

            // 填充价格
            vm.getList_item_text_productPrice().setText(
                    "￥"
                            + CommonFun.valueFormat(Float.valueOf(lstProductInfo.get(position)
                            .getPrice())));

            // 填充评价人数
            vm.getList_item_text_productExpCount().setText(
                    "  " + lstProductInfo.get(position).getUseexperiencecount() + "人评价");
            // 咨询数
            vm.getList_item_text_productCommentCount().setText(
                    "  " + lstProductInfo.get(position).getCommentCount() + "人咨询");
            //分期
            if (!ToolsUtil.isEmpty(lstProductInfo.get(position).getFenqi())) {
                // The instalment field is expected as "title,description". Only the first two
                // parts are used. A value without a comma gives a one-element array, and the
                // description is then left empty.
                String[] fenqis = lstProductInfo.get(position).getFenqi().split(",");
                vm.getTv_fq_title().setText(fenqis[0]);
                vm.getTv_fq_desc().setText(fenqis.length > 1 ? fenqis[1] : "");
                vm.getTv_fq_title().setVisibility(View.VISIBLE);
                vm.getTv_fq_desc().setVisibility(View.VISIBLE);
            } else {
                // With no instalment data, both views are set to GONE so they take no space. A
                // recycled row therefore does not keep the previous product's instalment text.
                vm.getTv_fq_title().setVisibility(View.GONE);
                vm.getTv_fq_desc().setVisibility(View.GONE);
            }
            //加载图片
            Loadimg(position, vm.getList_item_productImg());
        } else {
            // 块模式-加载
            bvm = (ListProductBlockViewModel) convertView.getTag();

            // 左右ImageView控件
            MyImageView bolck_img_left = bvm.getList_item_bolck_img_left();
            // Holder views are read into locals once. The left cell is then always filled from
            // index position * 2, which getCount guarantees exists: with 4 products the last row
            // is 1, so the left index is 2 and the right index is 3.
            MyImageView bolck_img_right = bvm.getList_item_bolck_img_right();

            // 左右价格
            TextView bolck_text_left = bvm.getList_item_bolck_text_left();
            TextView bolck_text_right = bvm.getList_item_bolck_text_right();

            // 标题
            TextView title_text_left = bvm.getList_item_title_text_left();
            TextView title_text_right = bvm.getList_item_title_text_right();

            // 内容
            TextView des_text_left = bvm.getList_item_des_text_left();
            TextView des_text_right = bvm.getList_item_des_text_right();

            // 评价
            TextView assess_text_left = bvm.getList_item_assess_text_left();
            TextView assess_text_right = bvm.getList_item_assess_text_right();

            // 咨询
            TextView counsel_text_left = bvm.getList_item_counsel_text_left();

            TextView counsel_text_right = bvm.getList_item_counsel_text_right();

            // 图片
            Loadimg(position * 2, bolck_img_left);

            // 左标题
            title_text_left.setText(lstProductInfo.get(position * 2)
                    .getProductName());

            // 左内容
            des_text_left.setText(lstProductInfo.get(position * 2)
                    .getProductProfile());

            // 左价格
            bolck_text_left.setText("￥"
                    + CommonFun.valueFormat(Float.valueOf(lstProductInfo.get(position * 2)
                    .getPrice())));

            // 左评价
            assess_text_left.setText("  "
                    + lstProductInfo.get(position * 2)
                    .getUseexperiencecount() + "人评价");

            // 左咨询
            counsel_text_left.setText("  "
                    + lstProductInfo.get(position * 2)
                    .getCommentCount() + "人咨询");

            // Tags the left cell with its product's price id, parsed by Integer.valueOf, for the
            // click listener. This is the same tag scheme as the list shell.
            bvm.getList_item_bolck_lyt_left().setTag(
                    Integer.valueOf(lstProductInfo.get(position * 2).getPriceid()));
            bvm.getList_item_bolck_lyt_left()
                    .setOnClickListener(new listProductOnClickListener());

            // 右
            LinearLayout bolck_lyt_right = bvm.getList_item_bolck_lyt_right();

            // The right cell is filled only when the list reaches index position * 2 + 1. With 5
            // products, row 2 has left index 4 and right index 5, and 5 < 5 fails, so the cell is
            // hidden.
            if (position * 2 + 1 < lstProductInfo.size()) {
                // Loadimg takes a product index, so the right cell passes position * 2 + 1 rather
                // than the row number.
                Loadimg((position * 2 + 1), bolck_img_right);

                bolck_lyt_right.setTag(Integer.valueOf(lstProductInfo.get(position * 2 + 1)
                        .getPriceid()));
                bolck_lyt_right
                        .setOnClickListener(new listProductOnClickListener());

                // 右价格
                bolck_text_right.setText("￥"
                        + CommonFun.valueFormat(Float.valueOf(lstProductInfo
                        .get(position * 2 + 1).getPrice())));

                // 右标题
                title_text_right.setText(lstProductInfo.get(position * 2 + 1)
                        .getProductName());

                // 内容
                des_text_right.setText(lstProductInfo.get(position * 2 + 1)
                        .getProductProfile());
                // 评价
                assess_text_right.setText("  "
                        + lstProductInfo.get(position * 2 + 1)
                        .getUseexperiencecount() + "人评价");

                // 咨询
                counsel_text_right.setText("  "
                        + lstProductInfo.get(position * 2 + 1)
                        .getCommentCount() + "人咨询");

                // Made visible again because this recycled row may have had its right cell hidden
                // on an earlier, odd-length last row.
                bolck_lyt_right.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the space the right cell takes in the layout,
                // whereas GONE would release it to the left cell.
                bolck_lyt_right.setVisibility(View.INVISIBLE);
            }
        }
        // This may be a newly inflated view rather than the convertView passed in, when the
        // recycled one had the other mode's layout.
        return convertView;
    }

    /**
     * Takes a product index, not a row number, which is why block mode passes position * 2 and
     * position * 2 + 1. It loads only when the item is flagged for display or isFrist is true. It
     * then sets the flag, so the same item keeps loading after isFrist is turned off. When nothing
     * loads, the view keeps its placeholder image.
     */
    private void Loadimg(int position,
                         MyImageView productImg) {
        if (lstProductInfo.get(position).isDisplay() || isFrist) {
            lstProductInfo.get(position).setDisplay(true);
            // The URL tag replaces the "default" placeholder tag set on recycled rows.
            productImg.setTag(lstProductInfo.get(position).getImgUrl());

            // Loading is handed to AsynImageUtil. The FIT_XY set right after replaces the
            // placeholder's CENTER or CENTER_INSIDE scaling.
            AsynImageUtil.display(lstProductInfo.get(position).getImgUrl(), productImg);
            productImg.setScaleType(ImageView.ScaleType.FIT_XY);
        }
    }


    public boolean isFrist() {
        return isFrist;
    }

    /**
     * Switching this off does not clear the display flags already set on items by Loadimg or
     * setItemDisplay. Those items keep loading their images.
     */
    public void setFrist(boolean isFrist) {
        this.isFrist = isFrist;
    }

    /**
     * Appends to the stored list, creating one first if the constructor got null. A null argument
     * makes addAll throw NullPointerException. No notifyDataSetChanged call is made here, so the
     * caller must trigger one for the list to show the new rows.
     */
    public void addProduct(List<ProductInfo> addProductInfo) {
        if (lstProductInfo == null) {
            lstProductInfo = new ArrayList<ProductInfo>();
        }

        lstProductInfo.addAll(addProductInfo);
    }

    /**
     * Takes a row number and maps it the same way getView does. In list mode it flags one product;
     * in block mode it flags the pair at postion * 2 and postion * 2 + 1, the right one only if it
     * exists. With 5 products, block row 2 flags index 4 only. Flagged products then get their
     * images in Loadimg even when isFrist is false.
     */
    public void setItemDisplay(int postion) {
        if (isList) {
            lstProductInfo.get(postion).setDisplay(true);
        } else {
            lstProductInfo.get(postion * 2).setDisplay(true);
            if (postion * 2 + 1 < lstProductInfo.size()) {
                lstProductInfo.get(postion * 2 + 1).setDisplay(true);
            }
        }
    }

    /**
     * Empties the list in place. The constructor kept the caller's list reference, so the caller's
     * list is emptied too. A null list is left null, and getCount then still reports zero rows.
     */
    public void CrealProductInfo() {
        if (lstProductInfo != null) {
            lstProductInfo.clear();
        }
    }

    // b模式视图
    public class ListProductBlockViewModel {
        // 左外壳
        LinearLayout list_item_bolck_lyt_left;
        // 右外壳
        LinearLayout list_item_bolck_lyt_right;

        // 左图片
        MyImageView list_item_bolck_img_left;
        // 右图片
        MyImageView list_item_bolck_img_right;

        // 左标题
        TextView list_item_title_text_left;
        // 右标题
        TextView list_item_title_text_right;

        // 左简介
        TextView list_item_des_text_left;
        // 右简介
        TextView list_item_des_text_right;

        // 左评价
        TextView list_item_assess_text_left;
        // 右评价
        TextView list_item_assess_text_right;

        // 左咨询
        TextView list_item_counsel_text_left;
        // 右咨询
        TextView list_item_counsel_text_right;

        // 左价格
        TextView list_item_bolck_text_left;
        // 右价格
        TextView list_item_bolck_text_right;

        /**
         * Holder for one block row, built once per inflated row and stored as its tag. Parameters
         * come as left/right pairs in this order: shells, images, titles, descriptions, ratings
         * counts, inquiry counts, prices. The getView call sites must follow this order exactly,
         * because all the text views share one type.
         */
        public ListProductBlockViewModel(LinearLayout list_item_bolck_lyt_left,
                                         LinearLayout list_item_bolck_lyt_right,
                                         MyImageView list_item_bolck_img_left,
                                         MyImageView list_item_bolck_img_right,
                                         TextView list_item_title_text_left,
                                         TextView list_item_title_text_right,
                                         TextView list_item_des_text_left,
                                         TextView list_item_des_text_right,
                                         TextView list_item_assess_text_left,
                                         TextView list_item_assess_text_right,
                                         TextView list_item_counsel_text_left,
                                         TextView list_item_counsel_text_right,
                                         TextView list_item_bolck_text_left,
                                         TextView list_item_bolck_text_right) {
            this.list_item_bolck_lyt_left = list_item_bolck_lyt_left;
            this.list_item_bolck_lyt_right = list_item_bolck_lyt_right;
            this.list_item_bolck_img_left = list_item_bolck_img_left;
            this.list_item_bolck_img_right = list_item_bolck_img_right;
            this.list_item_title_text_left = list_item_title_text_left;
            this.list_item_title_text_right = list_item_title_text_right;
            this.list_item_des_text_left = list_item_des_text_left;
            this.list_item_des_text_right = list_item_des_text_right;
            this.list_item_assess_text_left = list_item_assess_text_left;
            this.list_item_assess_text_right = list_item_assess_text_right;
            this.list_item_counsel_text_left = list_item_counsel_text_left;
            this.list_item_counsel_text_right = list_item_counsel_text_right;
            this.list_item_bolck_text_left = list_item_bolck_text_left;
            this.list_item_bolck_text_right = list_item_bolck_text_right;
        }

        public LinearLayout getList_item_bolck_lyt_right() {
            return list_item_bolck_lyt_right;
        }

        public void setList_item_bolck_lyt_right(
                LinearLayout list_item_bolck_lyt_right) {
            this.list_item_bolck_lyt_right = list_item_bolck_lyt_right;
        }

        public MyImageView getList_item_bolck_img_left() {
            return list_item_bolck_img_left;
        }

        public void setList_item_bolck_img_left(
                MyImageView list_item_bolck_img_left) {
            this.list_item_bolck_img_left = list_item_bolck_img_left;
        }

        public MyImageView getList_item_bolck_img_right() {
            return list_item_bolck_img_right;
        }

        public void setList_item_bolck_img_right(
                MyImageView list_item_bolck_img_right) {
            this.list_item_bolck_img_right = list_item_bolck_img_right;
        }

        public TextView getList_item_bolck_text_left() {
            return list_item_bolck_text_left;
        }

        public void setList_item_bolck_text_left(
                TextView list_item_bolck_text_left) {
            this.list_item_bolck_text_left = list_item_bolck_text_left;
        }

        public TextView getList_item_bolck_text_right() {
            return list_item_bolck_text_right;
        }

        public void setList_item_bolck_text_right(
                TextView list_item_bolck_text_right) {
            this.list_item_bolck_text_right = list_item_bolck_text_right;
        }

        public LinearLayout getList_item_bolck_lyt_left() {
            return list_item_bolck_lyt_left;
        }

        public void setList_item_bolck_lyt_left(
                LinearLayout list_item_bolck_lyt_left) {
            this.list_item_bolck_lyt_left = list_item_bolck_lyt_left;
        }

        public TextView getList_item_title_text_left() {
            return list_item_title_text_left;
        }

        public void setList_item_title_text_left(
                TextView list_item_title_text_left) {
            this.list_item_title_text_left = list_item_title_text_left;
        }

        public TextView getList_item_title_text_right() {
            return list_item_title_text_right;
        }

        public void setList_item_title_text_right(
                TextView list_item_title_text_right) {
            this.list_item_title_text_right = list_item_title_text_right;
        }

        public TextView getList_item_des_text_left() {
            return list_item_des_text_left;
        }

        public void setList_item_des_text_left(TextView list_item_des_text_left) {
            this.list_item_des_text_left = list_item_des_text_left;
        }

        public TextView getList_item_counsel_text_right() {
            return list_item_counsel_text_right;
        }

        public void setList_item_counsel_text_right(
                TextView list_item_counsel_text_right) {
            this.list_item_counsel_text_right = list_item_counsel_text_right;
        }

        public TextView getList_item_counsel_text_left() {
            return list_item_counsel_text_left;
        }

        public void setList_item_counsel_text_left(
                TextView list_item_counsel_text_left) {
            this.list_item_counsel_text_left = list_item_counsel_text_left;
        }

        public TextView getList_item_assess_text_right() {
            return list_item_assess_text_right;
        }

        public void setList_item_assess_text_right(
                TextView list_item_assess_text_right) {
            this.list_item_assess_text_right = list_item_assess_text_right;
        }

        public TextView getList_item_assess_text_left() {
            return list_item_assess_text_left;
        }

        public void setList_item_assess_text_left(
                TextView list_item_assess_text_left) {
            this.list_item_assess_text_left = list_item_assess_text_left;
        }

        public TextView getList_item_des_text_right() {
            return list_item_des_text_right;
        }

        public void setList_item_des_text_right(
                TextView list_item_des_text_right) {
            this.list_item_des_text_right = list_item_des_text_right;
        }

    }

    // list视图
    public class ListProductViewModel {

        // 外壳
        private LinearLayout list_item_list_lyt_shell;

        // 产品 标题
        private TextView list_item_text_productName;

        // 产品简介
        private TextView list_item_text_productProfile;

        // 产品价格
        private TextView list_item_text_productPrice;

        // 评价数
        private TextView list_item_text_productExpCount;

        // 咨询数
        private TextView list_item_text_productCommentCount;

        // 图片控件
        private MyImageView list_item_productImg;

        // 分期
        private TextView tv_fq_desc;
        //分期标题
        private TextView tv_fq_title;

        /**
         * Holder for one list row, stored as the row's tag. The instalment description parameter
         * comes before the instalment title parameter. Both getView call sites pass the tv_fq_desc
         * view and then the tv_fenqi_title view in that order, matching these fields.
         */
        public ListProductViewModel(LinearLayout list_item_list_lyt_shell,
                                    TextView list_item_text_productName,
                                    TextView list_item_text_productProfile,
                                    TextView list_item_text_productPrice,
                                    TextView list_item_text_productExpCount,
                                    TextView list_item_text_productCommentCount,
                                    MyImageView list_item_productImg,
                                    TextView tv_fq_desc,
                                    TextView tv_fq_title
        ) {
            this.list_item_list_lyt_shell = list_item_list_lyt_shell;
            this.list_item_text_productName = list_item_text_productName;
            this.list_item_text_productProfile = list_item_text_productProfile;
            this.list_item_text_productPrice = list_item_text_productPrice;
            this.list_item_text_productExpCount = list_item_text_productExpCount;
            this.list_item_text_productCommentCount = list_item_text_productCommentCount;
            this.list_item_productImg = list_item_productImg;
            this.tv_fq_desc = tv_fq_desc;
            this.tv_fq_title = tv_fq_title;
        }

        public TextView getTv_fq_title() {
            return tv_fq_title;
        }

        public void setTv_fq_title(TextView tv_fq_title) {
            this.tv_fq_title = tv_fq_title;
        }

        public LinearLayout getList_item_list_lyt_shell() {
            return list_item_list_lyt_shell;
        }

        public void setList_item_list_lyt_shell(
                LinearLayout list_item_list_lyt_shell) {
            this.list_item_list_lyt_shell = list_item_list_lyt_shell;
        }

        public TextView getList_item_text_productName() {
            return list_item_text_productName;
        }

        public void setList_item_text_productName(
                TextView list_item_text_productName) {
            this.list_item_text_productName = list_item_text_productName;
        }

        public TextView getList_item_text_productProfile() {
            return list_item_text_productProfile;
        }

        public void setList_item_text_productProfile(
                TextView list_item_text_productProfile) {
            this.list_item_text_productProfile = list_item_text_productProfile;
        }

        public TextView getList_item_text_productPrice() {
            return list_item_text_productPrice;
        }

        public void setList_item_text_productPrice(
                TextView list_item_text_productPrice) {
            this.list_item_text_productPrice = list_item_text_productPrice;
        }

        public TextView getList_item_text_productCommentCount() {
            return list_item_text_productCommentCount;
        }

        public void setList_item_text_productCommentCount(
                TextView list_item_text_productCommentCount) {
            this.list_item_text_productCommentCount = list_item_text_productCommentCount;
        }

        public MyImageView getList_item_productImg() {
            return list_item_productImg;
        }

        public void setList_item_productImg(MyImageView list_item_productImg) {
            this.list_item_productImg = list_item_productImg;
        }

        public TextView getList_item_text_productExpCount() {
            return list_item_text_productExpCount;
        }

        public void setList_item_text_productExpCount(
                TextView list_item_text_productExpCount) {
            this.list_item_text_productExpCount = list_item_text_productExpCount;
        }

        public TextView getTv_fq_desc() {
            return tv_fq_desc;
        }

        public void setTv_fq_desc(TextView tv_fq_desc) {
            this.tv_fq_desc = tv_fq_desc;
        }
    }

    /**
     * A single listener type serves every cell in both modes. It reads the product id from the
     * clicked view's tag, so the tag must be set while binding, before the user can click.
     */
    private class listProductOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            // A null tag makes the click do nothing. This is the case for a list shell whose price
            // id never parsed.
            if (v.getTag() != null) {
                // The cast throws ClassCastException if the adapter was built with a context that
                // is not an Activity.
                Intent intent = new Intent((Activity) context,
                        ProductTabActivity.class);
                Bundle bundel = new Bundle();
                // The Integer tag is converted by CommonFun.obj2int, with 0 as its second
                // argument, and sent as the "ppid" extra.
                bundel.putInt("ppid", CommonFun.obj2int(v.getTag(), 0));
                intent.putExtras(bundel);
                // The constructor's key is added as a separate extra. putExtras has already copied
                // the bundle into the same intent extras, so both values arrive together.
                intent.putExtra("key", key);
                context.startActivity(intent);
            }
        }
    }
}
