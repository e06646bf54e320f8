/*
 * Runs the shopping-cart screen: it loads the cart from the server through
 * DataControl.requestCarList, keeps the result in cartInfoData, and rebuilds one row per entry
 * plus an add-on offer list below them in initData. Row handlers change that shared model in place
 * (checked flag, quantity, extended services) and then call Calculate, which totals the checked
 * entries into the bottom bar. Server changes such as removal, quantity updates, adding add-ons or
 * saving services are followed by a new askData, either directly or through the event bus this
 * activity subscribes to. The header button toggles an edit mode in which the settle button
 * deletes the checked entries instead of starting checkout.
 */
package ch999.app.UI.app.UI;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.BLL.ImageManage;
import ch999.app.UI.app.UI.UserCenter.Userload;
import ch999.app.UI.app.UI.controls.CustomDialog;
import ch999.app.UI.app.UI.controls.myCartDialog;
import ch999.app.UI.app.data.CartInfoData;
import ch999.app.UI.app.data.Ch999SerData;
import ch999.app.UI.app.request.DataControl;
import ch999.app.UI.app.utils.Gps;
import ch999.app.UI.app.utils.Tools;
import ch999.app.UI.common.Ch999Application;
import ch999.app.UI.common.CommonFun;
import ch999.app.UI.common.GetResource;
import ch999.app.UI.common.LocateManage;
import ch999.app.UI.common.PreferencesProcess;
import ch999.app.UI.common.model.IsSuccess;
import ch999.app.UI.common.model.LocateResultModel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.daimajia.swipe.SwipeLayout;
import com.joanzapata.android.BaseAdapterHelper;
import com.scorpio.frame.event.BusProvider;
import com.scorpio.frame.event.PostEvent;
import com.scorpio.frame.request.DataResponse;
import com.scorpio.frame.util.ACache;
import com.scorpio.frame.util.AsynImageUtil;
import com.scorpio.frame.util.ToolsUtil;
import com.scorpio.frame.view.MDProgressDialog;
import com.squareup.otto.Subscribe;
import com.stay.pull.lib.PullToRefreshBase;
import com.stay.pull.lib.PullToRefreshScrollView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Activity that is also the shared click listener for the header edit button, the select-all bar,
 * the chat icon and each row's product area; onClick tells them apart by tag and view id.
 */
public class CartActivity extends Activity implements
        OnClickListener {

    /**
     * Comes from the "home" launch extra and defaults to true; onKeyDown reads it to decide
     * whether the back key closes the screen.
     */
    boolean isHome = true;
    /**
     * Comes from the "action" launch extra and is sent with every cart request and passed on to
     * checkout; 10014 stops onResume from reloading, and 1 lets the back key finish the screen
     * when isHome is true.
     */
    int action = 0;
    int index = 0;
    GridView grid;
    int ppid = 0;
    /**
     * Holds the last collection-check result from a row's star button; it is overwritten on each
     * check.
     */
    IsSuccess isSuccess = null;
    /**
     * Comma-joined list of service ids that PostCh999service rebuilds from empty before each
     * upload.
     */
    String order="";
    /**
     * Reassigned for every row built, so after initData it refers to the last row's swipe layout.
     */
    private SwipeLayout swipeLayout;
    ScrollView scrollView_content;
    PullToRefreshScrollView pull_refresh_scrollview_home;
    LinearLayout bottom_area, cart_lyt_content, cart_tuijian_content,ch999_service_area;
    TextView tv_right, tv_counts, txtprice;
    TextView cart_text_totalPrice, cart_text_Settled;
    LinearLayout select_all;
    CheckBox check_Box;
    LinearLayout cart_cart_prompt_shell;
    TextView cart_cart_prompt_stats, cart_cart_prompt_Stroll;
    /**
     * The cart model every row and handler reads by index; it is null until the first successful
     * load and is replaced as a whole on each load.
     */
    CartInfoData cartInfoData;
    Context context;
    View cart_contnet;
    /**
     * ppids is set only when the screen starts with an "action" extra; addCart appends ",priceid"
     * to it so later cart requests carry the added ids.
     */
    String priceIcon, ppids;
    ImageView activity_head_leftview;
    ImageView iv_menu;
    /**
     * Progress dialog shown before removals and cancelled when a load or removal finishes.
     */
    MDProgressDialog dialog;
    ACache aCache;
    ImageManage imgManage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The outer layout supplies the header, pull-to-refresh container and bottom bar; the cart
        // body comes from a second layout below.
        setContentView(R.layout.activity_cart_new);
        imgManage = new ImageManage(this);
        context = this;
        dialog = new MDProgressDialog(context);
        // The cart body is inflated separately and placed inside the refreshable scroll view, so
        // views such as the grid and the empty-cart prompt must be looked up in cart_contnet, not
        // the activity.
        cart_contnet = View.inflate(context, R.layout.activity_cart, null);

        LinearLayout layout = (LinearLayout) cart_contnet
                .findViewById(R.id.cart_lyt_content);

        pull_refresh_scrollview_home = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview_home);
        // getRefreshableView gives the inner ScrollView that holds the cart body as its single
        // child.
        scrollView_content = pull_refresh_scrollview_home.getRefreshableView();
        scrollView_content.addView(cart_contnet);
        iv_menu= (ImageView) findViewById(R.id.iv_menu);
        iv_menu.setVisibility(View.VISIBLE);
        iv_menu.setImageResource(R.drawable.top_chat_2);
        iv_menu.setOnClickListener(this);
        // Runs after cart_contnet and pull_refresh_scrollview_home exist, because initActivity
        // looks up views in the first and sets a refresh listener on the second.
        initActivity();
        aCache = ACache.get(context);
        // Registration lets onPostListener receive reload, service and add-on events; onDestroy
        // removes it.
        BusProvider.getInstance().register(this);
        if (getIntent().hasExtra("home")) {
            isHome = getIntent().getExtras().getBoolean("home");
        }
        // Bundle.getInt returns 0 for a missing "ppid", so ppids becomes "0" in that case; a
        // location lookup runs only for screens started with an action.
        if (getIntent().hasExtra("action")) {
            action = getIntent().getExtras().getInt("action");
            ppids = getIntent().getExtras().getInt("ppid") + "";
            Location();
        }

        // First load; onResume also runs after onCreate, so unless action is 10014 the cart is
        // requested twice at start.
        askData();

    }

    /**
     * Finds the header, bottom bar and prompt views and attaches their listeners; it needs
     * priceIcon for the total text, which is why that is read first.
     */
    private void initActivity() {
        priceIcon = GetResource.getString2resid(this,
                R.string.priceicon);
        select_all = (LinearLayout) findViewById(R.id.select_all);
        select_all.setOnClickListener(this);
        grid = (GridView) cart_contnet.findViewById(R.id.grid);
        bottom_area = (LinearLayout) findViewById(R.id.detail_bottom_lyt_border);
        check_Box = (CheckBox) findViewById(R.id.check_box);
        tv_right = (TextView) findViewById(R.id.activity_head_rightview);
        tv_right.setText("编辑");
        tv_right.setOnClickListener(this);
        // Reads the action again straight from the intent, with 0 when the extra is absent, to
        // choose the back-arrow behavior.
        int startAction = getIntent().getIntExtra("action", 0);
        activity_head_leftview = (ImageView) findViewById(R.id.activity_head_leftview);

        // With a start action the back arrow just closes the screen; without one it opens
        // TabHostActivity at tab index 0.
        if (startAction != 0) {
            activity_head_leftview
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            if (!isHome)
                                CartActivity.this.finish();
                            else
                                CartActivity.this.finish();

                        }
                    });
        } else {
            activity_head_leftview
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {

                            Intent intent = new Intent(CartActivity.this,
                                    TabHostActivity.class);
                            intent.putExtra("index", 0);
                            startActivity(intent);
                        }
                    });
        }
        // Pull-to-refresh reloads the whole cart; askData's callbacks call onRefreshComplete to
        // end the spinner.
        pull_refresh_scrollview_home.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pull_refresh_scrollview_home.setRefreshing();
                askData();
            }
        });

        ((TextView) findViewById(R.id.activity_head_centerview))
                .setText("购物车");

        tv_counts = (TextView) findViewById(R.id.counts);
        cart_text_totalPrice = (TextView) findViewById(R.id.cart_text_totalPrice);
        cart_lyt_content = (LinearLayout) findViewById(R.id.cart_lyt_content);
        // The add-on container is built in code and not taken from a layout; initData re-adds it
        // after the item rows on each rebuild.
        cart_tuijian_content = new LinearLayout(context);
        cart_tuijian_content.setOrientation(LinearLayout.VERTICAL);
        cart_text_Settled = (TextView) findViewById(R.id.cart_text_Settled);
        // Settle button: with no cart loaded it does nothing; otherwise it counts checked entries
        // and either deletes them (edit mode) or goes to checkout.
        cart_text_Settled.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int couts = 0;
                if (cartInfoData != null) {
                    for (int i = 0; i < cartInfoData.getData().size(); i++) {
                        if (cartInfoData.getData().get(i).isChecked()) {
                            couts++;
                        }
                    }
                    if (couts > 0) {
                        // The label text is the only sign of edit mode; the header button sets it
                        // to "删除所选" on entering edit mode and back to "去结算" on leaving.
                        if (cart_text_Settled.getText().toString().equals("删除所选")) {
                            // Basket ids of checked entries are joined with commas, e.g. checked
                            // ids 12 and 15 give "12,15", for one removal request.
                            String ids = "";
                            for (CartInfoData.DataEntity data : cartInfoData.getData()) {
                                if (data.isChecked()) {
                                    if (ToolsUtil.isEmpty(ids)) {
                                        ids = data.getBasket_id() + "";
                                    } else {
                                        ids = ids + "," + data.getBasket_id();
                                    }
                                }
                            }
                            dialog.show();
                            RemovePro(ids);
                            // Labels are reset at once, before the removal answer, so the screen
                            // leaves edit mode even if removal fails.
                            tv_right.setText("编辑");
                            cart_text_Settled.setText("去结算");
                        } else {
                            // Without a stored user id checkout goes to the login screen with type
                            // 10017 instead.
                            if (ToolsUtil.isEmpty(PreferencesProcess.preGetUserid(context))) {
                                Intent i = new Intent(context, Userload.class);
                                i.putExtra("type", 10017);
                                startActivity(i);
                            } else {

                                List<CartInfoData.DataEntity> add_list = new ArrayList<CartInfoData.DataEntity>();
                                for (int i = 0; i < cartInfoData.getData().size(); i++) {
                                    if (cartInfoData.getData().get(i).isChecked()) {
                                        add_list.add(cartInfoData.getData().get(i));
                                    }
                                }
                                // The new CartInfoData holds only the checked entries and goes out
                                // as "data1", while "data" carries the full cart.
                                CartInfoData data = new CartInfoData();
                                data.setData(add_list);
                                Intent intent = new Intent(CartActivity.this, ConfirmCartActivity.class);
                                intent.putExtra("data", cartInfoData);
                                intent.putExtra("action", action);
                                intent.putExtra("data1", data);
                                startActivity(intent);
                            }
                        }
                    } else {
                        // No entry checked: the toast wording depends on whether the button is in
                        // delete or checkout mode.
                        if (cart_text_Settled.getText().toString().equals("删除所选")) {
                            ToolsUtil.toast(context, "请选择要删除的商品");
                        } else {
                            ToolsUtil.toast(context, "请选择要购买的商品");
                        }
                    }
                }
            }
        });


        cart_cart_prompt_shell = (LinearLayout) cart_contnet
                .findViewById(R.id.cart_cart_prompt_shell);
        cart_cart_prompt_stats = (TextView) cart_contnet
                .findViewById(R.id.cart_cart_prompt_stats);
        cart_cart_prompt_Stroll = (TextView) cart_contnet
                .findViewById(R.id.cart_cart_prompt_Stroll);
    }
    /**
     * Asks for the device location; on success (what == 1) the WGS coordinates and the parsed
     * locate result are stored on the application object for other screens, otherwise a failure
     * toast is shown.
     */
    private void Location(){
        LocateManage locate=new LocateManage(this, true, new LocateManage.LocationBack() {
            @Override
            public void callBackFunction(Gps gps,int what,String jsonResult) {
                if (what==1){
                    Double Latitude = gps.getWgLat();// 获取纬度
                    Double Longitude = gps.getWgLon();// 获取经度
                    Ch999Application ch999Application=Ch999Application.ch999Application;
                    ch999Application.setLocatelat(Latitude);
                    ch999Application.setLocatelng(Longitude);
                    LocateResultModel locateResultModel=LocateResultModel.getLocateResult(jsonResult);
                    ch999Application.setLocateResultModel(locateResultModel);
                }else{
                    CommonFun.ToastShowLong(context,"定位失败");
                }

            }
        });
        locate.GetLocation();
    }
    /**
     * The View parameter matches the signature Android needs for a layout onClick handler; it
     * opens the tab host at index 0 like the back arrow.
     */
    public void Stroll(View v) {
        Intent intent = new Intent(this, TabHostActivity.class);
        intent.putExtra("index", 0);
        startActivity(intent);
    }

    private void askData() {
        // Totals and the count are zeroed and the prompt shows a loading text before the request,
        // so no old total stays on screen while waiting.
        cart_text_totalPrice.setText(Html.fromHtml("共计：" + "<font color='#ff3333'>" + priceIcon + "0.00" + "</font>"));
        tv_counts.setText("0件商品");
        cart_cart_prompt_stats.setText("加载中...");
        cart_cart_prompt_Stroll.setVisibility(View.GONE);
        DataControl.requestCarList(context, action, ppids, new DataResponse() {
            @Override
            public void onSucc(Object o) {
                // The refresh spinner is ended first, on success and failure alike.
                pull_refresh_scrollview_home.onRefreshComplete();
                cartInfoData = (CartInfoData) o;
                // initData rebuilds rows from the new model before the badge count and header
                // checkbox are updated from it.
                initData();
                int num = 0;
                // The badge count is the sum of quantities, not of entries: entries with
                // quantities 2 and 3 give 5.
                for (int i = 0; i < cartInfoData.getData().size(); i++) {
                    num = num + cartInfoData.getData().get(i).getNum();
                }
                PreferencesProcess.prePutCartNum(CartActivity.this, num);
                TabHostActivity.UpdataCartNum(num);
                dialog.cancel();
                changeSelectAllStatus();
            }

            @Override
            public void onFail(String s) {
                // On failure initData runs on whatever cartInfoData already holds, the previous
                // cart or null, while the stored count and tab badge are set to 0.
                initData();
                pull_refresh_scrollview_home.onRefreshComplete();
                PreferencesProcess.prePutCartNum(CartActivity.this, 0);
                TabHostActivity.UpdataCartNum(0);
                dialog.cancel();
                changeSelectAllStatus();
            }
        });
    }

    /**
     * Builds the add-on offer rows from a JSON array; each title reads "+price元得name", and the
     * offer's "priceid" serves both for adding and as the product id for detail.
     */
    private void initTuijian(String tuijian) {
        final JSONArray jsonArray = JSON.parseArray(tuijian);
        // Old offer rows are removed first, since initData calls this on every rebuild.
        cart_tuijian_content.removeAllViews();
        for (int i = 0; i < jsonArray.size(); i++) {
            final View view = getLayoutInflater().inflate(R.layout.view_cart_tuijian, null);
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ToolsUtil.dip2px(context, 50)));
            JSONObject json = jsonArray.getJSONObject(i);
            TextView title = (TextView) view.findViewById(R.id.title);
            title.setText("+" + json.getString("price") + "元得" + json.getString("name"));
            final ImageView btn_add = (ImageView) view.findViewById(R.id.btn_add);
            cart_tuijian_content.addView(view);
            final JSONObject json_f=json;
            String name = json.getString("name");
            final int id = json.getInteger("priceid");
            // An offer counts as already in the cart when some product name contains the offer
            // name; the icon turns orange and the tag holds that entry's basket id, the last match
            // winning.
            for (int k = 0; k < cartInfoData.getData().size(); k++) {
                if (cartInfoData.getData().get(k).getProductName().contains(name)) {
                    btn_add.setImageResource(R.drawable.server_icon_orange);
                    btn_add.setTag(cartInfoData.getData().get(k).getBasket_id());
                }
            }
            view.findViewById(R.id.content).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // An offer that matched no cart entry has no tag, so unboxing null to int
                        // throws and the catch block takes the same add path as a zero tag.
                        int basketid = (int) btn_add.getTag();
                        if (basketid != 0) {
                            // A tagged offer is removed from the cart by basket id; the tag is set
                            // to 0 first so a second tap adds it again.
                            btn_add.setTag(0);
                            RemovePro(basketid + "");
                        } else {
                            JSONArray pj_array = json.getJSONArray("PJList");
                            // Offers with a non-empty PJList open PJChoiceActivity for result code
                            // 10024; others are added at once with quantity 1 and the icon is
                            // turned orange before the reload.
                            if (pj_array.size() > 0) {
                                Intent intent = new Intent(context, PJChoiceActivity.class);
                                intent.putExtra("data", pj_array.toString());
                                startActivityForResult(intent, 10024);
                            } else {
                                addCart(json_f);
                                btn_add.setImageResource(R.drawable.server_icon_orange);
                            }
                        }
                    } catch (Exception e) {
                        JSONArray pj_array = json.getJSONArray("PJList");
                        if (pj_array.size() > 0) {
                            Intent intent = new Intent(context, PJChoiceActivity.class);
                            intent.putExtra("data", pj_array.toString());
                            startActivityForResult(intent, 10024);
                        } else {
                            addCart(json_f);
                            btn_add.setImageResource(R.drawable.server_icon_orange);
                        }
                    }
                }
            });
            // The arrow part of an offer row opens the product page with the offer's priceid as
            // "ppid".
            view.findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent detailIntent = new Intent(context, ProductTabActivity.class);// 点击详情页面
                    Bundle detailBundle = new Bundle();
                    detailBundle.putInt("ppid", id);
                    detailIntent.putExtras(detailBundle);
                    context.startActivity(detailIntent);
                }
            });
        }
    }

    private void addCart(final JSONObject json) {

        // Adds one unit of the given priceid; the two empty strings are passed through as given.
        DataControl.addCart(context, json.getString("priceid"), "", "", 1, new DataResponse() {
            @Override
            public void onSucc(Object response) {
                // The added id is appended so the next cart request includes it, e.g. ppids "0"
                // becomes "0,123"; the reload then rebuilds rows and offers. Failure leaves the
                // screen unchanged.
                ppids = ppids + "," + json.getString("priceid");
                askData();
            }

            @Override
            public void onFail(String error) {
            }
        });
    }

    /**
     * Rebuilds the item area from cartInfoData; Calculate runs only in the non-null branch because
     * it dereferences the model.
     */
    private void initData() {
        cart_lyt_content.invalidate();
        // removeAllViews also detaches cart_tuijian_content, which is what lets it be added again
        // at the end without addView throwing for a view that already has a parent.
        cart_lyt_content.removeAllViews();
        // A null model means nothing was ever loaded: the empty-cart prompt and its button are
        // shown, the bottom bar hidden and the stored count set to 0.
        if (cartInfoData == null) {
            bottom_area.setVisibility(View.GONE);
            cart_text_totalPrice.setText(Html.fromHtml("共计：" + "<font color='#ff3333'>" + priceIcon + "0.00" + "</font>"));
            tv_counts.setText("0件商品");
            cart_cart_prompt_shell.setVisibility(View.VISIBLE);
            cart_tuijian_content.setVisibility(View.GONE);
            cart_cart_prompt_stats
                    .setText("购物车里什么都没有,快点去买点什么吧~");
            cart_cart_prompt_Stroll.setVisibility(View.VISIBLE);
            // The cancel is wrapped in try/catch so a dialog failure does not stop the empty-state
            // setup.
            try {
                if (dialog.isShowing())
                    dialog.cancel();
            } catch (Exception e) {
            }
            PreferencesProcess.prePutCartNum(this, 0);

            cart_tuijian_content.setVisibility(View.GONE);
        } else {
            bottom_area.setVisibility(View.VISIBLE);
            //推荐
            initTuijian(cartInfoData.getTuijian_str());
            cart_cart_prompt_shell.setVisibility(View.GONE);
            cart_tuijian_content.setVisibility(View.VISIBLE);
            int size = 0;

            // One row per entry, in list order; quantities are summed into the stored cart count,
            // e.g. quantities 1, 1 and 3 store 5.
            for (int i = 0; i < cartInfoData.getData().size(); i++) {
                initItemView(i);
                size = size + cartInfoData.getData().get(i).getNum();
            }
            PreferencesProcess.prePutCartNum(this, size);

            // The offer container goes last so it sits below all item rows.
            cart_lyt_content.addView(cart_tuijian_content);

            try {
                dialog.cancel();
            } catch (Exception e) {
            }
            Calculate();
        }

    }
    /**
     * Builds the row for entry i; its handlers look the entry up again by i when clicked, so they
     * rely on the list not changing between rebuilds.
     */
    private void initItemView(final int i){
        final View view = LayoutInflater.from(this).inflate(R.layout.item_shopcart, null);
        LinearLayout pro_item = (LinearLayout) view.findViewById(R.id.pro_item);
        // The entry itself is the tag; the activity's onClick reads it back to open the product
        // page.
        pro_item.setTag(cartInfoData.getData().get(i));
        pro_item.setOnClickListener(this);
        ImageView item_cart_imv_productimg = (ImageView) view.findViewById(R.id.item_cart_imv_productimg);
        item_cart_imv_productimg.setTag(cartInfoData.getData().get(i).getPriceid());
        // Images load asynchronously with the default picture shown until they arrive.
        AsynImageUtil.display(cartInfoData.getData().get(i).getImgurl(), item_cart_imv_productimg, R.drawable.defaultimg);
        TextView txtproductname = (TextView) view.findViewById(R.id.item_cart_text_productname);
        txtproductname.setText(cartInfoData.getData().get(i).getProductName());
        TextView txtprice = (TextView) view.findViewById(R.id.item_cart_text_price);
        txtprice.setText("￥" + cartInfoData.getData().get(i).getMemberPrice());
        final RelativeLayout day = (RelativeLayout) view.findViewById(R.id.day);
        // Entries flagged for no-reason return show a badge with a server icon and message;
        // tapping it opens the return URL in WebViewAcivity.
        if (cartInfoData.getData().get(i).isNoReasonToReturn()){
            day.setVisibility(View.VISIBLE);
            ImageView iv_tips= (ImageView) view.findViewById(R.id.iv_tips);
            AsynImageUtil.display(cartInfoData.getData().get(i).getNoReasonToReturnIcon(), iv_tips);
            TextView tv_tips = (TextView) view.findViewById(R.id.tv_tips);
            tv_tips.setText(cartInfoData.getData().get(i).getNoReasonToReturnMSG());
        }else {
            day.setVisibility(View.GONE);
        }
        day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, WebViewAcivity.class);
                intent.putExtra("showtype", 2);
                intent.putExtra("url", cartInfoData.getData().get(i).getNoReasonToReturnUrl());
                intent.putExtra("key", "分类+广告");
                startActivity(intent);
            }
        });
        LinearLayout ll_zp = (LinearLayout) view.findViewById(R.id.ll_zp);
        ll_zp.removeAllViews();
        // Gift rows: only the first shows its "tips" label; the others use INVISIBLE so they keep
        // its width and the names stay aligned.
        if (cartInfoData.getData().get(i).getGift().size() > 0) {
            for (int j = 0; j < cartInfoData.getData().get(i).getGift().size(); j++) {
                View gift_view = getLayoutInflater().inflate(R.layout.view_gift_cart, null);
                TextView tips = (TextView) gift_view.findViewById(R.id.tips);
                if (j == 0) {
                    tips.setVisibility(View.VISIBLE);
                } else {
                    tips.setVisibility(View.INVISIBLE);
                }
                TextView tv_name = (TextView) gift_view.findViewById(R.id.tv_name);
                // Each gift is shown with a fixed "x1"; tapping one opens that gift's product page
                // by its price id.
                tv_name.setText(cartInfoData.getData().get(i).getGift().get(j).getName() + "        " + "x1");
                final int finalJ = j;
                gift_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, ProductTabActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("ppid",
                                cartInfoData.getData().get(i).getGift().get(finalJ).getPpriceid());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
                ll_zp.addView(gift_view);
            }
        } else {
            ll_zp.setVisibility(View.GONE);
        }


        ImageView view1 = (ImageView) view
                .findViewById(R.id.item_cart_txt_del);

        final LinearLayout ch999_service = (LinearLayout) view.findViewById(R.id.ch999_service);
        final CheckBox checkBox = (CheckBox) view.findViewById(R.id.check_box);
        // The initial state is set before the change listener is attached, so building a row does
        // not trigger Calculate.
        if (cartInfoData.getData().get(i).isChecked()) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
        FrameLayout checkbox_area = (FrameLayout) view.findViewById(R.id.checkbox_area);
        // Tapping the area around the checkbox toggles it, copies the state into the entry,
        // recalculates the total and updates the header select-all box.
        checkbox_area.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkBox.isChecked()) {
                    checkBox.setChecked(false);
                    cartInfoData.getData().get(i).setIsChecked(false);
                    Calculate();
                } else {
                    checkBox.setChecked(true);
                    cartInfoData.getData().get(i).setIsChecked(true);
                    Calculate();
                }
                changeSelectAllStatus();
            }
        });

        // A change on the checkbox itself also copies the state into the entry and recalculates,
        // but unlike the area tap it does not update the select-all box.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    checkBox.setChecked(true);
                    cartInfoData.getData().get(i).setIsChecked(true);
                    Calculate();
                } else {
                    checkBox.setChecked(false);
                    cartInfoData.getData().get(i).setIsChecked(false);
                    Calculate();
                }
            }
        });
        // Opens the service list for this entry, passing the entry as a Serializable.
        ch999_service.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context, ServiceListActivity.class);
                intent.putExtra("data", (Serializable) cartInfoData.getData().get(i));
                startActivity(intent);
            }
        });
        // The field is overwritten per row; quantity handlers keep their own row's area through
        // the references passed to CartNumOnClick.
        ch999_service_area = (LinearLayout) view.findViewById(R.id.ch999_service_area);

        // One selectable row per service option; the icon shows selected when the option id is
        // among the ids of the services already on the entry.
        for (int j = 0; j < cartInfoData.getData().get(i).getServerOption().size(); j++) {
            final View server = getLayoutInflater().inflate(R.layout.view_ch999_service, null);
            TextView title = (TextView) server.findViewById(R.id.title);
            final ImageView btn_add = (ImageView) server.findViewById(R.id.btn_add);
            btn_add.setImageResource(R.drawable.server);
            title.setText(cartInfoData.getData().get(i).getServerOption().get(j).getValue());
            // Holds the entry's current service ids as strings; saveCh999 tests and changes this
            // list, so each option row gets its own copy.
            final List<String> ch999_services = new ArrayList<>();
            if (cartInfoData.getData().get(i).getCh999server() != null && cartInfoData.getData().get(i).getCh999server().size() > 0) {
                for (int k = 0; k < cartInfoData.getData().get(i).getCh999server().size(); k++) {
                    int id = cartInfoData.getData().get(i).getCh999server().get(k).getId();
                    ch999_services.add(id + "");
                    if (id == cartInfoData.getData().get(i).getServerOption().get(j).getId()) {
                        btn_add.setImageResource(R.drawable.server_selected);
                    }
                }
            }
            final int finalJ = j;
            server.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Sends basket id, option id and option member price as strings; any
                        // exception while reading them is swallowed and the tap does nothing.
                        saveCh999(ch999_services, "" + cartInfoData.getData().get(i).getBasket_id(), "" + cartInfoData.getData().get(i).getServerOption().get(finalJ).getId(), "" + cartInfoData.getData().get(i).getServerOption().get(finalJ).getMemberprice());
                    } catch (Exception e) {
                    }
                }
            });

            ch999_service_area.addView(server);
        }
        ImageView textDel = (ImageView) view.findViewById(R.id.item_cart_txt_del);
        textDel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // Entries that cannot change quantity show a plain count; the others get an edit field and
        // plus and minus buttons.
        if (!cartInfoData.getData().get(i).isIsmodifynum()) {
            // 商品数量
            TextView productNum = (TextView) view.findViewById(R.id.cart_cart_dialog_text_num);
            productNum.setText(cartInfoData.getData().get(i).getNum() + "");
        } else {
            EditText item_cart_edt_num = (EditText) view.findViewById(R.id.item_cart_edt_num);
            item_cart_edt_num.setVisibility(View.VISIBLE);
            item_cart_edt_num.setText(CommonFun.int2string(cartInfoData
                    .getData().get(i).getNum()));
            // The tag links the field to its entry; CartNumOnClick and ShowCountsEditDialog read
            // it from there.
            item_cart_edt_num.setTag(cartInfoData.getData().get(i));
            // Service options are shown only when the quantity text is exactly "1"; "2" hides
            // them.
            if (item_cart_edt_num.getText().toString().equals("1")) {
                ch999_service_area.setVisibility(View.VISIBLE);
            } else {
                ch999_service_area.setVisibility(View.GONE);
            }
            TextView cart_cart_dialog_text_num_Lower = (TextView) view
                    .findViewById(R.id.cart_cart_dialog_text_num_Lower);
            TextView cart_cart_dialog_text_num_Up = (TextView) view
                    .findViewById(R.id.cart_cart_dialog_text_num_Up);

            cart_cart_dialog_text_num_Lower.setVisibility(View.VISIBLE);
            cart_cart_dialog_text_num_Up.setVisibility(View.VISIBLE);

            cart_cart_dialog_text_num_Lower
                    .setOnClickListener(new CartNumOnClick(false,
                            item_cart_edt_num, ch999_service_area));
            cart_cart_dialog_text_num_Up
                    .setOnClickListener(new CartNumOnClick(true, item_cart_edt_num, ch999_service_area));
        }

        cart_lyt_content.addView(view);

        // The inflated row root is used as a SwipeLayout, so item_shopcart must have one at its
        // root; LayDown shows the actions under the row when swiped.
        swipeLayout = (SwipeLayout) view;
        swipeLayout
                .setShowMode(SwipeLayout.ShowMode.LayDown);
        // The trash action asks for confirmation and then removes this entry by basket id, which
        // reloads the cart.
        swipeLayout.findViewById(R.id.trash).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CustomDialog.Builder builder = new CustomDialog.Builder(
                                CartActivity.this)
                                .setTitle(
                                        "提示")
                                .setMessage(
                                        "确定要将此商品从购物车删除吗？")
                                .setNegativeButton(
                                        "取消",
                                        new android.content.DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {
                                                dialog.dismiss();
                                            }
                                        })
                                .setPositiveButton(
                                        "确定",
                                        new android.content.DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {
                                                dialog.dismiss();
                                                RemovePro(cartInfoData.getData().get(i).getBasket_id() + "");
                                            }
                                        });
                        Dialog noticeDialog = builder.create();
                        noticeDialog.setCancelable(true);
                        noticeDialog.show();
                    }
                });
        ImageView iv_star = (ImageView) swipeLayout.findViewById(R.id.star);
        iv_star.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The star action needs a logged-in user; otherwise it opens the login screen with
                // type 10017.
                if (PreferencesProcess.preGetUserdata(context)) {
                    DataControl.isCollection(context, cartInfoData.getData().get(i).getPriceid() + "", new DataResponse() {
                        @Override
                        public void onSucc(Object o) {
                            isSuccess = (IsSuccess) o;
                            // If the product is already in the collection the entry is just
                            // removed from the cart; otherwise it is added to the collection first
                            // and removed only when the answer has stats 1, else the server
                            // message is shown.
                            if (isSuccess.isResult()) {
                                RemovePro(cartInfoData.getData().get(i).getBasket_id() + "");
                            } else {
                                DataControl.addCollect(context, cartInfoData.getData().get(i).getPriceid() + "", new DataResponse() {
                                    @Override
                                    public void onSucc(Object o) {
                                        JSONObject json = JSON.parseObject(o.toString());
                                        if (json.getInteger("stats") == 1) {
                                            RemovePro(cartInfoData.getData().get(i).getBasket_id() + "");
                                        } else {
                                            Tools.showMsg(context, json.getString("msg"));
                                        }
                                    }

                                    @Override
                                    public void onFail(String s) {
                                    }
                                });
                            }
                        }

                        @Override
                        public void onFail(String s) {

                        }
                    });
                } else {
                    Intent intent = new Intent(CartActivity.this,
                            Userload.class);
                    intent.putExtra("type", 10017);
                    startActivity(intent);
                }
            }
        });

    }

    /**
     * Tapping a chosen service asks to drop it; tapping an unchosen one opens Ch999ser_webActivity
     * with price, basket id, option id and the current ids, and sends nothing here.
     */
    private void saveCh999(List<String> ch999_services, final String baskid, final String order, String price) {
        if (ch999_services.contains(order)) {
            final CustomDialog.Builder builder1 = new CustomDialog.Builder(
                    context);
            builder1.setTitle("提示");
            builder1.setMessage(getResources().getString(R.string.name) + "延保服务可为该商品提供延长一年的保修服务， 您确定放弃此次延保机会么？");
            builder1.setPositiveButton("确定",
                    new android.content.DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(
                                DialogInterface dialog,
                                int which) {
                            // removeAll drops every copy of the option id, not just the first; the
                            // remaining list is then uploaded.
                            ch999_services.removeAll(Arrays.asList(order));
                            dialog.dismiss();
                            PostCh999service(ch999_services, baskid);

                        }
                    });
            builder1.setNegativeButton(
                    "取消",
                    new android.content.DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(
                                DialogInterface dialog,
                                int which) {
                            dialog.dismiss();
                        }

                    });

            Dialog noticeDialog1 = builder1.create();
            noticeDialog1.setCancelable(true);
            noticeDialog1.show();
        } else {
            Intent intent = new Intent(context, Ch999ser_webActivity.class);
            Ch999SerData data = new Ch999SerData();
            data.setPrice(price);
            data.setBaskid(baskid);
            data.setType(order);
            data.setCh999_services(ch999_services);
            intent.putExtra("data", data);
            startActivity(intent);
        }
    }

    /**
     * Joins the ids by putting each new one in front, so ["3","7","9"] becomes "9,7,3"; an empty
     * list sends an empty string, which clears the services.
     */
    private void PostCh999service(List<String> ch999_services, String baskid) {

        order = "";
        for (int i = 0; i < ch999_services.size(); i++) {
            if (ToolsUtil.isEmpty(order)) {
                order = ch999_services.get(i);
            } else {
                order = ch999_services.get(i) + "," + order;
            }
        }

        DataControl.setCh999Service(context, baskid, order, new DataResponse() {
            @Override
            public void onSucc(Object o) {
                // Success posts action 10015, which onPostListener answers with a full reload.
                PostEvent postEvent = new PostEvent();
                postEvent.setAction(10015);
                BusProvider.getInstance().post(postEvent);
            }

            @Override
            public void onFail(String s) {
                ToolsUtil.toast(context, s);
            }
        });
    }

    // 购物车编辑数量
    private void ShowCountsEditDialog(final View edtv, final LinearLayout ch999_service) {

        // The dialog window gets a transparent background and its own layout; all its views are
        // found through that window.
        final myCartDialog myDialog = new myCartDialog(this,
                R.style.loading_dialog);
        final Window cartDialogWindow = myDialog.getWindow();
        cartDialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        cartDialogWindow.setContentView(R.layout.dialog_cart_change_num);

        // Nothing is set up or shown unless the field carries its cart entry as tag.
        if (edtv.getTag() != null) {
            final CartInfoData.DataEntity curCartInfo = (CartInfoData.DataEntity) edtv.getTag();
            TextView item_cart_dialog_text_all_price = (TextView) myDialog
                    .getWindow().findViewById(R.id.item_cart_dialog_text_all_price);
            item_cart_dialog_text_all_price.setText(CommonFun.valueFormat(curCartInfo
                    .getMemberPrice()));

            final EditText item_cart_dialog_edt_num = (EditText) myDialog
                    .getWindow().findViewById(R.id.item_cart_dialog_edt_num);
            final TextView item_cart_dialog_text_num = (TextView) myDialog
                    .getWindow().findViewById(R.id.item_cart_dialog_text_num);

            cartDialogWindow.findViewById(R.id.item_cart_dialog_btn_cancel)
                    .setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            myDialog.dismiss();
                        }
                    });
            cartDialogWindow.findViewById(R.id.item_cart_dialog_btn_OK)
                    .setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String num = item_cart_dialog_edt_num.getText()
                                    .toString();
                            myDialog.dismiss();
                            // The typed value is applied only when it parses to a non-zero number;
                            // empty or non-numeric text counts as 0 and is ignored.
                            if (CommonFun.string2int(num, 0) != 0) {
                                updateCarNum(num, curCartInfo, (EditText) edtv, ch999_service);
                            }
                        }
                    });
            cartDialogWindow
                    .findViewById(R.id.item_cart_dialog_text_num_Lower)
                    .setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Unparsable text counts as 1, and the value never goes below 1: from
                            // 1 the minus button writes 1 again.
                            int curNum = CommonFun.string2int(item_cart_dialog_edt_num
                                    .getText().toString(), 1);
                            if (curNum > 1) {
                                curNum--;
                            }
                            if (curNum <= 99) {
                                String strNum = CommonFun.int2string(curNum);
                                item_cart_dialog_edt_num.setText(strNum);
                                item_cart_dialog_edt_num.setSelection(strNum
                                        .length());
                            }
                        }
                    });
            cartDialogWindow.findViewById(R.id.item_cart_dialog_text_num_Up)
                    .setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Raises by one and writes it only while at most 99, so from 99 the
                            // field stays 99.
                            int curNum = CommonFun.string2int(item_cart_dialog_edt_num
                                    .getText().toString(), 1);
                            curNum++;
                            if (curNum <= 99) {
                                String strNum = CommonFun.int2string(curNum);
                                item_cart_dialog_edt_num.setText(strNum);
                                item_cart_dialog_edt_num.setSelection(strNum
                                        .length());
                            }
                        }
                    });

            String num = ((EditText) edtv).getText().toString();
            // The dialog opens only when the current quantity is at most 99; unparsable text
            // counts as 0 and passes.
            if (CommonFun.string2int(num, 0) <= 99) {
                item_cart_dialog_edt_num.setText(num);
                item_cart_dialog_edt_num.setSelection(num.length());
                item_cart_dialog_text_num.setText("X " + num);

                // Keeps the "X n" preview in step with the edit field as the user types.
                item_cart_dialog_edt_num.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) {
                        item_cart_dialog_text_num.setText("X " + s.toString().trim());
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int i, int i2, int i3) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                });
                myDialog.show();

                // The soft keyboard is toggled 150 ms after show(), from the Timer's own
                // background thread.
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    public void run() {
                        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.toggleSoftInput(
                                0,
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }

                }, 150);

            }
        }
    }

    /**
     * Sends the new quantity; the field, badge, entry and total change only after the server
     * confirms.
     */
    private void updateCarNum(final String num,
                              final CartInfoData.DataEntity curCartInfo,
                              final EditText edtv, final LinearLayout ch999_service_area) {

        DataControl.updateCarNum(context, num, curCartInfo.getBasket_id() + "", new DataResponse() {
            @Override
            public void onSucc(Object o) {
                IsSuccess isSuccess = IsSuccess.getIsSuccess(o.toString());
                if (isSuccess.isResult()) {
                    int curnum = CommonFun.string2int(num, 1);
                    edtv.setText(curnum + "");

                    // The difference is taken before setNum stores the new value; e.g. stored
                    // count 5 and an entry going from 2 to 3 gives 6.
                    int changeNum = curnum
                            - curCartInfo.getNum();
                    int newNum = PreferencesProcess
                            .preGetCartNum(CartActivity.this)
                            + changeNum;
                    PreferencesProcess.prePutCartNum(CartActivity.this,
                            newNum);
                    TabHostActivity.UpdataCartNum(newNum);
                    curCartInfo.setNum(curnum);
                    Calculate();
                    // As in initItemView, service options show only at quantity 1.
                    if (edtv.getText().toString().equals("1")) {
                        ch999_service_area.setVisibility(View.VISIBLE);
                    } else {
                        ch999_service_area.setVisibility(View.GONE);
                    }
                } else {
                    // A rejected update leaves the old quantity and shows the server message.
                    ToolsUtil.toast(context, isSuccess.getMes());
                }
            }

            @Override
            public void onFail(String s) {
            }
        });
    }

    // 计算购物车价格
    private void Calculate() {

        // The bottom bar is shown first and hidden again only in the empty-list branch.
        bottom_area.setVisibility(View.VISIBLE);
        if (cartInfoData.getData() != null
                && cartInfoData.getData().size() > 0) {
            Double totalPrice = 0d;
            Double priceOnetemp = 0d;
            int counts = 0;
            for (int i = 0; i < cartInfoData.getData().size(); i++) {
                Double serverPrice = 0d;
                // Service prices are charged per unit: member price 100 with services of 20 and 10
                // at quantity 2 adds (100 + 20 + 10) × 2 = 260.
                for (int j = 0; cartInfoData.getData().get(i).getCh999server() != null && j < cartInfoData.getData().get(i).getCh999server().size(); j++) {
                    serverPrice += cartInfoData.getData().get(i).getCh999server().get(j).getPrice();
                }
                if (cartInfoData.getData().get(i).isChecked()) {
                    totalPrice += (serverPrice + cartInfoData.getData().get(i).getMemberPrice()) * cartInfoData
                            .getData().get(i).getNum();
                    // The count is the sum of checked quantities, not the number of checked
                    // entries.
                    counts += cartInfoData.getData().get(i).getNum();
                }
            }
            // A total of zero or less is shown as the fixed text "0.00", a positive one with two
            // decimals.
            if (totalPrice <= 0) {
                cart_text_totalPrice.setText(Html
                        .fromHtml("共计：" + "<font color='#ff3333'>" + priceIcon + "0.00" + "</font>"));
                tv_counts.setText("0件商品");
            } else {
                cart_text_totalPrice.setText(Html
                        .fromHtml("共计：" + "<font color='#ff3333'>" + priceIcon + CommonFun.valueFormat(totalPrice) + "</font>"));
                tv_counts.setText(counts + "件商品");
            }

        } else {
            // A loaded but empty list shows the empty prompt, hides offers and bottom bar, and
            // fills the "liked" grid instead.
            cart_text_totalPrice.setText(Html
                    .fromHtml("共计：" + "<font color='#ff3333'>" + priceIcon + "0.00" + "</font>"));
            tv_counts.setText("0件商品");
            cart_cart_prompt_shell.setVisibility(View.VISIBLE);
            cart_cart_prompt_stats
                    .setText("购物车里什么都没有,快点去买点什么吧~");
            cart_tuijian_content.setVisibility(View.GONE);
            cart_cart_prompt_Stroll.setVisibility(View.VISIBLE);
            bottom_area.setVisibility(View.GONE);
            initLike(cartInfoData.getLikelist_str());
        }
    }

    /**
     * Fills the recommendation grid from a JSON array; each cell shows picture, name and member
     * price.
     */
    private void initLike(String likelist) {
        final JSONArray jsonArray = JSON.parseArray(likelist);
        // The grid height is screen width plus 82 dp, set by hand since a GridView inside a
        // ScrollView does not size itself to its content.
        grid.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDisplayMetrics().widthPixels + ToolsUtil.dip2px(this, 82)));
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return jsonArray.size();
            }

            @Override
            public Object getItem(int i) {
                return jsonArray.get(i);
            }

            @Override
            public long getItemId(int i) {
                return i;
            }

            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                JSONObject json = jsonArray.getJSONObject(i);
                BaseAdapterHelper helper = BaseAdapterHelper.get(context, view, viewGroup, R.layout.view_tuijian);
                ImageView pic = helper.getView(R.id.pic);
                // Images are a quarter of the screen width, e.g. 270 px on a 1080 px wide screen.
                int size = getResources().getDisplayMetrics().widthPixels / 4;
                pic.setLayoutParams(new LinearLayout.LayoutParams(size, size));
                AsynImageUtil.display(json.getString("pic"), pic);
                helper.setText(R.id.title, json.getString("name"));
                helper.setText(R.id.item_price, json.getString("memberPrice"));
                return helper.getView();
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                JSONObject json = (JSONObject) adapterView.getItemAtPosition(i);
                Intent intent = new Intent(CartActivity.this,
                        ProductTabActivity.class);// 点击详情页面
                Bundle bunPPid = new Bundle();
                // "ppriceid" must be numeric text or Integer.parseInt throws before the detail
                // page opens.
                bunPPid.putInt("ppid", Integer.parseInt(json.getString("ppriceid")));
                intent.putExtras(bunPPid);
                intent.putExtra("key", "购物车页");
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back (first press only) finishes when isHome is false, or when isHome is true and action
        // is 1; super is not called, so in other cases the screen stays open.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            if (!isHome)
                CartActivity.this.finish();
            else
            if (action == 1) {
                CartActivity.this.finish();
            }
            return false;
        } else
            return super.onKeyDown(keyCode, event);
    }

    @Subscribe
    public void onPostListener(PostEvent event) {
        // The local action shadows the field of the same name and is the event's code.
        int action = event.getAction();
        switch (action) {
            case 10015:
            case 10016:
                // 10015 and 10016 both reload the cart.
                askData();
                break;
            case 10026:
                Ch999SerData data = (Ch999SerData) event.getObject();
                // 10026 carries a Ch999SerData; its type is added to its service ids and the full
                // list is uploaded for its basket id.
                data.getCh999_services().add(data.getType());
                PostCh999service(data.getCh999_services(), data.getBaskid());
                break;
            case 10024:
                JSONObject json = (JSONObject) event.getObject();
                // 10024 carries an add-on JSON object that is added to the cart with quantity 1.
                addCart(json);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // A closed cart leaves the bus, or it would still add the add-ons chosen on a later cart.
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads each time the screen returns, so changes made on other screens show, except for
        // action 10014.
        if (action != 10014)
            askData();
    }

    @Override
    public void onClick(View v) {

        // Any tagged view sent here is taken as a product row and opens its detail page with
        // product id and price id; the untagged header, select-all and chat views go on to the id
        // switch.
        if (v.getTag() != null) {
            CartInfoData.DataEntity cartInfoModel = (CartInfoData.DataEntity) v.getTag();

            Intent intent = new Intent(context, ProductTabActivity.class);// 点击详情页面
            Bundle bunPPid = new Bundle();
            bunPPid.putInt("proid", cartInfoModel.getProductid());
            bunPPid.putInt("ppid", cartInfoModel.getPriceid());
            intent.putExtras(bunPPid);
            context.startActivity(intent);
        }

        switch (v.getId()) {
            case R.id.activity_head_rightview://编辑按钮
                if (cartInfoData != null) {
                    // Entering edit mode clears the totals text, swaps both labels, unchecks every
                    // entry and rebuilds the rows.
                    if (tv_right.getText().toString().equals("编辑")) {
                        tv_counts.setText("");
                        tv_right.setText("完成");
                        cart_text_totalPrice.setText("");
                        cart_text_Settled.setText("删除所选");
                        for (int i = 0; i < cartInfoData
                                .getData().size(); i++) {
                            cartInfoData.getData().get(i).setIsChecked(false);
                            initData();
                        }
                        check_Box.setChecked(false);
                    } else {
                        // Leaving edit mode restores the labels and reloads the cart from the
                        // server.
                        String ids = "";
                        for (CartInfoData.DataEntity data : cartInfoData.getData()) {
                            if (data.isChecked()) {
                                if (ToolsUtil.isEmpty(ids)) {
                                    ids = data.getBasket_id() + "";
                                } else {
                                    ids = ids + "," + data.getBasket_id();
                                }
                            }
                        }
                        tv_right.setText("编辑");
                        cart_text_Settled.setText("去结算");
                        askData();
                    }
                }
                break;
            case R.id.select_all://选择全部商品按钮

                // Select-all flips the header box and sets every entry to match, then rebuilds all
                // rows so their checkboxes follow.
                if (check_Box.isChecked()) {
                    check_Box.setChecked(false);
                    if (cartInfoData != null) {
                        for (int i = 0; i < cartInfoData
                                .getData().size(); i++) {
                            cartInfoData.getData().get(i).setIsChecked(false);
                        }
                    }
                } else {
                    check_Box.setChecked(true);
                    if (cartInfoData != null) {
                        for (int i = 0; i < cartInfoData
                                .getData().size(); i++) {
                            cartInfoData.getData().get(i).setIsChecked(true);
                        }
                    }
                }
                initData();
                break;
            case R.id.iv_menu:
                // Chat needs a stored user id; without one it opens the login screen with type
                // 10017.
                if (ToolsUtil.isEmpty(PreferencesProcess.preGetUserid(context))) {
                    Intent intent = new Intent(context, Userload.class);
                    intent.putExtra("type", 10017);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(context, JChatActivity.class);
                    intent.putExtra("type", "0");
                    intent.putExtra("isEnter", true);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Takes one basket id or several joined by commas; the cart is reloaded whether removal
     * succeeds or fails.
     */
    private void RemovePro(String ids) {
        DataControl.RemoveProduct(context, ids, new DataResponse() {
            @Override
            public void onSucc(Object o) {
                askData();
                // On failure the dialog is not cancelled here, but askData's callback cancels it
                // either way.
                dialog.cancel();
            }

            @Override
            public void onFail(String s) {
                askData();
            }
        });

    }

    // 单个商品删除
    private class CartDelOnClick implements View.OnClickListener {
        /**
         * The row view, whose tag must be its cart entry, and the basket id to remove.
         */
        View view;
        int basketid;

        public CartDelOnClick(View view, int basketid) {
            this.view = view;
            this.basketid = basketid;
        }

        /**
         * After confirmation, removes the entry on the server and then updates the screen locally
         * without a reload.
         */
        public void onClick(View v) {

            CustomDialog.Builder builder = new CustomDialog.Builder(
                    CartActivity.this)
                    .setTitle(
                            "提示")
                    .setMessage(
                            "确定要将此商品从购物车删除吗？")
                    .setNegativeButton("取消",
                            new android.content.DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                }
                            })
                    .setPositiveButton("确定",
                            new android.content.DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                    if (view.getTag() != null) {
                                        DataControl.removeProduct(CartActivity.this, basketid + "", new DataResponse() {
                                            @Override
                                            public void onSucc(Object o) {
                                                IsSuccess isSuccess = IsSuccess.getIsSuccess(o.toString());
                                                if (isSuccess.isResult()) {
                                                    // A confirmed removal takes out the row, lowers the
                                                    // stored count by the entry's quantity (5 minus 2
                                                    // gives 3), drops the entry from the model and
                                                    // recalculates.
                                                    cart_lyt_content.removeView(view);
                                                    CartInfoData.DataEntity cartInfoModel = (CartInfoData.DataEntity) view.getTag();
                                                    int newNum = PreferencesProcess.preGetCartNum(CartActivity.this)
                                                            - cartInfoModel.getNum();
                                                    PreferencesProcess.prePutCartNum(CartActivity.this, newNum);
                                                    TabHostActivity.UpdataCartNum(newNum);
                                                    cartInfoData.getData().remove(cartInfoModel);
                                                    Calculate();
                                                }
                                            }

                                            @Override
                                            public void onFail(String s) {

                                            }
                                        });
                                    }
                                }
                            });
                    Dialog noticeDialog = builder.create();
                    noticeDialog.setCancelable(true);
                    noticeDialog.show();

        }
    }

    // 购物车数量添加与减少
    private class CartNumOnClick implements View.OnClickListener {
        /**
         * The entry is taken from the edit field's tag when the listener is built; changeType true
         * means plus, false means minus.
         */
        private CartInfoData.DataEntity dataEntity;
        boolean changeType = true;// 加减标示
        private int curnum;
        EditText edtCartNum;
        LinearLayout ch999_service;

        public CartNumOnClick(boolean changeType, EditText edtCartNum, LinearLayout i) {
            this.changeType = changeType;
            this.edtCartNum = edtCartNum;
            dataEntity = edtCartNum.getTag() != null ? (CartInfoData.DataEntity) edtCartNum.getTag() : null;
            ch999_service = i;
        }

        @Override
        public void onClick(View v) {
            // Unparsable text counts as 1; plus turns 5 into 6, minus turns 5 into 4, and minus at
            // 1 or below returns without a request.
            int num = CommonFun.string2int(
                    edtCartNum.getText().toString(), 1);
            if (changeType) {
                curnum = ++num;
            } else {
                if (num <= 1) {
                    return;
                }
                curnum = --num;
            }
            // Quantities above 99 are not sent; the field shows the new value only once
            // updateCarNum's request succeeds.
            if (curnum <= 99) {
                updateCarNum(curnum + "", dataEntity, edtCartNum, ch999_service);
            }
        }
    }

    /**
     * Checks the header box when every entry is checked, including when the list is empty (0
     * equals 0), and leaves it alone when no cart is loaded.
     */
    private void changeSelectAllStatus() {
        if (cartInfoData != null) {
            int checked_counts = 0;
            for (int i = 0; i < cartInfoData.getData().size(); i++) {
                if (cartInfoData.getData().get(i).isChecked()) {
                    checked_counts++;
                }
            }
            if (checked_counts == cartInfoData.getData().size()) {
                check_Box.setChecked(true);
            } else {
                check_Box.setChecked(false);
            }
        }
    }
}
