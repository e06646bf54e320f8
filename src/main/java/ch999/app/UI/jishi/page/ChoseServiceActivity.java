/*
 * Lets the user choose whether to add an inspection service before confirming an order for the
 * goods passed in through the intent. onCreate binds the views, loads and blurs the first goods
 * photo, and starts initData, which fills the service title, price, original price and description
 * from the confirm-order response. The checkbox listener shows a warning whenever the service is
 * unchecked. The header and row clicks are handled in onClick, and the next button carries the
 * checkbox state, goods id and goods detail on to ConfirmOrderActivity.
 */
package ch999.app.UI.jishi.page;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.UI.controls.CustomDialog;
import ch999.app.UI.app.request.DataControl;
import ch999.app.UI.app.utils.Tools;
import ch999.app.UI.jishi.data.GoodsDetailData;
import ch999.app.UI.jishi.model.ConfirmOrderInfo;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.scorpio.frame.request.DataResponse;
import com.scorpio.frame.util.AsynImageUtil;
import com.scorpio.frame.view.BaseActivity;
import com.scorpio.frame.view.MDCoustomDialog;
import com.scorpio.frame.view.MDProgressDialog;

import jp.wasabeef.blurry.Blurry;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class ChoseServiceActivity extends BaseActivity implements View.OnClickListener {



    /**
     * These fields are filled by FinalActivity.initInjectedView in onCreate, so they are null
     * until that call has run.
     */
    @ViewInject(click = "onClick", id = R.id.activity_head_leftview)
    ImageView activity_head_leftview;
    @ViewInject(id = R.id.cb_jscsYanji)
    CheckBox cb_jscsYanji;
    @ViewInject(click = "onClick", id = R.id.ll_jscsYanji)
    LinearLayout ll_jscsYanji;
    @ViewInject(click = "onClick", id = R.id.bt_jscsNext)
    Button bt_jscsNext;
    @ViewInject(id = R.id.pic)
    ImageView pic;
    @ViewInject(click = "onClick", id = R.id.iv_csGoodsPic)
    ImageView iv_csGoodsPic;
    @ViewInject(click = "onClick",id = R.id.tv_csOriginPrice)
    TextView tv_csOriginPrice;
    @ViewInject(click = "onClick",id = R.id.tv_csTiYan)
    TextView tv_csTiYan;
    @ViewInject(id = R.id.tv_csYanjiServiceTitle)
    TextView tv_csYanjiServiceTitle;
    @ViewInject(id = R.id.tv_csYanjiServicePrice)
    TextView tv_csYanjiServicePrice;
    @ViewInject(id = R.id.iv_tiaokuan)
    ImageView iv_tiaokuan;
    @ViewInject(id = R.id.tv_csYanjiServiceContent)
    TextView tv_csYanjiServiceContent;
    /**
     * Held so that anonymous callbacks can reach the activity as a Context without qualifying
     * this.
     */
    private Context context;
    /**
     * The launching intent is kept because onClick later reads goodsId from it when building the
     * next intent.
     */
    private Intent intentData;
    private MDProgressDialog waitDialog;
    /**
     * Comes from the "goodsDetail" extra and is passed unchanged to ConfirmOrderActivity.
     */
    private GoodsDetailData goodsDetailData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jschoseservice);     //选择服务
        // This must come after setContentView, because the injection looks up each annotated id in
        // the layout just set.
        FinalActivity.initInjectedView(this);
        context = this;
        intentData = getIntent();
        // The extra must be present, since getPhotoUris is called on the result right away with no
        // null check.
        goodsDetailData = (GoodsDetailData) intentData.getSerializableExtra("goodsDetail");
        waitDialog = new MDProgressDialog(context);
        // Defers the blur to the main thread after Glide reports the photo ready. Blurry captures
        // the image view's current drawing and writes the blurred result back into the same view,
        // so it only makes sense once the photo is showing.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Blurry.with(ChoseServiceActivity.this)
                        .radius(25)
                        .sampling(2)
                        .color(Color.argb(0, 0, 0, 0))
                        .async()
                        .animate(300)
                        .capture(findViewById(R.id.iv_csGoodsPic))
                        .into((ImageView) findViewById(R.id.iv_csGoodsPic));
            }
        };
        // Skips loading and blurring when the photo list is null or empty, so the goods image then
        // keeps whatever its layout sets.
        if (goodsDetailData.getPhotoUris() != null && goodsDetailData.getPhotoUris().size()>0 ) {
            AsynImageUtil.display(goodsDetailData.getPhotoUris().get(0), iv_csGoodsPic, new SimpleTarget<GlideDrawable>() {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    // Only a signal is sent; the handler ignores the message content and the what
                    // value of 0.
                    handler.sendEmptyMessage(0);
                }
            });
        }
        AsynImageUtil.display(R.drawable.icon_tiaokuan,iv_tiaokuan);
        setViewListener();
        // Listeners are attached before the request starts, so the warning logic is active before
        // the service data arrives.
        initData();
        // Registers this screen with CollectorActivity, which holds a set of activities managed
        // together.
        CollectorActivity.addActivity(this);
    }

    private void initData() {
        // Shown before the request and dismissed in both onSucc and onFail, so the screen is never
        // left blocked after a reply.
        waitDialog.show();

        DataControl.GetConfirmOrderInfo(context, new DataResponse() {
            @Override
            public void onSucc(Object response) {
                waitDialog.dismiss();
                ConfirmOrderInfo confirmOrderInfo = (ConfirmOrderInfo) response;
                ConfirmOrderInfo.ServiceInfosBean serviceInfosBean = confirmOrderInfo.getServiceInfos();
                tv_csYanjiServiceTitle.setText(serviceInfosBean.getYanji().getName());
                // The price is formatted by Tools.valueFormat with an empty second argument, and
                // the yuan sign is added here.
                tv_csYanjiServicePrice.setText("¥" + Tools.valueFormat(serviceInfosBean.getYanji().getPrice(), ""));
                // When the original price equals the current price, both the original-price text
                // and tv_csTiYan are hidden. For example, an original price of 100 with a price of
                // 80 shows "原价¥" followed by the formatted 100.
                if (serviceInfosBean.getYanji().getOriginPrice() == serviceInfosBean.getYanji().getPrice()){
                    tv_csOriginPrice.setVisibility(View.GONE);
                    tv_csTiYan.setVisibility(View.GONE);
                }else {
                    tv_csOriginPrice.setVisibility(View.VISIBLE);
                    tv_csOriginPrice.setText("原价¥" + Tools.valueFormat(serviceInfosBean.getYanji().getOriginPrice(), ""));
                    tv_csTiYan.setVisibility(View.VISIBLE);

                }
                tv_csYanjiServiceContent.setText(serviceInfosBean.getYanji().getRemark());
            }

            @Override
            public void onFail(String error) {
                waitDialog.dismiss();
                Tools.showMsg(context, error);
            }
        });
    }

    private void setViewListener() {
        // Only the unchecked state opens the dialog, so checking the box, from a click or from the
        // dialog's positive button, passes through with no prompt.
        cb_jscsYanji.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    CustomDialog.Builder builder = new CustomDialog.Builder(context);
                    builder.setTitle("小九提醒")
                            .setMessage("取消验机服务后，小九无法保障您购买手机的质量和真伪，建议您选择小九验机服务。")
                            .setPositiveButton("选择小九验机", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Re-checking fires this listener again with true, which does
                                    // nothing, so the dialog cannot open twice.
                                    cb_jscsYanji.setChecked(true);
                                    dialog.dismiss();
                                }
                            })
                            .setNegativeButton("不选择小九验机", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The box is already unchecked, so this call leaves it as it
                                    // is and, following CompoundButton, raises no further change
                                    // event.
                                    cb_jscsYanji.setChecked(false);
                                    dialog.dismiss();
                                }
                            });
                    Dialog noticeDialog = builder.create();
                    // Back and outside taps are blocked, so the user must pick one of the two
                    // buttons.
                    noticeDialog.setCancelable(false);
                    noticeDialog.show();
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_head_leftview:
                finish();
                break;
            // Opens a full-height hint dialog and places a blurred screenshot of this activity
            // behind it in pic.
            case R.id.ll_ffujs:
                final MDCoustomDialog yanjiDialog = new MDCoustomDialog(context);
                View yanjiView = View.inflate(context, R.layout.dialog_yanjitishi, null);
                ImageView iv_yjtsClose = (ImageView)yanjiView.findViewById(R.id.iv_yjtsClose);
                iv_yjtsClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        yanjiDialog.dismiss();
                    }
                });

                yanjiDialog.setCustomView(yanjiView);
                yanjiDialog.setBackgroundColor(0x3C000000);
                // The dialog's height is set to the visible window frame, which is the screen
                // minus system bars, instead of a fixed size.
                Rect rect = new Rect();
                yanjiDialog.setAnim(false);
                getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                yanjiDialog.setDialog_height(rect.height());
                yanjiDialog.create();
                yanjiDialog.show(new MDCoustomDialog.OnShowListener() {
                    @Override
                    public void onShow() {
                        // The screenshot is taken only once the dialog is showing, then blurred in
                        // place inside pic by Blurry.
                        pic.setVisibility(View.VISIBLE);
                        pic.setImageBitmap(Tools.activityShot(ChoseServiceActivity.this));
                        Blurry.with(ChoseServiceActivity.this)
                                .radius(25)
                                .sampling(2)
                                .color(Color.argb(0, 0, 0, 0))
                                .async()
                                .animate(300)
                                .capture(findViewById(R.id.pic))
                                .into((ImageView) findViewById(R.id.pic));
                    }
                });
                // Passes a callback that hides pic and drops its bitmap, so the blurred screenshot
                // is not kept after the dialog closes.
                yanjiDialog.dismiss(new MDCoustomDialog.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        pic.setVisibility(View.GONE);
                        pic.setImageBitmap(null);
                    }
                });
                break;

            // Tapping the whole row flips the checkbox. Unchecking this way also goes through the
            // listener and shows the warning dialog.
            case R.id.ll_jscsYanji:
                //选择验机服务item
                if (cb_jscsYanji.isChecked()) {
                    cb_jscsYanji.setChecked(false);
                } else {
                    cb_jscsYanji.setChecked(true);
                }
                break;
            case R.id.bt_jscsNext:
                //next,下一步
                //cb_jscsYanji  选择了 true,否 false
                Intent intent = new Intent(context, ConfirmOrderActivity.class);
                // The checkbox value at this moment becomes isChoseService: true means the service
                // is added, false means it is declined.
                intent.putExtra("isChoseService", cb_jscsYanji.isChecked());
                // Forwards the goodsId this screen received, or 0 when the launching intent had
                // none.
                intent.putExtra("goodsId", intentData.getIntExtra("goodsId", 0));
                intent.putExtra("goodsDetail", goodsDetailData);
                startActivity(intent);

                break;
        }
    }
}
