package ch999.app.UI.app.UI.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.UI.UserCenter.Userload;
import ch999.app.UI.app.data.CityData;
import ch999.app.UI.app.request.DataControl;
import ch999.app.UI.app.utils.Tools;
import ch999.app.UI.common.Ch999Application;
import ch999.app.UI.common.CommonFun;
import ch999.app.UI.common.GetResource;
import ch999.app.UI.common.PreferencesProcess;
import ch999.app.UI.common.model.DetailProductInfoModel;
import ch999.app.UI.common.model.Key_value_Model;
import ch999.app.UI.view.WheelView;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.kyleduo.switchbutton.SwitchButton;
import com.scorpio.frame.request.DataResponse;
import com.scorpio.frame.util.ACache;
import com.scorpio.frame.util.ToolsUtil;
import com.scorpio.frame.view.MDProgressDialog;
import java.util.ArrayList;
import java.util.List;

public class ProductDetailFragment extends Fragment implements View.OnClickListener {

    /**
     * Shared by every popup in this fragment; each show method replaces it and the latest one
     * created is the one dismissed.
     */
    public PopupWindow ppWindow;// 显示select地址的pop

    Ch999Application ch999Application;

    /**
     * -1 means no province chosen yet; the province wheel's listener and the OK button overwrite
     * it.
     */
    int provinceid = -1;
    int cityid = -1;
    private Button bt_ppwindow_cancle;

    Context context;

    View view;// 根view.
    /**
     * Only JianjiaTz and ask_yuyue use this field. The popup methods declare their own local lp,
     * which hides it.
     */
    public WindowManager.LayoutParams lp;

    WheelView wheelVerticalView;
    List<String> items = new ArrayList<String>();
    List<String> city_items = new ArrayList<String>();
    List<String> area_items = new ArrayList<String>();
    WheelView wheelVerticalView2;
    WheelView wheelVerticalView3;

    CityData cityData;
    ACache aCache;
    List<Key_value_Model> province;
    String new_cityid;
    int new_countyid;


    /**
     * Looked up with indexOf to position the province wheel. No province id is added to it here,
     * so the lookup gives -1 unless something else fills the list.
     */
    List<Integer> provinceIDs = new ArrayList<Integer>();
    public int reqPPID;
    public int currentPPID;
    private DetailProductInfoModel detailProductInfoModel = null;

    /**
     * Toggles a popup. If one is showing, it is dismissed, the reference is cleared and window
     * dimming is undone through the field lp, so lp must already be set. Otherwise it shows the
     * popup anchored under the top bar.
     */
    public void JianjiaTz() {
        if (ppWindow != null && ppWindow.isShowing()) {// 如果存在不创建
            ppWindow.dismiss();
            ppWindow = null;
            lp.alpha = 1f;
            getActivity().getWindow().setAttributes(lp);
        } else {
            showPopuwindow();
            int Height = (int) GetResource.getDimension2resid(
                    ch999Application, R.dimen.activity_top_title_height);
            View actView = view.findViewById(R.id.ll_product_top);

            ppWindow.showAsDropDown(actView,
                    0, 0);
        }
    }

    // 弹出选择地址的浮层。
    private void ShowAddrPop() {

        View ppView = LayoutInflater.from(getActivity()).inflate(R.layout.popuwindow_product_addr, null);

        wheelVerticalView = (WheelView) ppView.findViewById(R.id.wheelview1);
        wheelVerticalView2 = (WheelView) ppView.findViewById(R.id.wheelview2);
        wheelVerticalView3 = (WheelView) ppView.findViewById(R.id.wheelview3);
        Button btn_ok = (Button) ppView.findViewById(R.id.btn_ok);

        for (int i = 0; i < province.size(); i++) {
            items.add(province.get(i).getValue());
        }
        wheelVerticalView.setItems(items);
        wheelVerticalView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                super.onSelected(selectedIndex, item);
                // 选取的时候应该把省的位置记录一下
                try {
                    // The wheel's selected index is one ahead of the list index here, so 1 is
                    // subtracted. An out-of-range index throws and is swallowed, so the selection
                    // is ignored.
                    provinceid = province.get(selectedIndex - 1).getId();
                    // Passing 1 makes GetAreaData refill the city wheel instead of only refreshing
                    // the city name.
                    GetAreaData(1);
                } catch (Exception e) {

                }
            }
        });
        wheelVerticalView2.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                super.onSelected(selectedIndex, item);
                area_items.clear();
                // Same offset as the province wheel: the city at selectedIndex - 1 supplies the
                // county items.
                int size = cityData.getResult().get(selectedIndex - 1).getItems().size();
                for (int i = 0; i < size; i++) {
                    area_items.add(cityData.getResult().get(selectedIndex - 1).getItems().get(i).getName());
                }
                wheelVerticalView3.setItems(area_items);
            }
        });
        wheelVerticalView3.setOnWheelViewListener(new WheelView.OnWheelViewListener() {

            @Override
            public void onSelected(int selectedIndex, String item) {
                super.onSelected(selectedIndex, item);
            }
        });

        // 目前所选择的省。
        final int SelectPro = PreferencesProcess.preGetProvinceid(getActivity());
        // If the saved province is not in provinceIDs, indexOf passes -1 to the wheel.
        wheelVerticalView.setSeletion(provinceIDs.indexOf(SelectPro));
        // Fills the city and county wheels from cached area data for the current provinceid,
        // before the popup is shown.
        loadCache();

        ppWindow = new PopupWindow(ppView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        final WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        // Dims the activity to 60% while the popup is open; the dismiss listener restores full
        // opacity.
        lp.alpha = 0.6f;
        getActivity().getWindow().setAttributes(lp);

        ppWindow.setAnimationStyle(R.style.AnimationIn);
        ppWindow.setOutsideTouchable(true);
        ppWindow.setFocusable(true);
        // PopupWindow needs a background for outside touches to dismiss it.
        ppWindow.setBackgroundDrawable(new ColorDrawable(0)); // 要为popwindow设置一个背景才有effect．
        View v = view.findViewById(R.id.detail_bottom_text_BuyNow);
        ppWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        ppWindow.setOnDismissListener(new PopupWindow.OnDismissListener()// 添加pop窗口关闭事件
        {
            @Override
            public void onDismiss() {

                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The OK button reads getSeletedIndex directly, with no minus one as in the scroll
                // listeners.
                provinceid = province.get(wheelVerticalView.getSeletedIndex()).getId();
                new_cityid = cityData.getResult().get(wheelVerticalView2.getSeletedIndex()).getId();
                // The county lookup can throw, for example when a city has no county entries. The
                // catch then stores the city id as the county id so the stock query still has an
                // area.
                try {
                    new_countyid = cityData.getResult().get(wheelVerticalView2.getSeletedIndex()).getItems().get(wheelVerticalView3.getSeletedIndex()).getId();
                    String new_countyname = cityData.getResult().get(wheelVerticalView2.getSeletedIndex()).getItems().get(wheelVerticalView3.getSeletedIndex()).getName();

                    PreferencesProcess.prePutCountyid(context, new_countyid);
                    PreferencesProcess.prePutCountyname(context, new_countyname);

                    AskData(reqPPID);

                } catch (Exception e) {
                    // Throws NumberFormatException if the city id string is not numeric.
                    PreferencesProcess.prePutCountyid(context, Integer.parseInt(new_cityid));
                    AskData(reqPPID);
                }
                // The province and city are saved after the county so that getCityName reads the
                // complete new selection.
                PreferencesProcess.prePutProvinceid(context, provinceid);
                PreferencesProcess.prePutCityid(context, Integer.parseInt(new_cityid));

                AskData(reqPPID);

                getCityName();

                if (ppWindow != null) {
                    ppWindow.dismiss();
                }

            }
        });
    }

    /**
     * Loads the city list for provinceid from the server. i == 1 refills the city wheel; any other
     * value only refreshes the city name. The inner loops reuse the name i, which hides this
     * parameter, so the i == 1 test is made before they run.
     */
    private void GetAreaData(final int i) {

        DataControl.getAreaData(context,
                "" + provinceid, new DataResponse() {
                    @Override
                    public void onSucc(Object o) {
                        try {
                            JSONObject jsonObject = JSON.parseObject(o.toString());
                            int stats = jsonObject.getInteger("stats");
                            if (stats == 1) {
                                // 获取了响应数据
                                city_items.clear();
                                // The cache key is provinceid + "area", the same key loadCache
                                // reads. It lasts 60*60*24*10 = 864000 seconds, which is 10 days.
                                aCache.put(provinceid + "area", o.toString(), 60 * 60 * 24 * 10);// 缓存10天
                                Gson gson = new Gson();
                                cityData = gson.fromJson(o.toString(), CityData.class);
                                for (int i = 0; i < cityData.getResult().size(); i++) {
                                    city_items.add(cityData.getResult().get(i).getName());
                                }
                                // The i tested here is the method parameter, not the finished loop
                                // counter above.
                                if (i == 1) {
                                    wheelVerticalView2.setItems(city_items);
                                    // When the user picked a province other than the saved one,
                                    // the first city is selected. Otherwise the saved city is
                                    // restored by comparing its id as a string.
                                    if (provinceid != PreferencesProcess.preGetProvinceid(context)) {
                                        wheelVerticalView2.setSeletion(0);
                                    } else {
                                        String CityID = "" + PreferencesProcess.preGetCityid(context);
                                        for (int i = 0; i < cityData.getResult().size(); i++) {
                                            if (CityID.equals(cityData.getResult().get(i).getId())) {
                                                wheelVerticalView2.setSeletion(i);
                                            }
                                        }
                                    }
                                } else {
                                    getCityName();
                                }

                            }
                        } catch (Exception e) {
                            // A parse error, or a wheel not yet created, falls back to the cached
                            // copy for the same province.
                            loadCache();
                        }
                    }

                    @Override
                    public void onFail(String errorMsg) {
                    }
                });
    }

    /**
     * Restores the city and county wheels from the cached JSON for provinceid. It does nothing if
     * there is no cache entry, and any exception is swallowed. It also clears the province item
     * list.
     */
    private void loadCache() {
        // 得到cache的值。
        try {
            String cacheJson = aCache.getAsString(provinceid + "area");
            if (!ToolsUtil.isEmpty(cacheJson)) {
                JSONObject jsonObject = JSON.parseObject(cacheJson);
                city_items.clear();
                items.clear();
                Gson gson = new Gson();
                cityData = gson.fromJson(cacheJson, CityData.class);
                for (int i = 0; i < cityData.getResult().size(); i++) {
                    city_items.add(cityData.getResult().get(i).getName());
                }
                wheelVerticalView2.setItems(city_items);
                // Defaults to the first city. If no cached city id matches, index stays 0, so the
                // counties of the first city are searched.
                wheelVerticalView2.setSeletion(0);// 先定在第一个位置。
                String CityID = "" + PreferencesProcess.preGetCityid(context);
                int index = 0;
                for (int i = 0; i < cityData.getResult().size(); i++) {
                    if (CityID.equals(cityData.getResult().get(i).getId())) {
                        // 获取index的值。根据这个值再更新第三个
                        index = i;
                        wheelVerticalView2.setSeletion(i);
                    }
                }
                // Despite the variable name, counties are matched by saved name, not by id.
                String countyid = "" + PreferencesProcess.preGetCountyname(context);
                for (int i = 0; i < cityData.getResult().get(index).getItems().size(); i++) {
                    if (countyid.equals(cityData.getResult().get(index).getItems().get(i).getName())) {
                        wheelVerticalView3.setSeletion(i);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Fetches support services for the saved county and the given product id. The stock request
     * always follows, whether this call succeeds or fails.
     */
    private void askSuppert(final int currentPPID) {
        DataControl.GetProdKuncunAndPre(context, 3, "" + PreferencesProcess.preGetCountyid(context),
                "" + currentPPID, new DataResponse() {
                    @Override
                    public void onSucc(Object o) {

                        // Skips UI updates once the fragment is detached; the stock request below
                        // still runs.
                        if (getActivity() != null && getActivity() != null) {
                            try {
                                JSONArray jsonArray = JSON.parseObject(o.toString()).getJSONArray("data");
                                List<Key_value_Model> supportServer = new ArrayList<>();
                                for (int i = 0; i < jsonArray.size(); i++) {
                                    JSONObject jSONObject = jsonArray.getJSONObject(i);
                                    // Items are keyed by their position in the response, not by a
                                    // server id.
                                    Key_value_Model data = new Key_value_Model(i, jSONObject.getString("value"));
                                    supportServer.add(data);
                                }

                                initSupportserver(supportServer);
                            } catch (Exception e) {

                            }
                        }

                        askNewKuncun("" + PreferencesProcess.preGetCountyid(context), currentPPID);
                    }

                    @Override
                    public void onFail(String errorMsg) {
                        askNewKuncun("" + PreferencesProcess.preGetCountyid(context), currentPPID);

                    }
                });
    }

    public MDProgressDialog dialog;

    // 到货通知的浮层
    public void ShowDaohuoPop() {
        View ppView = LayoutInflater.from(getActivity()).inflate(R.layout.popuwindow_product_daohuo, null);
        bt_ppwindow_cancle = (Button) ppView.findViewById(R.id.bt_ppwindow_cancle);
        bt_ppwindow_cancle.setOnClickListener(this);
        final EditText et_phone = (EditText) ppView.findViewById(R.id.phone);
        SwitchButton csb_setting_sms = (SwitchButton) ppView.findViewById(R.id.csb_setting_sms);
        String userid = PreferencesProcess.preGetUserid(context);
        if (ToolsUtil.isEmpty(userid)) {
            // 未登录时必须填写手机号
            csb_setting_sms.setChecked(true);
            csb_setting_sms.setEnabled(false);
            et_phone.setVisibility(View.VISIBLE);
        } else {
            csb_setting_sms.setChecked(false);
        }
        csb_setting_sms.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    et_phone.setVisibility(View.VISIBLE);
                    // Turning SMS on pre-fills the stored mobile number if there is one.
                    String phone = PreferencesProcess.preGetUsermobile(getActivity());
                    if (!ToolsUtil.isEmpty(phone)) {
                        et_phone.setText(phone);
                    }
                } else {
                    et_phone.setVisibility(View.GONE);
                }
            }
        });
        ppView.findViewById(R.id.bt_ppwindow_ask).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                String phone = et_phone.getText().toString();
                daohuoNotify(ppWindow, phone);
            }
        });
        TextView name = (TextView) ppView.findViewById(R.id.product_name);
        name.setText(detailProductInfoModel.getProductname());

        ppWindow = new PopupWindow(ppView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        final WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.6f;
        getActivity().getWindow().setAttributes(lp);

        ppWindow.setOutsideTouchable(true);
        ppWindow.setFocusable(true);
        ppWindow.setAnimationStyle(R.style.AnimationFade);
        ppWindow.setBackgroundDrawable(new ColorDrawable(0)); // 要为popwindow设置一个背景才有effect．
        ppWindow.showAtLocation(ppView, Gravity.CENTER, 0, 0);
        ppWindow.setOnDismissListener(new PopupWindow.OnDismissListener()// 添加pop窗口关闭事件
        {
            @Override
            public void onDismiss() {

                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * The ppWindow parameter hides the field, so the popup dismissed is the one passed in. dialog
     * must be non-null here, since every branch dismisses it.
     */
    private void daohuoNotify(final PopupWindow ppWindow, String phone) {
        DataControl.daohuoNotify(context, "" + detailProductInfoModel.getPpid(), phone, new DataResponse() {
            @Override
            public void onSucc(Object o) {
                JSONObject json = JSON.parseObject(o.toString());
                // A stats value of 1 and any other value both toast the server's result text. They
                // differ only in the order of toast and dismiss.
                if (json.getInteger("stats") == 1) {
                    dialog.dismiss();
                    ToolsUtil.toast(context, json.getString("result"));
                } else {
                    ToolsUtil.toast(context, json.getString("result"));
                    dialog.dismiss();
                }
                if (ppWindow != null) {
                    ppWindow.dismiss();
                }
            }

            @Override
            public void onFail(String errorMsg) {
                dialog.dismiss();
                ToolsUtil.toast(context, errorMsg);
            }
        });
    }

    // share 分享产品
    private void showShare() {
        ShareSDK.initSDK(getActivity());
        OnekeyShare oks = new OnekeyShare();
        // title标题
        oks.setTitle(detailProductInfoModel.getProductname());
        // titleUrl是标题的网络链接
        oks.setTitleUrl("http://m.shop.example/product/" + detailProductInfoModel.getPpid() + ".html");
        // text是分享文本
        oks.setText(detailProductInfoModel.getProductname() + detailProductInfoModel.getDescription());
        // imageUrl是图片的网络路径
        if (detailProductInfoModel.getProductimgurl().size() > 0) {
            oks.setImageUrl(detailProductInfoModel.getProductimgurl().get(0));
        } else {
            oks.setImageUrl("http://cdn.shop.example/logo.png");
        }
        // url是分享的链接
        oks.setUrl("http://m.shop.example/product/" + detailProductInfoModel.getPpid() + ".html");
        // site是分享此内容的网站名称
        oks.setSite(getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl("http://m.shop.example/product/" + detailProductInfoModel.getPpid() + ".html");

        // 启动分享GUI
        oks.show(getActivity());
    }

    /**
     * Reservation needs a logged-in user. Otherwise the login screen opens with type 10003.
     */
    public void ask_yuyue() {
        if (PreferencesProcess.preGetUserdata(ch999Application)) {
            dialog.show();
            String userid = PreferencesProcess.preGetUserid(ch999Application);
            String proid = "" + detailProductInfoModel.getProductid();
            DataControl.yuyueNotify(context, proid, "" + currentPPID, userid, new DataResponse() {
                @Override
                public void onSucc(Object o) {
                    if (ppWindow != null) {
                        ppWindow.dismiss();
                    }
                    dialog.dismiss();
                    // Clears the popup reference and undoes dimming through the field lp before
                    // the response is parsed, so a malformed response still leaves the window
                    // undimmed.
                    ppWindow = null;
                    lp.alpha = 1f;
                    getActivity().getWindow().setAttributes(lp);
                    com.alibaba.fastjson.JSONObject jSONObject = JSON.parseObject(
                            o.toString());
                    // This response uses the keys status and msg, not stats and result as the
                    // other calls do.
                    int status = jSONObject.getInteger("status");
                    if (status == 1) {
                        CommonFun.ToastShowLong(ch999Application, jSONObject.getString("msg"));
                        // Uuid is computed only when logged out, and it is not passed to the alias
                        // call below.
                        String Uuid = "";
                        if (!PreferencesProcess.preGetUserdata(ch999Application)) {
                            Uuid = PreferencesProcess.preGetUUID(ch999Application);
                            Uuid = Uuid.replace("-", "");
                        }

                        // 调用alias推送接口
                        Tools.setAliasAndTags(context, null,
                                PreferencesProcess.preGetUsermobile(context));
                    } else {
                        // A status other than 1 shows the already-reserved tips popup.
                        ShowTipsPop();
                    }
                }

                @Override
                public void onFail(String errorMsg) {
                }
            });
        } else {
            Intent intent = new Intent(context, Userload.class);
            intent.putExtra("type", 10003);
            startActivity(intent);
        }
    }

    /**
     * Shows the already-reserved tips centered, with the same dimming and restore on dismiss as
     * the other popups.
     */
    private void ShowTipsPop() {
        View ppView = LayoutInflater.from(getActivity()).inflate(R.layout.popuwindow_product_tips, null);
        TextView tips = (TextView) ppView.findViewById(R.id.tips);
        tips.setText(Html.fromHtml("您已经预约过该商品了!<br>去“个人中心”-“查看全部订单”-“<font color=\"#477FC1\">我的预约</font>”中查看"));

        ppWindow = new PopupWindow(ppView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        ppView.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ppWindow != null) {
                    ppWindow.dismiss();
                }
            }
        });
        final WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.6f;
        getActivity().getWindow().setAttributes(lp);

        ppWindow.setOutsideTouchable(true);
        ppWindow.setFocusable(true);
        ppWindow.setAnimationStyle(R.style.AnimationFade);
        ppWindow.setBackgroundDrawable(new ColorDrawable(0)); // 要为popwindow设置一个背景才有effect．
        ppWindow.showAtLocation(ppView, Gravity.CENTER, 0, 0);
        ppWindow.setOnDismissListener(new PopupWindow.OnDismissListener()// 添加pop窗口关闭事件
        {
            @Override
            public void onDismiss() {

                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
            }
        });
    }
}
