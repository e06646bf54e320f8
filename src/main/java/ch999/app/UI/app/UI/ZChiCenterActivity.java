/*
 * Looks up what can be recharged for a mobile number and lets the user pick an item. Once the
 * number field holds exactly 11 characters, loadData posts act GetCZData with that number to the
 * home URL. On success, showData fills the carrier name, two price grids and a tip list. Errors
 * from the request or the server are shown in the name text. Tapping a grid cell writes the chosen
 * item and its amount due into the price text.
 */
package ch999.app.UI.app.UI;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.data.CZData;
import ch999.app.UI.app.request.DataControl;
import ch999.app.UI.common.PreferencesProcess;
import ch999.app.UI.common.ask.AskUrl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.scorpio.frame.request.DataResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 充值中心 (home icon): for an 11-digit mobile number, shows its carrier and what can be bought for
 * it (CZData: call credit with its prices, data packages with theirs, and tips whose linked part
 * opens a web page); choosing an item shows what it costs.
 */
public class ZChiCenterActivity extends AppCompatActivity {
    /**
     * The activity itself, kept for requests, new views and intents built inside anonymous
     * listeners.
     */
    Context context;
    EditText mobile;
    TextView name, price;
    GridView phoneGrid, flowGrid;
    LinearLayout tips;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.front_activity_recharge);
        context = this;
        ((TextView) findViewById(R.id.front_title_text)).setText("充值中心");
        findViewById(R.id.front_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mobile = (EditText) findViewById(R.id.front_cz_mobile);
        name = (TextView) findViewById(R.id.front_cz_name);
        price = (TextView) findViewById(R.id.front_cz_price);
        phoneGrid = (GridView) findViewById(R.id.front_cz_phone_grid);
        flowGrid = (GridView) findViewById(R.id.front_cz_flow_grid);
        tips = (LinearLayout) findViewById(R.id.front_cz_tips);
        // The watcher must be registered before the saved number is put into the field below, or
        // that first setText would trigger no load.
        mobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on every edit that leaves exactly 11 characters. Typing a 12th character
                // does not reload, but deleting from 12 back to 11 reloads the same number.
                if (s.length() == 11) {
                    loadData(s.toString());
                }
            }
        });
        // Setting a saved number runs afterTextChanged, so an 11-character saved number loads at
        // once. A shorter one just sits in the field.
        String usermobile = PreferencesProcess.preGetUsermobile(context);
        if (usermobile != null) {
            mobile.setText(usermobile);
        }
    }

    private void loadData(String number) {
        Map<String, String> pars = new HashMap<String, String>();
        pars.put("act", "GetCZData");
        pars.put("mobile", number);
        // The request carries only the action name and the number. The carrier, grids and tips all
        // come from its one response.
        DataControl.requestDataFromPost(context, AskUrl.GetHome(), pars, new DataResponse() {
            @Override
            public void onSucc(Object obj) {
                JSONObject json = JSON.parseObject(obj.toString());
                // When stats is anything but 1, the server's msg replaces the carrier name and the
                // grids keep whatever they showed before.
                if (json.getInteger("stats") != 1) {
                    name.setText(json.getString("msg"));
                    return;
                }
                // The data field is itself read as a JSON string and bound to CZData with Gson,
                // not with fastjson.
                showData(new Gson().fromJson(json.getString("data"), CZData.class));
            }

            @Override
            public void onFail(String error) {
                name.setText(error);
            }
        });
    }

    private void showData(final CZData data) {
        name.setText(data.getName());
        // Clears the amount from an earlier pick, since the grids below are rebuilt for the new
        // number.
        price.setText("");
        // Call-credit values get the unit 元. For example, value "50" with price "49.8" shows "50元"
        // over "售价¥49.8".
        phoneGrid.setAdapter(new PriceAdapter(data.getPhonePay(), data.getPhonePayPrice(), "元"));
        phoneGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Looks up the value and price by the tapped position, so both lists must line up.
                // With the example above it shows "话费50元  应付：¥49.8".
                price.setText("话费" + data.getPhonePay().get(position) + "元  应付：¥" + data.getPhonePayPrice().get(position));
            }
        });
        // Data-package values are shown as they come, with no unit appended.
        flowGrid.setAdapter(new PriceAdapter(data.getFlowlist(), data.getPaypriselist(), ""));
        flowGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                price.setText("流量" + data.getFlowlist().get(position) + "  应付：¥" + data.getPaypriselist().get(position));
            }
        });
        // Without this, each reload would append another copy of the tips under the old ones.
        tips.removeAllViews();
        for (final CZData.TipEntity tip : data.getTip()) {
            TextView tv = new TextView(context);
            // String.replace colours every occurrence of the replace text orange. The whole string
            // is then parsed as HTML, so any other markup in str is rendered too.
            tv.setText(Html.fromHtml(tip.getStr().replace(tip.getReplace(),
                    "<font color=\"#ff6600\">" + tip.getReplace() + "</font>")));
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the tip's url in WebViewAcivity, titled with the highlighted text.
                    Intent intent = new Intent(context, WebViewAcivity.class);
                    intent.putExtra("url", tip.getUrl());
                    intent.putExtra("activitytitle", tip.getReplace());
                    startActivity(intent);
                }
            });
            tips.addView(tv);
        }
    }

    /** One cell per value, with its price under it. */
    private class PriceAdapter extends QuickAdapter<String> {
        /**
         * Parallel to the adapter's values, read by row position. It must be at least as long as
         * the value list, or convert throws.
         */
        List<String> prices;
        String unit;

        PriceAdapter(List<String> values, List<String> prices, String unit) {
            super(ZChiCenterActivity.this, R.layout.front_item_recharge, values);
            this.prices = prices;
            this.unit = unit;
        }

        @Override
        protected void convert(BaseAdapterHelper helper, String value) {
            helper.setText(R.id.front_cz_item_value, value + unit);
            // helper.getPosition() is the row's index in the value list, which picks the matching
            // price.
            helper.setText(R.id.front_cz_item_price, "售价¥" + prices.get(helper.getPosition()));
        }
    }
}
