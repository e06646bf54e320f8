/*
 * Edits the details step of a sales draft: the chosen model, its attributes (color, ROM,
 * insource), feature tags and a remark, then saves the draft and moves on. The draft arrives as a
 * serialized PublishDraftData under the intent key "draftData". Feature tag names are then fetched
 * asynchronously and laid out in a grid whose taps toggle selection. Selection lives in three
 * shared structures that must stay in step: Tags, which holds names from the stored draft;
 * datalist, which holds per-label display rows; and map, which holds selected positions. Model and
 * attribute choices come back through onActivityResult. Each exit path (next, save on back,
 * discard on back) sends a draft through DataControl.sellerDraftProduct.
 */
package ch999.app.UI.jishi.page;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.UI.controls.MyGridView;
import ch999.app.UI.app.request.DataControl;
import ch999.app.UI.app.utils.Tools;
import ch999.app.UI.jishi.data.PublishDraftData;
import ch999.app.UI.jishi.data.PublishFeatureTagData;

import com.joanzapata.android.BaseAdapterHelper;
import com.scorpio.frame.request.DataResponse;
import com.scorpio.frame.view.MDCoustomDialog;
import com.scorpio.frame.view.MDProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import library.Util.Logs;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import rx.subjects.PublishSubject;

public class PublishGetDetailActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Request codes that onActivityResult matches to tell a model-selection result from an
     * attribute-selection result.
     */
    static int SELECTMOBILE = 1000;
    static int BASEATTR = 1001;
    private List<Integer> idList = new ArrayList<Integer>();
    private String Labels;
    private List<String> LabelList;
    /**
     * Raw map from grid position (Integer) to the selected label name; setUp seeds it from Tags,
     * grid taps add or remove entries, and both save paths read its values in HashMap iteration
     * order.
     */
    private Map map;
    private String getProductName;
    private String getProductRom;
    private String getProductColor;
    private String getInsource;
    private boolean biaoshi;
    protected int flage;
    /**
     * Selected tag names; starts as the comma-split featureTags of the incoming draft and is
     * rebuilt from map before saving once the labels have loaded.
     */
    protected List<String> Tags;
    private MDProgressDialog dialog;
    /**
     * Three rows with one column per label: row 0 holds the name while unselected, row 1 holds it
     * while selected, and setUp only ever writes empty strings to row 2.
     */
    protected String[][] datalist;
    protected int type;
    TagAdapter adapter;
    Context context;
    /**
     * afinal binds these fields to their view ids and routes clicks to onClick when
     * initInjectedView runs in onCreate.
     */
    @ViewInject(click = "onClick", id = R.id.tv_back)
    TextView tvBack;
    @ViewInject(click = "onClick", id = R.id.tv_select_brand)
    TextView tvSelectBrand;
    @ViewInject(click = "onClick", id = R.id.tv_select_attr)
    TextView tvSelectAttr;
    @ViewInject(id = R.id.et_remark)
    EditText etRemark;
    @ViewInject(click = "onClick", id = R.id.R_layout)
    RelativeLayout R_layout;
    @ViewInject(click = "onClick", id = R.id.R_layout_1)
    RelativeLayout R_layout_1;
    @ViewInject(click = "onClick", id = R.id.btn_cancle_pre)
    Button btnSubmitPre;
    @ViewInject(click = "onClick", id = R.id.btn_submit_next)
    Button btnSubmitNext;
    @ViewInject(id = R.id.product_id)
    TextView product_id;
    @ViewInject(id = R.id.product_base_data)
    TextView product_base_data;
    @ViewInject(id = R.id.gv_tab)
    MyGridView gvTab;
    /**
     * Replaced by the object each child activity returns, so every later save sends the latest
     * returned draft.
     */
    PublishDraftData draftData;
    List<PublishFeatureTagData> tagDataList;

    /**
     * String form of the model id at load time, compared in onActivityResult to detect that the
     * user switched to a different model.
     */
    String productId;

    String featureTags;
    PublishSubject subject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_get_detail);
        context = this;
        // Must follow setContentView, so the ids resolve, and precede initData, which uses the
        // injected views.
        FinalActivity.initInjectedView(this);
        // Registers this screen so CollectorActivity.finishAll can close it together with the rest
        // of the flow.
        CollectorActivity.addActivity(this);
        Labels = "";
        map = new HashMap();
        LabelList = new ArrayList<String>();
        flage = 1;
        biaoshi = false;
        Tags = new ArrayList<String>();
        // Placeholder only; initData overwrites it with the draft from the intent.
        draftData = new PublishDraftData();
        dialog = new MDProgressDialog(context);
        initData();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean on = false;
        if (getCurrentFocus() != null) {
            InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            on = mInputMethodManager.hideSoftInputFromWindow(
                    getCurrentFocus().getWindowToken(), 0);
        } else {
            on = super.onTouchEvent(event);
        }
        return on;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initData() {
        // Expects the "draftData" extra with a non-null draft inside, since every following line
        // dereferences it.
        draftData = (PublishDraftData) getIntent().getSerializableExtra("draftData");
        // Concatenation yields the id as text, so an id of 0 becomes "0", which onActivityResult
        // treats as no model chosen yet.
        productId = draftData.getDraft().getProductId() + "";
        tvSelectBrand.setSelected(true);
        // The literal "必填" (required) in blue acts as the placeholder, and onClick and saveData
        // compare against that exact text to know nothing is chosen.
        if (Tools.isEmpty(draftData.getDraft().getProductName())) {
            tvSelectBrand.setText("必填");
            tvSelectBrand.setTextColor(Color.argb(200, 69, 161, 222));
        } else {
            tvSelectBrand.setText(draftData.getDraft().getProductName());
            tvSelectBrand.setTextColor(getResources().getColor(R.color.gray));
        }
        // The placeholder is shown only when color, ROM and insource are all empty; otherwise the
        // three are joined with single spaces.
        if (Tools.isEmpty(draftData.getDraft().getProductColor()) && Tools.isEmpty(draftData.getDraft().getProductRom()) && Tools.isEmpty(draftData.getDraft().getInsource())) {
            tvSelectAttr.setText("必填");
            tvSelectAttr.setTextColor(Color.argb(200, 69, 161, 222));
        } else {
            String selectMobile = draftData.getDraft().getProductColor() + " " + draftData.getDraft().getProductRom() + " " + draftData.getDraft().getInsource();
            tvSelectAttr.setSelected(true);
            tvSelectAttr.setText(selectMobile);
            tvSelectAttr.setTextColor(getResources().getColor(R.color.gray));
        }
        Tags = new ArrayList<String>();
        // Example: "A,B" gives Tags [A, B]; surrounding spaces are kept here and stripped only
        // when setUp compares.
        if (draftData.getDraft().getFeatureTags() != null)
            for (String s : draftData.getDraft().getFeatureTags().split(",")) {
                Tags.add(s);
            }
        tagDataList = new ArrayList<>();
        LabelList = new ArrayList<String>();
        etRemark.setText(draftData.getDraft().getRemark());
        etRemark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // i is the start offset of the change, so the dialog and cut fire when an edit
                // begins at offset 100 or later.
                int len = i;
                if (len >= 100) {
                    Logs.Debug("gggg===================ggg");
                    boolean mark = false;
                    if (mark == false) {
                        Tools.showMsgAndClick_one(context, "小九提示", "您好，宝贝描述最多只允许输入100字。！",
                                "确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(
                                            DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                    }
                                });
                    }
                    // Keeps the first 100 characters and moves the cursor to the end; setText
                    // re-fires this callback with start 0, so it does not loop.
                    etRemark.setText(etRemark.getText().toString().substring(0, 100));
                    etRemark.setSelection(etRemark.getText().toString().length());
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });


        // Async fetch of the available tag names; Tags must already be filled from the draft so
        // setUp can mark matching labels as selected.
        DataControl.fetchFeatureTag(context, new DataResponse() {
            @Override
            public void onSucc(Object data) {
                tagDataList = (List<PublishFeatureTagData>) data;
                int i = 0;
                for (PublishFeatureTagData f : tagDataList) {
                    LabelList.add(f.getName());
                    i++;
                }
                setUp();
            }

            @Override
            public void onFail(String err) {
                Tools.toast(context, err);
                // This server message for a missing draft closes the whole publishing flow instead
                // of leaving the user on a dead draft.
                if (err.equals("草稿不存在或已被删除")) {
                    CollectorActivity.finishAll();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Reuses a three-option layout and relabels its rows as save draft, don't save draft, and
        // cancel, with cancel in red.
        final MDCoustomDialog dialog = new MDCoustomDialog(context);
        View view = LayoutInflater.from(context).inflate(R.layout.publish_dialog_chosepayway, null);
        TextView tvYoujiZX = (TextView) view.findViewById(R.id.tv_youjiZX);
        TextView tvYoujiHD = (TextView) view.findViewById(R.id.tv_youjiHD);
        TextView tvMendian = (TextView) view.findViewById(R.id.tv_mendian);
        tvMendian.setTextColor(getResources().getColor(R.color.font_red));
        tvYoujiZX.setText("保存草稿");
        tvYoujiHD.setText("不保存草稿");
        tvMendian.setText("取消");
        tvYoujiZX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                biaoshi = true;
                // Once the labels have loaded, Tags is rebuilt from the chosen tags in map.
                // Otherwise the tags already in Tags are kept.
                if (datalist != null) Tags = new ArrayList<>();
                if (!map.isEmpty()) {
                    for (Object labelvalue : map.values()) {
                        Tags.add(labelvalue.toString());
                    }
                }
                // List.toString() is never "", so this always runs: [a, b] becomes "[a, b]" and
                // then "a, b" (comma plus space), while an empty list gives "".
                if (!Tags.toString().equals("")) {
                    draftData.getDraft().setFeatureTags(Tags.toString().substring(1, Tags.toString().length() - 1));
                }
                // An empty remark leaves the draft's stored remark unchanged rather than clearing
                // it.
                if (!etRemark.getText().toString().equals("")) {
                    draftData.getDraft().setRemark(etRemark.getText().toString());
                }

                DataControl.sellerDraftProduct(context, draftData, new DataResponse() {
                    @Override
                    public void onSucc(Object data) {
                        // Closes every activity registered with CollectorActivity once the draft
                        // is stored.
                        CollectorActivity.finishAll();
                    }

                    @Override
                    public void onFail(String err) {
                        Tools.toast(context, err);
                        if (err.equals("草稿不存在或已被删除")) {
                            CollectorActivity.finishAll();
                        }
                    }
                });
            }
        });
        tvYoujiHD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends a fresh draft with only an empty photo list in place of the edited one,
                // then closes the flow on success.
                draftData = new PublishDraftData();
                draftData.setDraft(new PublishDraftData.DraftBean());
                draftData.getDraft().setPhotos(new ArrayList<>());
                DataControl.sellerDraftProduct(context, draftData, new DataResponse() {
                    @Override
                    public void onSucc(Object data) {
                        CollectorActivity.finishAll();
                    }

                    @Override
                    public void onFail(String err) {
                        Tools.toast(context, err);
                        if (err.equals("草稿不存在或已被删除")) {
                            CollectorActivity.finishAll();
                        }
                    }
                });
            }
        });
        tvMendian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCustomView(view);
        // 150 dp converted to pixels for the dialog height.
        dialog.setDialog_height(Tools.dip2px(context, 150));
        dialog.create();
        dialog.show();
    }

    /**
     * No-op when no view has focus, because there is no window token to hide the keyboard from.
     */
    private void hideKeyboard() {
        if (getCurrentFocus() == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                onBackPressed();
                break;
            case R.id.R_layout:
                hideKeyboard();
                break;
            case R.id.tv_select_brand:
                // The result comes back in onActivityResult under SELECTMOBILE with the updated
                // draft.
                Intent intent = new Intent(context, PublishSelectMobileActivity.class);
                intent.putExtra("draftData", draftData);
                startActivityForResult(intent, SELECTMOBILE);
                break;
            case R.id.R_layout_1:
                hideKeyboard();
                break;
            case R.id.tv_select_attr:
                hideKeyboard();
                // Attributes depend on the model, so they are blocked while the model text is
                // still the placeholder.
                if ("必填".equals(tvSelectBrand.getText().toString())) {
                    Tools.toast(context, "请先选择机型");
                } else {
                    Intent intentAttr = new Intent(context, PublishBaseAttrActivity.class);
                    intentAttr.putExtra("draftData", draftData);
                    startActivityForResult(intentAttr, BASEATTR);
                }
                break;
            case R.id.btn_cancle_pre:
                // Sets PublishAddImageActivity's static back flag before JumpStart.actionStart
                // reopens that step with the current draft.
                PublishAddImageActivity.back = true;
                JumpStart.actionStart(context, draftData);
                break;
            case R.id.btn_submit_next:
                // Once the labels have loaded, Tags is rebuilt only from the labels marked in map.
                // Tags that came from the stored draft but match no fetched label are dropped here.
                if (datalist != null) Tags = new ArrayList<>();
                if (!map.isEmpty()) {
                    for (Object labelvalue : map.values()) {
                        Tags.add(labelvalue.toString());
                    }
                }
                saveData();
                break;
            default:
                break;
        }
    }

    /**
     * Returns true once the save request has been sent, not when it succeeds; a missing model is
     * checked before missing attributes.
     */
    private boolean saveData() {
        boolean bln = false;
        if (!Tools.isEmpty(tvSelectBrand.getText().toString()) && !tvSelectBrand.getText().toString().equals("必填")) {
            if (!Tools.isEmpty(tvSelectAttr.getText().toString()) && !tvSelectAttr.getText().toString().equals("必填")) {
                featureTags = "";
                // Prepending reverses the order: Tags [a, b, c] builds "c,b,a," and the trim below
                // leaves "c,b,a".
                for (String tag : Tags) {
                    featureTags = tag + "," + featureTags;
                }
                // Drops the trailing comma; an empty Tags list leaves featureTags as "", which is
                // still written to the draft.
                if (featureTags.length() > 0) {
                    featureTags = featureTags.substring(0, featureTags.length() - 1);
                }
                // The progress dialog stays up until either callback dismisses it.
                dialog.show();
                draftData.getDraft().setFeatureTags(featureTags);
                draftData.getDraft().setRemark(etRemark.getText().toString());
                DataControl.sellerDraftProduct(context, draftData, new DataResponse() {
                    @Override
                    public void onSucc(Object data) {
                        dialog.dismiss();
                        // Moves on to the verify screen with the saved draft; this activity is not
                        // finished here.
                        PublishVerifyInfoActivity.actionStart(context, draftData);
                    }

                    @Override
                    public void onFail(String err) {
                        Tools.toast(context, err);
                        dialog.dismiss();
                        if (err.equals("草稿不存在或已被删除")) {
                            CollectorActivity.finishAll();
                        }
                    }
                });
                bln = true;
            } else {
                Tools.showMsg(context, "基本参数必填！");
            }
        } else {
            Tools.showMsg(context, "品牌型号必填！");
        }
        return bln;
    }

    /**
     * Entry point for other screens; the extra key must match the one initData reads.
     */
    public static void actionStart(Context context, PublishDraftData draftData) {
        Intent intent = new Intent(context, PublishGetDetailActivity.class);
        intent.putExtra("draftData", draftData);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A new model resets the attribute text to the placeholder color even when the text itself
        // is kept.
        if (requestCode == SELECTMOBILE && resultCode == RESULT_OK) {
            draftData = (PublishDraftData) data.getSerializableExtra("draftData");
            tvSelectBrand.setText(draftData.getDraft().getProductName());
            tvSelectBrand.setTextColor(getResources().getColor(R.color.gray));
            tvSelectAttr.setTextColor(Color.argb(200, 69, 161, 222));
            // Example: productId "12" and a returned id of 15 triggers resetColor; a stored "0" or
            // empty id instead just records the new id.
            if (!Tools.isEmpty(productId) && !productId.equals(draftData.getDraft().getProductId() + "") && !productId.equals("0")) {
                resetColor();
            } else {
                productId = draftData.getDraft().getProductId() + "";
            }
        } else if (requestCode == BASEATTR && resultCode == RESULT_OK) {
            // The attribute screen returns the draft with color, ROM and insource filled; they are
            // shown space-joined in gray.
            draftData = (PublishDraftData) data.getSerializableExtra("draftData");
            tvSelectAttr.setTextColor(getResources().getColor(R.color.gray));
            String mobileData = draftData.getDraft().getProductColor() + " " + draftData.getDraft().getProductRom() + " " + draftData.getDraft().getInsource();
            tvSelectAttr.setText(mobileData);
        }
    }

    private void setUp() {
        // One column per fetched label; i advances with j, so column i is label j and map keys
        // equal grid positions.
        if (LabelList != null) {
            datalist = new String[3][LabelList.size()];
            int i = 0;
            for (int j = 0; j < LabelList.size(); j++) {
                if (Tags.size() > 0) {
                    // For each label, Tags is scanned: mismatches write the label into row 0 and a
                    // match overwrites it into row 1 and stops the scan.
                    for (int k = 0; Tags.size() > k; k++) {
                        // Trimming lets tags saved as "a, b" by the back-press path (with a space
                        // after the comma) still match their labels.
                        if (Tags.get(k).toString().trim().equals(LabelList.get(j).toString().trim())) {
                            datalist[0][i] = "";
                            datalist[1][i] = LabelList.get(j).toString();
                            datalist[2][i] = "";
                            // Example: LabelList [A, B] with Tags [B] gives row 0 [A, ""], row 1
                            // ["", B] and map {1: B}.
                            map.put(i, LabelList.get(j).toString());
                            break;
                        } else {
                            datalist[0][i] = LabelList.get(j).toString();
                            datalist[1][i] = "";
                            datalist[2][i] = "";
                        }
                    }
                } else {
                    datalist[0][i] = LabelList.get(j).toString();
                    datalist[1][i] = "";
                    datalist[2][i] = "";
                }
                i++;
            }
            // The grid shows the labels; a tap moves one between row 0 and row 1 and map with it.
            adapter = new TagAdapter(0);
            gvTab.setAdapter(adapter);
            gvTab.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A selected position moves back to row 0 and leaves map; an unselected one
                    // moves to row 1 and enters map, so map always mirrors row 1.
                    if (map.containsKey(position)) {
                        datalist[0][position] = datalist[1][position];
                        datalist[1][position] = "";
                        map.remove(position);
                    } else {
                        datalist[1][position] = datalist[0][position];
                        datalist[0][position] = "";
                        map.put(position, datalist[1][position]);
                    }
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Clears the three attributes tied to the previous model and shows the placeholder; the caller
     * has already set its color.
     */
    public void resetColor() {
        tvSelectAttr.setText("必填");
        draftData.getDraft().setProductColor("");
        draftData.getDraft().setInsource("");
        draftData.getDraft().setProductRom("");
    }

    /**
     * Renders each label cell from datalist, styling it by which row currently holds the name.
     */
    class TagAdapter extends BaseAdapter {
        int type;

        /**
         * The argument is not stored, so the type field keeps its default 0 and getItem returns
         * row 0 entries.
         */
        public TagAdapter(int type) {
        }

        @Override
        public int getCount() {
            // Item count follows the fetched labels, so the grid is empty until setUp has run.
            return LabelList != null ? LabelList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return type == 0 ? (Object) datalist[0][position] : (type == 1 ? (Object) datalist[1][position] : (Object) datalist[2][position]);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int maxWidth = getResources().getDisplayMetrics().widthPixels;
            final BaseAdapterHelper helper = BaseAdapterHelper.get(PublishGetDetailActivity.this, convertView,
                    parent, R.layout.evaluation_gv);
            // Reference comparison with "" works because every empty cell is assigned the same
            // interned literal; gray means unselected, orange on green means selected, and red is
            // for row 2.
            if (datalist[0][position] != "") {
                helper.setText(R.id.evaluate_btn_txt,
                        datalist[0][position]);
                helper.setTextColorRes(R.id.evaluate_btn_txt, R.color.gray);
                helper.setBackgroundRes(R.id.evaluate_btn_txt,
                        R.drawable.evaluation_gray);
            } else if (datalist[1][position] != "") {
                helper.setText(R.id.evaluate_btn_txt,
                        datalist[1][position]);
                helper.setTextColorRes(R.id.evaluate_btn_txt, R.color.orange);
                helper.setBackgroundRes(R.id.evaluate_btn_txt,
                        R.drawable.evaluation_green);
            } else {
                helper.setText(R.id.evaluate_btn_txt,
                        datalist[2][position]);
                helper.setTextColorRes(R.id.evaluate_btn_txt, R.color.font_red);
                helper.setBackgroundRes(R.id.evaluate_btn_txt,
                        R.drawable.evaluation_red);
            }
            return helper.getView();
        }
    }
}
