/*
 * Shows one activity section passed in as a serialized IndexEntity: a title bar, a detail picture
 * that can open a web page, and a grid of the section's products. The grid adapter and the item
 * click listener both read data.getProductList(), so a grid position is used directly as an index
 * into that list. A product of type 1 opens the product page by its ppid, and type 2 opens a web
 * page built from the ppid. A product of any other type does nothing when tapped.
 */
package ch999.app.UI.app.UI;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.data.ActDetailData;
import ch999.app.UI.app.utils.Tools;
import ch999.app.UI.view.Utils;

import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.scorpio.frame.util.AsynImageUtil;

/**
 * One section of an activity (ActFragment's header banner, extra "data" = its IndexEntity): its
 * detail picture, which opens its link, and its products, opened as ActFragment opens them.
 */
public class ActNextActivity extends AppCompatActivity {
    /**
     * The activity is kept as a field because the listeners and the adapter below are anonymous
     * classes, where "this" is not the activity.
     */
    Context context;
    ActDetailData.IndexEntity data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topics_activity_act_next);
        context = this;
        // Every view set up below reads this section, so it has to be taken from the intent first.
        data = (ActDetailData.IndexEntity) getIntent().getSerializableExtra("data");
        ((TextView) findViewById(R.id.topics_title_text)).setText(data.getName());
        findViewById(R.id.topics_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ImageView pic = (ImageView) findViewById(R.id.topics_act_pic);
        AsynImageUtil.display(data.getDetailpic(), pic);
        pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no link the tap is ignored, so the picture is then only for display.
                if (!Tools.isEmpty(data.getDetailpicLink())) {
                    Intent intent = new Intent(context, WebViewAcivity.class);
                    // The link is opened with showtype 2, and the section name is passed along as
                    // the page title.
                    intent.putExtra("showtype", 2);
                    intent.putExtra("url", data.getDetailpicLink());
                    intent.putExtra("activitytitle", data.getName());
                    startActivity(intent);
                }
            }
        });
        GridView grid = (GridView) findViewById(R.id.topics_act_grid);
        grid.setAdapter(new QuickAdapter<ActDetailData.IndexEntity.ProductListEntity>(context, R.layout.view_act_pro, data.getProductList()) {
            @Override
            protected void convert(BaseAdapterHelper helper, ActDetailData.IndexEntity.ProductListEntity item) {
                Utils.display(context, (ImageView) helper.getView(R.id.iv_pro_pic), item.getProductPic());
                Utils.display(context, (ImageView) helper.getView(R.id.iv_tag), item.getTagPic());
                helper.setText(R.id.tv_name, item.getShortname());
                // The price is shown after the ￥ sign exactly as getProductprice returns it, with
                // no number formatting.
                helper.setText(R.id.tv_price, "￥" + item.getProductprice());
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the same list the adapter was built from, so it names the
                // tapped product.
                ActDetailData.IndexEntity.ProductListEntity item = data.getProductList().get(position);
                // Type 1 is an ordinary product, opened by its ppid in a Bundle.
                if (item.getProducttype() == 1) {
                    Intent intent = new Intent(context, ProductTabActivity.class);
                    Bundle bunPPid = new Bundle();
                    bunPPid.putInt("ppid", item.getPpid());
                    intent.putExtras(bunPPid);
                    startActivity(intent);
                } else if (item.getProducttype() == 2) {
                    Intent intent = new Intent(context, WebViewAcivity.class);
                    intent.putExtra("showtype", 2);
                    intent.putExtra("targettype", 2);
                    // The address is the fixed prefix followed by the ppid, so ppid 123 gives a
                    // url ending in "qid=123".
                    intent.putExtra("url", "http://m.shop.example/rush.aspx?qid=" + item.getPpid());
                    startActivity(intent);
                }
            }
        });
    }
}
