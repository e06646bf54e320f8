/*
 * Lists the pickup points for the county saved in preferences. loadZiti reads the county name and
 * id, posts act loadziti, and fills the list with name, address, hours, phone and comment. Tapping
 * the header opens AllCityAcitvity. When that returns RESULT_OK, loadZiti runs again and re-reads
 * preferences, so the list changes only if the picker stored a new county there.
 */
package ch999.app.UI.app.UI;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.request.DataControl;
import ch999.app.UI.common.PreferencesProcess;
import ch999.app.UI.common.model.ZitiModel;

import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.scorpio.frame.request.DataResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 自提点查询 (home icon): the pickup points of the current area; the header opens AllCityAcitvity to
 * change the area, and the list follows the new one.
 */
public class ZitiQueryActivity extends Activity {
    Context context;
    TextView header;
    ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.front_activity_list);
        context = this;
        ((TextView) findViewById(R.id.front_title_text)).setText("自提点查询");
        findViewById(R.id.front_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        header = (TextView) findViewById(R.id.front_list_header);
        list = (ListView) findViewById(R.id.front_list);
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request code 100001 is what onActivityResult checks for before reloading.
                startActivityForResult(new Intent(context, AllCityAcitvity.class), 100001);
            }
        });
        loadZiti();
    }

    private void loadZiti() {
        // Resets the header first, so an earlier "暂无自提点" or error text is replaced on each load.
        header.setText(PreferencesProcess.preGetCountyname(context) + "  切换地区 >");
        Map<String, String> pars = new HashMap<String, String>();
        pars.put("act", "loadziti");
        // Appending "" turns the county id into the string the request map needs.
        pars.put("cityid", PreferencesProcess.preGetCountyid(context) + "");
        DataControl.loadZiti(context, pars, new DataResponse() {
            @Override
            public void onSucc(Object obj) {
                List<ZitiModel> lstZiti = ZitiModel.GetZiti(obj.toString());
                // A null parse result is treated as no points, so the list below is still
                // replaced, with an empty one.
                if (lstZiti == null) {
                    lstZiti = new ArrayList<ZitiModel>();
                }
                if (lstZiti.size() == 0) {
                    // The empty case only changes the header; the empty adapter is still set.
                    header.setText(PreferencesProcess.preGetCountyname(context) + " 暂无自提点  切换地区 >");
                }
                list.setAdapter(new QuickAdapter<ZitiModel>(context, R.layout.front_item_store, lstZiti) {
                    @Override
                    protected void convert(BaseAdapterHelper helper, ZitiModel ziti) {
                        helper.setText(R.id.front_item_name, ziti.getName());
                        helper.setText(R.id.front_item_address, ziti.getAddress());
                        helper.setText(R.id.front_item_info, "营业时间 " + ziti.getHours() + "  电话 " + ziti.getTel1());
                        // The point's comment is shown in the row's distance slot.
                        helper.setText(R.id.front_item_distance, ziti.getComment());
                    }
                });
            }

            @Override
            public void onFail(String error) {
                // On failure the error replaces the header text, and the list keeps its previous
                // rows.
                header.setText(error);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelling the picker, or any other request code, leaves the current list as it is.
        if (requestCode == 100001 && resultCode == Activity.RESULT_OK) {
            loadZiti();
        }
    }
}
