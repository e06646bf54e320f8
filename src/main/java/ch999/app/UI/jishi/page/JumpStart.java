/*
 * Static launchers that build explicit Intents for screens such as PublishAddImageActivity,
 * ComplaintsActivity and the Evaluation activities, and for the PushService, JchatService and
 * JchatService_protect services. Each target reads its extras by the string keys used here, so a
 * key renamed on one side breaks the other. The PublishAddImageActivity launchers also write the
 * static flags isPre and bianji on that class before starting it, which makes those flags state
 * shared between caller and screen. startActivity is called without FLAG_ACTIVITY_NEW_TASK, so
 * callers pass an Activity context, while the service launchers accept any context.
 */
package ch999.app.UI.jishi.page;

import android.content.Context;
import android.content.Intent;

import ch999.app.UI.app.UI.TabHostActivity;
import ch999.app.UI.app.UI.UserCenter.FindPasswordNew;
import ch999.app.UI.jishi.data.GoodsDetailData;
import ch999.app.UI.jishi.data.PublishDraftData;
import ch999.app.UI.jishi.data.PublishSharedData;

import cn.jpush.android.service.PushService;

import library.Util.Logs;

public class JumpStart {
    /**
     * 以草稿数据开启发布界面
     *
     * @param context
     * @param publishDraftData
     */
    public static void actionStart(Context context, PublishDraftData publishDraftData) {
        // Both static flags are written before startActivity, so PublishAddImageActivity finds
        // isPre true and bianji false when it starts. The draft goes under draftData, and caogao
        // holds the String "true" rather than a boolean, so a reader must use getStringExtra.
        PublishAddImageActivity.isPre = true;
        PublishAddImageActivity.bianji = false;
        Intent intent = new Intent(context, PublishAddImageActivity.class);
        intent.putExtra("draftData", publishDraftData);
        intent.putExtra("caogao", "true");
        context.startActivity(intent);
    }

    /**
     * 直接启动摄像头
     *
     * @param context
     * @param bootCamera
     */
    public static void actionStart(Context context, int bootCamera) {
        // Same flag setup as the draft overload. This overload is chosen by its int argument,
        // which it passes as the bootCamera extra.
        PublishAddImageActivity.isPre = true;
        PublishAddImageActivity.bianji = false;
        Intent intent = new Intent(context, PublishAddImageActivity.class);
        intent.putExtra("bootCamera", bootCamera);
        context.startActivity(intent);
    }

    public static void actionStart(Context context) {
        PublishAddImageActivity.isPre = true;
        PublishAddImageActivity.bianji = false;
        // With no extras, PublishAddImageActivity starts with only the two static flags to go on.
        Intent intent = new Intent(context, PublishAddImageActivity.class);
        context.startActivity(intent);
    }

    /**
     * 编辑
     *
     * @param context
     * @param productId
     */
    public static void Publish_Bianji(Context context, int productId) {
        // Only bianji is set here, so isPre keeps whatever value an earlier launcher left on
        // PublishAddImageActivity.
        PublishAddImageActivity.bianji = true;
        Intent intent = new Intent(context, PublishAddImageActivity.class);
        intent.putExtra("productId", productId);
        context.startActivity(intent);
    }

    /**
     * 发布第二步
     *
     * @param context
     * @param publishDraftData
     */
    public static void fabu_actionStart(Context context, PublishDraftData publishDraftData) {
        Intent intent = new Intent(context, PublishGetDetailActivity.class);
        intent.putExtra("draftData", publishDraftData);
        context.startActivity(intent);
    }

    /**
     * 发布第三步
     *
     * @param context
     * @param publishDraftData
     */
    public static void fabuThree_actionStart(Context context, PublishDraftData publishDraftData) {
        Intent intent = new Intent(context, PublishVerifyInfoActivity.class);
        intent.putExtra("draftData", publishDraftData);
        context.startActivity(intent);
    }

    /**
     * 启动分享
     *
     * @param context
     * @param publishSharedData
     */
    public static void actionStart(Context context, PublishSharedData publishSharedData) {
        // This overload is chosen over the draft one by its argument type, and its data goes under
        // sharedData, not draftData.
        Intent intent = new Intent(context, PublishSharedDetailActivity.class);
        intent.putExtra("sharedData", publishSharedData);
        context.startActivity(intent);
    }


    /**
     * 分享微信发的平台
     *
     * @param context
     * @param publishDraftData
     */
    public static void weixin_actionStart(Context context, PublishDraftData publishDraftData) {
        Intent intent = new Intent(context, weixinActivity.class);
        intent.putExtra("draftData", publishDraftData);
        context.startActivity(intent);
    }

    /**
     * 启动申诉界面
     *
     * @param context
     * @param data
     * @param goodsId
     * @param type
     * @param reportedUserId
     */
    public static void actionStart(Context context, GoodsDetailData data, int goodsId, int type, int reportedUserId) {
        // The four arguments go under data, goodsId, type and reportedUserId. GoodsDetailData must
        // be Parcelable or Serializable for this putExtra call to compile.
        Intent intent = new Intent(context, ComplaintsActivity.class);
        intent.putExtra("data", data);
        intent.putExtra("goodsId", goodsId);
        intent.putExtra("type", type);
        intent.putExtra("reportedUserId", reportedUserId);
        context.startActivity(intent);
    }

    /**
     * 启动管理员评价的界面
     *
     * @param context
     * @param orderId
     * @param pr
     */
    public static void actionStart_EvaluationActivity(Context context, int orderId, int pr) {
        Intent intent = new Intent(context, EvaluationActivity.class);
        // The pr argument is stored under the key biaoshi, in both evaluation launchers.
        intent.putExtra("biaoshi", pr);
        intent.putExtra("orderId", orderId);
        context.startActivity(intent);
    }

    /**
     * 买卖双方评论界面
     *
     * @param context
     * @param orderId
     * @param pr
     */
    public static void actionStart_EvaluationItemActivity(Context context, int orderId, int pr) {
        Intent intent = new Intent(context, EvaluationItemActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("biaoshi", pr);
        context.startActivity(intent);
    }

    /**
     * 价格修改界面
     *
     * @param context
     * @param orderId
     */
    public static void actionStart_EvaluationPriceSubmitActivity(Context context, int orderId) {
        Intent intent = new Intent(context, EvaluationPriceSubmitActivity.class);
        intent.putExtra("orderId", orderId);
        context.startActivity(intent);
    }

    /**
     * 忘记密码跳转
     *
     * @param context
     * @param phoneNumber
     */
    public static void actionStart_FindPasswordNew(Context context, String phoneNumber) {
        Intent intent = new Intent(context, FindPasswordNew.class);
        intent.putExtra("phoneNumber", phoneNumber);
        context.startActivity(intent);
    }

    /**
     * 问题点发布
     *
     * @param context
     * @param publishDraftData
     */
    public static void actionStart_publishTroubletag(Context context, PublishDraftData publishDraftData) {
        Intent intent = new Intent(context, PublishTroubletagActivity.class);
        intent.putExtra("draftData", publishDraftData);
        context.startActivity(intent);
    }

    //打开pushService
    public static void actionStart_PushService(Context context) {
        // Starts the JPush PushService directly. JchatService_protect starts the same service
        // after its two-second delay.
        Intent intent = new Intent(context, PushService.class);
        context.startService(intent);
    }

    /**
     * 打开后台服务
     *
     * @param context
     */
    public static void actionStart_JchatService(Context context) {
        // MyJchatReceiver_protect calls this when the protect broadcast arrives, and this is the
        // step that starts JchatService again.
        Intent intent = new Intent(context, JchatService.class);
        Logs.Debug("\u5f00\u542f\u670d\u52a1==3");
        context.startService(intent);
    }

    /**
     * 打开后台服务2
     *
     * @param context
     */
    public static void actionStart_JchatService_protect(Context context) {
        // MyJchatReceiver calls this on its broadcast. Starting a service that is already running
        // only delivers another onStartCommand, and in JchatService_protect that spawns another
        // delayed thread.
        Intent intent = new Intent(context, JchatService_protect.class);
        context.startService(intent);
    }
    public static void actionStart_TabHostActivity(Context context) {
        Intent intent = new Intent(context, TabHostActivity.class);
        // TabHostActivity is a screen, so it is opened with startActivity.
        context.startActivity(intent);
    }
}
