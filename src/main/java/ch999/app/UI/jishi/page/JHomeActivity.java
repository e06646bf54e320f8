package ch999.app.UI.jishi.page;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.DAl.imageManage.ImageCache;
import ch999.app.UI.app.UI.Adapter.hotSpotAdapter;
import ch999.app.UI.app.UI.TabHostActivity;
import ch999.app.UI.app.UI.UserCenter.Userload;
import ch999.app.UI.app.UI.UserMsgActivity;
import ch999.app.UI.app.UI.WebViewAcivity;
import ch999.app.UI.app.UI.controls.HeadViewPager;
import ch999.app.UI.app.data.MsgCenterData;
import ch999.app.UI.app.request.DataControl;
import ch999.app.UI.app.utils.Gps;
import ch999.app.UI.app.utils.Tools;
import ch999.app.UI.common.Ch999Application;
import ch999.app.UI.common.LocateManage;
import ch999.app.UI.common.PreferencesProcess;
import ch999.app.UI.jishi.adapter.MyVPAdapter;
import ch999.app.UI.jishi.data.DirectData;
import ch999.app.UI.jishi.data.PublishDraftData;
import ch999.app.UI.jishi.model.Advertise;
import ch999.app.UI.view.DefaultRefreshHeader;

import com.cpoopc.scrollablelayoutlib.ScrollableLayout;
import com.scorpio.frame.request.DataResponse;
import com.scorpio.frame.util.AsynImageUtil;
import com.scorpio.frame.util.ToolsUtil;
import com.scorpio.frame.view.BaseActivity;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import library.Util.Logs;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class JHomeActivity extends BaseActivity implements View.OnClickListener{
    private static final String ARG_LAST_SCROLL_Y = "arg.LastScrollY";
    public static JHomeActivity _stance;
    private Context context;
    @ViewInject(click = "onClick", id = R.id.iv_jhome_publish)
    private ImageView iv_jhome_publish;
    @ViewInject(id = R.id.pic)
    ImageView pic;
    @ViewInject(click = "onClick", id = R.id.iv_jhome_return)
    private ImageView ivReturn;
    @ViewInject(id = R.id.scrollable_layout)
    private ScrollableLayout scrollableLayout;
    @ViewInject(id = R.id.tablayout_jhome)
    private TabLayout tabLayout;
    @ViewInject(id = R.id.jhome_head_lyt_cursor)
    private LinearLayout jhome_head_lyt_cursor;
    @ViewInject(id = R.id.view_pager)
    private ViewPager vpTab;
    private HeadViewPager headerViewPager;
    private List<String> titleList;
    private MyVPAdapter myVPAdapter;
    List<View> lstHotSpotList = new ArrayList<View>();
    List<ImageView> cursorList = new ArrayList<ImageView>();
    @ViewInject(id = R.id.jhome_head_lyt_homeFocus)
    private LinearLayout jhome_head_lyt_homeFocus;
    int oldposition = 0;
    @ViewInject(id = R.id.ptrframeLayout)
    private PtrClassicFrameLayout ptrframeLayout;
    @ViewInject(click = "onClick", id = R.id.title1)
    LinearLayout title1;
    @ViewInject(click = "onClick", id = R.id.title5)
    LinearLayout ll_my;
    @ViewInject(click = "onClick", id = R.id.chat_area)
    RelativeLayout chat_area;
    @ViewInject(click = "onClick",id = R.id.home_head_txt_search)
    TextView tv_search;
    @ViewInject(id = R.id.ll_adv_content)
    LinearLayout ll_adv_content;
    @ViewInject(id = R.id.header)
    View headerView;
    private boolean  showDraft;// 判断是否有草稿数据
    private PublishDraftData draftdata;//草稿数据
    private Dialog dialog ;// 提示框
    private TextView tips_inditor;
    private int flage=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jhome);
        _stance = this;
        FinalActivity.initInjectedView(this);
        init();
        initViews();
        showDraft = false;
        if (savedInstanceState != null) {
            final int y = savedInstanceState.getInt(ARG_LAST_SCROLL_Y);
            scrollableLayout.post(new Runnable() {
                @Override
                public void run() {
                    scrollableLayout.scrollTo(0, y);
                }
            });
        }
        setViewListener();
        locate = new LocateManage(
                context, false,
                new LocateManage.LocationBack() {

                    @Override
                    public void callBackFunction(Gps gps, int whatSystem,
                                                 String address) {
                        switch (whatSystem) {
                            case 1:
                                Double Latitude = gps.getWgLat();
                                Double Longitude = gps.getWgLon();

                                Ch999Application APP = (Ch999Application) getApplication();
                                APP.setLocatelat(Latitude);
                                APP.setLocatelng(Longitude);

                                break;

                            default:
                                break;
                        }
                    }
                });
        // 启动定位
        locate.GetLocation();

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (dialog != null){
            dialog.dismiss();
        }
        flage =0;
        loadNewsMsg();
    }

    private String key_value = "";
   @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
       Logs.Debug("weclo--====="+key_value);
       if (keyCode == KeyEvent.KEYCODE_BACK && key_value.equals("welCome")){
           Intent intent=new Intent(context,TabHostActivity.class);
           startActivity(intent);
           finish();

           return true;
       }
        return super.onKeyDown(keyCode, event);


    }
    private void loadNewsMsg() {
        tips_inditor = (TextView) findViewById(R.id.tips_indicator);
        tips_inditor.setVisibility(View.GONE);
        DataControl.UserMSGList(context, new DataResponse() {
            @Override
            public void onSucc(Object o) {
                List<MsgCenterData> response = (List<MsgCenterData>) o;
                for (int i = 0; i < response.size(); i++) {
                    if (flage ==1){
                        return;
                    }
                    Logs.Debug(response.get(i).getTitle()+"===liaotian===="+response.get(i).getCount());
                    if (response.get(i).getCount() > 0) {
                        flage = 1;
                        tips_inditor.setVisibility(View.VISIBLE);
                        return;
                    }
                    flage = 3;
                }

                if (flage == 3||flage == 0){
                    DataControl.GetChatdialogByUserid(context,new DataResponse() {
                        @Override
                        public void onSucc(Object o) {
                            List<DirectData> response = (List<DirectData>) o;
                            for (int i = 0 ;i<response.size();i++){
                                if (response.get(i).getUnreadCount() > 0) {
                                    flage = 1;
                                    tips_inditor.setVisibility(View.VISIBLE);
                                    break;
                                }
                            }
                        }

                        @Override
                        public void onFail(String error) {

                        }
                    });
                }
            }

            @Override
            public void onFail(String error) {

            }
        });

    }

    private LocateManage locate;
    public static void actionStart(Context context){
        Intent intent = new Intent(context,JHomeActivity.class);
        context.startActivity(intent);
    }

    public static boolean caogao = false;

    @Override
    protected void onRestart() {
        super.onRestart();
        if (locate != null) {
            locate.GetLocation();
        }

    }

    private void getdraftlistdata() {
        DataControl.fetchDraftList(context, new DataResponse() {
            @Override
            public void onSucc(Object o) {
                Logs.Debug("gggggggggggggggggggggg");
                draftdata = (PublishDraftData) o;
                if (draftdata != null){
                    Logs.Debug("photo==========="+draftdata.getDraft().getPhotos().size());
                    if (draftdata.getDraft().getPhotos().size() <=0 && draftdata.getDraft().getName() == null){
                        Logs.Debug("qidong==============");
                        JumpStart.actionStart(context);
                    }else {
                        dialog = Tools.showMsgAndClick(context,  "小九提示！", "有宝贝在草稿箱中未发布，继续编辑吗？", "卖新宝贝", "去草稿箱",new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                JumpStart.actionStart(context);
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                JumpStart.actionStart(context,draftdata);
                            }
                        });
                    }


                }else {
                    Logs.Debug("qidong==============");
                    JumpStart.actionStart(context);
                }
            }

            @Override
            public void onFail(String error) {
                Tools.toast(context, error);
                showDraft = false;
            }
        });
    }

    private void init() {
        context = this;
        if (getIntent().hasExtra("key")){
            Logs.Debug("weclo--=====1="+key_value);
            key_value = getIntent().getStringExtra("key");
            Logs.Debug("weclo--=====1="+key_value);
        }
    }

    private void initViews() {
        // header
        DefaultRefreshHeader header = new DefaultRefreshHeader(context);

        ptrframeLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrframeLayout.autoRefresh();

            }
        }, 50);
        ptrframeLayout.setHeaderView(header);
        ptrframeLayout.addPtrUIHandler(header);
        ptrframeLayout.disableWhenHorizontalMove(false);
        ptrframeLayout.setLastUpdateTimeRelateObject(this);
        ptrframeLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return scrollableLayout.canPtr();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadNewsMsg();
                setData();
            }
        });

        headerViewPager = new HeadViewPager(context);
        headerViewPager.setBackgroundColor(Color.WHITE);
        int hotH = (int) (getWidth() * 0.4);
        headerViewPager.setLayoutParams(new ViewGroup.LayoutParams(
                getWidth(), hotH));
        jhome_head_lyt_homeFocus.addView(headerViewPager);
        lstHotSpotList.add(getFocusImg());
        headerViewPager.setAdapter(new hotSpotAdapter(this, lstHotSpotList, null));
        //监听页面变化
        headerViewPager.setOnPageChangeListener(new MyOnPageChangeListener());

        titleList = new ArrayList<>();
        titleList.add("推荐");
        titleList.add("附近");
        titleList.add("测试");
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.addTab(tabLayout.newTab().setText(titleList.get(0)));
        tabLayout.addTab(tabLayout.newTab().setText(titleList.get(1)));
        tabLayout.addTab(tabLayout.newTab().setText(titleList.get(2)));
        final List<ScrollAbleFragment> fragmentList = getFragments();
        myVPAdapter = new MyVPAdapter(getSupportFragmentManager(),getResources(),fragmentList);
        vpTab.setAdapter(myVPAdapter);
        scrollableLayout.getHelper().setCurrentScrollableContainer(fragmentList.get(0));
        tabLayout.setupWithViewPager(vpTab);
        vpTab.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                scrollableLayout.getHelper().setCurrentScrollableContainer(fragmentList.get(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void setViewListener() {

    }
    /**
     * 获取首页数据
     */
    private void setData() {
        DataControl.getFrontpageAdvertisement(context, new DataResponse() {

            @Override
            public void onSucc(Object o) {
                ptrframeLayout.refreshComplete();
                Advertise response = (Advertise) o;

                if (response != null) {
                    initFocusImg(response.getActivityAdvertiseList());
                    initHorAdv(response.getServiceAdvertiseList());
                }
                if (fecommendFragment != null){
                    fecommendFragment.initData(new FecommendFragment.UpdateNearbyData() {
                        @Override
                        public void initData() {
                            if (nearbyFragment != null){
                                nearbyFragment.initData();
                            }

                        }
                    });
                }

            }

            @Override
            public void onFail(String error) {
                ptrframeLayout.refreshComplete();
                Tools.showMsg(context, error);
            }
        });
    }

    private void initHorAdv(List<Advertise.ServiceAdvertiseListEntity> serviceAdvertiseList) {
        ll_adv_content.removeAllViews();
        for (Advertise.ServiceAdvertiseListEntity entity : serviceAdvertiseList) {
            ImageView iv = new ImageView(context);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            int size = getWidth() / 4;
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, (int) (size * 1.4));
            iv.setLayoutParams(lp);
            AsynImageUtil.display(entity.getImageUrl(), iv);
            iv.setOnClickListener(new OnHotClickListener(entity.getLinkUrl()));
            ll_adv_content.addView(iv);
        }
    }

    /**
     * 初始化轮播图
     */
    private ImageView getFocusImg() {
        ImageView hotImageView = new ImageView(context);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        hotImageView.setLayoutParams(layoutParams);
        hotImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        hotImageView.setImageResource(R.drawable.defaultimg);
        return hotImageView;
    }

    private void initFocusImg(List<Advertise.ActivityAdvertiseListEntity> focusImgList) {
        int i;
        for (i = 0; i < focusImgList.size(); i++) {
            Advertise.ActivityAdvertiseListEntity tempFocus = focusImgList.get(i);
            ImageView hotImageView = getFocusImg();
            hotImageView.setTag(tempFocus);
            hotImageView.setOnClickListener(new OnHotClickListener(focusImgList.get(i).getLinkUrl()));

            AsynImageUtil.display(focusImgList.get(i).getImageUrl(), hotImageView);
            hotImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            if (lstHotSpotList.size() > i) {
                if (lstHotSpotList.get(i).getTag() != null)
                    ImageCache.releaseImage(lstHotSpotList.get(i).getTag()
                            .toString());
                lstHotSpotList.remove(i);

            }
            lstHotSpotList.add(i, hotImageView);
        }
        // 初始化指示图标
        int cursorCount = cursorList.size();
        for (i = 0; i < focusImgList.size(); i++) {
            if (i >= cursorCount) {
                ImageView imgCursor = new ImageView(context);
                imgCursor.setBackgroundResource(R.drawable.dot_none);
                imgCursor.setScaleType(ImageView.ScaleType.FIT_XY);

                cursorList.add(imgCursor);
                jhome_head_lyt_cursor.addView(imgCursor);
            } else {
                cursorList.get(i).setBackgroundResource(R.drawable.dot_none);
            }
        }
        //多余的指示点要移除出来
        if (cursorCount > i) {
            for (int j = cursorCount - 1; j >= i; j--) {
                cursorList.remove(j);
                jhome_head_lyt_cursor.removeViewAt(j);
            }
        }
        if (cursorList.size() > 0) {
            cursorList.get(0).setBackgroundResource(R.drawable.dot_selected);
            oldposition = 0;
        }
        if (focusImgList.size() < lstHotSpotList.size()) {
            for (int j = lstHotSpotList.size() - 1; j >= focusImgList.size(); j--) {
                lstHotSpotList.remove(j);
            }
        }

        headerViewPager.setAdapter(new hotSpotAdapter(context, lstHotSpotList, null));
        headerViewPager.setCurrentItem(0);
    }

    /**
     * 轮播图点击事件
     */
    private class OnHotClickListener implements View.OnClickListener {
        String url;

        public OnHotClickListener(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View view) {
            Logs.Debug("url== " + url);
            if (!Tools.isEmpty(url)) {
                Intent intent = new Intent(context, WebViewAcivity.class);
                intent.putExtra("showtype", 2);
                intent.putExtra("targettype", 2);
                intent.putExtra("url", url);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_head_txt_search://搜索款的跳转
                Intent intent_search = new Intent(context,JishiHomeSearchActivity.class);
                startActivity(intent_search);
                break;
            case R.id.iv_jhome_return://返回按钮
                finish();
                break;
            case R.id.chat_area://聊天框
                if (ToolsUtil.isEmpty(PreferencesProcess.preGetUserid(context))) {//未登录
                    Intent iload = new Intent(context, Userload.class);
                    iload.putExtra("action", 10017);
                    startActivity(iload);
                } else {//已登录
                    Intent iMsg = new Intent(context, UserMsgActivity.class);
                    startActivity(iMsg);
                }
                break;
            case R.id.title1://去发现
                JishiExploreActivity.start(context,"");
                break;
            case R.id.title5://到我的
                //判断是否登录
                if (ToolsUtil.isEmpty(PreferencesProcess.preGetUserid(context))){
                    //未登录，跳到登录界面
                    Intent ii = new Intent(context,Userload.class);
                    ii.putExtra("type", 10017);
                    startActivity(ii);
                }else {
                    //已登录，跳转到个人中心
                    startActivity(new Intent(context, PersonCenterActivity.class));
                }
                break;
            case R.id.iv_jhome_publish: //发布的跳转
             if (ToolsUtil.isEmpty(PreferencesProcess.preGetUserid(context))){
                    //未登录，跳到登录界面
                    Intent ii = new Intent(context,Userload.class);
                    ii.putExtra("type", 10017);
                    startActivityForResult(ii,1000);
                }else {
                    //获取草稿
                    getdraftlistdata();
                }
                    break;
        }
    }


    FecommendFragment fecommendFragment;
    NearbyFragment nearbyFragment;

    private List<ScrollAbleFragment> getFragments() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        List<ScrollAbleFragment> list = new ArrayList<>();

        fecommendFragment = (FecommendFragment) fragmentManager.findFragmentByTag("tag.FecommendFragment");
        if (fecommendFragment == null) {
            fecommendFragment = FecommendFragment.newInstance(-1);
        }
        nearbyFragment = (NearbyFragment) fragmentManager.findFragmentByTag("tag.NearbyFragment");
        if (nearbyFragment == null) {
            nearbyFragment = NearbyFragment.newInstance(-1);
        }

        Collections.addAll(list, fecommendFragment, nearbyFragment);
        return list;
    }


    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int newposition) {

            cursorList.get(oldposition).setBackgroundResource(R.drawable.dot_none);
            cursorList.get(newposition).setBackgroundResource(R.drawable.dot_selected);
            oldposition = newposition;
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    }

    public void finishall(Activity at){
        finish();
    }
}
