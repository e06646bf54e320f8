/*
 * Shows the signed-in user's member card, order counters and account figures, and sends each tap
 * to a web page or another screen. Whether PreferencesProcess holds a user id decides the mode:
 * without one, a default image that opens the login screen is shown. With one, initData fetches
 * UserInfo through DataControl.UsercenterInfo and initView fills the views, and onCreate also
 * signs the id in to JMessageClient. Data is reloaded on onRestart, on an event-bus PostEvent with
 * action 10028, and when a screen started with request code 10028 returns. It is also reloaded
 * when the login screen, request 10001, returns with an id now stored. Views are bound from the
 * @ViewInject fields by FinalActivity.initInjectedView; fields with a click attribute send their
 * taps to onClick.
 */
package ch999.app.UI.app.UI;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.UI.UserCenter.Setting;
import ch999.app.UI.app.UI.UserCenter.Userload;
import ch999.app.UI.app.data.UserInfo;
import ch999.app.UI.app.request.DataControl;
import ch999.app.UI.app.utils.Tools;
import ch999.app.UI.common.PreferencesProcess;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.api.BasicCallback;

import com.bumptech.glide.Glide;
import com.scorpio.frame.event.BusProvider;
import com.scorpio.frame.event.PostEvent;
import com.scorpio.frame.request.DataResponse;
import com.scorpio.frame.util.AsynImageUtil;
import com.scorpio.frame.view.MDProgressDialog;
import com.squareup.otto.Subscribe;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import library.Util.ContactsDao;
import library.Util.Logs;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 用户中心首页
 */
public class UserCenterActivity extends Activity implements View.OnClickListener {
    /**
     * Injected fields stay null until initInjectedView runs in onCreate, so none may be touched
     * before that call.
     */
    @ViewInject(click = "onClick", id = R.id.title)
    TextView title;
    @ViewInject(click = "onClick", id = R.id.close)
    TextView close;
    @ViewInject(click = "onClick", id = R.id.back)
    ImageView back;
    @ViewInject(click = "onClick", id = R.id.iv_default)
    ImageView ivDefault;
    @ViewInject(id = R.id.u_center_czz)
    TextView u_center_czz;
    @ViewInject(id = R.id.u_center_jf)
    TextView u_center_jf;
    @ViewInject(id = R.id.u_center_yhq)
    TextView u_center_yhq;
    @ViewInject(id = R.id.u_center_ye)
    TextView u_center_ye;
    @ViewInject(id = R.id.u_center_level)
    ImageView u_center_level;
    @ViewInject(id = R.id.u_center_sub_czz)
    TextView u_center_sub_czz;
    @ViewInject(id = R.id.u_center_sub_jf)
    TextView u_center_sub_jf;
    @ViewInject(id = R.id.u_center_sub_yhq)
    TextView u_center_sub_yhq;
    @ViewInject(id = R.id.u_center_sub_ye)
    TextView u_center_sub_ye;
    /**
     * The four order counters; onCreate puts them into counts in this order, and index i is
     * matched to detail entry i of the first main group.
     */
    @ViewInject(id = R.id.u_center_order_item1_count)
    TextView u_center_order_item1_count;
    @ViewInject(id = R.id.u_center_order_item2_count)
    TextView u_center_order_item2_count;
    @ViewInject(id = R.id.u_center_order_item3_count)
    TextView u_center_order_item3_count;
    @ViewInject(id = R.id.u_center_order_item4_count)
    TextView u_center_order_item4_count;


    @ViewInject(id = R.id.u_center_logo_img)
    ImageView u_center_logo_img;
    @ViewInject(click = "onClick", id = R.id.u_center_card_img)
    ImageView u_center_card_img;
    @ViewInject(id = R.id.u_center_ma_img)
    ImageView u_center_ma_img;
    @ViewInject(click = "onClick", id = R.id.u_center_user_icon)
    CircleImageView u_center_user_icon;

    @ViewInject(id = R.id.u_center_name)
    TextView u_center_name;
    @ViewInject(id = R.id.u_center_phone)
    TextView u_center_phone;
    @ViewInject(id = R.id.u_center_date)
    TextView u_center_date;

    @ViewInject(click = "onClick", id = R.id.u_center_my_phone)
    RelativeLayout u_center_my_phone;
    @ViewInject(click = "onClick", id = R.id.u_center_my_fav)
    RelativeLayout u_center_my_fav;
    @ViewInject(click = "onClick", id = R.id.u_center_service)
    RelativeLayout u_center_service;
    @ViewInject(click = "onClick", id = R.id.u_center_user)
    RelativeLayout u_center_user;
    @ViewInject(click = "onClick", id = R.id.u_center_msg)
    RelativeLayout u_center_msg;

    @ViewInject(click = "onClick", id = R.id.u_center_order_item1)
    LinearLayout u_center_order_item1;
    @ViewInject(click = "onClick", id = R.id.u_center_order_item2)
    LinearLayout u_center_order_item2;
    @ViewInject(click = "onClick", id = R.id.u_center_order_item3)
    LinearLayout u_center_order_item3;
    @ViewInject(click = "onClick", id = R.id.u_center_order_item4)
    LinearLayout u_center_order_item4;

    @ViewInject(click = "onClick", id = R.id.u_center_user_item1)
    LinearLayout u_center_user_item1;
    @ViewInject(click = "onClick", id = R.id.u_center_user_item2)
    LinearLayout u_center_user_item2;
    @ViewInject(click = "onClick", id = R.id.u_center_user_item3)
    LinearLayout u_center_user_item3;
    @ViewInject(click = "onClick", id = R.id.u_center_user_item4)
    LinearLayout u_center_user_item4;

    @ViewInject(click = "onClick", id = R.id.u_center_all_orders)
    TextView u_center_all_orders;
    @ViewInject(click = "onClick", id = R.id.u_center_tv_vip)
    TextView u_center_tv_vip;

    Context context;
    MDProgressDialog dialog;
    /**
     * Filled in onCreate with the four order counter views; initView relies on its size and order.
     */
    List<TextView> counts = new ArrayList<TextView>();
    /**
     * Last successful response, or null before one arrives and right after a request-10028 screen
     * returns; the u_center_user_item4 click depends on it.
     */
    UserInfo userInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_center);
        // Must follow setContentView so the ids resolve, and must precede setUp, which writes to
        // title and close.
        FinalActivity.initInjectedView(this);
        context = this;
        dialog = new MDProgressDialog(context);
        // Registration lets onPostEvent receive bus events; onDestroy undoes it.
        BusProvider.getInstance().register(this);
        setUp();
        counts.add(u_center_order_item1_count);
        counts.add(u_center_order_item2_count);
        counts.add(u_center_order_item3_count);
        counts.add(u_center_order_item4_count);

        // An empty stored id means no one is signed in, so only the login image is shown and
        // neither the data request nor the chat sign-in runs.
        if (Tools.isEmpty(PreferencesProcess.preGetUserid(context))) {
            ivDefault.setVisibility(View.VISIBLE);
        } else {
            ivDefault.setVisibility(View.GONE);
            initData();
            //极光聊天使用
            RegisertJChat(PreferencesProcess.preGetUserid(context));
        }
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        Logs.Debug("onRestart");
        // Covers signing out while away: initView(null) hides the counters and resets the figures
        // to their zero texts.
        if (Tools.isEmpty(PreferencesProcess.preGetUserid(context))) {
            ivDefault.setVisibility(View.VISIBLE);
            initView(null);
        } else {
            ivDefault.setVisibility(View.GONE);
            initData();
        }

    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops bus events reaching a dying activity.
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }

    /**
     * Uses the id as both user name and password. A register result of 0 or 898001 leads to a
     * login, any other code ends here, and the login result is ignored.
     */
    private void RegisertJChat(final String name) {//注册并登录极光即时通讯
        JMessageClient.register(name, name, new BasicCallback() {
            @Override
            public void gotResult(int responseCode, String responseMessage) {
                switch (responseCode) {
                    case 0:
                        JMessageClient.login(name, name, new BasicCallback() {
                            @Override
                            public void gotResult(int i, String s) {

                            }
                        });
                        break;
                    case 898001:
                        JMessageClient.login(name, name, new BasicCallback() {
                            @Override
                            public void gotResult(int i, String s) {

                            }
                        });
                        break;
                }
            }
        });
    }


    @Subscribe
    public void onPostEvent(PostEvent postEvent) {
        // Only action 10028 triggers a reload; every other event posted on the bus is ignored
        // here.
        if (postEvent.getAction() == 10028) {
            initData();
        }
    }


    private void initData() {
        // On failure only the dialog is dismissed, so the views keep whatever they showed before.
        DataControl.UsercenterInfo(context, new DataResponse() {
            @Override
            public void onSucc(Object o) {
                userInfo = (UserInfo) o;
                dialog.dismiss();
                initView(userInfo);
            }

            @Override
            public void onFail(String s) {
                dialog.dismiss();
            }
        });

    }


    private void initView(UserInfo data) {
        // Null is the signed-out case: counters are hidden and cleared, and the four figures get
        // default texts.
        if (data == null) {
            for (int i = 0; i < counts.size(); i++) {
                counts.get(i).setVisibility(View.GONE);
                counts.get(i).setText("");
            }
            u_center_ye.setText("0.00");
            u_center_yhq.setText("0");
            u_center_jf.setText("0");
            u_center_czz.setText("0");
        } else {
            Glide.with(context).load(data.getUserInfo().getBcImg()).into(u_center_card_img);//卡面背景
            AsynImageUtil.display(data.getUserInfo().getBcLogo(), u_center_logo_img);//banner 小图标
            AsynImageUtil.display(data.getUserInfo().getBcName(), u_center_level);//banner
            AsynImageUtil.display(data.getUserInfo().getCodeImg(), u_center_ma_img);//二维码
            AsynImageUtil.display(data.getUserInfo().getUserImg(), u_center_user_icon);//用户头像
            // The card tier chooses the text colour: 2, 3 and 5 use dark text, while 0, 4, 6 and
            // any other value use white.
            switch (data.getUserInfo().getUserClass()) {
                case 2:          //铜牌
                case 3:         //银牌
                case 5:        //白金
                    u_center_name.setTextColor(getResources().getColor(R.color.font_dark));
                    u_center_phone.setTextColor(getResources().getColor(R.color.font_dark));
                    u_center_date.setTextColor(getResources().getColor(R.color.font_dark));
                    break;
                case 0:        //金卡
                case 4:        //钻石
                case 6:       //黑金
                default:
                    u_center_name.setTextColor(getResources().getColor(R.color.white));
                    u_center_phone.setTextColor(getResources().getColor(R.color.white));
                    u_center_date.setTextColor(getResources().getColor(R.color.white));
                    break;

            }
            u_center_name.setText("持卡人:" + data.getUserInfo().getUserName()); //持卡人
            u_center_phone.setText("手机号:" + data.getUserInfo().getPhone()); //手机号码
            u_center_date.setText("发卡日期:\n" + data.getUserInfo().getRegisterDate());//办卡时间
            // Needs at least four detail entries in the first main group, otherwise get throws
            // IndexOutOfBoundsException. Example: a count of 3 shows "3"; a count of 0 hides the
            // badge and leaves its old text.
            for (int i = 0; i < counts.size(); i++) {
                int j = data.getMain().get(0).getDetail().get(i).getCount();
                if (j > 0) {
                    counts.get(i).setVisibility(View.VISIBLE);
                    counts.get(i).setText(String.valueOf(j));
                } else {
                    counts.get(i).setVisibility(View.GONE);
                }
            }
            // Detail entries 0 to 3 of the second main group feed balance, coupons, points and
            // recharge, in that order. urlName gives the large value and name the sub label below
            // it.
            u_center_ye.setText(data.getMain().get(1).getDetail().get(0).getUrlName()); //账号余额
            u_center_yhq.setText(data.getMain().get(1).getDetail().get(1).getUrlName());//优惠券
            u_center_jf.setText(data.getMain().get(1).getDetail().get(2).getUrlName());//积分
            u_center_czz.setText(data.getMain().get(1).getDetail().get(3).getUrlName());//充值账


            u_center_sub_ye.setText(data.getMain().get(1).getDetail().get(0).getName()); //账号余额
            u_center_sub_yhq.setText(data.getMain().get(1).getDetail().get(1).getName());//优惠券
            u_center_sub_jf.setText(data.getMain().get(1).getDetail().get(2).getName());//积分
            u_center_sub_czz.setText(data.getMain().get(1).getDetail().get(3).getName());//充值账

        }

    }


    /**
     * The ContactsDao result is only written to the debug log.
     */
    private void setUp() {
        title.setText("个人中心");
        close.setText("设置");
        close.setVisibility(View.VISIBLE);
        ContactsDao dao = new ContactsDao(context);
        Logs.Debug("contacts==" + dao.getContacts());
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.back:
                // Back opens TabHostActivity on tab index 0 instead of finishing this activity.
                intent = new Intent(context, TabHostActivity.class);
                intent.putExtra("index", 0);
                startActivity(intent);
                break;
            case R.id.close:   //设置页面
                startActivity(new Intent(context, Setting.class));
                break;
            case R.id.iv_default://默认登录界面
                intent = new Intent(context, Userload.class);
                // Started with request code 10001, which onActivityResult handles by checking
                // whether an id is now stored.
                intent.putExtra("type", 10017);
                startActivityForResult(intent, 10001);
                break;
            case R.id.u_center_all_orders:  //全部订单
                intent = new Intent(context, UserCenterSubActivity.class);
                intent.putExtra("type", 0);
                startActivity(intent);
                break;
            case R.id.u_center_order_item1://待付款
                intent = new Intent(context, WebViewAcivity.class);
                intent.putExtra("url", "https://m.shop.example/user/orderlist.aspx?type=6");
                intent.putExtra("activitytitle", "待付款");
                // Request code 10028 makes onActivityResult reload the data on return; the 待评价
                // entry below uses startActivity and so triggers no reload.
                startActivityForResult(intent, 10028);
                break;
            case R.id.u_center_order_item2:// 待收货
                intent = new Intent(context, WebViewAcivity.class);
                intent.putExtra("url", "https://m.shop.example/user/orderlist.aspx?type=2");
                intent.putExtra("activitytitle", "待收货");
                startActivityForResult(intent, 10028);
                break;
            case R.id.u_center_order_item3://   待评价
                intent = new Intent(context, WebViewAcivity.class);
                intent.putExtra("url", "https://m.shop.example/user/orderlist.aspx?pj=1");
                intent.putExtra("activitytitle", "待评价");
                startActivity(intent);
                break;
            case R.id.u_center_order_item4://    返修/退换
                intent = new Intent(context, WebViewAcivity.class);
                intent.putExtra("url", "https://m.shop.example/user/fixreport.aspx");
                intent.putExtra("activitytitle", "返修/退换");
                startActivityForResult(intent, 10028);
                break;
            case R.id.u_center_user_item1:// 账号余额
                intent = new Intent(context, WebViewAcivity.class);
                intent.putExtra("url", "https://m.shop.example/user/myyue.aspx");
                intent.putExtra("activitytitle", "账号余额");
                startActivityForResult(intent, 10028);
                break;
            case R.id.u_center_user_item2://优惠券
                intent = new Intent(context, WebViewAcivity.class);
                intent.putExtra("url", "https://m.shop.example/user/redpaper.aspx");
                intent.putExtra("activitytitle", "优惠券");

                startActivityForResult(intent, 10028);
                break;
            case R.id.u_center_user_item3://积分
                intent = new Intent(context, WebViewAcivity.class);
                intent.putExtra("url", "https://m.shop.example/user/myyue.aspx?act=jf");
                intent.putExtra("activitytitle", "积分");
                startActivityForResult(intent, 10028);
                break;
            case R.id.u_center_user_item4://商城币
                // This URL comes from the response (detail entry 3 of the second main group), so
                // taps are ignored until data has loaded.
                if (userInfo == null) {
                    break;
                }
                intent = new Intent(context, WebViewAcivity.class);
                intent.putExtra("url", userInfo.getMain().get(1).getDetail().get(3).getUrl());
                intent.putExtra("activitytitle", "商城币");
                startActivityForResult(intent, 10028);
                break;
            case R.id.u_center_my_phone:// 我的手机
                intent = new Intent(context, WebViewAcivity.class);
                intent.putExtra("url", "https://m.shop.example/user/myphone.aspx");
                intent.putExtra("activitytitle", "我的手机");
                startActivityForResult(intent, 10028);
                break;
            case R.id.u_center_my_fav:// 我的收藏
                intent = new Intent(context, WebViewAcivity.class);
                intent.putExtra("url", "https://m.shop.example/user/collection.aspx");
                intent.putExtra("activitytitle", "我的收藏");
                startActivityForResult(intent, 10028);
                break;
            case R.id.u_center_user_icon://个人信息
                intent = new Intent(context, WebViewAcivity.class);
                intent.putExtra("url", "https://m.shop.example/user/myinfo.aspx");
                intent.putExtra("activitytitle", "个人信息");
                startActivityForResult(intent, 10028);
                break;
            case R.id.u_center_card_img:// 我的特权
                intent = new Intent(context, WebViewAcivity.class);
                intent.putExtra("url", "https://m.shop.example/user/userPrivilege.aspx");
                intent.putExtra("activitytitle", "我的特权");
                startActivityForResult(intent, 10028);
                break;
            case R.id.u_center_service:     //联系客服
                // UserCenterSubActivity receives type 0 for all orders, 1 for customer service, 2
                // for contacts and 3 for the message centre.
                intent = new Intent(context, UserCenterSubActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.u_center_user://联系人
                intent = new Intent(context, UserCenterSubActivity.class);
                intent.putExtra("type", 2);
                startActivity(intent);
                break;
            case R.id.u_center_msg://消息中心
                intent = new Intent(context, UserCenterSubActivity.class);
                intent.putExtra("type", 3);
                startActivity(intent);
                break;
            case R.id.u_center_tv_vip://会员福利
                intent = new Intent(context, WebViewAcivity.class);
                intent.putExtra("url", "https://m.shop.example/vipclub/");
                intent.putExtra("activitytitle", "会员福利");
                startActivityForResult(intent, 10028);
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Clearing userInfo first means the 商城币 entry stays inactive until the reload succeeds.
        if (requestCode == 10028) {
            userInfo = null;
            initData();
        }
        // resultCode is not checked; only a stored user id after the login screen closes hides the
        // login image and loads the data.
        if (requestCode == 10001 && !Tools.isEmpty(PreferencesProcess.preGetUserid(context))) {
            ivDefault.setVisibility(View.GONE);
            initData();
        }
    }


}
