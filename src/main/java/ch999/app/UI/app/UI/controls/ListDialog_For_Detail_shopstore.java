/*
 * A Dialog that shows a list of shops as tappable text in two columns, even-indexed items on the
 * left and odd-indexed ones on the right. Each label shows the shop name, the third element in
 * orange brackets and an optional distance taken from the second element. Tapping a label recovers
 * its element from the view tag and starts WebViewAcivity with a StoreModel and a detail URL built
 * from the shop id. The column views are built once, in the constructor.
 */
package ch999.app.UI.app.UI.controls;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.UI.WebViewAcivity;
import ch999.app.UI.common.CommonFun;
import ch999.app.UI.common.model.ElementsForFour;
import ch999.app.UI.common.model.StoreModel;

import java.util.List;

public class ListDialog_For_Detail_shopstore extends Dialog implements
        View.OnClickListener {

    Context context;
    TextView dialog_listfilter_text_title;
    /**
     * Not looked up in initdialog; it holds only what setLst_filtervalue stores.
     */
    ListView lst_filtervalue;
    ImageView dialog_listfilter_img_Cancle;
    /**
     * Elements used here: item1 is the shop id, item2 the name with an optional comma-separated
     * distance, item3 the bracketed label.
     */
    List<ElementsForFour<String, String, String, String>> lstShopStores;
    LinearLayout ll_left, ll_right;

    /**
     * The list must not be null: initdialog reads its size directly, unlike getCount and getItem.
     */
    public ListDialog_For_Detail_shopstore(Context context,
            int theme, List<ElementsForFour<String, String, String, String>> lstShopStores) {
        super(context,theme);
        this.context = context;
        this.lstShopStores = lstShopStores;
        initdialog();
    }

    public int getCount() {
        return lstShopStores == null ? 0 : lstShopStores.size();
    }

    public ElementsForFour<String, String, String, String> getItem(int position) {
        // With no list, a blank element stands in rather than null.
        return lstShopStores == null ? new ElementsForFour<String, String, String, String>(
                "", "", "", "") : lstShopStores.get(position);
    }

    private void initdialog() {
        View listfiterview = LayoutInflater.from(context).inflate(
                R.layout.dialog_detail_shopstore, null);
        dialog_listfilter_text_title = (TextView) listfiterview
                .findViewById(R.id.dialog_listfilter_text_title);
        dialog_listfilter_img_Cancle = (ImageView) listfiterview
                .findViewById(R.id.dialog_listfilter_img_Cancle);
        ll_left=(LinearLayout)listfiterview.findViewById(R.id.ll_left);
        ll_right=(LinearLayout)listfiterview.findViewById(R.id.ll_right);
        // 偶数项放左列
        for (int i = 0; i < lstShopStores.size(); i += 2) {
            TextView tvTemp = new TextView(context);
            tvTemp.setPadding(10, 10, 0, 10);
            tvTemp.setTextSize(13);
            tvTemp.setMaxLines(2);
            tvTemp.setEllipsize(TextUtils.TruncateAt.END);

            // "Name,3.456" splits into the name "Name" and distance "3.456"; without a comma the
            // whole second element is shown with no distance.
            String[] str = getItem(i).getItem2().split(",");
            if (str.length > 1) {
                // Keeps one digit after the first dot: "3.456" becomes "3.4km". With no dot,
                // the whole distance part is kept.
                String dis = str[1].substring(0, str[1].indexOf(".") < 0 ? str[1].length()
                        : Math.min(str[1].indexOf(".") + 2, str[1].length())) + "km";

                // The name and third element pass through Html.fromHtml, so any markup characters
                // in them are read as HTML.
                tvTemp.setText(Html.fromHtml(str[0] + "<font color=\"#ff6600\">"
                        + "[" + getItem(i).getItem3() + "]" + "</font>" + dis));
            } else {
                tvTemp.setText(Html.fromHtml(getItem(i).getItem2()
                        + "<font color=\"#ff6600\">" + "["
                        + getItem(i).getItem3() + "]" + "</font>"));
            }

            // The element is kept on the view as its tag so onClick can recover which shop was
            // tapped.
            tvTemp.setTag(getItem(i));
            tvTemp.setOnClickListener(this);
            ll_left.addView(tvTemp);
        }
        // 奇数项放右列
        for (int i = 1; i < lstShopStores.size(); i += 2) {
            TextView tvTemp = new TextView(context);
            tvTemp.setPadding(10, 10, 0, 10);
            tvTemp.setMaxLines(2);
            tvTemp.setTextSize(13);

            tvTemp.setEllipsize(TextUtils.TruncateAt.END);

            // Same splitting and truncation as the left column, so both columns show labels in one
            // format.
            String[] str = getItem(i).getItem2().split(",");
            if (str.length > 1) {
                String dis = str[1].substring(0, str[1].indexOf(".") < 0 ? str[1].length()
                        : Math.min(str[1].indexOf(".") + 2, str[1].length())) + "km";

                tvTemp.setText(Html.fromHtml(str[0] + "<font color=\"#ff6600\">"
                        + "[" + getItem(i).getItem3() + "]" + "</font>" + dis));
            } else {
                tvTemp.setText(Html.fromHtml(getItem(i).getItem2()
                        + "<font color=\"#ff6600\">" + "["
                        + getItem(i).getItem3() + "]" + "</font>"));
            }

            tvTemp.setTag(getItem(i));
            tvTemp.setOnClickListener(this);
            ll_right.addView(tvTemp);
        }
        Window window = super.getWindow();

        // A color of 0 makes the window background transparent around the inflated layout.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setContentView(listfiterview);
    }

    /**
     * 给dialog赋标题
     * 
     * @param title
     *            标题名
     */
    public void setDialogTitle(String title) {
        this.dialog_listfilter_text_title.setText(title);
    }

    public TextView getDialog_listfilter_text_title() {
        return dialog_listfilter_text_title;
    }

    public void setDialog_listfilter_text_title(
            TextView dialog_listfilter_text_title) {
        this.dialog_listfilter_text_title = dialog_listfilter_text_title;
    }

    public ListView getLst_filtervalue() {
        return lst_filtervalue;
    }

    public void setLst_filtervalue(ListView lst_filtervalue) {
        this.lst_filtervalue = lst_filtervalue;
    }

    public ImageView getDialog_listfilter_img_Cancle() {
        return dialog_listfilter_img_Cancle;
    }

    public void setDialog_listfilter_img_Cancle(
            ImageView dialog_listfilter_img_Cancle) {
        this.dialog_listfilter_img_Cancle = dialog_listfilter_img_Cancle;
    }

    @Override
    public void onClick(View v) {
        // Only labels built in initdialog carry a tag, so other clicks are ignored.
        if (v.getTag() != null) {
            ElementsForFour<String, String, String, String> shop = (ElementsForFour<String, String, String, String>) v
                    .getTag();
            // Shops with a blank id or name are not opened; trim assumes both fields are non-null.
            if (shop.getItem1().trim().equals("")
                    || shop.getItem2().trim().equals(""))
                return;
            Intent myintent = new Intent(context, WebViewAcivity.class);
            StoreModel storeModel = new StoreModel();
            // The id string is converted with CommonFun.string2int, passing 0 as the fallback
            // argument.
            storeModel.setId(CommonFun.string2int(shop.getItem1(), 0));
            storeModel.setArea_name(shop.getItem2());
            myintent.putExtra("showtype", 2);
            myintent.putExtra("data",
                    storeModel);
            myintent.putExtra("url",
                    "http://m.shop.example/store/shopdetail.aspx?id="
                            + storeModel.getId());
            myintent.putExtra("activitytitle",
                    storeModel.getArea_name());
            context.startActivity(myintent);

        }

    }

}
