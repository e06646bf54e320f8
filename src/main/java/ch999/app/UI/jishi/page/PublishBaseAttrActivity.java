/*
 * Lets the user pick a product's color, capacity and purchase channel for a draft, then returns
 * the updated draft as the activity result. The draft comes in through the intent, and its three
 * choices are cleared. The spec lists are then fetched into three grids. Choosing a color clears
 * the capacity and fetches that color's capacities, which also carry the price id stored on the
 * draft. Submitting requires all three choices to be non-empty.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.UI.controls.MyGridView;
import ch999.app.UI.app.request.DataControl;
import ch999.app.UI.app.utils.Tools;
import ch999.app.UI.jishi.data.PublishBaseAttrData;
import ch999.app.UI.jishi.data.PublishDraftData;
import ch999.app.UI.jishi.data.PublishRomData;

import com.scorpio.frame.request.DataResponse;
import com.scorpio.frame.view.MDProgressDialog;

import java.util.List;

import library.Util.Logs;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class PublishBaseAttrActivity extends AppCompatActivity{
    Context context;
    @ViewInject(id = R.id.gv_color)
    MyGridView gvColor;
    @ViewInject(id = R.id.gv_rom)
    MyGridView gvRom;
    @ViewInject(id = R.id.gv_insource)
    MyGridView gvInsource;
    @ViewInject(click = "onClick", id = R.id.back)
    ImageView back;
    @ViewInject(click = "onClick", id = R.id.btn_submit)
    Button btnSubmit;
    @ViewInject(id = R.id.title)
    TextView top_title;
    MDProgressDialog dialog;
    AttrAdapter adapter;

    PublishDraftData draftData;
    PublishBaseAttrData baseAttrData;
    String productId;
    int ppid;

    /**
     * Filled by getOtherAttr with one entry per capacity of the chosen color, in the same order as
     * the capacity grid, so a grid position indexes it. Null before any color has loaded and after
     * a failed fetch.
     */
    List<PublishRomData> romDataList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_base_attr);
        context = this;
        FinalActivity.initInjectedView(this);

        // The launching intent must carry a PublishDraftData under "draftData". The product id is
        // taken from it as text and used for both fetches.
        draftData = (PublishDraftData) getIntent().getSerializableExtra("draftData");
        productId = draftData.getDraft().getProductId() + "";
        dialog = new MDProgressDialog(context);
        // Clearing the three choices means the screen opens with nothing highlighted, and saveData
        // rejects submission until each grid has been tapped here.
        draftData.getDraft().setProductColor("");
        draftData.getDraft().setInsource("");
        draftData.getDraft().setProductRom("");
        top_title.setText("基本参数");

        Logs.Debug("===========ssssss");
        initData();
    }


    @Override
    protected void onStop() {
        super.onStop();
        Logs.Debug("===========ggggg");
        // Finishing in onStop means the screen does not survive being left. It is rebuilt from the
        // intent the next time it is started.
        finish();
    }

    private void initData() {
        dialog.show();
        // The progress dialog stays up until either callback runs. On success each grid gets its
        // list and a click listener, and the capacity list shown here is replaced once a color is
        // chosen.
        DataControl.fetchProductSpecList(context, productId, new DataResponse() {
            @Override
            public void onSucc(Object str) {
                baseAttrData = (PublishBaseAttrData) str;
                setBaseAttrData(gvColor, baseAttrData.getColorList());
                setBaseAttrData(gvRom, baseAttrData.getRomList());  //需要根绝颜色来切换容量
                setBaseAttrData(gvInsource, baseAttrData.getInsourceList());
                dialog.dismiss();
            }

            @Override
            public void onFail(String err) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Serves all three grids. It renders plain strings and takes the highlight from the draft's
     * values rather than from click state.
     */
    class AttrAdapter extends BaseAdapter{
        List<String> strings;

        AttrAdapter(List<String> strings){
            this.strings = strings;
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
            // Each call inflates a new view without reusing convertView, so the default dark text
            // and gray stroke are set first and then overridden for a chosen value.
            TextView textView = (TextView) View.inflate(context, R.layout.center_textview_attr, null);
            final String data = strings.get(position);
            textView.setText(data);
            textView.setSelected(true);
            textView.setTextColor(getResources().getColor(R.color.font_dark));
            textView.setBackground(getResources().getDrawable(R.drawable.btn_gray_stroke_attr));

            // An item is highlighted when its text equals the draft's color, channel or capacity,
            // which keeps a selection visible after a grid is rebuilt.
            if (data.equals(draftData.getDraft().getProductColor()) || data.equals(draftData.getDraft().getInsource())
                    || data.equals(draftData.getDraft().getProductRom())) {
                textView.setTextColor(getResources().getColor(R.color.orange));
                textView.setBackground(getResources().getDrawable(R.drawable.btn_orange_stroke));
            }

            return textView;
        }
    }


    public void setBaseAttrData(MyGridView gridView, List<String> strings) {
        adapter = new AttrAdapter(strings);
        if (gridView.getId() == R.id.gv_color) {
            // Rows for the color grid. For 7 colors, 7/3 + 7%3 = 2 + 1 = 3, giving full width and
            // a height of 3 × 60dp. The other grids keep their layout height.
            int height = strings.size() / 3 + strings.size() % 3;
            gvColor.setLayoutParams(new LinearLayout.LayoutParams(-1, Tools.dip2px(context, 60)* height));
        }

        gridView.setAdapter(adapter);
        // Each grid gets its own listener that remembers which grid and which list it serves.
        gridView.setOnItemClickListener(new gridItemClickListener(gridView, strings));
    }

    private class gridItemClickListener implements AdapterView.OnItemClickListener {

        MyGridView gvView;
        List<String> strings;

        public gridItemClickListener(MyGridView gridView, List<String> strings) {
            this.gvView = gridView;
            this.strings = strings;
        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            final TextView textView = (TextView) view.findViewById(R.id.textview);
            final String data = strings.get(position);
            // The grid is identified by reference against the injected fields. Anything other than
            // color or capacity is the channel grid.
            if (gvView == gvColor) {
                draftData.getDraft().setProductColor(data);
                // A new color clears the capacity, since the capacity list and its price ids
                // depend on the color.
                draftData.getDraft().setProductRom("");
                getOtherAttr(data);
            }
            else if (gvView == gvRom) {
                // The ppid lookup throws while romDataList is null. The catch shows a prompt and
                // returns before any highlight changes.
                try {
                    draftData.getDraft().setPpriceId(romDataList.get(position).getPpid());
                    draftData.getDraft().setProductRom(data);
                } catch (Exception e) {
                    Tools.showMsg(context, "请先选择颜色");
                    return;
                }
            }
            else {
                draftData.getDraft().setInsource(data);
            }

            // Only the currently attached children are reset to gray before the tapped view turns
            // orange. Views created later take their look from getView's comparison with the
            // draft.
            for (int i = 0; i < parent.getChildCount(); i++) {
                TextView child = (TextView) parent.getChildAt(i);
                child.setTextColor(getResources().getColor(R.color.font_dark));
                child.setBackground(getResources().getDrawable(R.drawable.btn_gray_stroke_attr));
            }
            ((TextView) view).setTextColor(getResources().getColor(R.color.orange));
            view.setBackground(getResources().getDrawable(R.drawable.btn_orange_stroke));
        }

    }


    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.btn_submit:
                saveData();
                break;
        }
    }

    private void saveData() {
        // Null and empty both count as unchosen. Because onCreate set all three to empty, each
        // grid must have a pick made on this screen.
        if (draftData.getDraft().getProductColor() == null || draftData.getDraft().getInsource() == null
                || draftData.getDraft().getProductRom() == null || draftData.getDraft().getProductColor().equals("")
                || draftData.getDraft().getInsource().equals("") || draftData.getDraft().getProductRom().equals("")) {
            Tools.toast(context, "颜色、容量、购买渠道三者都必选！");
            return;
        }
        Intent loadIntent = new Intent();
        // The draft is handed back to the caller under the same key it arrived with.
        loadIntent.putExtra("draftData", draftData);
        setResult(RESULT_OK, loadIntent);
        finish();
    }


    //根据颜色获取容量，这里表示获取该产品的ppid
    public void getOtherAttr(String data) {
        // The capacities for the chosen color arrive as objects, each carrying a rom label and a
        // ppid.
        DataControl.fetchProductRomList(context, productId, data, new DataResponse() {
            @Override
            public void onSucc(Object str) {
                romDataList = (List<PublishRomData>) str;
                // With no scheduler this RxJava chain emits synchronously. The label list is
                // stored on baseAttrData, in romDataList order, before the capacity grid is
                // rebuilt below.
                Observable.from(romDataList)
                        .map(new Func1<PublishRomData, String>() {
                            @Override
                            public String call(PublishRomData publishRomData) {
                                return publishRomData.getRom();
                            }
                        })
                        .toList().subscribe(new Action1<List<String>>() {
                    @Override
                    public void call(List<String> strings) {
                        baseAttrData.setRomList(strings);
                    }
                });

                setBaseAttrData(gvRom, baseAttrData.getRomList());
            }

            @Override
            public void onFail(String err) {
                // Clearing the list sends a later capacity tap into the prompt path in
                // onItemClick.
                romDataList = null;
                Tools.toast(context, err);
            }
        });

    }

    /**
     * Puts the draft under the key onCreate reads and starts the screen with startActivity.
     */
    public static void actionStart(Context context, PublishDraftData data) {
        Intent intent = new Intent(context, PublishBaseAttrActivity.class);
        intent.putExtra("draftData", data);

        context.startActivity(intent);
    }
}
