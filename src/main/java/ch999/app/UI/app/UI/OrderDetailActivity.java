/*
 * Shows one order in two swipeable tabs, details and state. onCreate reads the order id from the
 * launching intent's order extra, shows a progress dialog and requests the order. Only after the
 * order arrives does setUp attach the pager adapter, link the tabs and wire the back button. The
 * dialog is dismissed on both success and failure. Both tab fragments receive the same OrderData
 * under the order argument key.
 */
package ch999.app.UI.app.UI;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.UI.Fragment.OrderDetailFragment;
import ch999.app.UI.app.UI.Fragment.OrderStateFragment;
import ch999.app.UI.app.data.OrderData;
import ch999.app.UI.app.request.DataControl;

import com.scorpio.frame.request.DataResponse;
import com.scorpio.frame.util.ToolsUtil;
import com.scorpio.frame.view.MDProgressDialog;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class OrderDetailActivity extends AppCompatActivity {
    /**
     * Tab labels used both for the initial tabs and for page titles; the index matches the pager
     * position.
     */
    String[] TITLES = {"订单详情", "订单状态"};
    @ViewInject(id = R.id.back)
    ImageView back;
    @ViewInject(id = R.id.tab)
    TabLayout tabLayout;
    @ViewInject(id = R.id.viewpager)
    ViewPager viewPager;

    @ViewInject(id = R.id.title)
    TextView title;

    MDProgressDialog dialog;
    MyAdapter adapter;
    OrderData orderData;
    Context context;
    String orderid;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderdetail_new);
        FinalActivity.initInjectedView(this);
        context = this;
        dialog=new MDProgressDialog(context);
        // Requires the launching intent to carry extras holding an order string; with no extras
        // this call throws.
        orderid=this.getIntent().getExtras().getString("order");
        dialog=new MDProgressDialog(context);
        dialog.show();
        title.setText("订单详情");
        // These tabs show while loading; setupWithViewPager in setUp later replaces them with tabs
        // built from getPageTitle.
        tabLayout.addTab(tabLayout.newTab().setText(TITLES[0]));
        tabLayout.addTab(tabLayout.newTab().setText(TITLES[1]));
        loadData();
    }
    private void loadData() {
        // On failure the error text is toasted and setUp never runs, so the pager has no adapter
        // and the back button gets no listener.
        DataControl.OrderDetail(context, orderid, new DataResponse() {
            @Override
            public void onSucc(Object response) {
                orderData = (OrderData) response;
                setUp();
                dialog.dismiss();
            }

            @Override
            public void onFail(String error) {
                ToolsUtil.toast(context, error);
                dialog.dismiss();
            }
        });
    }
    private void setUp() {
        adapter = new MyAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }
    /**
     * Supplies the two fragments, each given orderData under the order key. It reads the field
     * when a fragment is created, so it relies on setUp running only after orderData is set. Any
     * position past 1 would return null, but getCount limits the pager to 2.
     */
    private class MyAdapter extends FragmentStatePagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);


        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new OrderDetailFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("order",orderData);
                    fragment.setArguments(bundle);
                    break;
                case 1:
                    fragment = new OrderStateFragment();
                    bundle = new Bundle();
                    bundle.putSerializable("order",orderData);
                    fragment.setArguments(bundle);
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }
    }
}
