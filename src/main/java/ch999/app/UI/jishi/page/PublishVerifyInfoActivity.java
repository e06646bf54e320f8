/*
 * Collects the price, postage and seller phone for the draft passed in "draftData", shows the
 * draft's address and condition, and saves it before moving on. onCreate fills the boxes from the
 * draft and asks the presenter for the check terms, which come back through Success with flag 3 or
 * Failed with "3". Every tap that leaves the screen first runs readInput, so typed values travel
 * inside the draft handed to the pickers. Their answers replace draftData in onActivityResult, and
 * showDraft repaints from it. "下一步" validates and saves the draft, and goes on only after the save
 * succeeds.
 */
package ch999.app.UI.jishi.page;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.request.DataControl;
import ch999.app.UI.app.utils.Tools;
import ch999.app.UI.common.Ch999Application;
import ch999.app.UI.jishi.data.PublishDraftData;

import com.scorpio.frame.request.DataResponse;
import com.scorpio.frame.view.MDProgressDialog;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * Publish step 3 (after PublishGetDetailActivity): the price, the postage and the seller's phone,
 * where the item is (PublishGetAddressActivity, for a result) and what is wrong with it
 * (PublishTroubletagActivity, for a result; its "确定" goes on to weixinActivity by itself), and the
 * check service's terms. "下一步" saves the "draftData" draft and goes on to weixinActivity with it.
 */
public class PublishVerifyInfoActivity extends AppCompatActivity implements IMainView {

    /**
     * Request codes for the two pickers; onActivityResult takes a returned draft only under one of
     * these with RESULT_OK.
     */
    static int ADDRESS = 1002;
    static int TROUBLE = 1003;

    @ViewInject(click = "onClick", id = R.id.tv_back)
    TextView tvBack;
    @ViewInject(id = R.id.et_price)
    EditText etPrice;
    @ViewInject(id = R.id.et_postage)
    EditText etPostage;
    @ViewInject(id = R.id.et_mobile)
    EditText etMobile;
    @ViewInject(click = "onClick", id = R.id.tv_address)
    TextView tvAddress;
    @ViewInject(click = "onClick", id = R.id.tv_trouble)
    TextView tvTrouble;
    @ViewInject(id = R.id.tv_terms)
    TextView tvTerms;
    @ViewInject(click = "onClick", id = R.id.btn_cancle_pre)
    Button btnCanclePre;
    @ViewInject(click = "onClick", id = R.id.btn_submit_next)
    Button btnSubmitNext;

    private Context context;
    /**
     * The working draft, replaced by the copy each picker returns.
     */
    private PublishDraftData draftData;
    private Imainpresenter presenter;
    private MDProgressDialog dialog;

    /**
     * onCreate reads the draft back under this key and uses it at once, so every start must supply
     * it.
     */
    public static void actionStart(Context context, PublishDraftData draftData) {
        Intent intent = new Intent(context, PublishVerifyInfoActivity.class);
        intent.putExtra("draftData", draftData);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_verify_info);
        FinalActivity.initInjectedView(this);
        // Registered with CollectorActivity, whose finishAll is called from the save's onFail when
        // the draft no longer exists.
        CollectorActivity.addActivity(this);
        context = this;
        dialog = new MDProgressDialog(context);
        presenter = new Imainpresenter(this);
        draftData = (PublishDraftData) getIntent().getSerializableExtra("draftData");
        // A price of 0 leaves both boxes empty; postage is only shown together with a price, so a
        // saved postage of 0 appears as "0".
        if (draftData.getDraft().getPrice() > 0) {
            etPrice.setText(draftData.getDraft().getPrice() + "");
            etPostage.setText(draftData.getDraft().getPostage() + "");
        }
        etMobile.setText(draftData.getDraft().getSellMobile());
        showDraft();
        presenter.GetTermsOfYanjiService(context);
    }

    /** The address and the condition as the draft has them; "必填" while missing. */
    private void showDraft() {
        PublishDraftData.DraftBean draft = draftData.getDraft();
        tvAddress.setText(Tools.isEmpty(draft.getAddress()) ? "必填" : draft.getAddress());
        // allFunOk of 1 wins over any stored tags; otherwise tags and remark are joined by one
        // space, e.g. tags "A,B" and remark "scratch" give "A,B scratch", and either one alone
        // shows by itself.
        if (draft.getAllFunOk() == 1) {
            tvTrouble.setText("功能完好，无任何问题");
        } else if (!Tools.isEmpty(draft.getTroubleTags()) || !Tools.isEmpty(draft.getTroubleRemark())) {
            tvTrouble.setText((Tools.isEmpty(draft.getTroubleTags()) ? "" : draft.getTroubleTags() + " ")
                    + (Tools.isEmpty(draft.getTroubleRemark()) ? "" : draft.getTroubleRemark()));
        } else {
            // onClick compares the label with this exact text to tell that the condition is still
            // missing.
            tvTrouble.setText("必填");
        }
    }

    /** Puts what was typed into the draft; answers what is wrong with it, or null. */
    private String readInput() {
        int price = toInt(etPrice.getText().toString());
        // Blank postage counts as 0; text that does not parse gives -1, which is stored as 0 and
        // reported only once the price passes.
        int postage = Tools.isEmpty(etPostage.getText().toString().trim()) ? 0 : toInt(etPostage.getText().toString());
        String mobile = etMobile.getText().toString().trim();
        // The draft is written before validation and clamped at 0, so text "abc" in the price box
        // stores 0 and returns the price message.
        draftData.getDraft().setPrice(Math.max(price, 0));
        draftData.getDraft().setPostage(Math.max(postage, 0));
        draftData.getDraft().setSellMobile(mobile);
        // Only the first failure in this order is reported; the condition is checked in onClick,
        // not here.
        if (price <= 0) {
            return "请填写宝贝价格";
        } else if (postage < 0) {
            return "请填写正确的邮费";
        } else if (!Tools.isMobile(mobile)) {
            return "请填写正确的手机号码";
        } else if (Tools.isEmpty(draftData.getDraft().getAddress())) {
            return "请选择宝贝所在地";
        }
        return null;
    }

    /**
     * Anything but a whole int, such as "", "99.5" or a value beyond int range, yields -1.
     */
    private static int toInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
            case R.id.btn_cancle_pre:
                onBackPressed();
                break;
            case R.id.tv_address:
                // The result is ignored; this only keeps what was typed across the round trip
                // through the picker.
                readInput();
                // The nearby addresses are looked up around the draft's point, else the phone's.
                Ch999Application app = (Ch999Application) getApplication();
                // A longitude of 0 counts as no point chosen yet; the application's location is
                // copied only when both of its coordinates are known.
                if (draftData.getDraft().getJd() == 0 && app.getLocatelng() != null && app.getLocatelat() != null) {
                    draftData.getDraft().setJd(app.getLocatelng());
                    draftData.getDraft().setWd(app.getLocatelat());
                }
                Intent address = new Intent(context, PublishGetAddressActivity.class);
                address.putExtra("draftData", draftData);
                startActivityForResult(address, ADDRESS);
                break;
            case R.id.tv_trouble:
                readInput();
                startTrouble();
                break;
            case R.id.btn_submit_next:
                String error = readInput();
                if (error != null) {
                    Tools.showMsg(context, error);
                } else if ("必填".equals(tvTrouble.getText().toString())) {
                    startTrouble();
                } else {
                    dialog.show();
                    DataControl.sellerDraftProduct(context, draftData, new DataResponse() {
                        @Override
                        public void onSucc(Object response) {
                            dialog.dismiss();
                            // What goes on is this screen's draft, including the values readInput
                            // has just written.
                            JumpStart.weixin_actionStart(context, draftData);
                        }

                        @Override
                        public void onFail(String err) {
                            dialog.dismiss();
                            Tools.toast(context, err);
                            if (err.equals("草稿不存在或已被删除")) {
                                CollectorActivity.finishAll();
                            }
                        }
                    });
                }
                break;
        }
    }

    private void startTrouble() {
        Intent trouble = new Intent(context, PublishTroubletagActivity.class);
        trouble.putExtra("draftData", draftData);
        startActivityForResult(trouble, TROUBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == ADDRESS || requestCode == TROUBLE) && resultCode == RESULT_OK) {
            // The typed boxes are left as they are, and the next readInput writes them into this
            // new draft.
            draftData = (PublishDraftData) data.getSerializableExtra("draftData");
            showDraft();
        }
    }

    @Override
    public void Success(Integer flage, Object o) {
        // Only the presenter's flag 3, the check terms, is handled; other flags are ignored.
        if (flage == 3) {
            tvTerms.setText(o.toString());
        }
    }

    @Override
    public void Failed(String msg) {
        // "3" is the presenter's code for the terms that did not load: the line stays empty.
        if (!msg.equals("3")) {
            Tools.showMsg(context, msg);
        }
    }
}
