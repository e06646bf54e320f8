/*
 * Lets the user pick one shop or pickup point of a city and returns it to the caller over the
 * event bus. type decides the request made in load, the list the adapter reads (zitis for ZTD,
 * shops otherwise), the row fields and the action of the posted event. load fills the matching
 * list from the server answer and refreshes the adapter. A tap posts the item, converted to
 * YanjiShop when isYanji is set, and then closes the screen.
 */
package ch999.app.UI.app.UI;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.data.ShopData;
import ch999.app.UI.app.data.ZTData;
import ch999.app.UI.app.request.ACTION;
import ch999.app.UI.app.request.DataControl;
import ch999.app.UI.app.utils.Tools;
import ch999.app.UI.common.Ch999Application;
import ch999.app.UI.jishi.model.YanjiShop;

import com.google.gson.Gson;
import com.joanzapata.android.BaseAdapterHelper;
import com.scorpio.frame.event.BusProvider;
import com.scorpio.frame.event.PostEvent;
import com.scorpio.frame.request.DataResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The shops ("type" 10004, for the categories "cidfamilys") or pickup points (10005) of the city
 * "addcityid". The chosen one goes back on the bus under the same action: a ShopData.ResultEntity,
 * a ZTData.ResultEntity, or for the marketplace's checking shops ("isYanji") a YanjiShop.
 */
public class ShopListActivity extends Activity implements View.OnClickListener {

    /**
     * ACTION.SHOP unless the caller passes another value; only ACTION.ZTD switches to pickup
     * points, and any other value loads shops.
     */
    int type;
    boolean isYanji;
    List<ShopData.ResultEntity> shops = new ArrayList<ShopData.ResultEntity>();
    List<ZTData.ResultEntity> zitis = new ArrayList<ZTData.ResultEntity>();
    BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shoplist);
        type = getIntent().getIntExtra("type", ACTION.SHOP);
        isYanji = getIntent().getBooleanExtra("isYanji", false);
        ((TextView) findViewById(R.id.activity_head_centerview)).setText(type == ACTION.ZTD ? "选择自提点" : "选择门店");
        findViewById(R.id.activity_head_leftview).setOnClickListener(this);
        ListView listView = (ListView) findViewById(R.id.listview);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                // Only the list matching type is ever filled, so the other one stays empty.
                return type == ACTION.ZTD ? zitis.size() : shops.size();
            }

            @Override
            public Object getItem(int i) {
                return type == ACTION.ZTD ? zitis.get(i) : shops.get(i);
            }

            @Override
            public long getItemId(int i) {
                return i;
            }

            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                BaseAdapterHelper helper = BaseAdapterHelper.get(ShopListActivity.this, view, viewGroup, R.layout.item_shoplist);
                if (type == ACTION.ZTD) {
                    ZTData.ResultEntity ziti = zitis.get(i);
                    helper.setText(R.id.shop_name, ziti.getName());
                    helper.setText(R.id.shop_address, ziti.getAddress());
                    helper.setText(R.id.shop_hours, ziti.getHours() + "  " + ziti.getTel1());
                } else {
                    ShopData.ResultEntity shop = shops.get(i);
                    helper.setText(R.id.shop_name, shop.getArea_name());
                    helper.setText(R.id.shop_address, shop.getCompany_address());
                    helper.setText(R.id.shop_hours, shop.getHours() + "  " + shop.getCompany_tel1());
                }
                return helper.getView();
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Object chosen = adapter.getItem(i);
                if (isYanji) {
                    // Converts by serialising to JSON and reading it back, so only fields whose
                    // JSON names match YanjiShop's are carried over.
                    chosen = new Gson().fromJson(new Gson().toJson(chosen), YanjiShop.class);
                }
                PostEvent event = new PostEvent();
                // The event's action is the same type the caller sent, so a caller can tell shop
                // and pickup answers apart.
                event.setAction(type);
                event.setObject(chosen);
                BusProvider.getInstance().post(event);
                finish();
            }
        });
        load();
    }

    private void load() {
        // A missing city id becomes "0".
        String cityid = getIntent().getIntExtra("addcityid", 0) + "";
        DataResponse dr = new DataResponse() {
            @Override
            public void onSucc(Object o) {
                if (type == ACTION.ZTD) {
                    ZTData data = new Gson().fromJson(o.toString(), ZTData.class);
                    // Pickup status is compared as the string "1"; any other status, or a null
                    // result, keeps the previous list, which starts empty.
                    zitis = "1".equals(data.getStats()) && data.getResult() != null ? data.getResult() : zitis;
                } else {
                    ShopData data = new Gson().fromJson(o.toString(), ShopData.class);
                    // Shop status is compared as the number 1, with the same fallback to the
                    // previous list.
                    shops = data.getStats() == 1 && data.getResult() != null ? data.getResult() : shops;
                }
                adapter.notifyDataSetChanged();
                // The toast covers both an empty answer and a rejected one, since either leaves
                // the list empty.
                if (adapter.getCount() == 0) {
                    Tools.toast(ShopListActivity.this, type == ACTION.ZTD ? "暂时没有自提点" : "暂时没有门店信息");
                }
            }

            @Override
            public void onFail(String error) {
                // A failure only shows its message; the list stays as it was.
                Tools.toast(ShopListActivity.this, error);
            }
        };
        if (type == ACTION.ZTD) {
            Map<String, String> pars = new HashMap<String, String>();
            pars.put("act", "loadziti");
            pars.put("cityid", cityid);
            DataControl.loadZiti(this, pars, dr);
        } else {
            Ch999Application app = Ch999Application.ch999Application;
            // Sends "lat,lng" only when the application object exists and has a non-zero latitude,
            // so 25.04 and 102.7 give "25.04,102.7". Otherwise it sends an empty string.
            String latlng = app != null && app.getLocatelat() != 0 ? app.getLocatelat() + "," + app.getLocatelng() : "";
            // cidfamilys passes through unchanged and is null when the caller sets none.
            DataControl.newLoadShop(this, cityid, latlng, getIntent().getStringExtra("cidfamilys"), dr);
        }
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
