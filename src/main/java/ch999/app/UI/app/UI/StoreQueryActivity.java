/*
 * Finds the stores near the user and lists each with its name, address, hours, phone and distance.
 * A position the application already holds is used at once. When either coordinate is zero,
 * LocateManage is started instead, and its callback loads the stores. loadStores writes the result
 * into the header and the list, and a tapped row opens MapShowActivity for that store. The
 * location client, if one was made, is stopped in onDestroy.
 */
package ch999.app.UI.app.UI;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.request.DataControl;
import ch999.app.UI.app.utils.Gps;
import ch999.app.UI.app.utils.Tools;
import ch999.app.UI.common.Ch999Application;
import ch999.app.UI.common.LocateManage;
import ch999.app.UI.common.model.StoreModel;

import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.scorpio.frame.request.DataResponse;

import java.util.List;

/**
 * 附近门店 (home icon): the stores nearest to the user's position (the one already located, else a
 * new fix), nearest first; a store opens MapShowActivity with it.
 */
public class StoreQueryActivity extends AppCompatActivity {
    Context context;
    TextView header;
    ListView list;
    LocateManage locate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.front_activity_list);
        context = this;
        ((TextView) findViewById(R.id.front_title_text)).setText("附近门店");
        findViewById(R.id.front_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        header = (TextView) findViewById(R.id.front_list_header);
        list = (ListView) findViewById(R.id.front_list);
        header.setText("正在定位...");
        Ch999Application app = (Ch999Application) getApplication();
        // Both coordinates must be non-zero to count as a known position.
        if (app.getLocatelat() != 0 && app.getLocatelng() != 0) {
            loadStores(app.getLocatelat(), app.getLocatelng());
        } else {
            locate = new LocateManage(context, true, new LocateManage.LocationBack() {
                @Override
                public void callBackFunction(Gps gps, int what, String json) {
                    // Only what == 1 leads to a request; any other value leaves the header at its
                    // locating text.
                    if (what == 1) {
                        loadStores(gps.getWgLat(), gps.getWgLon());
                    }
                }
            });
            locate.GetLocation();
        }
    }

    private void loadStores(double lat, double lng) {
        // Longitude is passed before latitude in this call.
        DataControl.requestNearbyStore(context, "", lng, lat, "1", "", new DataResponse() {
            @Override
            public void onSucc(Object json) {
                final List<StoreModel> stores = StoreModel.getStoreModel(json.toString());
                // A null or empty result ends with a message in the header and no adapter set.
                if (stores == null || stores.size() == 0) {
                    header.setText("附近暂无门店");
                    return;
                }
                header.setText("离您最近的" + stores.size() + "家门店");
                list.setAdapter(new QuickAdapter<StoreModel>(context, R.layout.front_item_store, stores) {
                    @Override
                    protected void convert(BaseAdapterHelper helper, StoreModel store) {
                        // Only the part of the area name before the first comma is shown;
                        // MapShowActivity gets the full name.
                        helper.setText(R.id.front_item_name, store.getArea_name().split(",")[0]);
                        helper.setText(R.id.front_item_address, store.getCompany_address());
                        helper.setText(R.id.front_item_info, "营业时间 " + store.getHours() + "  电话 " + store.getCompany_tel1());
                        // The distance is multiplied by 1000 before formatting, so 1.5 is passed
                        // as 1500.
                        helper.setText(R.id.front_item_distance, Tools.getDistanceNorm(store.getDistance() * 1000));
                    }
                });
                list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Positions map straight into stores, the same final list the adapter
                        // shows.
                        StoreModel store = stores.get(position);
                        Intent intent = new Intent(context, MapShowActivity.class);
                        intent.putExtra("address", store.getCompany_address());
                        intent.putExtra("area_name", store.getArea_name());
                        intent.putExtra("position", store.getPosition());
                        intent.putExtra("id", store.getId());
                        startActivity(intent);
                    }
                });
            }

            @Override
            public void onFail(String error) {
                // The error text replaces the header.
                header.setText(error);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // locate exists only when a new fix was requested.
        if (locate != null) {
            locate.stopLocationClient();
        }
        super.onDestroy();
    }
}
