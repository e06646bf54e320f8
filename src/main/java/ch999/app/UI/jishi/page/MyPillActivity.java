/*
 * Bill screen that fetches one MyBillData through DataControl.GetMyBill and shows its totals, its
 * sell and buy counts and a list of detail entries. The details list is kept in a field that the
 * inner adapter reads, and the adapter is created only after the success callback sets that field.
 * A button opens a web page in WebViewAcivity whose URL is built from
 * PersonHelperActivity.JISHIURL. A failed request shows nothing.
 */
package ch999.app.UI.jishi.page;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.UI.WebViewAcivity;
import ch999.app.UI.app.UI.baseActivity;
import ch999.app.UI.app.request.DataControl;
import ch999.app.UI.jishi.data.MyBillData;

import com.joanzapata.android.BaseAdapterHelper;
import com.scorpio.frame.request.DataResponse;

import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class MyPillActivity extends baseActivity {
    @ViewInject(click = "onClick", id = R.id.back)
    ImageView back;
    @ViewInject(id = R.id.title)
    TextView title;
    @ViewInject(id = R.id.tv_total_incom)
    TextView TotalIncom;
    @ViewInject(id = R.id.tv_total_expense)
    TextView TotalExpense;
    @ViewInject(id = R.id.tv_sell_number)
    TextView SellNUmber;
    @ViewInject(id = R.id.tv_buy_number)
    TextView BuyNUmber;
    @ViewInject(id = R.id.ll_bottom)
    LinearLayout bottom;
    @ViewInject(id = R.id.btn_chaka)
    Button btn_chaka;
    @ViewInject(id = R.id.lv_details)
    ListView lvDetails;
    Context context;
    /**
     * Set on each successful load and read by MyAdpter for its count, items and rows. It is null
     * until the request succeeds.
     */
    List<MyBillData.DetailsEntity> details;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_bill);
        FinalActivity.initInjectedView(this);
        title.setText("\u6211\u7684\u8d26\u5355");
        context = this;
        initTitle();
        initData();
        btn_chaka.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, WebViewAcivity.class);
                // The web screen gets showtype 2, targettype 2 and a URL made by appending a fixed
                // path to PersonHelperActivity.JISHIURL.
                i.putExtra("showtype", 2);
                i.putExtra("targettype", 2);
                i.putExtra("url", PersonHelperActivity.JISHIURL + "ckqkqx");
                startActivity(i);
            }
        });
    }

    private void initData() {
        DataControl.GetMyBill(context, new DataResponse() {
            @Override
            public void onSucc(Object response) {
                MyBillData data = (MyBillData) response;
                // details must be assigned before the adapter below is attached, because the
                // ListView asks getCount for its size as soon as the adapter is set.
                details = data.getDetails();
                TotalIncom.setText(data.getTotalIncome() + "\u5143");
                TotalExpense.setText(data.getTotalExpense() + "\u5143");
                // Counts become text by concatenation with an empty string, and the two totals get
                // a fixed unit suffix.
                SellNUmber.setText(data.getSellProductCount() + "");
                BuyNUmber.setText(data.getBuyProductCount() + "");
                //更新详情列表
                MyAdpter adapter = new MyAdpter();
                lvDetails.setAdapter(adapter);

            }

            // On failure nothing is updated, so the text views keep their layout values and the
            // list gets no adapter.
            @Override
            public void onFail(String error) {

            }
        });
    }

    private void initTitle() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private class MyAdpter extends BaseAdapter {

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
            // The helper builds or reuses the my_bill_item row from convertView and looks up the
            // row's child views.
            BaseAdapterHelper helper = BaseAdapterHelper.get(context, convertView, parent, R.layout.my_bill_item);
            View view = helper.getView();
            TextView tvPrice = helper.getView(R.id.tv_detail);
            TextView tv_ri = helper.getView(R.id.tv_ri);
            helper.setText(R.id.tv_detail, "\uffe5" + details.get(position).getDelta());
            // Positive deltas are shown in font_red and zero or negative ones in
            // rich_electric_blue, so 50 shows red while 0 and -20 show blue.
            if (details.get(position).getDelta() > 0) {
                tvPrice.setTextColor(getResources().getColor(R.color.font_red));
            } else
                tvPrice.setTextColor(getResources().getColor(R.color.rich_electric_blue));

            helper.setText(R.id.tv_remark, details.get(position).getRemark());
            // The time string is split on spaces: the first part becomes the day and the second
            // becomes the time of day.
            String[] data = details.get(position).getTime().split(" ");
            try {
                if (data[0].contains("\u65e5")) {
                    // Everything before the day marker is kept, so a two-digit day like "12日"
                    // shows as "12".
                    String day = data[0].substring(0, data[0].indexOf("\u65e5"));
                    helper.setText(R.id.tv_day, day);
                    tv_ri.setVisibility(View.VISIBLE);
                } else {
                    tv_ri.setVisibility(View.GONE);
                    helper.setText(R.id.tv_day, data[0]);
                }
                // A time with no space makes data[1] throw. The empty catch swallows that, so the
                // row's day is already set but tv_time is not updated.
                helper.setText(R.id.tv_time, data[1]);
            } catch (Exception e) {
            }

            return view;
        }
    }
}
