/*
 * Shows the detail page for one trade order and offers the actions the current user may take at
 * the order's present stage. init takes the order id from the launching intent's data string or
 * from an "orderId" extra, wires the pull-to-refresh frame and schedules an automatic refresh.
 * Each refresh, each restart and each finished order action calls initData, which fetches an
 * OrderInfo through DataControl and passes it to setData. setData decides whether the user is
 * buyer or seller, then branches on trade type, refund flag and subCheck stage to set visibility,
 * amounts and the texts and listeners of the two bottom buttons, and ends by rebuilding the
 * timeline from one of three builders. The fields orderInfo, orderId and userType are shared state
 * that the click listeners read at click time, so they act on the most recently loaded order.
 */
package ch999.app.UI.jishi.page;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.UI.JChatActivity;
import ch999.app.UI.app.UI.PaymentActivity;
import ch999.app.UI.app.UI.TabHostActivity;
import ch999.app.UI.app.UI.WebViewAcivity;
import ch999.app.UI.app.UI.controls.CustomDialog;
import ch999.app.UI.app.request.DataControl;
import ch999.app.UI.app.utils.Tools;
import ch999.app.UI.common.PreferencesProcess;
import ch999.app.UI.common.model.StoreModel;
import ch999.app.UI.jishi.adapter.TimeLineAdapter;
import ch999.app.UI.jishi.data.DirectData;
import ch999.app.UI.jishi.model.OrderInfo;
import ch999.app.UI.jishi.model.OrderStatusItem;
import ch999.app.UI.jishi.model.PayOrderDataJS;
import ch999.app.UI.jishi.view.MyHorizontalListView;
import ch999.app.UI.view.DefaultRefreshHeader;

import com.scorpio.frame.request.DataResponse;
import com.scorpio.frame.util.AsynImageUtil;
import com.scorpio.frame.view.BaseActivity;
import com.scorpio.frame.view.MDCoustomDialog;
import com.scorpio.frame.view.MDProgressDialog;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.blurry.Blurry;

import library.Util.Logs;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * Fields marked with ViewInject stay null until init calls FinalActivity.initInjectedView. An
 * entry whose click attribute names onClick gets this activity's onClick as its listener, and the
 * switch in onClick dispatches on the view id. A listener attached later with setOnClickListener
 * replaces the injected one, which is how setData rebinds the bottom buttons and the pickup row.
 */
public class OrderDetailJSActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(id = R.id.pfl_jsod)
    PtrFrameLayout ptrframeLayout;
    @ViewInject(id = R.id.tv_odDanbaoServiceTitle)
    TextView tv_odDanbaoServiceTitle;
    @ViewInject(id = R.id.tv_odDanbaoServiceContent)
    TextView tv_odDanbaoServiceContent;
    @ViewInject(id = R.id.iv_odGoodsPhoto)
    ImageView iv_odGoodsPhoto;
    @ViewInject(id = R.id.tv_odGoodsPrice)
    TextView tv_odGoodsPrice;
    @ViewInject(id = R.id.tv_odGoodsRemark)
    TextView tv_odGoodsRemark;
    @ViewInject(id = R.id.tv_odYanjiPrice)
    TextView tv_odYanjiPrice;
    /**
     * setData fills this view with HTML built from the order's countdown and tip, or hides it when
     * both are empty.
     */
    @ViewInject(id = R.id.iv_odStatusTip)
    TextView tv_odStatusTip;
    /**
     * Shown only in the refund branches, where it carries the refunding image or, for subCheck 15,
     * the refunded one; setData hides it again at the start of every run.
     */
    @ViewInject(id = R.id.iv_odStatusIcon)
    ImageView iv_odStatusIcon;
    @ViewInject(id = R.id.tv_odSubCheckRemark)
    TextView tv_odSubCheckRemark;
    @ViewInject(id = R.id.tv_odPostage)
    TextView tv_odPostage;
    @ViewInject(id = R.id.iv_odUserIcon)
    ImageView iv_odUserIcon;
    @ViewInject(id = R.id.tv_odUserName)
    TextView tv_odUserName;
    /**
     * Opens a chat with the other party of the order; its label is set in setData from userType,
     * and onClick picks the chat partner from the same value.
     */
    @ViewInject(id = R.id.tv_odContact, click = "onClick")
    TextView tv_odContact;
    @ViewInject(id = R.id.tv_odProcessName)
    TextView tv_odProcessName;
    @ViewInject(id = R.id.tv_odProcessStatus)
    TextView tv_odProcessStatus;

    @ViewInject(id = R.id.tv_odShopName)
    TextView tv_odShopName;
    @ViewInject(id = R.id.tv_odShopStatus)
    TextView tv_odShopStatus;

    @ViewInject(id = R.id.tv_odTradeType)
    TextView tv_odTradeType;
    @ViewInject(id = R.id.tv_odPriceCount)
    TextView tv_odPriceCount;
    /**
     * Left and right bottom buttons. Their text, visibility and listener are reassigned by
     * whichever branch of setData matches. A state that shows ll_bottom must set both buttons, or
     * they keep what an earlier load gave them.
     */
    @ViewInject(id = R.id.bt_odLeft)
    Button bt_odLeft;
    @ViewInject(id = R.id.bt_odRight)
    Button bt_odRight;
    /**
     * Horizontal timeline of the order's steps. It gets a fresh TimeLineAdapter at the end of
     * every setData run and is hidden during refunds, where the status icon takes its place.
     */
    @ViewInject(id = R.id.list)
    private MyHorizontalListView listview;
    /**
     * Address row. Hidden at the start of each setData run and shown only for the seller when the
     * order waits to be shipped, with either the getDCAddress text or the buyer's address.
     */
    @ViewInject(id = R.id.ll_odMailAddress)
    LinearLayout ll_odMailAddress;
    /**
     * Inspection-fee row. Shown for trade types 1 and 2 outside refunds and hidden for type 3;
     * setData does not reset it at the start.
     */
    @ViewInject(id = R.id.ll_odYanjiPrice)
    LinearLayout ll_odYanjiPrice;
    /**
     * Postage row. Hidden for trade type 1 outside refunds and shown for type 3; trade type 2
     * leaves it as the previous load set it.
     */
    @ViewInject(id = R.id.ll_odPostage)
    LinearLayout ll_odPostage;
    @ViewInject(id = R.id.tv_odMailAddress)
    TextView tv_odMailAddress;
    /**
     * Bar holding both bottom buttons. Each non-refund branch decides its visibility, and the
     * refund branches show it with only the right button.
     */
    @ViewInject(id = R.id.ll_bottom)
    LinearLayout ll_bottom;
    /**
     * Total row. Shown at the start of each setData run and hidden in refunds and for the seller
     * of an in-store order.
     */
    @ViewInject(id = R.id.ll_odPriceCount)
    LinearLayout ll_odPriceCount;
    @ViewInject(id = R.id.tv_odPriceCountHint)
    TextView tv_odPriceCountHint;
    /**
     * Pickup row. Visible only for the seller of a mail-inspection order in stage 3 or 4. In that
     * state setData attaches its own listener, which replaces the injected onClick binding.
     */
    @ViewInject(id = R.id.ll_odQujian, click = "onClick")
    LinearLayout ll_odQujian;
    @ViewInject(id = R.id.iv_odQujianStatus)
    ImageView iv_odQujianStatus;
    @ViewInject(id = R.id.tv_odQujianTime)
    TextView tv_odQujianTime;
    @ViewInject(id = R.id.tv_odQujianRemark)
    TextView tv_odQujianRemark;
    /**
     * Process row. Its click goes through onClick, which opens the log screen only when the
     * order's process reports info.
     */
    @ViewInject(id = R.id.ll_odProcess, click = "onClick")
    LinearLayout ll_odProcess;
    /**
     * Inspection service card. A click opens an informational dialog over a blurred copy of the
     * page, built in onClick.
     */
    @ViewInject(id = R.id.ll_odServiceYanji, click = "onClick")
    LinearLayout ll_odServiceYanji;
    @ViewInject(id = R.id.tv_odYanjiServiceContent)
    TextView tv_odYanjiServiceContent;
    @ViewInject(id = R.id.tv_odYanjiServicePrice, click = "onClick")
    TextView tv_odYanjiServicePrice;
    /**
     * Link to the inspection report. Shown instead of the service price once the inspection flag
     * is set.
     */
    @ViewInject(id = R.id.tv_odShowYanjibaogao, click = "onClick")
    TextView tv_odShowYanjibaogao;
    @ViewInject(id = R.id.tv_odYanjiServiceTitle)
    TextView tv_odYanjiServiceTitle;

    /**
     * Shop row. Only some stages show it, and a click opens the shop's web page built from
     * orderInfo's shop data in onClick.
     */
    @ViewInject(id = R.id.ll_odShop, click = "onClick")
    LinearLayout ll_odShop;
    @ViewInject(id = R.id.ll_coServiceDanbao)
    LinearLayout ll_coServiceDanbao;
    @ViewInject(id = R.id.activity_head_leftview, click = "onClick")
    ImageView activity_head_leftview;
    /**
     * Full-screen ImageView behind the inspection dialog. It receives a screenshot of the
     * activity, which Blurry then blurs in place; it is hidden and its bitmap dropped when the
     * dialog closes.
     */
    @ViewInject(id = R.id.pic)
    ImageView pic;
    @ViewInject(id = R.id.tv_odYanjiServiceStatus)
    TextView tv_odYanjiServiceStatus;
    @ViewInject(id = R.id.tv_odOrderNo)
    TextView tv_odOrderNo;
    /**
     * One progress dialog shared by every network call in this class. Each call shows it, and both
     * the success and the failure callback dismiss it.
     */
    private MDProgressDialog waitDialog;
    private Context mContext;
    /**
     * Replaced on each successful load. Listeners read this field when clicked rather than
     * capturing a copy, so they act on the latest order.
     */
    private OrderInfo orderInfo;
    /**
     * Order id kept as a String, taken either from the link or from the "orderId" extra. It is
     * sent with every request and passed to every screen started from here. The evaluation screens
     * receive Integer.parseInt of it, so those paths need a numeric id.
     */
    private String orderId;
    /**
     * Holds the pickup prompt once it exists. The null check before it is created means the prompt
     * is built at most once per activity instance, even though setData runs on every refresh.
     */
    private Dialog qujianDialog;
    private TimeLineAdapter adapter;
    /**
     * Data string of the launching intent. When it is non-empty the page was opened through a
     * link, and back navigation then starts TabHostActivity before finishing.
     */
    String schemeData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, because the injection inside init looks up the
        // annotated ids in this layout.
        setContentView(R.layout.activity_jsorderdetail);
        init();
    }

    /**
     * 处理返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        // When the page was opened from a push (isPush) or a link (schemeData set), back starts
        // TabHostActivity before finishing instead of only closing this page. Returning true
        // consumes the key so the default back handling does not also run. Every other key goes to
        // super.
        if (keyCode == event.KEYCODE_BACK) {
            if (isPush || !Tools.isEmpty(schemeData)) {
                startActivity(new Intent(mContext, TabHostActivity.class));
                finish();
            } else {
                finish();
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    private void init() {
        // Injection comes first so that ptrframeLayout and the other views are non-null before
        // anything below uses them.
        FinalActivity.initInjectedView(this);
        mContext = this;
        waitDialog = new MDProgressDialog(mContext);
        Intent i = getIntent();
        schemeData = i.getDataString();
        if (!Tools.isEmpty(schemeData)) {
            Logs.Debug("goodId：" + schemeData);
            String[] link = schemeData.split("id=");
            // A link without "id=" yields a single piece, so the page closes at once and the
            // refresh setup below never runs.
            if (link.length < 2) {
                finish();
                return;
            }
            orderId = link[1].split("[&#]")[0];
        } else {
            orderId = i.getStringExtra("orderId");
        }
        // isPush stays false unless the launching intent carries that extra.
        if (getIntent().hasExtra("isPush")) {
            isPush = getIntent().getExtras().getBoolean("isPush");
        }
        DefaultRefreshHeader header = new DefaultRefreshHeader(mContext);
        // Posting defers autoRefresh until after init returns, by which time the header and the
        // PtrHandler below are installed. autoRefresh then fires onRefreshBegin, so the first load
        // goes through the same initData path as a manual pull.
        ptrframeLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrframeLayout.autoRefresh();
            }
        }, 50);

        ptrframeLayout.setHeaderView(header);
        // The header is both the displayed view and a UI handler, so it receives the pull progress
        // and refresh state it needs to draw itself.
        ptrframeLayout.addPtrUIHandler(header);
        // With false, a horizontal move does not disable pull-to-refresh for the gesture.
        ptrframeLayout.disableWhenHorizontalMove(false);
        ptrframeLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the content cannot scroll further up;
                // otherwise the gesture scrolls the page.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // initData calls refreshComplete in both of its callbacks, which ends the refresh
                // this starts.
                initData();
            }
        });

    }

    @Override
    protected void onRestart() {
        // Reloading on restart picks up changes made on screens started from here, such as
        // payment, refund, waybill or price editing. This path calls initData directly, so only
        // the wait dialog shows, not the pull header.
        super.onRestart();
        initData();
    }

    boolean isPush = false;

    private void initData() {
        // Shows the wait dialog and requests the order by id; on success it stores the result and
        // redraws through setData. Both callbacks dismiss the dialog and call refreshComplete, so
        // the header closes whichever way the request ends. Nothing cancels an earlier request, so
        // overlapping calls each run setData when they return. orderId + "" hands the request a
        // String.
        waitDialog.show();
        DataControl.getorderInfo(mContext, new DataResponse() {
            @Override
            public void onSucc(Object response) {
                waitDialog.dismiss();
                ptrframeLayout.refreshComplete();
                orderInfo = (OrderInfo) response;
                setData();
            }

            @Override
            public void onFail(String error) {
                waitDialog.dismiss();
                ptrframeLayout.refreshComplete();
                Tools.showMsg(mContext, error);
            }
        }, orderId + "");
    }

    /**
     * Recomputed at the start of each setData run. Listeners read it to choose labels, the chat
     * partner, the evaluation code and the extras passed to the refund screens.
     */
    private int userType;//0买家，1卖家

    /**
     * Rebuilds the whole page from orderInfo after each successful load. It resets a handful of
     * views to a baseline, then lets one branch per trade type, refund flag, user type and
     * subCheck reveal what that state needs. A trade type or subCheck with no matching case falls
     * through without touching the bottom bar. The timeline adapter is replaced at the end of
     * every run, because no branch returns early.
     */
    private void setData() {
        System.out.println("获取订单详情：" + orderInfo);
        // The seller id is converted to a String so it can be compared with the stored user id.
        // Any user whose id does not match is treated as the buyer.
        if (PreferencesProcess.preGetUserid(mContext).equals(orderInfo.getSellerId() + "")) {
            userType = 1;//卖家
        } else {
            userType = 0;//买家
        }
        tv_odOrderNo.setText(orderInfo.getSubId() + "");
        // Only trade type 1 hides the guarantee section, and nothing in setData shows it again, so
        // once hidden it stays hidden for this activity instance. The guarantee texts below are
        // filled either way.
        if (orderInfo.getTradeType() == 1) {
            ll_coServiceDanbao.setVisibility(View.GONE);
        }
        tv_odDanbaoServiceTitle.setText(orderInfo.getDanbaoService().getName());
        tv_odDanbaoServiceContent.setText(orderInfo.getDanbaoService().getRemark());

        // Only the first photo is shown. With a null or empty list the image view keeps what it
        // had.
        if (orderInfo.getPhotoUris() != null && orderInfo.getPhotoUris().size() > 0)
            AsynImageUtil.display(orderInfo.getPhotoUris().get(0), iv_odGoodsPhoto);

        // Amounts go through Tools.valueFormat with an empty second argument and get a "¥" prefix.
        // Every amount below follows the same pattern.
        tv_odGoodsPrice.setText("¥" + Tools.valueFormat(orderInfo.getPrice(), ""));
        // Name, color and remark are joined with single spaces into one line.
        tv_odGoodsRemark.setText(orderInfo.getProductName() + " " + orderInfo.getProductColor() + " " + orderInfo.getRemark());
        // Stays null unless one of the three trade-type branches assigns a timeline; the adapter
        // at the end receives whatever this holds.
        List<OrderStatusItem> osiList = null;
        OrderInfo.YanjiBean yanjiBean = orderInfo.getYanji();
        tv_odSubCheckRemark.setText(orderInfo.getSubCheckRemark());
        // The tip view is hidden only when both parts are empty. Otherwise Html.fromHtml renders
        // the countdown in the view's own color, followed by the tip inside a font tag colored
        // #343434.
        if (Tools.isEmpty(orderInfo.getCountdown()) && Tools.isEmpty(orderInfo.getTip())) {
            tv_odStatusTip.setVisibility(View.GONE);
        } else {
            tv_odStatusTip.setVisibility(View.VISIBLE);
            tv_odStatusTip.setText(Html.fromHtml(orderInfo.getCountdown() + " <font color = \"#343434\">" + orderInfo.getTip() + "</font> "));
        }
        tv_odPostage.setText("¥" + Tools.valueFormat(orderInfo.getPostage(), ""));
        // Each side sees the other party: a buyer gets the seller's avatar, name and contact
        // label, and a seller gets the buyer's.
        if (userType == 0) {//是买家
            AsynImageUtil.display(orderInfo.getSellerAvatarUri(), iv_odUserIcon);
            tv_odUserName.setText(orderInfo.getSellerName());
            tv_odContact.setText("联系卖家");
        } else {
            AsynImageUtil.display(orderInfo.getBuyerAvatarUri(), iv_odUserIcon);
            tv_odUserName.setText(orderInfo.getBuyerName());
            tv_odContact.setText("联系买家");
        }
        // The process row is shown whenever process data exists. Several branches below hide it
        // again for particular stages.
        OrderInfo.ProcessBean processBean = orderInfo.getProcess();
        if (processBean != null) {
            ll_odProcess.setVisibility(View.VISIBLE);
            tv_odProcessName.setText(processBean.getName());
            tv_odProcessStatus.setText(processBean.getStatus());
        } else {
            ll_odProcess.setVisibility(View.GONE);
        }

        OrderInfo.ShopBean shopBean = orderInfo.getShop();
        // Shop texts are filled when shop data exists. The row itself is hidden just below, and
        // only some stages show it again.
        if (shopBean != null) {
            tv_odShopName.setText(shopBean.getName());
            tv_odShopStatus.setText(shopBean.getRemark());
        }
        // Baseline for views that states reveal selectively: the shop row, address row, pickup row
        // and status icon start hidden, while the total row and timeline start shown. Views not
        // listed here keep their previous state unless the matching branch sets them. These
        // include ll_bottom, both buttons, the inspection-fee and postage rows, the total's text
        // color and the pickup time.
        ll_odShop.setVisibility(View.GONE);//隐去商户栏
        ll_odMailAddress.setVisibility(View.GONE);
        ll_odQujian.setVisibility(View.GONE);
        ll_odPriceCount.setVisibility(View.VISIBLE);
        listview.setVisibility(View.VISIBLE);
        iv_odStatusIcon.setVisibility(View.GONE);

        // Trade type 1 branch, labeled in-store inspection with face-to-face trade.
        if (orderInfo.getTradeType() == 1) {//门店验机
            ll_odServiceYanji.setVisibility(View.VISIBLE);
            // For this trade type the process row is hidden whatever process data came back.
            ll_odProcess.setVisibility(View.GONE);
            // The service card is filled only when inspection data exists. If the inspection flag
            // is set, the report link replaces the service price; otherwise the price shows.
            if (yanjiBean != null) {
                tv_odYanjiServiceTitle.setText(yanjiBean.getName());
                tv_odYanjiServiceStatus.setText(yanjiBean.getStatus());
                tv_odYanjiServiceContent.setText(yanjiBean.getRemark());
                tv_odYanjiPrice.setText("¥" + Tools.valueFormat(yanjiBean.getYanjiPrice(), ""));
                if (yanjiBean.isIsYanji()) {
                    tv_odShowYanjibaogao.setVisibility(View.VISIBLE);
                    tv_odYanjiServicePrice.setVisibility(View.GONE);
                } else {
                    tv_odShowYanjibaogao.setVisibility(View.GONE);
                    tv_odYanjiServicePrice.setVisibility(View.VISIBLE);
                    tv_odYanjiServicePrice.setText("¥" + Tools.valueFormat(yanjiBean.getYanjiPrice(), ""));
                }
            }
            tv_odTradeType.setText("门店验机 当面交易");
            // This builder is used here for buyers and sellers alike.
            osiList = getMendianYanjiTileLineForBuyer();
            // A refund in progress overrides the normal stage handling. Totals and timeline are
            // hidden, the status icon shows the refunding image, and only the right button
            // remains, opening the refund details with the user type and order id.
            if (orderInfo.isIstuiing()) {//退款中
                ll_odPriceCount.setVisibility(View.GONE);
                ll_bottom.setVisibility(View.VISIBLE);
                bt_odLeft.setVisibility(View.GONE);
                bt_odRight.setVisibility(View.VISIBLE);
                bt_odRight.setText("查看退款详情");
                bt_odRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, ShowRefundApplyActivity.class);
                        intent.putExtra("userType", userType);
                        intent.putExtra("orderId", orderId);
                        startActivity(intent);
                    }
                });
                listview.setVisibility(View.GONE);
                iv_odStatusIcon.setVisibility(View.VISIBLE);
                iv_odStatusIcon.setImageBitmap(Tools.readBitMap(mContext, R.drawable.icon_tuikuanzhong));
                // Among these refund stages only 15 changes anything. It switches to the refunded
                // image and points the right button at the money-flow page instead of the refund
                // details. The other listed values and the default keep the layout set above.
                switch (orderInfo.getSubCheck()) {
                    case 11:
                        break;
                    case 12:
                        break;
                    case 13:
                        break;
                    case 14:
                        break;
                    case 15:
                        iv_odStatusIcon.setImageBitmap(Tools.readBitMap(mContext, R.drawable.icon_yituikuan));
                        bt_odRight.setVisibility(View.VISIBLE);
                        bt_odRight.setText("查看钱款去向");
                        bt_odRight.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(mContext, WebViewAcivity.class);
                                intent.putExtra("showtype", 2);
                                intent.putExtra("targettype", 2);
                                // WebViewAcivity receives integer showtype and targettype extras
                                // and a url made of PersonHelperActivity.JISHIURL plus a fixed
                                // suffix. The same three extras are used for every money-flow
                                // button in this class.
                                intent.putExtra("url", PersonHelperActivity.JISHIURL + "ckqkqx");
                                startActivity(intent);
                            }
                        });
                        break;
                    default:
                        break;
                }
            } else {
                // For a buyer, the total shown equals the inspection fee alone and the postage row
                // is hidden. This path reads yanjiBean directly, so it needs inspection data to be
                // present.
                if (userType == 0) {//是买家
                    ll_odYanjiPrice.setVisibility(View.VISIBLE);
                    tv_odYanjiPrice.setText("¥" + Tools.valueFormat(yanjiBean.getYanjiPrice(), ""));
                    ll_odPostage.setVisibility(View.GONE);
                    tv_odPriceCount.setText("¥" + Tools.valueFormat(yanjiBean.getYanjiPrice(), ""));
                    // Stages without a case leave the bottom bar and both buttons as the previous
                    // load set them.
                    switch (orderInfo.getSubCheck()) {
                        case 2://等待付款

                            ll_odShop.setVisibility(View.VISIBLE);
                            tv_odPriceCountHint.setText("待付总额");
                            ll_bottom.setVisibility(View.VISIBLE);
                            bt_odLeft.setVisibility(View.VISIBLE);
                            bt_odLeft.setText("不想要了");
                            // Opens the refund application with the order id and userType. The
                            // same intent is used by the other buyer cancel buttons that do not
                            // ask for confirmation first.
                            bt_odLeft.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    Intent intent = new Intent(mContext, ApplyRefundActivity.class);
                                    intent.putExtra("orderId", orderId);
                                    intent.putExtra("userType", userType);
                                    startActivity(intent);
                                }
                            });
                            bt_odRight.setVisibility(View.VISIBLE);
                            bt_odRight.setText("确认付款");
                            bt_odRight.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The confirmation uses CustomDialog. setCancelable(false)
                                    // below keeps the back key from closing it, so only its two
                                    // buttons do.
                                    CustomDialog.Builder builder = new CustomDialog.Builder(
                                            mContext);

                                    builder.setTitle("即将付款-验机服务费")
                                            .setMessage("您所支付费用将由小九暂为保管，交易成功后小九再将邮费支付给卖家，您确认付款？")
                                            .setPositiveButton("确定",
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(
                                                                DialogInterface dialog,
                                                                int which) {
                                                            dialog.dismiss();
                                                            Intent intent = new Intent(mContext, PaymentActivity.class);
                                                            // The payment extra is built from the code 1, the
                                                            // order id, 0, the inspection fee, the postage and
                                                            // the fee plus postage. With a fee of 50 and postage
                                                            // of 0, the last value is 50, the same as the total
                                                            // shown above.
                                                            intent.putExtra("payOrderDataJS", new PayOrderDataJS(1, orderId, 0, yanjiBean.getYanjiPrice(), orderInfo.getPostage(), yanjiBean.getYanjiPrice() + orderInfo.getPostage()));
                                                            startActivity(intent);
                                                        }
                                                    })
                                            .setNegativeButton("取消",
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(
                                                                DialogInterface dialog,
                                                                int which) {
                                                            dialog.dismiss();
                                                        }
                                                    });
                                    Dialog noticeDialog = builder.create();
                                    noticeDialog.setCancelable(false);
                                    noticeDialog.show();
                                }
                            });
                            break;
                        case 4://待发货
                            // Stage 4 for an in-store buyer shows the shop row and the paid total.
                            // The right button sends a reminder through cuidan, which does not
                            // reload the page.
                            ll_odShop.setVisibility(View.VISIBLE);
                            tv_odPriceCountHint.setText("已付总额");
                            ll_bottom.setVisibility(View.VISIBLE);
                            bt_odLeft.setVisibility(View.VISIBLE);
                            bt_odLeft.setText("不想要了");
                            bt_odLeft.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    Intent intent = new Intent(mContext, ApplyRefundActivity.class);
                                    intent.putExtra("orderId", orderId);
                                    intent.putExtra("userType", userType);
                                    startActivity(intent);
                                }
                            });
                            bt_odRight.setVisibility(View.VISIBLE);
                            bt_odRight.setText("提醒卖家");
                            bt_odRight.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    cuidan();
                                }
                            });
                            break;
                        case 10://交易成功
                            tv_odPriceCountHint.setText("已付总额");
                            ll_bottom.setVisibility(View.VISIBLE);
                            bt_odLeft.setVisibility(View.VISIBLE);
                            // The label depends on the buyer-evaluated flag, and the listener
                            // checks the flag again when clicked. An evaluated order opens the
                            // evaluation view with code 3. Otherwise the evaluation form opens
                            // with code 2, the code used for buyers, while sellers pass 1.
                            bt_odLeft.setText(orderInfo.isIsBuyerEvaluated() ? "查看评价" : "写评价");
                            bt_odLeft.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (orderInfo.isIsBuyerEvaluated()) {
                                        JumpStart.actionStart_EvaluationActivity(mContext, Integer.parseInt(orderId), 3);
                                    } else
                                        JumpStart.actionStart_EvaluationItemActivity(mContext, Integer.parseInt(orderId), 2);
                                }
                            });
                            bt_odRight.setVisibility(View.VISIBLE);
                            bt_odRight.setText("查看钱款去向");
                            bt_odRight.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(mContext, WebViewAcivity.class);
                                    intent.putExtra("showtype", 2);
                                    intent.putExtra("targettype", 2);
                                    intent.putExtra("url", PersonHelperActivity.JISHIURL + "ckqkqx");
                                    startActivity(intent);
                                }
                            });
                            break;
                        default:
                            break;
                    }

                } else {//是卖家
                    // The seller of an in-store order gets the cancel button in every non-refund
                    // stage except 10, which rebinds it below. The total row is hidden for this
                    // side.
                    ll_odYanjiPrice.setVisibility(View.VISIBLE);
                    tv_odYanjiPrice.setText("¥" + Tools.valueFormat(yanjiBean.getYanjiPrice(), ""));
                    ll_odPostage.setVisibility(View.GONE);
                    ll_odPriceCount.setVisibility(View.GONE);
                    ll_bottom.setVisibility(View.VISIBLE);
                    bt_odLeft.setVisibility(View.VISIBLE);
                    bt_odLeft.setText("不想卖了");
                    bt_odLeft.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Asks for confirmation, then calls SubmitReturnOrder with the order
                            // id and three empty strings. On success it toasts the server's text
                            // and reloads; on failure it shows the error without reloading.
                            Tools.showMsgAndClick(mContext, "小九提醒", "请您确认是否取消订单，关闭交易？", "确定", "再想想", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                    waitDialog.show();
                                    DataControl.SubmitReturnOrder(mContext, new DataResponse() {
                                        @Override
                                        public void onSucc(Object response) {
                                            waitDialog.dismiss();
                                            Tools.toast(mContext, (String) response);
                                            initData();
                                        }

                                        @Override
                                        public void onFail(String error) {
                                            waitDialog.dismiss();
                                            Tools.showMsg(mContext, error);
                                        }
                                    }, orderId, "", "", "");
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            });
                        }
                    });
                    bt_odRight.setVisibility(View.GONE);
                    ll_odShop.setVisibility(View.VISIBLE);

                    // Stage 10 overrides the defaults set just above: the shop row is hidden
                    // again, the left button becomes the evaluation action with the seller code 1,
                    // and the right button opens the money-flow page.
                    if (orderInfo.getSubCheck() == 10) {
                        ll_odShop.setVisibility(View.GONE);
                        ll_bottom.setVisibility(View.VISIBLE);
                        bt_odLeft.setVisibility(View.VISIBLE);
                        bt_odLeft.setText(orderInfo.isIsSellerEvaluated() ? "查看评价" : "写评价");
                        bt_odLeft.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (orderInfo.isIsSellerEvaluated()) {
                                    JumpStart.actionStart_EvaluationActivity(mContext, Integer.parseInt(orderId), 3);
                                } else
                                    JumpStart.actionStart_EvaluationItemActivity(mContext, Integer.parseInt(orderId), 1);
                            }
                        });
                        bt_odRight.setVisibility(View.VISIBLE);
                        bt_odRight.setText("查看钱款去向？");
                        bt_odRight.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(mContext, WebViewAcivity.class);
                                intent.putExtra("showtype", 2);
                                intent.putExtra("targettype", 2);
                                intent.putExtra("url", PersonHelperActivity.JISHIURL + "ckqkqx");
                                startActivity(intent);
                            }
                        });
                    }
                }
            }
        } else if (orderInfo.getTradeType() == 2) {//邮寄验机
            // Trade type 2 branch, labeled mail inspection. Unlike trade type 1, it keeps the
            // process row shown by default and hides it only in some stages.
            ll_odServiceYanji.setVisibility(View.VISIBLE);
            if (yanjiBean != null) {
                tv_odYanjiServiceTitle.setText(yanjiBean.getName());
                tv_odYanjiServiceStatus.setText(yanjiBean.getStatus());
                tv_odYanjiServiceContent.setText(yanjiBean.getRemark());
                tv_odYanjiPrice.setText("¥" + Tools.valueFormat(yanjiBean.getYanjiPrice(), ""));
                if (yanjiBean.isIsYanji()) {
                    tv_odShowYanjibaogao.setVisibility(View.VISIBLE);
                    tv_odYanjiServicePrice.setVisibility(View.GONE);
                    tv_odYanjiServicePrice.setText("¥" + Tools.valueFormat(yanjiBean.getYanjiPrice(), ""));
                } else {
                    tv_odShowYanjibaogao.setVisibility(View.GONE);
                    tv_odYanjiServicePrice.setVisibility(View.VISIBLE);
                    tv_odYanjiServicePrice.setText("¥" + Tools.valueFormat(yanjiBean.getYanjiPrice(), ""));
                }
            }
            // payType 1 labels the order as online payment, and any other value labels it as cash
            // on delivery. Later stages check payType 2 when choosing between a pending and a paid
            // total.
            String payTpye = orderInfo.getPayType() == 1 ? "在线支付" : "货到付款";
            tv_odTradeType.setText("邮寄验机 " + payTpye);
            osiList = getYoujiYanjiTileLine();
            // The refund layout matches trade type 1, except that the process row is hidden first
            // and stage 13 shows it again. Stage 15 only rebinds the right button, which is
            // already visible.
            if (orderInfo.isIstuiing()) {//退款中
                ll_odProcess.setVisibility(View.GONE);
                ll_odPriceCount.setVisibility(View.GONE);
                ll_bottom.setVisibility(View.VISIBLE);
                bt_odLeft.setVisibility(View.GONE);
                bt_odRight.setVisibility(View.VISIBLE);
                bt_odRight.setText("查看退款详情");
                bt_odRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, ShowRefundApplyActivity.class);
                        intent.putExtra("userType", userType);
                        intent.putExtra("orderId", orderId);
                        startActivity(intent);
                    }
                });
                listview.setVisibility(View.GONE);
                iv_odStatusIcon.setVisibility(View.VISIBLE);
                iv_odStatusIcon.setImageBitmap(Tools.readBitMap(mContext, R.drawable.icon_tuikuanzhong));
                switch (orderInfo.getSubCheck()) {
                    case 11:

                        break;
                    case 12:
                        break;
                    case 13:
                        // Shows the process row again; when clicked, onClick checks for process
                        // data before opening the log.
                        ll_odProcess.setVisibility(View.VISIBLE);
                        break;
                    case 14:
                        break;
                    case 15:
                        iv_odStatusIcon.setImageBitmap(Tools.readBitMap(mContext, R.drawable.icon_yituikuan));
                        bt_odRight.setText("查看钱款去向");
                        bt_odRight.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(mContext, WebViewAcivity.class);
                                intent.putExtra("showtype", 2);
                                intent.putExtra("targettype", 2);
                                intent.putExtra("url", PersonHelperActivity.JISHIURL + "ckqkqx");
                                startActivity(intent);
                            }
                        });
                        break;
                    default:
                        break;
                }
            } else {
                if (userType == 0) {//是买家
                    // Each buyer stage sets the inspection-fee row, the total and the buttons.
                    // With postage 15, fee 50 and price 1000, stages 2 to 4 show 65 and stages 5
                    // and 6 show 1000. Stages 7 to 9 show 1065, or 1000 as still to pay when
                    // payType is 2, and stage 10 shows 1065.
                    switch (orderInfo.getSubCheck()) {
                        case 2://等待付款
                            ll_odProcess.setVisibility(View.GONE);
                            ll_odYanjiPrice.setVisibility(View.VISIBLE);
                            // The fee row is set in each case rather than once before the switch,
                            // so a stage with no case leaves it as before.
                            tv_odYanjiPrice.setText("¥" + Tools.valueFormat(yanjiBean.getYanjiPrice(), ""));
                            tv_odPriceCountHint.setText("待付总额");
                            tv_odPriceCount.setText("¥" + Tools.valueFormat(orderInfo.getPostage() + yanjiBean.getYanjiPrice(), ""));
                            ll_bottom.setVisibility(View.VISIBLE);
                            bt_odLeft.setVisibility(View.VISIBLE);
                            bt_odLeft.setText("不想要了");
                            bt_odLeft.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(mContext, ApplyRefundActivity.class);
                                    intent.putExtra("orderId", orderId);
                                    intent.putExtra("userType", userType);
                                    startActivity(intent);
                                }
                            });


                            bt_odRight.setVisibility(View.VISIBLE);
                            bt_odRight.setText("确认付款");
                            bt_odRight.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    CustomDialog.Builder builder = new CustomDialog.Builder(
                                            mContext);

                                    builder.setTitle("即将付款-验机服务费及快递费")
                                            .setMessage("您所支付费用将由小九暂为保管，交易成功后小九再将邮费支付给卖家，您确认付款？")
                                            .setPositiveButton("确定",
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(
                                                                DialogInterface dialog,
                                                                int which) {
                                                            dialog.dismiss();
                                                            Intent intent = new Intent(mContext, PaymentActivity.class);
                                                            // Same payment extra as the in-store first payment:
                                                            // code 1, the order id, 0, the fee, the postage and
                                                            // their sum, e.g. 50 + 15 = 65.
                                                            intent.putExtra("payOrderDataJS", new PayOrderDataJS(1, orderId, 0, yanjiBean.getYanjiPrice(), orderInfo.getPostage(), yanjiBean.getYanjiPrice() + orderInfo.getPostage()));
                                                            startActivity(intent);
                                                        }
                                                    })
                                            .setNegativeButton("取消",
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(
                                                                DialogInterface dialog,
                                                                int which) {
                                                            dialog.dismiss();
                                                        }
                                                    });
                                    Dialog noticeDialog = builder.create();
                                    noticeDialog.setCancelable(false);
                                    noticeDialog.show();
                                }
                            });
                            break;
                        case 3://待发货
                            ll_odProcess.setVisibility(View.GONE);
                            ll_odYanjiPrice.setVisibility(View.VISIBLE);
                            tv_odYanjiPrice.setText("¥" + Tools.valueFormat(yanjiBean.getYanjiPrice(), ""));
                            tv_odPriceCountHint.setText("已付总额");
                            tv_odPriceCount.setText("¥" + Tools.valueFormat(orderInfo.getPostage() + yanjiBean.getYanjiPrice(), ""));
                            ll_bottom.setVisibility(View.VISIBLE);
                            bt_odLeft.setVisibility(View.VISIBLE);
                            bt_odLeft.setText("不想要了");
                            bt_odLeft.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(mContext, ApplyRefundActivity.class);
                                    intent.putExtra("orderId", orderId);
                                    intent.putExtra("userType", userType);
                                    startActivity(intent);
                                }
                            });
                            bt_odRight.setVisibility(View.VISIBLE);
                            bt_odRight.setText("提醒发货");
                            bt_odRight.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Stage 3 sends the same reminder request as stage 7 and the
                                    // in-store stage 4, only under a different label.
                                    cuidan();
                                }
                            });
                            break;
                        // While the item waits for inspection the buyer can only cancel; the right
                        // button is hidden.
                        case 4://待验机
                            ll_odYanjiPrice.setVisibility(View.VISIBLE);
                            tv_odYanjiPrice.setText("¥" + Tools.valueFormat(yanjiBean.getYanjiPrice(), ""));
                            tv_odPriceCountHint.setText("已付总额");
                            tv_odPriceCount.setText("¥" + Tools.valueFormat(orderInfo.getPostage() + yanjiBean.getYanjiPrice(), ""));
                            ll_bottom.setVisibility(View.VISIBLE);
                            bt_odLeft.setVisibility(View.VISIBLE);
                            bt_odLeft.setText("不想要了");
                            bt_odLeft.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(mContext, ApplyRefundActivity.class);
                                    intent.putExtra("orderId", orderId);
                                    intent.putExtra("userType", userType);
                                    startActivity(intent);
                                }
                            });
                            bt_odRight.setVisibility(View.GONE);
                            break;
                        // After inspection, cancelling first warns that the inspection fee is not
                        // refunded, then opens the refund application rather than calling the
                        // server directly.
                        case 5://验机完毕，待买家确认
                            ll_odYanjiPrice.setVisibility(View.VISIBLE);
                            tv_odYanjiPrice.setText("¥" + Tools.valueFormat(yanjiBean.getYanjiPrice(), ""));
                            tv_odPriceCountHint.setText("待付总额");
                            tv_odPriceCount.setText("¥" + Tools.valueFormat(orderInfo.getPrice(), ""));
                            ll_bottom.setVisibility(View.VISIBLE);
                            bt_odLeft.setVisibility(View.VISIBLE);
                            bt_odLeft.setText("不想要了");
                            bt_odLeft.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Tools.showMsgAndClick(mContext, "小九提醒", "取消交易后，平台将无法退还您所付验机费，您确认取消交易？", "确定", "再想想", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.dismiss();
                                            Intent intent = new Intent(mContext, ApplyRefundActivity.class);
                                            intent.putExtra("orderId", orderId);
                                            intent.putExtra("userType", userType);
                                            startActivity(intent);
                                        }
                                    }, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.dismiss();
                                        }
                                    });
                                }
                            });
                            bt_odRight.setVisibility(View.VISIBLE);
                            bt_odRight.setText("确认购买");


                            // Confirming the purchase opens a non-cancelable dialog. Its positive
                            // button calls BuyerConfirmOrder, and on success toasts the reply and
                            // reloads so the next stage's buttons appear.
                            bt_odRight.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    CustomDialog.Builder builder = new CustomDialog.Builder(
                                            mContext);

                                    builder.setTitle("小九提醒")
                                            .setMessage("买卖双方交易由青石商城负责担保，您确认购买后小九将为您发货。")
                                            .setPositiveButton("确定",
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(
                                                                DialogInterface dialog,
                                                                int which) {
                                                            dialog.dismiss();
                                                            waitDialog.show();
                                                            DataControl.BuyerConfirmOrder(mContext, orderId, new DataResponse() {
                                                                @Override
                                                                public void onSucc(Object response) {
                                                                    waitDialog.dismiss();
                                                                    Tools.toast(mContext, (String) response);
                                                                    initData();
                                                                }

                                                                @Override
                                                                public void onFail(String error) {
                                                                    waitDialog.dismiss();
                                                                    Tools.showMsg(mContext, error);
                                                                }
                                                            });
                                                        }
                                                    })
                                            .setNegativeButton("取消",
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(
                                                                DialogInterface dialog,
                                                                int which) {
                                                            dialog.dismiss();
                                                        }
                                                    });
                                    Dialog noticeDialog = builder.create();
                                    noticeDialog.setCancelable(false);
                                    noticeDialog.show();
                                }
                            });
                            break;
                        case 6://等待付款
                            ll_odYanjiPrice.setVisibility(View.VISIBLE);
                            tv_odYanjiPrice.setText("¥" + Tools.valueFormat(yanjiBean.getYanjiPrice(), ""));
                            tv_odPriceCountHint.setText("待付总额");
                            tv_odPriceCount.setText("¥" + Tools.valueFormat(orderInfo.getPrice(), ""));
                            ll_bottom.setVisibility(View.VISIBLE);
                            bt_odLeft.setVisibility(View.VISIBLE);
                            bt_odLeft.setText("不想要了");
                            bt_odLeft.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Tools.showMsgAndClick(mContext, "小九提醒", "取消交易后，平台将无法退还您所付验机费，您确认取消交易？", "确定", "再想想", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.dismiss();
                                            Intent intent = new Intent(mContext, ApplyRefundActivity.class);
                                            intent.putExtra("orderId", orderId);
                                            intent.putExtra("userType", userType);
                                            startActivity(intent);
                                        }
                                    }, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.dismiss();
                                        }
                                    });
                                }
                            });
                            bt_odRight.setVisibility(View.VISIBLE);
                            bt_odRight.setText("确认付款");
                            bt_odRight.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    CustomDialog.Builder builder = new CustomDialog.Builder(
                                            mContext);
                                    builder.setTitle("即将付款-购机费")
                                            .setMessage("您所支付款项将由小九暂为保管，交易成功后小九再将款项支付给卖家，您确认付款？")
                                            .setPositiveButton("确定",
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(
                                                                DialogInterface dialog,
                                                                int which) {
                                                            dialog.dismiss();
                                                            Intent intent = new Intent(mContext, PaymentActivity.class);
                                                            // Paying for the goods uses code 2 with the price in
                                                            // both the third and the last position and zeros for
                                                            // the fee and postage; with price 1000 both are
                                                            // 1000.
                                                            intent.putExtra("payOrderDataJS", new PayOrderDataJS(2, orderId, orderInfo.getPrice(), 0, 0, orderInfo.getPrice()));
                                                            startActivity(intent);

                                                        }
                                                    })
                                            .setNegativeButton("取消",
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(
                                                                DialogInterface dialog,
                                                                int which) {
                                                            dialog.dismiss();
                                                        }
                                                    });
                                    Dialog noticeDialog = builder.create();
                                    noticeDialog.setCancelable(false);
                                    noticeDialog.show();
                                }
                            });
                            break;
                        case 7://待发货
                            ll_odYanjiPrice.setVisibility(View.VISIBLE);
                            tv_odYanjiPrice.setText("¥" + Tools.valueFormat(yanjiBean.getYanjiPrice(), ""));
                            // With payType 2 the price is shown as still to pay. Otherwise the
                            // paid total adds postage, fee and price. The dark text color is
                            // applied in both cases.
                            if (orderInfo.getPayType() == 2) {
                                tv_odPriceCountHint.setText("待付总额");
                                tv_odPriceCount.setText("¥" + Tools.valueFormat(orderInfo.getPrice(), ""));

                            } else {
                                tv_odPriceCountHint.setText("已付总额");
                                tv_odPriceCount.setText("¥" + Tools.valueFormat(orderInfo.getPostage() + yanjiBean.getYanjiPrice() + orderInfo.getPrice(), ""));
                                tv_odPriceCount.setTextColor(getResources().getColorStateList(R.color.font_dark));
                            }
                            tv_odPriceCount.setTextColor(getResources().getColorStateList(R.color.font_dark));
                            ll_bottom.setVisibility(View.VISIBLE);
                            bt_odLeft.setVisibility(View.VISIBLE);
                            bt_odLeft.setText("不想要了");
                            bt_odLeft.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(mContext, ApplyRefundActivity.class);
                                    intent.putExtra("orderId", orderId);
                                    intent.putExtra("userType", userType);
                                    startActivity(intent);
                                }
                            });
                            bt_odRight.setVisibility(View.VISIBLE);
                            bt_odRight.setText("我要催单");
                            bt_odRight.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    cuidan();
                                }
                            });
                            break;
                        case 8://待确认收货

                            ll_odYanjiPrice.setVisibility(View.VISIBLE);
                            tv_odYanjiPrice.setText("¥" + Tools.valueFormat(yanjiBean.getYanjiPrice(), ""));
                            if (orderInfo.getPayType() == 2) {
                                tv_odPriceCountHint.setText("待付总额");
                                tv_odPriceCount.setText("¥" + Tools.valueFormat(orderInfo.getPrice(), ""));
                            } else {
                                tv_odPriceCountHint.setText("已付总额");
                                tv_odPriceCount.setText("¥" + Tools.valueFormat(orderInfo.getPostage() + yanjiBean.getYanjiPrice() + orderInfo.getPrice(), ""));
                                tv_odPriceCount.setTextColor(getResources().getColorStateList(R.color.font_dark));
                            }
                            ll_bottom.setVisibility(View.VISIBLE);
                            bt_odLeft.setVisibility(View.VISIBLE);
                            bt_odLeft.setText("不想要了");
                            bt_odLeft.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(mContext, ApplyRefundActivity.class);
                                    intent.putExtra("orderId", orderId);
                                    intent.putExtra("userType", userType);
                                    startActivity(intent);
                                }
                            });
                            bt_odRight.setVisibility(View.VISIBLE);
                            // Confirming receipt calls BuyerTakeDelivery after a warning dialog;
                            // success toasts the reply and reloads the order.
                            bt_odRight.setText("确认收货");
                            bt_odRight.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    CustomDialog.Builder builder = new CustomDialog.Builder(
                                            mContext);
                                    builder.setTitle("确认收货")
                                            .setMessage("确认收货后交易将关闭，无法申请退款，请您仔细检查收到宝贝，确认无误后再收货。")
                                            .setPositiveButton("确定",
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(
                                                                DialogInterface dialog,
                                                                int which) {
                                                            dialog.dismiss();
                                                            waitDialog.show();
                                                            DataControl.BuyerTakeDelivery(mContext, new DataResponse() {
                                                                @Override
                                                                public void onSucc(Object response) {
                                                                    waitDialog.dismiss();
                                                                    Tools.toast(mContext, (String) response);
                                                                    initData();
                                                                }

                                                                @Override
                                                                public void onFail(String error) {
                                                                    waitDialog.dismiss();
                                                                    Tools.showMsg(mContext, error);
                                                                }
                                                            }, orderId);
                                                        }
                                                    })
                                            .setNegativeButton("取消",
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(
                                                                DialogInterface dialog,
                                                                int which) {
                                                            dialog.dismiss();
                                                        }
                                                    });
                                    Dialog noticeDialog = builder.create();
                                    noticeDialog.setCancelable(false);
                                    noticeDialog.show();
                                }
                            });
                            break;
                        case 9://交易关闭
                            ll_odYanjiPrice.setVisibility(View.VISIBLE);
                            tv_odYanjiPrice.setText("¥" + Tools.valueFormat(yanjiBean.getYanjiPrice(), ""));
                            if (orderInfo.getPayType() == 2) {
                                tv_odPriceCountHint.setText("待付总额");
                                tv_odPriceCount.setText("¥" + Tools.valueFormat(orderInfo.getPrice(), ""));
                            } else {
                                tv_odPriceCountHint.setText("已付总额");
                                tv_odPriceCount.setText("¥" + Tools.valueFormat(orderInfo.getPostage() + yanjiBean.getYanjiPrice() + orderInfo.getPrice(), ""));
                                tv_odPriceCount.setTextColor(getResources().getColorStateList(R.color.font_dark));
                            }
                            // A closed order keeps its totals but hides the bottom bar, so no
                            // action is offered.
                            ll_bottom.setVisibility(View.GONE);
                            break;
                        case 10://交易成功
                            ll_odYanjiPrice.setVisibility(View.VISIBLE);
                            tv_odYanjiPrice.setText("¥" + Tools.valueFormat(yanjiBean.getYanjiPrice(), ""));
                            tv_odPriceCountHint.setText("已付总额");
                            tv_odPriceCount.setText("¥" + Tools.valueFormat(orderInfo.getPostage() + yanjiBean.getYanjiPrice() + orderInfo.getPrice(), ""));
                            tv_odPriceCount.setTextColor(getResources().getColorStateList(R.color.font_dark));
                            ll_bottom.setVisibility(View.VISIBLE);
                            bt_odLeft.setVisibility(View.VISIBLE);
                            bt_odLeft.setText(orderInfo.isIsBuyerEvaluated() ? "查看评价" : "写评价");
                            bt_odLeft.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (orderInfo.isIsBuyerEvaluated()) {
                                        JumpStart.actionStart_EvaluationActivity(mContext, Integer.parseInt(orderId), 3);
                                    } else
                                        JumpStart.actionStart_EvaluationItemActivity(mContext, Integer.parseInt(orderId), 2);
                                }
                            });
                            bt_odRight.setVisibility(View.VISIBLE);
                            bt_odRight.setText("查看钱款去向");
                            bt_odRight.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(mContext, WebViewAcivity.class);
                                    intent.putExtra("showtype", 2);
                                    intent.putExtra("targettype", 2);
                                    intent.putExtra("url", PersonHelperActivity.JISHIURL + "ckqkqx");
                                    startActivity(intent);
                                }
                            });
                            break;
                        default:
                            break;
                    }
                } else {//是卖家
                    // For the seller of a mail-inspection order the total excludes the inspection
                    // fee: postage 15 and price 1000 give 1015. The bottom bar starts hidden, and
                    // only stages 2, 3 and 10 show it below.
                    ll_odYanjiPrice.setVisibility(View.VISIBLE);
                    tv_odYanjiPrice.setText("¥" + Tools.valueFormat(yanjiBean.getYanjiPrice(), ""));

                    tv_odPriceCountHint.setText("待收总额");
                    tv_odPriceCount.setText("¥" + Tools.valueFormat(orderInfo.getPostage() + orderInfo.getPrice(), ""));
                    ll_bottom.setVisibility(View.GONE);

                    // The pickup row appears when pickup is supported or already booked, and only
                    // in stage 3 or 4. qj is read inside the block, so getQuJianInfo must return
                    // an object whenever the block runs.
                    if ((orderInfo.isSupportQuJian() || orderInfo.getQuJianInfo().isIsQuJian()) && (orderInfo.getSubCheck() == 3 || orderInfo.getSubCheck() == 4)) {
                        ll_odQujian.setVisibility(View.VISIBLE);
                        final OrderInfo.QuJianInfoBean qj = orderInfo.getQuJianInfo();
                        // A booked pickup shows the selected icon and the booked time. The stage-3
                        // branch below runs afterwards and shows the right button again with the
                        // ship action.
                        if (qj.isIsQuJian()) {
                            bt_odRight.setVisibility(View.GONE);
                            iv_odQujianStatus.setImageBitmap(Tools.readBitMap(mContext, R.drawable.server_selected));
                            tv_odQujianTime.setVisibility(View.VISIBLE);
                            tv_odQujianTime.setText("您已预约上门取件时间：" + qj.getYuyueTime());
                            tv_odQujianRemark.setText(qj.getRemark());
                        } else {

                            iv_odQujianStatus.setImageBitmap(Tools.readBitMap(mContext, R.drawable.server));
                            tv_odQujianTime.setVisibility(View.GONE);
                            tv_odQujianRemark.setText(qj.getRemark());
                            // The prompt offering pickup is created on the first load that reaches
                            // this point and kept in qujianDialog. Later refreshes skip it because
                            // the field is no longer null.
                            if (qujianDialog == null)
                                qujianDialog = Tools.showMsgAndClick(mContext, "小九提醒", "买家已支付邮寄及验机费，请您尽快发货。昆明市区三环内支持上门取件服务，上门取件仅收取10元服务费，是否预约上门取件？",
                                        "预约上门", "无需上门", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                dialogInterface.dismiss();
                                                Intent intent = new Intent(mContext, YuyueQujianActivity.class);
                                                // putExtra with this object compiles only because
                                                // OrderInfo is Serializable or Parcelable; the
                                                // booking screen receives the whole order.
                                                intent.putExtra("orderInfo", orderInfo);
                                                startActivity(intent);

                                            }
                                        }, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                dialogInterface.dismiss();
                                            }
                                        });
                        }
                        // qj is the local from this load. The row checks its booked flag when
                        // clicked and either reports the existing booking or opens the booking
                        // screen.
                        ll_odQujian.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (qj.isIsQuJian()) {
                                    Tools.showMsg(mContext, "您已预约过上门取件");
                                } else {
                                    Intent intent = new Intent(mContext, YuyueQujianActivity.class);
                                    intent.putExtra("orderInfo", orderInfo);
                                    startActivity(intent);
                                }
                            }
                        });
                    }
                    // Stage 2 lets the seller cancel through SubmitReturnOrder or edit the price.
                    // EvaluationPriceSubmitActivity receives the order id, price and postage.
                    if (orderInfo.getSubCheck() == 2) {//等待买家付款

                        ll_odProcess.setVisibility(View.GONE);
                        ll_bottom.setVisibility(View.VISIBLE);
                        bt_odLeft.setVisibility(View.VISIBLE);
                        bt_odLeft.setText("不想卖了");
                        bt_odLeft.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Tools.showMsgAndClick(mContext, "小九提醒", "请您确认是否取消订单，关闭交易？", "确定", "再想想", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                        waitDialog.show();
                                        DataControl.SubmitReturnOrder(mContext, new DataResponse() {
                                            @Override
                                            public void onSucc(Object response) {
                                                waitDialog.dismiss();
                                                Tools.toast(mContext, (String) response);
                                                initData();
                                            }

                                            @Override
                                            public void onFail(String error) {
                                                waitDialog.dismiss();
                                                Tools.showMsg(mContext, error);
                                            }
                                        }, orderId, "", "", "");
                                    }
                                }, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                    }
                                });
                            }
                        });
                        bt_odRight.setVisibility(View.VISIBLE);
                        bt_odRight.setText("修改价格");
                        bt_odRight.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(mContext, EvaluationPriceSubmitActivity.class);
                                intent.putExtra("orderId", orderId);
                                intent.putExtra("price", orderInfo.getPrice());
                                intent.putExtra("postage", orderInfo.getPostage());
                                startActivity(intent);
                            }
                        });
                    } else if (orderInfo.getSubCheck() == 3) {//待发货
                        ll_odProcess.setVisibility(View.GONE);
                        ll_bottom.setVisibility(View.VISIBLE);
                        bt_odLeft.setVisibility(View.VISIBLE);
                        bt_odLeft.setText("不想卖了");
                        bt_odLeft.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Tools.showMsgAndClick(mContext, "小九提醒", "请您确认是否取消订单，关闭交易？", "确定", "再想想", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                        waitDialog.show();
                                        DataControl.SubmitReturnOrder(mContext, new DataResponse() {
                                            @Override
                                            public void onSucc(Object response) {
                                                waitDialog.dismiss();
                                                Tools.toast(mContext, (String) response);
                                                initData();
                                            }

                                            @Override
                                            public void onFail(String error) {
                                                waitDialog.dismiss();
                                                Tools.showMsg(mContext, error);
                                            }
                                        }, orderId, "", "", "");
                                    }
                                }, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                    }
                                });
                            }
                        });
                        bt_odRight.setVisibility(View.VISIBLE);
                        bt_odRight.setText("发货");
                        bt_odRight.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(mContext, WaybillWriteActivity.class);
                                intent.putExtra("orderId", orderId);
                                startActivity(intent);
                            }
                        });
                        ll_odMailAddress.setVisibility(View.VISIBLE);
                        tv_odMailAddress.setText(orderInfo.getDCAddress());
                    } else if (orderInfo.getSubCheck() == 10) {
                        tv_odPriceCountHint.setText("已收总额");
                        ll_bottom.setVisibility(View.VISIBLE);
                        bt_odLeft.setVisibility(View.VISIBLE);
                        bt_odLeft.setText(orderInfo.isIsSellerEvaluated() ? "查看评价" : "写评价");
                        bt_odLeft.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (orderInfo.isIsSellerEvaluated()) {
                                    JumpStart.actionStart_EvaluationActivity(mContext, Integer.parseInt(orderId), 3);
                                } else
                                    JumpStart.actionStart_EvaluationItemActivity(mContext, Integer.parseInt(orderId), 1);
                            }
                        });
                        bt_odRight.setVisibility(View.VISIBLE);
                        bt_odRight.setText("查看钱款去向?");
                        bt_odRight.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(mContext, WebViewAcivity.class);
                                intent.putExtra("showtype", 2);
                                intent.putExtra("targettype", 2);
                                intent.putExtra("url", PersonHelperActivity.JISHIURL + "ckqkqx");
                                startActivity(intent);
                            }
                        });
                    }
                }
            }
        } else if (orderInfo.getTradeType() == 3) {//不验机
            // Trade type 3 branch, labeled no inspection with online payment: no inspection card
            // and no fee row.
            ll_odServiceYanji.setVisibility(View.GONE);
            ll_odYanjiPrice.setVisibility(View.GONE);
            tv_odTradeType.setText("不验机 在线支付");
            osiList = getNoYanjiTileLine();
            // Refund layout as for trade type 2: process row hidden, re-shown for stage 13, and
            // stage 15 switches the icon and the right button's target.
            if (orderInfo.isIstuiing()) {//退款中
                ll_odProcess.setVisibility(View.GONE);
                ll_odPriceCount.setVisibility(View.GONE);
                ll_bottom.setVisibility(View.VISIBLE);
                bt_odLeft.setVisibility(View.GONE);
                bt_odRight.setVisibility(View.VISIBLE);
                bt_odRight.setText("查看退款详情");
                bt_odRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, ShowRefundApplyActivity.class);
                        intent.putExtra("userType", userType);
                        intent.putExtra("orderId", orderId);
                        startActivity(intent);
                    }
                });
                listview.setVisibility(View.GONE);
                iv_odStatusIcon.setVisibility(View.VISIBLE);
                iv_odStatusIcon.setImageBitmap(Tools.readBitMap(mContext, R.drawable.icon_tuikuanzhong));
                switch (orderInfo.getSubCheck()) {
                    case 11:

                        break;
                    case 12:
                        break;
                    case 13:

                        ll_odProcess.setVisibility(View.VISIBLE);
                        break;
                    case 14:

                        break;
                    case 15:
                        iv_odStatusIcon.setImageBitmap(Tools.readBitMap(mContext, R.drawable.icon_yituikuan));
                        bt_odRight.setText("查看钱款去向");
                        bt_odRight.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(mContext, WebViewAcivity.class);
                                intent.putExtra("showtype", 2);
                                intent.putExtra("targettype", 2);
                                intent.putExtra("url", PersonHelperActivity.JISHIURL + "ckqkqx");
                                startActivity(intent);
                            }
                        });
                        break;
                    default:
                        break;
                }
            } else {
                if (userType == 0) {//是买家
                    // Buyer totals here are price plus postage in every stage, e.g. 1000 + 15 =
                    // 1015; the hint label changes from pending in stage 6 to paid afterwards.
                    ll_odPostage.setVisibility(View.VISIBLE);
                    ll_odYanjiPrice.setVisibility(View.GONE);
                    tv_odPriceCount.setText("¥" + Tools.valueFormat(orderInfo.getPrice() + orderInfo.getPostage(), ""));
                    switch (orderInfo.getSubCheck()) {
                        case 6:
                            ll_odProcess.setVisibility(View.GONE);
                            tv_odPriceCountHint.setText("待付总额");
                            ll_bottom.setVisibility(View.VISIBLE);
                            bt_odLeft.setVisibility(View.VISIBLE);
                            bt_odLeft.setText("不想要了");
                            bt_odLeft.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(mContext, ApplyRefundActivity.class);
                                    intent.putExtra("orderId", orderId);
                                    intent.putExtra("userType", userType);
                                    startActivity(intent);
                                }
                            });
                            bt_odRight.setVisibility(View.VISIBLE);
                            bt_odRight.setText("确认付款");
                            bt_odRight.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    CustomDialog.Builder builder = new CustomDialog.Builder(
                                            mContext);

                                    builder.setTitle("即将付款-购机及快递费用")
                                            .setMessage("您所支付款项将由小九暂为保管，交易成功后小九再将款项支付给卖家，您确认付款？")
                                            .setPositiveButton("确定",
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(
                                                                DialogInterface dialog,
                                                                int which) {
                                                            dialog.dismiss();
                                                            Intent intent = new Intent(mContext, PaymentActivity.class);
                                                            // Payment for this trade type uses code 3, the order
                                                            // id, the price, 0, the postage and price plus
                                                            // postage, e.g. 1000, 0, 15, 1015.
                                                            intent.putExtra("payOrderDataJS", new PayOrderDataJS(3, orderId, orderInfo.getPrice(), 0, orderInfo.getPostage(), orderInfo.getPrice() + orderInfo.getPostage()));
                                                            startActivity(intent);

                                                        }
                                                    })
                                            .setNegativeButton("取消",
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(
                                                                DialogInterface dialog,
                                                                int which) {
                                                            dialog.dismiss();
                                                        }
                                                    });
                                    Dialog noticeDialog = builder.create();
                                    noticeDialog.setCancelable(false);
                                    noticeDialog.show();
                                }
                            });
                            break;
                        case 7:
                            ll_odProcess.setVisibility(View.GONE);
                            tv_odPriceCountHint.setText("已付总额");
                            // The paid stages darken the total; stage 6 leaves its color as set.
                            tv_odPriceCount.setTextColor(getResources().getColorStateList(R.color.font_dark));
                            ll_bottom.setVisibility(View.VISIBLE);
                            bt_odLeft.setVisibility(View.VISIBLE);
                            bt_odLeft.setText("不想要了");
                            bt_odLeft.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(mContext, ApplyRefundActivity.class);
                                    intent.putExtra("orderId", orderId);
                                    intent.putExtra("userType", userType);
                                    startActivity(intent);
                                }
                            });
                            bt_odRight.setVisibility(View.VISIBLE);
                            bt_odRight.setText("提醒发货");
                            bt_odRight.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    cuidan();
                                }
                            });
                            break;
                        case 8:
                            tv_odPriceCountHint.setText("已付总额");
                            tv_odPriceCount.setTextColor(getResources().getColorStateList(R.color.font_dark));
                            ll_bottom.setVisibility(View.VISIBLE);
                            bt_odLeft.setVisibility(View.VISIBLE);
                            bt_odLeft.setText("不想要了");
                            bt_odLeft.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    Intent intent = new Intent(mContext, ApplyRefundActivity.class);
                                    intent.putExtra("orderId", orderId);
                                    intent.putExtra("userType", userType);
                                    startActivity(intent);
                                }
                            });
                            bt_odRight.setVisibility(View.VISIBLE);
                            bt_odRight.setText("确认收货");
                            bt_odRight.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    CustomDialog.Builder builder = new CustomDialog.Builder(
                                            mContext);
                                    builder.setTitle("确认收货")
                                            .setMessage("确认收货后交易将关闭，无法申请退款，请您仔细检查收到宝贝，确认无误后再收货。")
                                            .setPositiveButton("确定",
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(
                                                                DialogInterface dialog,
                                                                int which) {
                                                            dialog.dismiss();
                                                            waitDialog.show();
                                                            // Same receipt confirmation as for trade type 2:
                                                            // BuyerTakeDelivery, then a toast and a reload on
                                                            // success.
                                                            DataControl.BuyerTakeDelivery(mContext, new DataResponse() {
                                                                @Override
                                                                public void onSucc(Object response) {
                                                                    waitDialog.dismiss();
                                                                    Tools.toast(mContext, (String) response);
                                                                    initData();
                                                                }

                                                                @Override
                                                                public void onFail(String error) {
                                                                    waitDialog.dismiss();
                                                                    Tools.showMsg(mContext, error);
                                                                }
                                                            }, orderId);
                                                        }
                                                    })
                                            .setNegativeButton("取消",
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(
                                                                DialogInterface dialog,
                                                                int which) {
                                                            dialog.dismiss();
                                                        }
                                                    });
                                    Dialog noticeDialog = builder.create();
                                    noticeDialog.setCancelable(false);
                                    noticeDialog.show();
                                }
                            });
                            break;
                        // A closed order shows the paid total and hides the bottom bar.
                        case 9:

                            ll_odProcess.setVisibility(View.GONE);
                            tv_odPriceCountHint.setText("已付总额");
                            tv_odPriceCount.setTextColor(getResources().getColorStateList(R.color.font_dark));
                            ll_bottom.setVisibility(View.GONE);

                            break;
                        case 10://交易成功
                            tv_odPriceCountHint.setText("已付总额");
                            tv_odPriceCount.setTextColor(getResources().getColorStateList(R.color.font_dark));
                            ll_bottom.setVisibility(View.VISIBLE);
                            bt_odLeft.setVisibility(View.VISIBLE);
                            bt_odLeft.setText(orderInfo.isIsBuyerEvaluated() ? "查看评价" : "写评价");
                            bt_odLeft.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (orderInfo.isIsBuyerEvaluated()) {
                                        JumpStart.actionStart_EvaluationActivity(mContext, Integer.parseInt(orderId), 3);
                                    } else
                                        JumpStart.actionStart_EvaluationItemActivity(mContext, Integer.parseInt(orderId), 2);
                                }
                            });
                            // After a successful trade the buyer keeps only the evaluation button
                            // here; no money-flow action is offered.
                            bt_odRight.setVisibility(View.GONE);
                            break;
                        default:
                            break;
                    }

                } else {//是卖家
                    // Seller totals match the buyer's, price plus postage. Stage 6 offers cancel
                    // and price edit, stage 7 shows the buyer's address with cancel and ship,
                    // stages 8 and 9 hide the bar, and stage 10 offers evaluation and money flow.
                    ll_odPostage.setVisibility(View.VISIBLE);
                    ll_odYanjiPrice.setVisibility(View.GONE);
                    tv_odPriceCount.setText("¥" + Tools.valueFormat(orderInfo.getPrice() + orderInfo.getPostage(), ""));
                    switch (orderInfo.getSubCheck()) {
                        case 6://等待买家付款
                            ll_odProcess.setVisibility(View.GONE);
                            tv_odPriceCountHint.setText("待收总额");
                            ll_bottom.setVisibility(View.VISIBLE);
                            bt_odLeft.setVisibility(View.VISIBLE);
                            bt_odLeft.setText("不想卖了");
                            bt_odLeft.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Tools.showMsgAndClick(mContext, "小九提醒", "请您确认是否取消订单，关闭交易？", "确定", "再想想", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.dismiss();
                                            waitDialog.show();
                                            DataControl.SubmitReturnOrder(mContext, new DataResponse() {
                                                @Override
                                                public void onSucc(Object response) {
                                                    waitDialog.dismiss();
                                                    Tools.toast(mContext, (String) response);
                                                    initData();
                                                }

                                                @Override
                                                public void onFail(String error) {
                                                    waitDialog.dismiss();
                                                    Tools.showMsg(mContext, error);
                                                }
                                            }, orderId, "", "", "");
                                        }
                                    }, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.dismiss();
                                        }
                                    });
                                }
                            });
                            bt_odRight.setVisibility(View.VISIBLE);
                            bt_odRight.setText("修改价格");
                            bt_odRight.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(mContext, EvaluationPriceSubmitActivity.class);
                                    intent.putExtra("orderId", orderId);
                                    intent.putExtra("price", orderInfo.getPrice());
                                    intent.putExtra("postage", orderInfo.getPostage());
                                    startActivity(intent);
                                }
                            });
                            break;
                        case 7:
                            ll_odMailAddress.setVisibility(View.VISIBLE);
                            // The seller sees the buyer's address so the item can be shipped, and
                            // the ship button leads to WaybillWriteActivity.
                            tv_odMailAddress.setText(orderInfo.getBuyerAddress());
                            ll_odProcess.setVisibility(View.GONE);
                            tv_odPriceCountHint.setText("待收总额");
                            ll_bottom.setVisibility(View.VISIBLE);
                            bt_odLeft.setVisibility(View.VISIBLE);
                            bt_odLeft.setText("不想卖了");
                            bt_odLeft.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Tools.showMsgAndClick(mContext, "小九提醒", "请您确认是否取消订单，关闭交易？", "确定", "再想想", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.dismiss();
                                            waitDialog.show();
                                            DataControl.SubmitReturnOrder(mContext, new DataResponse() {
                                                @Override
                                                public void onSucc(Object response) {
                                                    waitDialog.dismiss();
                                                    Tools.toast(mContext, (String) response);
                                                    initData();
                                                }

                                                @Override
                                                public void onFail(String error) {
                                                    waitDialog.dismiss();
                                                    Tools.showMsg(mContext, error);
                                                }
                                            }, orderId, "", "", "");
                                        }
                                    }, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.dismiss();
                                        }
                                    });
                                }
                            });
                            bt_odRight.setVisibility(View.VISIBLE);
                            bt_odRight.setText("发货");
                            bt_odRight.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(mContext, WaybillWriteActivity.class);
                                    intent.putExtra("orderId", orderId);
                                    startActivity(intent);
                                }
                            });
                            break;
                        case 8://待确认收货
                            tv_odPriceCountHint.setText("待收总额");
                            ll_bottom.setVisibility(View.GONE);
                            break;
                        case 9://交易关闭
                            ll_odProcess.setVisibility(View.GONE);
                            tv_odPriceCountHint.setText("待收总额");
                            ll_bottom.setVisibility(View.GONE);
                            break;
                        case 10://交易成功
                            tv_odPriceCountHint.setText("已收总额");
                            tv_odPriceCount.setTextColor(getResources().getColorStateList(R.color.font_dark));
                            ll_bottom.setVisibility(View.VISIBLE);
                            bt_odLeft.setVisibility(View.VISIBLE);
                            bt_odLeft.setText(orderInfo.isIsSellerEvaluated() ? "查看评价" : "写评价");
                            bt_odLeft.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (orderInfo.isIsSellerEvaluated()) {
                                        JumpStart.actionStart_EvaluationActivity(mContext, Integer.parseInt(orderId), 3);
                                    } else
                                        JumpStart.actionStart_EvaluationItemActivity(mContext, Integer.parseInt(orderId), 1);
                                }
                            });
                            bt_odRight.setVisibility(View.VISIBLE);
                            bt_odRight.setText("查看钱款去向?");
                            bt_odRight.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(mContext, WebViewAcivity.class);
                                    intent.putExtra("showtype", 2);
                                    intent.putExtra("targettype", 2);
                                    intent.putExtra("url", PersonHelperActivity.JISHIURL + "ckqkqx");
                                    startActivity(intent);
                                }
                            });
                            break;
                        default:
                            break;
                    }
                }
            }
        }

        // A new adapter is created on each run with whichever timeline the branches chose. The
        // list width is set from its children after the adapter is attached.
        adapter = new TimeLineAdapter(mContext, osiList);
        listview.setAdapter(adapter);
        Tools.setListViewWidthBasedOnChildren(listview);

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Dispatches the clicks injected through the ViewInject click attribute; ids with no case
        // here do nothing.
        switch (v.getId()) {
            case R.id.activity_head_leftview:
                // Same back behavior as onKeyDown: after a push or a link, TabHostActivity is
                // started before finishing.
                if (isPush || !Tools.isEmpty(schemeData)) {
                    startActivity(new Intent(mContext, TabHostActivity.class));
                    finish();
                } else {
                    finish();
                }
                break;
            case R.id.ll_odProcess:
                // The row can be made visible in refund status 13 even when no process data came
                // back, which is treated as no logistics info.
                if (orderInfo.getProcess() != null && orderInfo.getProcess().isHasInfo()) {
                    intent = new Intent(mContext, VisibleOrderLogActivity.class);
                    intent.putExtra("orderId", orderId);
                    startActivity(intent);
                } else
                    Tools.showMsg(mContext, "没有查到此订单物流信息");
                break;

            // Opens the shop page in WebViewAcivity with a StoreModel built from the shop's area
            // id, an empty string and the area name, which is also used as the title. This reads
            // getShop without a check, so it relies on shop data whenever the row is visible.
            case R.id.ll_odShop:
                intent = new Intent(mContext, WebViewAcivity.class);
                intent.putExtra("showtype", 2);
                intent.putExtra("data", new StoreModel(orderInfo.getShop().getAreaId(), "", orderInfo.getShop().getArea()));
                intent.putExtra("url", "http://m.shop.example/store/shopdetail.aspx?id=" + orderInfo.getShop().getAreaId());
                intent.putExtra("activitytitle", orderInfo.getShop().getArea());
                startActivity(intent);
                break;
            case R.id.ll_odServiceYanji:
                // The inspection info dialog is built from a custom layout, whose close icon
                // dismisses it.
                final MDCoustomDialog yanjiDialog = new MDCoustomDialog(mContext);
                View yanjiView = View.inflate(mContext, R.layout.dialog_yanjitishi, null);
                ImageView iv_yjtsClose = (ImageView) yanjiView.findViewById(R.id.iv_yjtsClose);
                iv_yjtsClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        yanjiDialog.dismiss();
                    }
                });

                yanjiDialog.setCustomView(yanjiView);
                // The background is an ARGB color whose alpha byte 0x3C is 60 of 255, a light
                // translucent black.
                yanjiDialog.setBackgroundColor(0x3C000000);
                Rect rect = new Rect();
                yanjiDialog.setAnim(false);
                // The dialog height is taken from the window's visible display frame, so it covers
                // the area the window actually shows.
                getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                yanjiDialog.setDialog_height(rect.height());
                yanjiDialog.create();
                // When the dialog shows, pic becomes visible with a screenshot of the activity,
                // and Blurry then blurs that image.
                yanjiDialog.show(new MDCoustomDialog.OnShowListener() {
                    @Override
                    public void onShow() {
                        pic.setVisibility(View.VISIBLE);
                        pic.setImageBitmap(Tools.activityShot(OrderDetailJSActivity.this));
                        // Blurry captures pic and writes the result back into pic. It downsamples
                        // by 2, uses radius 25 and a fully transparent tint, works asynchronously
                        // and fades in over 300 ms.
                        Blurry.with(OrderDetailJSActivity.this).radius(25)
                                .sampling(2).color(Color.argb(0, 0, 0, 0)).async().animate(300).capture(OrderDetailJSActivity.this.findViewById(R.id.pic)).into((ImageView) OrderDetailJSActivity.this.findViewById(R.id.pic));
                    }
                });
                // The listener given here hides pic and drops its bitmap, so the screenshot does
                // not stay over the page after the dialog goes.
                yanjiDialog.dismiss(new MDCoustomDialog.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        pic.setVisibility(View.GONE);
                        pic.setImageBitmap(null);
                    }
                });
                break;
            case R.id.tv_odShowYanjibaogao:
                Logs.Debug("this clici");
                // The report screen receives the sold product's id under the key "id".
                intent = new Intent(mContext, CheckReportActivity.class);
                //第一个参数 验机报告id 订单详情里面
                intent.putExtra("id", orderInfo.getSellProductId());
                startActivity(intent);
                break;
            case R.id.tv_odContact:
                // The chat target is the sold product plus the other party: the seller for a
                // buyer, the buyer for a seller. The dialog key is left empty.
                DirectData directData = new DirectData();
                directData.setProductid(orderInfo.getSellProductId());
                directData.setChatUserid(userType == 0 ? orderInfo.getSellerId() : orderInfo.getBuyerId());
                directData.setDialogKey("");
                JChatActivity.actionStart(mContext, directData);
                break;
        }
    }

    /**
     * 提醒卖家发货
     */
    public void cuidan() {
        // Sends a reminder for the order and shows the server's reply text or the error in a
        // message dialog. Unlike the state-changing actions, it does not reload the order.
        waitDialog.show();
        DataControl.RemindSendOutProduct(mContext, orderId, new DataResponse() {
            @Override
            public void onSucc(Object response) {
                waitDialog.dismiss();
                Tools.showMsg(mContext, (String) response);
            }

            @Override
            public void onFail(String error) {
                waitDialog.dismiss();
                Tools.showMsg(mContext, error);
            }
        });
    }

    /**
     * @return 邮寄验机的时间轴list
     */
    private List<OrderStatusItem> getYoujiYanjiTileLine() {
        // Builds the six-step mail-inspection timeline. status holds one flag per step, and 1
        // lights the step. The default lights only the first step, which covers stages 2 and 3 and
        // any unlisted value. For example, stage 7 lights the first four steps, and stages 9 and
        // 10 light all six.
        List<OrderStatusItem> list = new ArrayList<OrderStatusItem>();
        int[] status = {1, 0, 0, 0, 0, 0};
        switch (orderInfo.getSubCheck()) {
            case 4://待验机
                status = new int[]{1, 1, 0, 0, 0, 0};
                break;
            case 5://待付货款
                status = new int[]{1, 1, 1, 0, 0, 0};
                break;
            case 6://待付货款
                status = new int[]{1, 1, 1, 0, 0, 0};
                break;
            case 7://已付货款，待卖家发货
                status = new int[]{1, 1, 1, 1, 0, 0};
                break;
            case 8://待确认收货
                status = new int[]{1, 1, 1, 1, 1, 0};
                break;
            case 9:
                status = new int[]{1, 1, 1, 1, 1, 1};
                break;
            case 10://交易完成
                status = new int[]{1, 1, 1, 1, 1, 1};
                break;
        }
        // Each item gets its flag, its label and two drawable ids. The first step passes the same
        // drawable twice, so it looks the same in either state.
        list.add(new OrderStatusItem(status[0], "已拍下",
                new int[]{R.drawable.icon_yipaixia, R.drawable.icon_yipaixia}));
        list.add(new OrderStatusItem(status[1], "卖家发货",
                new int[]{R.drawable.icon_maijiafahuoyanji1, R.drawable.icon_maijiafahuoyanji2}));
        list.add(new OrderStatusItem(status[2], "小九验机",
                new int[]{R.drawable.icon_xiaojiuyanji1, R.drawable.icon_xiaojiuyanji2}));
        list.add(new OrderStatusItem(status[3], "买家确认",
                new int[]{R.drawable.icon_maijiaqueren1, R.drawable.icon_maijiaqueren2}));
        list.add(new OrderStatusItem(status[4], "小九发货",
                new int[]{R.drawable.icon_maijiafahuo1, R.drawable.icon_maijiafahuo2}));
        list.add(new OrderStatusItem(status[5], "买家收货",
                new int[]{R.drawable.icon_maijiashouhuo1, R.drawable.icon_maijiashouhuo2}));
        return list;
    }

    /**
     * @return 不验机的时间轴list
     */
    private List<OrderStatusItem> getNoYanjiTileLine() {
        // Builds the four-step timeline for orders without inspection. Stage 7 lights two steps,
        // stages 8 and 9 light three, stage 10 lights all four, and any other stage lights only
        // the first.
        List<OrderStatusItem> list = new ArrayList<OrderStatusItem>();
        int[] status = {1, 0, 0, 0};
        switch (orderInfo.getSubCheck()) {
            case 7://待卖家发货
                status = new int[]{1, 1, 0, 0};
                break;
            case 8://待确认收货
                status = new int[]{1, 1, 1, 0};
                break;
            case 9:
                status = new int[]{1, 1, 1, 0};
                break;
            case 10://交易完成
                status = new int[]{1, 1, 1, 1};
                break;
        }
        list.add(new OrderStatusItem(status[0], "已拍下",
                new int[]{R.drawable.icon_yipaixia, R.drawable.icon_yipaixia}));
        list.add(new OrderStatusItem(status[1], "买家确认",
                new int[]{R.drawable.icon_maijiaqueren1, R.drawable.icon_maijiaqueren2}));
        list.add(new OrderStatusItem(status[2], "卖家发货",
                new int[]{R.drawable.icon_maijiafahuo1, R.drawable.icon_maijiafahuo2}));
        list.add(new OrderStatusItem(status[3], "交易完成",
                new int[]{R.drawable.icon_maijiashouhuo1, R.drawable.icon_maijiashouhuo2}));
        return list;
    }

    /**
     * @return 门店验机的时间轴list
     */
    private List<OrderStatusItem> getMendianYanjiTileLineForBuyer() {
        // Builds the three-step in-store timeline, used for both buyer and seller. Stage 6 lights
        // two steps, stages 9 and 10 light all three, and any other stage lights only the first.
        List<OrderStatusItem> list = new ArrayList<OrderStatusItem>();
        int[] status = {1, 0, 0};
        switch (orderInfo.getSubCheck()) {
            case 6:
                status = new int[]{1, 1, 0};
                break;
            case 9:
                status = new int[]{1, 1, 1};
                break;
            case 10://交易完成
                status = new int[]{1, 1, 1};
                break;
        }
        list.add(new OrderStatusItem(status[0], "已拍下",
                new int[]{R.drawable.icon_yipaixia, R.drawable.icon_yipaixia}));
        list.add(new OrderStatusItem(status[1], "小九验机",
                new int[]{R.drawable.icon_xiaojiuyanji1, R.drawable.icon_xiaojiuyanji2}));
        list.add(new OrderStatusItem(status[2], "交易完成",
                new int[]{R.drawable.icon_maijiashouhuo1, R.drawable.icon_maijiashouhuo2}));
        return list;
    }
}
