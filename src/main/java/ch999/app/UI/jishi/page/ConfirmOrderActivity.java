/*
 * Runs the order confirmation screen for one second-hand goods item whose details arrive in the
 * launching intent. The screen fetches confirmation data once, fills the address, shop and service
 * sections, and seeds shared state: the trade type, pay type, shop fields, address params and the
 * cash-on-delivery flag. The pay-way dialog, the event-bus selections of shop and address and the
 * submit button all read and change that state. Submit checks it, shows one or two confirmation
 * dialogs, then hands a SubmitOrderData built from the current fields to weixinActivity. The bus
 * is registered in init and unregistered in onDestroy.
 */
package ch999.app.UI.jishi.page;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.UI.CartStepAddressActivity;
import ch999.app.UI.app.UI.JChatActivity;
import ch999.app.UI.app.UI.ShopListActivity;
import ch999.app.UI.app.UI.WebViewAcivity;
import ch999.app.UI.app.request.DataControl;
import ch999.app.UI.app.utils.Tools;
import ch999.app.UI.common.model.ReceiveAddress;
import ch999.app.UI.common.model.StoreModel;
import ch999.app.UI.jishi.data.DirectData;
import ch999.app.UI.jishi.data.GoodsDetailData;
import ch999.app.UI.jishi.model.ConfirmOrderInfo;
import ch999.app.UI.jishi.model.SubmitOrderData;
import ch999.app.UI.jishi.model.SupporyHdfk;
import ch999.app.UI.jishi.model.YanjiShop;

import com.scorpio.frame.event.BusProvider;
import com.scorpio.frame.event.PostEvent;
import com.scorpio.frame.request.DataResponse;
import com.scorpio.frame.util.AsynImageUtil;
import com.scorpio.frame.view.BaseActivity;
import com.scorpio.frame.view.MDCoustomDialog;
import com.scorpio.frame.view.MDProgressDialog;
import com.squareup.otto.Subscribe;

import jp.wasabeef.blurry.Blurry;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 订单确认页面
 *
 */
public class ConfirmOrderActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(id = R.id.iv_coGoodsPhoto)
    ImageView iv_coGoodsPhoto;

    @ViewInject(id = R.id.tv_coGoodsRemark)
    TextView tv_coGoodsRemark;

    @ViewInject(id = R.id.tv_coGoodsPrice)
    TextView tv_coGoodsPrice;

    @ViewInject(id = R.id.tv_co_userName)
    TextView tv_co_userName;

    @ViewInject(id = R.id.iv_coUserIcon)
    ImageView iv_co_userIcon;

    /**
     * Tapping the seller contact opens a chat with the seller about this goods id.
     */
    @ViewInject(click = "onClick", id = R.id.tv_coContacts)
    TextView tv_coContacts;

    @ViewInject(id = R.id.tv_coYanjiServiceTitle)
    TextView tv_coYanjiServiceTitle;

    @ViewInject(id = R.id.tv_coYanjiServicePrice)
    TextView tv_coYanjiServicePrice;

    @ViewInject(id = R.id.tv_coYanjiServiceContent)
    TextView tv_coYanjiServiceContent;

    @ViewInject(id = R.id.tv_coDanbaoServiceTitle)
    TextView tv_coDanbaoServiceTitle;

    @ViewInject(id = R.id.tv_coDanbaoServiceContent)
    TextView tv_coDanbaoServiceContent;

    @ViewInject(id = R.id.tv_coWeixinServiceTitle)
    TextView tv_coWeixinServiceTitle;

    @ViewInject(id = R.id.tv_coWeixinServiceContent)
    TextView tv_coWeixinServiceContent;

    @ViewInject(id = R.id.tv_coPriceCount)
    TextView tv_coPriceCount;

    @ViewInject(click = "onClick", id = R.id.bt_coSubmit)
    TextView bt_coSubmit;

    @ViewInject(click = "onClick", id = R.id.bt_jscsNext)
    Button bt_jscsNext;

    /**
     * Header back button; it only finishes the activity.
     */
    @ViewInject(click = "onClick", id = R.id.activity_head_leftview)
    ImageView activity_head_leftview;


    /**
     * 头部地址布局
     **/
    @ViewInject(click = "onClick", id = R.id.ll_coReceivingInfo)
    LinearLayout ll_coReceivingInfo;

    @ViewInject(id = R.id.tv_coBAReciver)
    TextView tv_coBAReciver;

    @ViewInject(id = R.id.tv_coBAMobile)
    TextView tv_coBAMobile;

    @ViewInject(id = R.id.tv_coBAAddress)
    TextView tv_coBAAddress;


    /**
     * 门店自取
     **/
    @ViewInject(click = "onClick", id = R.id.ll_coMendianAddress)
    LinearLayout ll_coMendianAddress;

    @ViewInject(id = R.id.tv_coDSName)
    TextView tv_coDSName;

    @ViewInject(id = R.id.tv_coDSAddress)
    TextView tv_coDSAddress;

    @ViewInject(id = R.id.tv_coDSMobile)
    TextView tv_coDSMobile;

    @ViewInject(id = R.id.tv_coDSHours)
    TextView tv_coDSHours;

    @ViewInject(click = "onClick", id = R.id.tv_coShowMendian)
    TextView tv_coShowMendian;

    @ViewInject(click = "onClick", id = R.id.ll_coServiceYanji)
    LinearLayout ll_coServiceYanji;

    @ViewInject(id = R.id.ll_coServiceDanbao)
    LinearLayout ll_coServiceDanbao;

    @ViewInject(click = "onClick", id = R.id.tv_coTiYan)
    TextView tv_coTiYan;

    @ViewInject(click = "onClick", id = R.id.tv_coOriginPrice)
    TextView tv_coOriginPrice;

    @ViewInject(id = R.id.ll_coGoodsPostage)
    LinearLayout ll_coGoodsPostage;

    @ViewInject(id = R.id.tv_coGoodsPostage)
    TextView tv_coGoodsPostage;

    /**
     * Full-screen backdrop for the inspection-info dialog; it holds a blurred screenshot while
     * that dialog is shown and is cleared when it closes.
     */
    @ViewInject(id = R.id.pic)
    ImageView pic;

    @ViewInject(click = "onClick", id = R.id.ll_coPayWay)
    LinearLayout ll_coPayWay;

    @ViewInject(id = R.id.tv_coPayWay)
    TextView tv_coPayWay;

    @ViewInject(click = "onClick", id = R.id.tv_coTips)
    TextView tv_coTips;

    /**
     * Read from the intent with a default of 0; used for the seller chat and for the submitted
     * order.
     */
    private int goodsId; //商品id

    /**
     * 是否已选择验机
     **/
    private boolean isChoseService;

    /**
     * Holds this activity; the anonymous listeners and callbacks use it as their Context.
     */
    private Context context;
    /**
     * Deserialized from the intent; its price and postage feed every total shown, and its seller
     * feeds the header and the chat.
     */
    private GoodsDetailData goodsDetail;
    /**
     * Null when the server returns no default address, in which case the address params below stay
     * unset.
     */
    private ConfirmOrderInfo.BuyerAddressBean buyerAddress;

    /** 交易类型：TradeType (1=门店验机，2=有偿验机，3=担保交易) **/
    private int TradeType;
    /**
     * 支付方式：1=在线支付，2=货到付款
     **/
    private int PayType;
    /**
     * 所在地区是否支持货到付款
     **/
    private boolean IsSupporyHdfk = false;

    /**
     * Default text, replaced by the server's message after each successful cash-on-delivery check
     * for a city.
     */
    private String notifyMsg = "所在地区暂不支持货到付款";


    /**
     * These four hold the address sent with the order; null or empty blocks submit for every trade
     * type except in-store (1).
     */
    private String buyerAddressParams;
    private String buyerMobileParams;
    private String buyerContactParams;
    private int cityId;
    /**
     * Starts as the default shop's area and is replaced when a shop is chosen; it is sent with the
     * order in every trade type.
     */
    private String areaParams;
    /**
     * Shop id used by the show-shop page, and compared with the default shop id to decide whether
     * the in-store option resets the shop text.
     */
    private int dsId;
    private String companyAddress;

    /**
     * Set only when GetConfirmOrderInfo succeeds; the pay-way dialog, shop list and submit read it
     * afterwards.
     */
    private ConfirmOrderInfo confirmOrderInfo;

    /**
     * Names, remarks and prices of the inspection, guarantee and weixin services; the inspection
     * price is part of every total except guarantee-only.
     */
    private ConfirmOrderInfo.ServiceInfosBean serviceInfosBean;

    private String areaName;

    /**
     * Shown while confirmation data loads and dismissed in both callbacks.
     */
    private MDProgressDialog waitDialog;


    /**
     * init must run first: it binds the views and creates context and waitDialog, which initData
     * uses right away.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirmorder);

        init();
        initData();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Unregisters before super so no bus event reaches views of a destroyed activity; this pairs
     * with the register call in init.
     */
    @Override
    protected void onDestroy() {
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }

    private void init() {
        context = this;
        // Binds every @ViewInject field and wires their click attributes to onClick; any view
        // access before this would find null fields.
        FinalActivity.initInjectedView(this);
        Intent intent = getIntent();
        /** 是否有偿验机，默认值为true **/
        this.isChoseService = intent.getBooleanExtra("isChoseService", true);
        this.goodsId = intent.getIntExtra("goodsId", 0);
        this.goodsDetail = (GoodsDetailData) intent.getSerializableExtra("goodsDetail");
        this.waitDialog = new MDProgressDialog(context);


        // Registering here lets onPostEvent receive the shop and address chosen in the screens
        // started from onClick.
        BusProvider.getInstance().register(this);
        CollectorActivity.addActivity(this);

    }

    /**
     * Starts the async fetch behind the wait dialog, then fills the goods block from the intent at
     * once, without waiting for the response.
     */
    private void initData() {
        waitDialog.show();
        DataControl.GetConfirmOrderInfo(context, new DataResponse() {
            @Override
            public void onSucc(Object response) {
                waitDialog.dismiss();
                confirmOrderInfo = (ConfirmOrderInfo) response;
                buyerAddress = confirmOrderInfo.getBuyerAddress();
                // The default shop seeds the shop state, so submit and the show-shop link work
                // before the buyer picks any shop.
                areaParams = confirmOrderInfo.getDefaultShop().getArea();
                areaName = confirmOrderInfo.getDefaultShop().getArea_name();
                dsId = confirmOrderInfo.getDefaultShop().getId();
                companyAddress = confirmOrderInfo.getDefaultShop().getCompany_address();

                if (buyerAddress != null) {
                    tv_coBAReciver.setText("收件人：" + buyerAddress.getReciver());
                    tv_coBAMobile.setText("电话：" + buyerAddress.getMobile());
                    // The "&nbsp;" entity is removed from the city name only for display.
                    // buyerAddressParams below keeps the raw concatenation, and the first-submit
                    // summary strips it again when showing it.
                    tv_coBAAddress.setText(Html.fromHtml("地址：" + buyerAddress.getCityName().replaceAll("&nbsp;", "") + buyerAddress.getAddress()));
                    buyerAddressParams = buyerAddress.getCityName() + buyerAddress.getAddress();
                    buyerMobileParams = buyerAddress.getMobile();
                    buyerContactParams = buyerAddress.getReciver();
                    cityId = buyerAddress.getCityid();


                    // Cash-on-delivery support is checked for the default address city; until this
                    // answers, and after a failure, IsSupporyHdfk stays false and notifyMsg keeps
                    // its current text.
                    DataControl.IsSupporyHdfk(context, buyerAddress.getCityid(), new DataResponse() {
                        @Override
                        public void onSucc(Object response) {

                            SupporyHdfk supporyHdfk = (SupporyHdfk) response;
                            IsSupporyHdfk = supporyHdfk.isIsSupportHdfk();
                            notifyMsg = supporyHdfk.getNotifyMsg();

                        }

                        @Override
                        public void onFail(String error) {
                        }
                    });
                } else {
                    // With no default address the phone and address lines are hidden and the
                    // params stay null, so a mail order is refused at submit until an address
                    // arrives as event 10006.
                    tv_coBAReciver.setText("还没有默认地址，快去添加吧！");
                    tv_coBAMobile.setVisibility(View.GONE);
                    tv_coBAAddress.setVisibility(View.GONE);
                }
                serviceInfosBean = confirmOrderInfo.getServiceInfos();
                /** 是否有偿验机，否则为担保交易 **/
                if (isChoseService) {
                    TradeType = 2;
                    PayType = 1;
                    tv_coTips.setVisibility(View.GONE);
                    ll_coMendianAddress.setVisibility(View.GONE);
                    ll_coPayWay.setVisibility(View.VISIBLE);
                    ll_coReceivingInfo.setVisibility(View.VISIBLE);
                    ll_coServiceYanji.setVisibility(View.VISIBLE);
                    ll_coServiceDanbao.setVisibility(View.VISIBLE);
                    tv_coYanjiServiceTitle.setText(serviceInfosBean.getYanji().getName());

                    tv_coYanjiServicePrice.setText("¥" + Tools.valueFormat(serviceInfosBean.getYanji().getPrice(), ""));
                    // The original price and trial label appear only when the inspection price
                    // differs from its original price; for example original 99 and price 49 shows
                    // "原价¥99" next to ¥49, while 49 and 49 hides both.
                    if (serviceInfosBean.getYanji().getOriginPrice() == serviceInfosBean.getYanji().getPrice()) {
                        tv_coOriginPrice.setVisibility(View.GONE);
                        tv_coTiYan.setVisibility(View.GONE);
                    } else {
                        tv_coOriginPrice.setVisibility(View.VISIBLE);
                        tv_coOriginPrice.setText("原价¥" + Tools.valueFormat(serviceInfosBean.getYanji().getOriginPrice(), ""));
                        tv_coTiYan.setVisibility(View.VISIBLE);
                    }
                    tv_coYanjiServiceContent.setText(serviceInfosBean.getYanji().getRemark());
                    tv_coDanbaoServiceTitle.setText(serviceInfosBean.getDanbao().getName());
                    tv_coDanbaoServiceContent.setText(serviceInfosBean.getDanbao().getRemark());
                    // Total is goods price plus postage plus inspection, for example 1000 + 10 +
                    // 49 gives ¥1059 before Tools.valueFormat formats it.
                    tv_coPriceCount.setText("¥" + Tools.valueFormat(goodsDetail.getPrice() + goodsDetail.getPostage() + serviceInfosBean.getYanji().getPrice(), ""));
                } else {
                    // Guarantee-only trade (TradeType 3) hides the pay-way chooser and the
                    // inspection row, and shows the server's inspection warning in the tips line.
                    TradeType = 3;
                    PayType = 1;
                    ll_coPayWay.setVisibility(View.GONE);
                    ll_coMendianAddress.setVisibility(View.GONE);
                    ll_coServiceYanji.setVisibility(View.GONE);
                    ll_coServiceDanbao.setVisibility(View.VISIBLE);
                    tv_coDanbaoServiceTitle.setText(serviceInfosBean.getDanbao().getName());
                    tv_coDanbaoServiceContent.setText(serviceInfosBean.getDanbao().getRemark());
                    tv_coTips.setVisibility(View.VISIBLE);
                    tv_coTips.setText(confirmOrderInfo.getYanjiWarning());
                    ll_coReceivingInfo.setVisibility(View.VISIBLE);
                    tv_coTips.setText(confirmOrderInfo.getYanjiWarning());
                    // Without inspection the total is only goods price plus postage, for example
                    // 1000 + 10 gives ¥1010.
                    tv_coPriceCount.setText("¥" + Tools.valueFormat(goodsDetail.getPrice() + goodsDetail.getPostage(), ""));
                }
                // The weixin payment service row is filled in both trade modes.
                tv_coWeixinServiceTitle.setText(serviceInfosBean.getWeixinZhifu().getName());
                tv_coWeixinServiceContent.setText(serviceInfosBean.getWeixinZhifu().getRemark());


            }

            @Override
            public void onFail(String error) {
                // On failure only the error is shown; confirmOrderInfo stays null and the address
                // and service views keep their layout defaults.
                waitDialog.dismiss();
                Tools.showMsg(context, error);
            }
        });
        if (goodsDetail != null) {
            AsynImageUtil.display(goodsDetail.getSeller().getAvatarUri(), iv_co_userIcon);
            tv_co_userName.setText(goodsDetail.getSeller().getName());
            tv_coGoodsPrice.setText("¥" + Tools.valueFormat(goodsDetail.getPrice(), ""));
            // Only the first photo is shown, and none when the list is null or empty.
            if (goodsDetail.getPhotoUris() != null && goodsDetail.getPhotoUris().size() > 0) {
                AsynImageUtil.display(goodsDetail.getPhotoUris().get(0), iv_coGoodsPhoto);
            }
            tv_coGoodsRemark.setText(goodsDetail.getProductName() + " " + goodsDetail.getProductColor() + " " + goodsDetail.getRemark());
            tv_coGoodsPostage.setText("¥" + Tools.valueFormat(goodsDetail.getPostage(), ""));
        }

    }

    /**
     * One handler for every clickable view bound with click = "onClick", dispatched by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_head_leftview:
                finish();
                break;
            // Builds the pay-way dialog with three options, mail with online pay, mail with cash
            // on delivery, and in-store. Each option sets TradeType, PayType, the visible sections
            // and the total together, so the submitted order matches the screen.
            case R.id.ll_coPayWay:
                final MDCoustomDialog dialog = new MDCoustomDialog(context);
                View choseView = LayoutInflater.from(context).inflate(R.layout.dialog_chosepayway, null);
                TextView tv_youjiZX = (TextView) choseView.findViewById(R.id.tv_youjiZX);
                TextView tv_youjiHD = (TextView) choseView.findViewById(R.id.tv_youjiHD);

                // The cash-on-delivery label reflects IsSupporyHdfk at the moment the dialog
                // opens, so a city check still pending shows it as unsupported.
                tv_youjiHD.setText(IsSupporyHdfk ? "邮寄验机 货到付款" : "邮寄验机 货到付款（暂不支持）");

                TextView tv_mendian = (TextView) choseView.findViewById(R.id.tv_mendian);
                tv_youjiZX.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        ll_coReceivingInfo.setVisibility(View.VISIBLE);
                        ll_coMendianAddress.setVisibility(View.GONE);
                        ll_coServiceDanbao.setVisibility(View.VISIBLE);
                        ll_coGoodsPostage.setVisibility(View.VISIBLE);
                        tv_coPayWay.setText("邮寄验机 在线支付");
                        TradeType = 2;
                        PayType = 1;
                        tv_coPriceCount.setText("¥" + Tools.valueFormat(goodsDetail.getPrice() + goodsDetail.getPostage() + serviceInfosBean.getYanji().getPrice(), ""));
                    }
                });

                tv_youjiHD.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // When the area has no cash on delivery, the server message is shown and
                        // trade type, pay type and total stay as they were.
                        if (IsSupporyHdfk) {
                            ll_coReceivingInfo.setVisibility(View.VISIBLE);
                            ll_coServiceDanbao.setVisibility(View.VISIBLE);
                            ll_coMendianAddress.setVisibility(View.GONE);
                            ll_coGoodsPostage.setVisibility(View.VISIBLE);
                            tv_coPayWay.setText("邮寄验机 货到付款");
                            TradeType = 2;
                            PayType = 2;
                            tv_coPriceCount.setText("¥" + Tools.valueFormat(goodsDetail.getPrice() + goodsDetail.getPostage() + serviceInfosBean.getYanji().getPrice(), ""));

                        } else {
                            Tools.showMsg(context, notifyMsg);
                        }
                    }
                });
                // In-store inspection hides the receiving address, the guarantee service and
                // postage, and shows the chosen shop, or the default shop until one is chosen. Its total leaves out postage: price +
                // inspection, for example 1000 + 49 gives ¥1049.
                tv_mendian.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        ll_coReceivingInfo.setVisibility(View.GONE);
                        ll_coMendianAddress.setVisibility(View.VISIBLE);
                        ll_coServiceDanbao.setVisibility(View.GONE);
                        tv_coPayWay.setText("门店验机 当面交易");
                        ll_coGoodsPostage.setVisibility(View.GONE);

                        // The default shop's text is written only while dsId still equals the
                        // default id; after another shop came in through event 10004, that shop's
                        // text is kept.
                        ConfirmOrderInfo.DefaultShopBean defaultShop = confirmOrderInfo.getDefaultShop();
                        if (dsId == defaultShop.getId()) {
                        tv_coDSName.setText((defaultShop.getArea_name()));
                        tv_coDSAddress.setText("地址：" + defaultShop.getCompany_address());
                        // Shows tel1, falling back to tel2 when tel1 is empty.
                        tv_coDSMobile.setText("电话：" + (Tools.isEmpty(defaultShop.getCompany_tel1()) ? defaultShop.getCompany_tel2() : defaultShop.getCompany_tel1()));
                        tv_coDSHours.setText("工作时间：" + defaultShop.getHours());
                        }
                        TradeType = 1;
                        PayType = 1;
                        tv_coPriceCount.setText("¥" + Tools.valueFormat(goodsDetail.getPrice() + serviceInfosBean.getYanji().getPrice(), ""));
                    }
                });
                dialog.setCustomView(choseView);
                // The 150 dp dialog height is converted to pixels for this screen's density.
                dialog.setDialog_height(Tools.dip2px(context, 150));
                dialog.create();
                dialog.show();
                break;

            // Opens the shop list for the default shop's city; the type value 10004 is the same
            // value onPostEvent handles as a chosen YanjiShop.
            case R.id.ll_coMendianAddress:
                Intent it = new Intent(context, ShopListActivity.class);
                it.putExtra("addcityid", confirmOrderInfo.getDefaultShop().getCityid());
                it.putExtra("type", 10004);
                it.putExtra("isYanji", true);
                startActivity(it);
                break;

            // Opens the shop page for the current dsId, so it follows the last chosen shop or the
            // default one.
            case R.id.tv_coShowMendian:
                Intent it2 = new Intent(context, WebViewAcivity.class);
                it2.putExtra("showtype", 2);
                StoreModel storeModel = new StoreModel(dsId, companyAddress, areaName);
                it2.putExtra("data", storeModel);
                it2.putExtra("url", "http://m.shop.example/store/shopdetail.aspx?id=" + dsId);
                it2.putExtra("activitytitle", areaName);
                context.startActivity(it2);
                break;

            // Opens address selection; onPostEvent handles action 10006 as a ReceiveAddress, or as
            // a null one.
            case R.id.ll_coReceivingInfo:
                Intent intent = new Intent(context, CartStepAddressActivity.class);
                startActivity(intent);
                break;

            // The chat is keyed by this goods id and the seller's user id, with an empty dialog
            // key.
            case R.id.tv_coContacts:
                DirectData data = new DirectData();
                data.setProductid(goodsId);
                data.setChatUserid(goodsDetail.getSeller().getUserId());
                data.setDialogKey("");
                JChatActivity.actionStart(context, data);
                break;
            // Shows the inspection-info dialog over a blurred snapshot of this screen.
            case R.id.ll_coServiceYanji:
                final MDCoustomDialog dialog2 = new MDCoustomDialog(context);
                View yanjiView = View.inflate(context, R.layout.dialog_yanjitishi, null);
                final ImageView iv_yjtsClose = (ImageView) yanjiView.findViewById(R.id.iv_yjtsClose);
                iv_yjtsClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog2.dismiss();
                    }
                });

                dialog2.setCustomView(yanjiView);
                dialog2.setBackgroundColor(0x3C000000);


                // The dialog height is taken from the window's visible display frame, so the
                // dialog covers the visible area.
                Rect outRect = new Rect();
                dialog2.setAnim(false);
                getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
                dialog2.setDialog_height(outRect.height());

                dialog2.create();
                // After the dialog shows, the screen is captured into pic, then Blurry blurs pic
                // into itself asynchronously with radius 25, sampling 2, a transparent tint and a
                // 300 ms fade.
                dialog2.show(new MDCoustomDialog.OnShowListener() {
                    @Override
                    public void onShow() {
                        pic.setVisibility(View.VISIBLE);
                        pic.setImageBitmap(Tools.activityShot(ConfirmOrderActivity.this));
                        Blurry.with(ConfirmOrderActivity.this)
                                .radius(25)
                                .sampling(2)
                                .color(Color.argb(0, 0, 0, 0))
                                .async()
                                .animate(300)
                                .capture(findViewById(R.id.pic))
                                .into((ImageView) findViewById(R.id.pic));
                    }
                });
                // On dismiss, pic is hidden and its bitmap released, so the screenshot is dropped
                // after each use.
                dialog2.dismiss(new MDCoustomDialog.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        pic.setVisibility(View.GONE);
                        pic.setImageBitmap(null);
                    }
                });
                break;

            // Submit runs its checks in a fixed order: an address for any trade except in-store,
            // then cash-on-delivery support, then the confirmation dialogs; each path ends in the
            // same actionStartForSubmitOrder call built from the current fields.
            case R.id.bt_coSubmit:

                if (TradeType != 1) {
                    if (Tools.isEmpty(buyerAddressParams) || Tools.isEmpty(buyerMobileParams) || Tools.isEmpty(buyerContactParams)) {
                        Tools.toast(context, "请选择收货地址");
                        return;
                    }
                }

                // Catches cash on delivery chosen for one address, then kept after a new address
                // whose city does not support it.
                if (PayType == 2 && !IsSupporyHdfk) {
                    Tools.showMsg(context, notifyMsg);
                    return;
                }
                // On a first order a summary dialog repeats the pay-way label plus either the shop
                // address (TradeType 1) or the buyer address.
                if (confirmOrderInfo.isFirstSubmitOrder()) {
                    Tools.showMsgAndClick(context, "小九提醒",
                            "您选择的交易方式为：" + tv_coPayWay.getText().toString() +
                                    (TradeType == 1 ? "\n您选择的门店为：" + tv_coDSAddress.getText().toString() : "\n您选择的地址为：" + buyerAddressParams.replaceAll("&nbsp;", "")),
                            "确认下单", "再想想", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                    // Guarantee-only orders need a second confirmation with the
                                    // no-inspection warning before the order is sent.
                                    if (TradeType == 3) {
                                        Tools.showMsgAndClick(context, "小九提醒",
                                                "交易过程未选择验机，请您仔细鉴别手机真伪，注意交易安全并使用九机集市线上沟通与交易",
                                                "确认下单", "再想想", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int i) {
                                                        dialogInterface.dismiss();
                                                        weixinActivity.actionStartForSubmitOrder(context, new SubmitOrderData(goodsId, areaParams, isChoseService, TradeType, PayType, buyerAddressParams, buyerMobileParams, buyerContactParams, cityId));
                                                    }
                                                },
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int i) {
                                                        dialogInterface.dismiss();
                                                    }
                                                });
                                    } else {
                                        // Inspection orders go straight to the order step after
                                        // the summary is confirmed.
                                        weixinActivity.actionStartForSubmitOrder(context, new SubmitOrderData(goodsId, areaParams, isChoseService, TradeType, PayType, buyerAddressParams, buyerMobileParams, buyerContactParams, cityId));
                                    }
                                }
                            },
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            });
                } else {
                    /** 担保交易（未选择验机）需再次确认 **/
                    if (TradeType == 3) {
                        // Same warning dialog as the first-order path, shown without the summary.
                        Tools.showMsgAndClick(context, "小九提醒",
                                "交易过程未选择验机，请您仔细鉴别手机真伪，注意交易安全并使用九机集市线上沟通与交易",
                                "确认下单", "再想想", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                        weixinActivity.actionStartForSubmitOrder(context, new SubmitOrderData(goodsId, areaParams, isChoseService, TradeType, PayType, buyerAddressParams, buyerMobileParams, buyerContactParams, cityId));
                                    }
                                },
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                    }
                                });
                    } else {
                        // Inspection orders on later submits need no dialog at all.
                        weixinActivity.actionStartForSubmitOrder(context, new SubmitOrderData(goodsId, areaParams, isChoseService, TradeType, PayType, buyerAddressParams, buyerMobileParams, buyerContactParams, cityId));
                    }
                }
                break;
        }
    }

    /**
     * Otto subscriber, active between register in init and unregister in onDestroy; it applies
     * selections made in the shop and address screens.
     */
    @Subscribe
    public void onPostEvent(PostEvent event) {
        switch (event.getAction()) {

            // A chosen shop replaces all four shop fields, so submit, the show-shop link and the
            // in-store default check all use it; its text is updated even while the shop section
            // is hidden.
            case 10004:
                YanjiShop data = ((YanjiShop) event.getObject());
                areaParams = data.getArea();
                areaName = data.getArea_name();
                dsId = data.getId();
                companyAddress = data.getCompany_address();

                tv_coDSName.setText((data.getArea_name()));
                tv_coDSAddress.setText("地址：" + data.getCompany_address());
                tv_coDSMobile.setText("电话：" + (Tools.isEmpty(data.getCompany_tel1()) ? data.getCompany_tel2() : data.getCompany_tel1()));
                tv_coDSHours.setText("工作时间：" + data.getHours());
                break;
            case 10006:
                // A non-null address replaces the params and cityId, then re-checks cash on
                // delivery for the new city.
                ReceiveAddress item = (ReceiveAddress) event.getObject();
                if (item != null) {

                    // The address line is made visible again because a no-address state may have
                    // hidden it.
                    tv_coBAAddress.setVisibility(View.VISIBLE);
                    tv_coBAReciver.setText("收件人：" + item.getReciver());
                    tv_coBAMobile.setText("电话：" + item.getMobile());
                    tv_coBAAddress.setText(Html.fromHtml("地址：" + item.getCityname().replaceAll("&nbsp;", "") + item.getAddress()));
                    buyerAddressParams = item.getCityname() + item.getAddress();
                    buyerMobileParams = item.getMobile();
                    buyerContactParams = item.getReciver();
                    cityId = item.getCityid();

                    DataControl.IsSupporyHdfk(context, cityId, new DataResponse() {
                        @Override
                        public void onSucc(Object response) {
                            SupporyHdfk supporyHdfk = (SupporyHdfk) response;
                            IsSupporyHdfk = supporyHdfk.isIsSupportHdfk();
                            notifyMsg = supporyHdfk.getNotifyMsg();
                            // If cash on delivery is already selected and the new city lacks it,
                            // the buyer is warned now, and submit will still refuse it.
                            if (!IsSupporyHdfk && PayType == 2) {
                                Tools.showMsg(context, notifyMsg);
                            }
                        }

                        @Override
                        public void onFail(String error) {
                        }
                    });

                } else {
                    // A null address clears the params to empty strings, so submit refuses any
                    // mail trade until a new address arrives.
                    tv_coBAReciver.setText("还没有默认地址，快去添加吧！");
                    tv_coBAMobile.setVisibility(View.GONE);
                    tv_coBAAddress.setVisibility(View.GONE);
                    buyerAddressParams = "";
                    buyerMobileParams = "";
                    buyerContactParams = "";
                }
                break;
        }

    }

}
