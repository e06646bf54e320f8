/*
 * Shows a read-only list of the cart lines passed in the launching intent, with a back arrow that
 * closes the screen. onCreate binds the annotated views and takes the CartInfoData from the "data"
 * extra and the "Ma" flag. setUp then attaches an adapter that reads order_list directly on every
 * call. The list is not changed after onCreate, so the adapter is never notified.
 */
package ch999.app.UI.app.UI;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.data.CartInfoData;

import com.joanzapata.android.BaseAdapterHelper;
import com.scorpio.frame.util.AsynImageUtil;
import com.scorpio.frame.util.ToolsUtil;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class CartListActivity extends Activity implements View.OnClickListener {

    @ViewInject(id = R.id.activity_head_leftview, click = "onClick")
    ImageView back;
    @ViewInject(id = R.id.activity_head_centerview)
    TextView title;
    @ViewInject(id = R.id.activity_head_rightview, click = "onClick")
    TextView tv_changge;
    @ViewInject(id = R.id.listview)
    ListView listView;
    Context context;
    /**
     * Starts as an empty list, but onCreate replaces it with the list held by the received
     * CartInfoData, so the rows reflect that object's list.
     */
    List<CartInfoData.DataEntity> order_list = new ArrayList<CartInfoData.DataEntity>();
    CartInfoData carData;
    MyAdapter adapter;
    /**
     * When true (the "Ma" extra), the discount line is hidden on every row, even if the member
     * price is above the price.
     */
    boolean isMa = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shoplist);
        FinalActivity.initInjectedView(this);
        context = this;
        // The intent must carry extras with a CartInfoData under "data". Missing extras or a
        // missing entry throw a NullPointerException in onCreate, before any view is filled.
        carData = (CartInfoData) getIntent().getExtras().getSerializable("data");
        order_list = carData.getData();
        isMa = getIntent().getExtras().getBoolean("Ma");
        title.setText("商品清单");
        setUp();
    }

    private void setUp() {
        listView.setBackgroundResource(R.color.default_bg);
        adapter = new MyAdapter();
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        // Only the left header image is handled here. The right header view is also wired to this
        // method, but its clicks fall through the switch.
        switch (view.getId()) {
            case R.id.activity_head_leftview:
                finish();
                break;
        }
    }


    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return order_list.size();
        }

        @Override
        public Object getItem(int i) {
            return order_list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            CartInfoData.DataEntity data = order_list.get(i);
            BaseAdapterHelper helper = BaseAdapterHelper.get(context, view, viewGroup, R.layout.listview_item_style_for_cartlist);
            helper.setText(R.id.title, data.getProductName());
            helper.getView(R.id.title).setSelected(true);
            helper.setText(R.id.price, "￥" + data.getPrice());

            // The discount is the member price minus the price. For example, a member price of
            // 120.0 and a price of 99.0 give 21.0, so the row shows 优惠：￥21.0. A result of zero or
            // less hides the line.
            double yh = data.getMemberPrice() - data.getPrice();
            if (yh > 0 && !isMa) {
                helper.getView(R.id.yh_price).setVisibility(View.VISIBLE);
                helper.setText(R.id.yh_price, "优惠：￥" + yh);
            } else {
                helper.getView(R.id.yh_price).setVisibility(View.GONE);
            }
            // tv_stats is hidden when stats is empty, so a recycled row does not keep an earlier
            // item's stats.
            if (!ToolsUtil.isEmpty(data.getStats())) {
                helper.setVisible(R.id.tv_stats,true);
                helper.setText(R.id.tv_stats,data.getStats());
            } else {
                helper.setVisible(R.id.tv_stats,false);
            }
            helper.setText(R.id.counts, "x" + data.getNum());
            ImageView pic = (ImageView) helper.getView(R.id.pic);
            AsynImageUtil.display(data.getImgurl(), pic);
            return helper.getView();
        }
    }

}
