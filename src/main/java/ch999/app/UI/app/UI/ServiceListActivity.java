/*
 * Lists the protection service options of one cart line, marks those the line already has, and
 * adds or removes one per tap. The ids the line has are kept as strings in attached, and both the
 * row icons and choose test against that list. Removing sends the basket's remaining ids to the
 * server; on success it posts CH999SERVICE on the bus and closes. Adding hands the option to
 * Ch999ser_webActivity and waits on the bus for CH999SERVICE_ADD before closing. The screen
 * registers with the bus at the end of onCreate and unregisters in onDestroy.
 */
package ch999.app.UI.app.UI;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.data.CartInfoData;
import ch999.app.UI.app.data.Ch999SerData;
import ch999.app.UI.app.request.ACTION;
import ch999.app.UI.app.request.DataControl;
import ch999.app.UI.app.utils.Tools;
import ch999.app.UI.common.CommonFun;

import com.joanzapata.android.BaseAdapterHelper;
import com.scorpio.frame.event.BusProvider;
import com.scorpio.frame.event.PostEvent;
import com.scorpio.frame.request.DataResponse;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * The protection services a cart line ("data") can have. Tapping one it has removes it (the cart
 * reloads on bus 10015); tapping another opens its terms (Ch999ser_webActivity), whose
 * confirmation the cart adds (bus 10026), and this list then closes.
 */
public class ServiceListActivity extends Activity implements View.OnClickListener {

    CartInfoData.DataEntity line;
    /**
     * Ids are stored as strings so they compare equal with option ids converted the same way by +
     * "".
     */
    List<String> attached = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shoplist);
        // The screen expects a line whose server option list is not null, since the adapter and
        // the empty check read that list directly.
        line = (CartInfoData.DataEntity) getIntent().getSerializableExtra("data");
        ((TextView) findViewById(R.id.activity_head_centerview)).setText("保障服务");
        findViewById(R.id.activity_head_leftview).setOnClickListener(this);
        if (line.getCh999server() != null) {
            for (CartInfoData.DataEntity.Ch999serverEntity server : line.getCh999server()) {
                attached.add(server.getId() + "");
            }
        }
        ListView listView = (ListView) findViewById(R.id.listview);
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return line.getServerOption().size();
            }

            @Override
            public Object getItem(int i) {
                return line.getServerOption().get(i);
            }

            @Override
            public long getItemId(int i) {
                return i;
            }

            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                CartInfoData.DataEntity.ServerOptionEntity option = line.getServerOption().get(i);
                BaseAdapterHelper helper = BaseAdapterHelper.get(ServiceListActivity.this, view, viewGroup, R.layout.view_ch999_service);
                helper.setText(R.id.title, option.getValue() + "  ￥" + CommonFun.valueFormat(option.getMemberprice()));
                // Options already in attached get the selected icon.
                helper.setImageResource(R.id.btn_add, attached.contains(option.getId() + "") ? R.drawable.server_selected : R.drawable.server);
                return helper.getView();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                choose(line.getServerOption().get(i));
            }
        });
        // An empty option list still opens the screen, with a toast over an empty list.
        if (line.getServerOption().isEmpty()) {
            Tools.toast(this, "该商品暂无可选服务");
        }
        BusProvider.getInstance().register(this);
    }

    private void choose(CartInfoData.DataEntity.ServerOptionEntity option) {
        String id = option.getId() + "";
        if (attached.contains(id)) {
            // Works on a copy, so attached keeps the current state if the request fails.
            List<String> rest = new ArrayList<String>(attached);
            rest.remove(id);
            String ids = "";
            for (String s : rest) {
                // Joins the ids with commas: with attached 3, 5, 8 and 5 tapped, the result is
                // "3,8". Removing the only service gives an empty string.
                ids = ids.length() == 0 ? s : ids + "," + s;
            }
            DataControl.setCh999Service(this, line.getBasket_id() + "", ids, new DataResponse() {
                @Override
                public void onSucc(Object o) {
                    PostEvent event = new PostEvent();
                    event.setAction(ACTION.CH999SERVICE);
                    BusProvider.getInstance().post(event);
                    finish();
                }

                @Override
                public void onFail(String s) {
                    Tools.toast(ServiceListActivity.this, s);
                }
            });
        } else {
            Ch999SerData data = new Ch999SerData();
            data.setPrice(option.getMemberprice() + "");
            data.setBaskid(line.getBasket_id() + "");
            data.setType(id);
            // A copy of the current ids goes along so the terms page knows which services are
            // already attached.
            data.setCh999_services(new ArrayList<String>(attached));
            Intent intent = new Intent(this, Ch999ser_webActivity.class);
            intent.putExtra("data", data);
            startActivity(intent);
        }
    }

    @Subscribe
    public void onPostEvent(PostEvent event) {
        // Closes once the terms page's confirmation has added the service.
        if (event.getAction() == ACTION.CH999SERVICE_ADD) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // This matches the register in onCreate; a destroyed screen left on the bus would still
        // receive events.
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }
}
