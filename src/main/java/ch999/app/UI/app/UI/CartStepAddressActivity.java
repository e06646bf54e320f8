/*
 * Loads the user's saved addresses into a list and shows an add form when there are none or when
 * the header button toggles it. Picking a row turns its JSON into a ReceiveAddress. Saving the
 * form sends the fields together with the province, city and county ids from preferences, and
 * builds the ReceiveAddress from those same values. Both paths end in answer(), which posts the
 * address on the bus and closes the screen, so no result is set for the caller. The area label is
 * refreshed from preferences when the city picker returns RESULT_OK.
 */
package ch999.app.UI.app.UI;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.request.ACTION;
import ch999.app.UI.app.request.DataControl;
import ch999.app.UI.app.utils.Tools;
import ch999.app.UI.common.CommonFun;
import ch999.app.UI.common.PreferencesProcess;
import ch999.app.UI.common.model.ReceiveAddress;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.joanzapata.android.BaseAdapterHelper;
import com.scorpio.frame.event.BusProvider;
import com.scorpio.frame.event.PostEvent;
import com.scorpio.frame.request.DataResponse;

/**
 * Choose one of the user's delivery addresses, or add one (its area is the current county, which
 * AllCityAcitvity changes). The chosen or added address goes back on the bus as action 10006 with
 * a ReceiveAddress, to the cart's order confirmation or the marketplace's ConfirmOrderActivity.
 */
public class CartStepAddressActivity extends baseActivity implements View.OnClickListener {

    ListView listView;
    View form;
    TextView tv_empty, tv_area, tv_add;
    EditText edt_reciver, edt_mobile, edt_detail;
    /**
     * Starts empty so the adapter can count before the first load. load() replaces this array as a
     * whole rather than changing it in place.
     */
    JSONArray addresses = new JSONArray();
    BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        layouid = R.layout.activity_cart_step_address;
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.activity_head_centerview)).setText("收货地址");
        findViewById(R.id.activity_head_leftview).setOnClickListener(this);
        tv_add = (TextView) findViewById(R.id.activity_head_rightview);
        tv_add.setText("新增");
        tv_add.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.address_list);
        form = findViewById(R.id.address_form);
        tv_empty = (TextView) findViewById(R.id.address_empty);
        tv_area = (TextView) findViewById(R.id.address_text_area);
        tv_area.setOnClickListener(this);
        edt_reciver = (EditText) findViewById(R.id.address_edt_reciver);
        edt_mobile = (EditText) findViewById(R.id.address_edt_mobile);
        edt_detail = (EditText) findViewById(R.id.address_edt_detail);
        findViewById(R.id.address_btn_save).setOnClickListener(this);
        // The area shown, and later saved, is the county held in preferences; this screen only
        // displays it.
        tv_area.setText(PreferencesProcess.preGetCountyname(this));
        // The adapter reads the addresses field on every call, so swapping the field and calling
        // notifyDataSetChanged is enough to refresh the list.
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return addresses.size();
            }

            @Override
            public Object getItem(int i) {
                return addresses.get(i);
            }

            @Override
            public long getItemId(int i) {
                return i;
            }

            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                JSONObject item = addresses.getJSONObject(i);
                // BaseAdapterHelper.get reuses the recycled row view when one is given and
                // inflates item_cart_address otherwise.
                BaseAdapterHelper helper = BaseAdapterHelper.get(CartStepAddressActivity.this, view, viewGroup,
                        R.layout.item_cart_address);
                helper.setText(R.id.address_item_name, item.getString("reciver") + "    " + item.getString("mobile"));
                ((TextView) helper.getView(R.id.address_item_detail)).setText(Html.fromHtml(item.getString("cityname") + " "
                        + item.getString("address")));
                // getIntValue reads a missing isdefault as 0, so the default marker shows only
                // when the value is exactly 1.
                helper.setVisible(R.id.address_item_default, item.getIntValue("isdefault") == 1);
                return helper.getView();
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                JSONObject item = addresses.getJSONObject(i);
                // citydegree is held as a JSON string inside each item, so it is parsed
                // separately. Its pid, zid and did fill the CityDegree in the same order save()
                // uses for the province, city and county ids.
                JSONObject degree = JSON.parseObject(item.getString("citydegree"));
                answer(new ReceiveAddress(item.getString("reciver"), item.getString("mobile"), item.getIntValue("cityid"),
                        item.getString("cityname"), item.getString("address"), new ReceiveAddress.CityDegree(
                        degree.getIntValue("pid"), degree.getIntValue("zid"), degree.getIntValue("did"))));
            }
        });
        load();
    }

    private void load() {
        dialog.show();
        DataControl.GetAddressList(this, new DataResponse() {
            @Override
            public void onSucc(Object o) {
                dialog.dismiss();
                JSONObject json = JSON.parseObject(o.toString());
                // Any stats value other than 1 counts as no addresses. For example, stats 0 shows
                // the empty text and opens the form.
                addresses = json.getIntValue("stats") == 1 ? json.getJSONArray("data") : new JSONArray();
                adapter.notifyDataSetChanged();
                tv_empty.setVisibility(addresses.isEmpty() ? View.VISIBLE : View.GONE);
                // With no saved address, the form opens at once, because adding one is the only
                // choice left.
                showForm(addresses.isEmpty());
            }

            @Override
            public void onFail(String error) {
                dialog.dismiss();
                Tools.toast(CartStepAddressActivity.this, error);
            }
        });
    }

    private void showForm(boolean show) {
        form.setVisibility(show ? View.VISIBLE : View.GONE);
        // The header button's label follows the form: it reads as cancel while the form is open
        // and as add while it is closed.
        tv_add.setText(show ? "取消" : "新增");
    }

    /**
     * Posts ACTION.SET_ADDR with the address, then closes. Screens registered on the bus, such as
     * the order confirmation, get it through their subscriber.
     */
    private void answer(ReceiveAddress address) {
        PostEvent event = new PostEvent();
        event.setAction(ACTION.SET_ADDR);
        event.setObject(address);
        BusProvider.getInstance().post(event);
        finish();
    }

    private void save() {
        final String reciver = edt_reciver.getText().toString().trim();
        final String mobile = edt_mobile.getText().toString().trim();
        final String detail = edt_detail.getText().toString().trim();
        // The receiver and the detail are required. The mobile number gets its own check next.
        if (Tools.isEmpty(reciver) || Tools.isEmpty(detail)) {
            Tools.toast(this, "请填写收货人和详细地址");
            return;
        }
        // The accepted phone format is whatever CommonFun.isMobile allows.
        if (!CommonFun.isMobile(mobile)) {
            Tools.toast(this, "请填写正确的手机号码");
            return;
        }
        // The ids are read from preferences at save time, the same values the city picker changes.
        // This keeps the saved area in line with the label shown after a pick.
        final int pid = PreferencesProcess.preGetProvinceid(this), zid = PreferencesProcess.preGetCityid(this);
        final int did = PreferencesProcess.preGetCountyid(this);
        final String cityname = PreferencesProcess.preGetCountyname(this);
        dialog.show();
        DataControl.UpdateAddress(this, reciver, mobile, did, cityname, pid, zid, detail, new DataResponse() {
            @Override
            public void onSucc(Object o) {
                dialog.dismiss();
                // The answer is built from the local values rather than the server's reply. The
                // county id serves as cityid, as a list row's cityid does.
                answer(new ReceiveAddress(reciver, mobile, did, cityname, detail, new ReceiveAddress.CityDegree(pid, zid, did)));
            }

            @Override
            public void onFail(String error) {
                dialog.dismiss();
                Tools.toast(CartStepAddressActivity.this, error);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_head_leftview:
                finish();
                break;
            case R.id.activity_head_rightview:
                // The header button toggles the form whatever state it is in.
                showForm(form.getVisibility() != View.VISIBLE);
                break;
            case R.id.address_text_area:
                // The request code 100001 is matched only in onActivityResult below.
                startActivityForResult(new Intent(this, AllCityAcitvity.class), 100001);
                break;
            case R.id.address_btn_save:
                save();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100001 && resultCode == Activity.RESULT_OK) {
            // Only the label is updated here, because save() reads the ids from preferences again.
            tv_area.setText(PreferencesProcess.preGetCountyname(this));
        }
    }
}
