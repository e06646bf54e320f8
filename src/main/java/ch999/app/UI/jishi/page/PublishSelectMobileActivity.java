/*
 * Lets the user pick a phone brand and then one of its models, and returns that choice to the
 * calling screen inside the draft it was given. onCreate reads the draft, then initData requests
 * the brand list while a progress dialog is showing. setBrandList fills the left list and shows
 * the first brand's models through setModelList. Tapping a brand highlights it and reloads the
 * models. Tapping a model writes its id and name into the draft and finishes with RESULT_OK. The
 * selected brand index, modelPosition, is shared between the two click handlers.
 */
package ch999.app.UI.jishi.page;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.request.DataControl;
import ch999.app.UI.app.utils.Tools;
import ch999.app.UI.jishi.data.PublishBrandModelData;
import ch999.app.UI.jishi.data.PublishDraftData;

import com.scorpio.frame.request.DataResponse;
import com.scorpio.frame.view.MDProgressDialog;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PublishSelectMobileActivity extends AppCompatActivity {

    Context context;
    MDProgressDialog dialog;

    @ViewInject(id = R.id.lv_mobile_brand)
    ListView lvMobileBrand;
    @ViewInject(id = R.id.lv_mobile_model)
    ListView lvMobileModel;

    @ViewInject(id = R.id.title)
    TextView title;

    ItemAdapter brandAdapter, modelAdapter;

    List<PublishBrandModelData> brandList;
    /**
     * Index into brandList of the brand whose models are shown. It starts at 0 so the first brand
     * is shown on load, and the model click handler uses it to find which brand the tapped model
     * row belongs to.
     */
    int modelPosition = 0;
    int productId = 0;
    PublishDraftData draftData;

    @ViewInject(click = "onClick", id = R.id.back)
    ImageView back;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_select_mobile);

        context = this;
        FinalActivity.initInjectedView(this);
        dialog = new MDProgressDialog(context);
        title.setText("品牌型号");
        // The caller must pass the draft under "draftData", because the model click handler writes
        // the chosen product into it and sends it back.
        draftData = (PublishDraftData) getIntent().getSerializableExtra("draftData");
        initData();
    }


    private void initData() {


        dialog.show();

        // Both callbacks dismiss the dialog. On failure nothing else happens, so both lists stay
        // empty.
        DataControl.fetchBrandVersionList(context, new DataResponse() {
            @Override
            public void onSucc(Object response) {

                dialog.dismiss();

                brandList = new ArrayList<>();

                // The cast relies on this request delivering a list of PublishBrandModelData.
                brandList = (List<PublishBrandModelData>) response;
                setBrandList(brandList);


            }

            @Override
            public void onFail(String v) {
                dialog.dismiss();


            }
        });

    }

    public void setBrandList(final List<PublishBrandModelData> brandList) {

        // Brand names are mapped on the io scheduler and collected into one list, so the adapter
        // is built once, on the main thread.
        Observable.from(brandList)
                .map(new Func1<PublishBrandModelData, String>() {
                    @Override
                    public String call(PublishBrandModelData publishBrandModelData) {

                        String s = publishBrandModelData.getBrandName();

                        // A blank brand name is replaced by the placeholder text, so every row has
                        // a label.
                        if (Tools.isEmpty(s)) {
                            s = "测试";
                        }


                        return s;
                    }
                })

                .toList()

                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<String>>() {
                    @Override
                    public void call(List<String> strings) {

                        brandAdapter = new ItemAdapter(strings, true);
                        lvMobileBrand.setAdapter(brandAdapter);

                        // Shows the models of the brand at modelPosition, which is 0 on first
                        // load, so brandList needs at least one entry. Row 0 is checked to match
                        // the orange text the adapter gives it.
                        setModelList(brandList.get(modelPosition));
                        lvMobileBrand.setItemChecked(0, true);

                        lvMobileBrand.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                modelPosition = position;

                                // Every attached row is reset to font_dark before the tapped row
                                // turns orange, so only one visible brand stays highlighted.
                                for (int i = 0; i < parent.getChildCount(); i++) {


                                    LinearLayout ll = (LinearLayout) parent.getChildAt(i);
                                    TextView textView = (TextView) ll.findViewById(R.id.textview);
                                    textView.setTextColor(getResources().getColor(R.color.font_dark));


                                }

                                TextView selectView = (TextView) view.findViewById(R.id.textview);
                                selectView.setTextColor(getResources().getColor(R.color.orange));


                                setModelList(brandList.get(modelPosition));


                            }
                        });


                    }
                });


    }

    private void setModelList(final PublishBrandModelData publishBrandModelData) {


        // Each model is reduced to its name, and a new model adapter replaces the old one each
        // time the brand changes.
        Observable.from(publishBrandModelData.getItem())
                .map(new Func1<PublishBrandModelData.ItemBean, String>() {
                    @Override
                    public String call(PublishBrandModelData.ItemBean itemBean) {
                        return itemBean.getName();
                    }
                })


                .toList()

                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<String>>() {
                    @Override
                    public void call(final List<String> strings) {


                        modelAdapter = new ItemAdapter(strings, false);

                        lvMobileModel.setAdapter(modelAdapter);

                        lvMobileModel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                                // Example: the user picks brand row 2, then taps model row 1.
                                // productId becomes the id of item 1 of brand 2, and that item's
                                // name is copied into the draft too.
                                productId = brandList.get(modelPosition).getItem().get(position).getId();

                                Intent result = new Intent();


                                draftData.getDraft().setProductId(productId);
                                draftData.getDraft().setProductName(brandList.get(modelPosition).getItem().get(position).getName());

                                result.putExtra("draftData", draftData);
                                // The updated draft goes back under the same "draftData" key it
                                // arrived with.
                                setResult(RESULT_OK, result);
                                finish();


                            }
                        });
                    }
                });


    }


    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
        }
    }


    /**
     * Serves both lists. With isBrand set, rows have no background and row 0 starts orange;
     * otherwise rows get the gray stroke background.
     */
    class ItemAdapter extends BaseAdapter {

        List<String> strings;
        boolean isBrand;

        public ItemAdapter(List<String> strings, boolean isBrand) {
            this.strings = strings;
            this.isBrand = isBrand;
        }

        @Override
        public int getCount() {
            return strings.size();
        }

        @Override
        public Object getItem(int position) {
            return strings.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A new row is inflated on every call instead of reusing convertView, so each row's
            // colour and background come only from this method.
            View view = View.inflate(context, R.layout.lineaylayout_center_textview, null);
            TextView itemView = (TextView) view.findViewById(R.id.textview);

            // View.setBackground exists from API 16, which is the level the method's annotation
            // declares.
            itemView.setBackground(isBrand ? null : getResources().getDrawable(R.drawable.btn_gray_stroke));

            itemView.setText(strings.get(position));

            if (isBrand && position == 0) {
                itemView.setTextColor(getResources().getColor(R.color.orange));

            }

            return view;
        }
    }

}
