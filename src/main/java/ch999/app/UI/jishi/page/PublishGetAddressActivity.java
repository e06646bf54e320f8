/*
 * Shows a list of nearby addresses for a draft and returns the draft with the tapped address as
 * the activity result. On creation the draft is read from the intent, and a presenter given this
 * activity as its view runs the lookup, answering through Success or Failed. A reply with code 2
 * fills AddressList and the list adapter from the same POI list, so a tapped position indexes
 * AddressList directly. Code 1 instead finishes the collected activities and opens the home
 * screen.
 */
package ch999.app.UI.jishi.page;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.utils.Tools;
import ch999.app.UI.jishi.data.PublishBaseAttrData;
import ch999.app.UI.jishi.data.PublishDraftData;
import ch999.app.UI.jishi.data.getBaiDuInforData;

import com.joanzapata.android.BaseAdapterHelper;
import com.scorpio.frame.view.MDProgressDialog;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class PublishGetAddressActivity extends AppCompatActivity implements IMainView {
    Context context;
    @ViewInject(id = R.id.gv_address)
    ListView gvaddress;
    @ViewInject(click = "onClick", id = R.id.back)
    ImageView back;
    @ViewInject(click = "onClick", id = R.id.btn_submit)
    Button btnSubmit;

    @ViewInject(id = R.id.title)
    TextView title;
    MDProgressDialog dialog;
    private AddressAdapter adapter;
    PublishBaseAttrData baseAttrData;
    private PublishDraftData draftData;
    private getBaiDuInforData getBaiduInfor;
    String productId;
    int ppid;
    /**
     * Address strings in the same order as the adapter's POIs. The click listener reads them by
     * position.
     */
    private List<String> AddressList;
    private Imainpresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_getbaiduaddress);
        // Views must be injected before initData sets the title.
        FinalActivity.initInjectedView(this);

        initData();
        loadData();
    }

    private void initData() {
        context = this;
        getBaiduInfor = new getBaiDuInforData();
        draftData = (PublishDraftData) this.getIntent().getSerializableExtra("draftData");
        AddressList = new ArrayList<String>();
        dialog = new MDProgressDialog(context);
        title.setText("附近");
        presenter = new Imainpresenter(this);
        dialog.show();
        // The lookup is asynchronous. The dialog stays up until Success, code 2, or Failed
        // dismisses it.
        presenter.GetBaiduAddressInfor(context,draftData);
    }

    private void loadData() {
        gvaddress.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The draft is fetched again from the launching intent, and only its address is
                // set before it is returned.
                draftData = (PublishDraftData) PublishGetAddressActivity.this.getIntent().getSerializableExtra("draftData");
                draftData.getDraft().setAddress(AddressList.get(i));
                saveData();
            }
        });

    }

    @Override
    public void Success(Integer data, Object reply) {
        // The integer reply code picks the branch. Codes other than 1 and 2 do nothing here, and
        // the dialog is left as it is.
        switch (data) {
            case 1:
                CollectorActivity.finishAll();
                JHomeActivity.actionStart(context);
                break;
            case 2:
                dialog.dismiss();
                getBaiduInfor = (getBaiDuInforData) reply;
                dialog.dismiss();
                // A null reply means no location was found, and the list stays empty.
                if (getBaiduInfor != null) {
                    // Each POI's address is appended in order, so AddressList indexes match
                    // adapter positions.
                    for (int t = 0; getBaiduInfor.getPois().size() > t; t++) {
                        AddressList.add(getBaiduInfor.getPois().get(t).getAddr());
                    }
                    adapter = new AddressAdapter(getBaiduInfor.getPois());
                    gvaddress.setAdapter(adapter);
                    gvaddress.setSelection(0);
                } else {
                    Tools.toast(context, "没有定位到具体位置！");
                }
                break;
        }
    }

    @Override
    public void Failed(String s) {
        // A failure dismisses the dialog and shows the presenter's message, and the list stays
        // empty.
        dialog.dismiss();
        Tools.showMsg(context, s);
    }


    public void onClick(View v) {
        // Only back is handled. The submit button is injected with this handler but has no case,
        // so a choice is made by tapping a row.
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
        }
    }

    /**
     * Returns the draft under the key it came in with and closes the screen.
     */
    private void saveData() {
        Intent loadIntent = new Intent();
        loadIntent.putExtra("draftData", draftData);
        setResult(RESULT_OK, loadIntent);
        finish();
    }

    class AddressAdapter extends BaseAdapter {
        List<getBaiDuInforData.PoisEntity> list;
        public AddressAdapter(List<getBaiDuInforData.PoisEntity> list){
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // BaseAdapterHelper reuses the recycled view when given one and otherwise inflates
            // activity_baiduaddress. Each row shows only the POI address.
            BaseAdapterHelper helper = BaseAdapterHelper.get(PublishGetAddressActivity.this, view, viewGroup, R.layout.activity_baiduaddress);
            helper.setText(R.id.address_name, list.get(i).getAddr());
            return helper.getView();
        }
    }
}
