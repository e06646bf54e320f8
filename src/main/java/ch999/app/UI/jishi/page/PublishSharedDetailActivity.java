/*
 * Shows a published item as a shareable card, with the user's icon, a masked user name with the
 * item name, the price and the first photo, and offers follow-up actions. The item arrives as a
 * PublishSharedData extra set by actionStart, and initData fills the views from it and from stored
 * preferences. The two share buttons call SharePicWX. It loads the poster image off the main
 * thread, writes it to share.png, and then opens an external app's share screen with that file.
 * The activity registers itself with CollectorActivity so the back action can close every
 * registered screen at once.
 */
package ch999.app.UI.jishi.page;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.utils.Tools;
import ch999.app.UI.common.PreferencesProcess;
import ch999.app.UI.jishi.data.PublishSharedData;

import com.bumptech.glide.Glide;
import com.scorpio.frame.util.AsynImageUtil;
import com.scorpio.frame.util.FileUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class PublishSharedDetailActivity extends AppCompatActivity {

    @ViewInject(id = R.id.tv_content)
    TextView tvContent;
    @ViewInject(id = R.id.tv_price)
    TextView tvPrice;

    @ViewInject(click = "onClick", id = R.id.btn_detail)
    Button btnDetail;
    @ViewInject(click = "onClick", id = R.id.iv_wx_friend)
    ImageView ivWxFriend;
    @ViewInject(click = "onClick", id = R.id.iv_wx_moments)
    ImageView ivWxMoments;
    @ViewInject(click = "onClick", id = R.id.btn_again)
    Button btnAgain;
    @ViewInject(click = "onClick", id = R.id.tv_back)
    TextView tvBack;
    @ViewInject(id = R.id.iv_user_icon)
    CircleImageView ivUserIcon;
    @ViewInject(id = R.id.iv_first_Image)
    ImageView ivFirstImage;

    private Context context;
    private String content;
    private String sharedUrl;
    private String userName;
    private String userIconUrl;
    /**
     * Shared between the share task's background step and onPostExecute: bmp is the loaded poster,
     * and file is the PNG whose URI is sent.
     */
    Bitmap bmp = null;
    File file = null;
    PublishSharedData sharedData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_shared_detail);
        FinalActivity.initInjectedView(this);
        CollectorActivity.addActivity(this);
        initData();


    }

    /**
     * Puts the item under "sharedData", which initData reads back. It must not be null, because
     * initData calls its getters right away.
     */
    public static void actionStart(Context context, PublishSharedData sharedData) {
        Intent intent = new Intent(context, PublishSharedDetailActivity.class);
        intent.putExtra("sharedData", sharedData);
        context.startActivity(intent);
    }

    private void initData() {
        context = this;
        sharedData = (PublishSharedData) getIntent().getSerializableExtra("sharedData");
        userIconUrl = PreferencesProcess.Pregetuserface(context);
        userName = PreferencesProcess.preGetUserName(context);
        content = sharedData.getName();
        sharedUrl = sharedData.getPosterUri();
        // The price is shown with two decimals after the currency sign, so 12.5 appears as ￥12.50.
        tvPrice.setText("￥" + String.format("%.2f", Double.valueOf(sharedData.getPrice())));


        if (Tools.isMobile(userName)) {

            // Keeps characters 0–2 and 7–10 and replaces 3–6 with four asterisks, so "abcdefghijk"
            // becomes "abc****hijk". The name must have at least 11 characters.
            userName = userName.substring(0, 3) + "****" + userName.substring(7, 11);
        }
        tvContent.setText(userName + "：" + content);

        AsynImageUtil.display(userIconUrl, ivUserIcon);
        AsynImageUtil.display(sharedData.getPhotoUri(), ivFirstImage);

    }


    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_detail:

                // Opens the goods page for this item's id and closes this card.
                GoodsDetailActivity.actionStart(context, sharedData.getId());
                finish();
                break;
            case R.id.tv_back:
                CollectorActivity.finishAll();
                break;
            case R.id.iv_wx_friend:
                // The two action codes only choose which share screen onPostExecute targets.
                SharePicWX(content, sharedUrl, 10039);
                break;
            case R.id.iv_wx_moments:
                SharePicWX(content, sharedUrl, 10040);
                break;
            case R.id.btn_again:
                JumpStart.actionStart(context, 0);
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Every time this screen is destroyed, the recommend fragment on JHomeActivity's static
        // instance is refreshed, and then the nearby fragment, when the marketplace home was
        // opened (editing can start from a goods page reached without it).
        if (JHomeActivity._stance != null) JHomeActivity._stance.fecommendFragment.initData(new FecommendFragment.UpdateNearbyData() {
            @Override
            public void initData() {
                JHomeActivity._stance.nearbyFragment.initData();
            }
        });
    }

    /**
     * Loads imgurl as a 600×770 bitmap in the background, saves it as share.png in the app save
     * directory, and then starts the share screen on the main thread.
     */
    private void SharePicWX(final String url, final String imgurl, final int action) {

        new AsyncTask<Void, Void, Void>() {//异步执行

            @Override
            protected Void doInBackground(Void... params) {//耗时操作


                try {
                    // get() blocks until Glide finishes, which is acceptable only because
                    // doInBackground runs off the main thread. An interruption or a failed load is
                    // only printed.
                    bmp = Glide.with(context).load(imgurl).asBitmap().into(600, 770).get();

                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }

                if (bmp == null) {
                    return null;
                }

                // mkdirs creates any missing parent directories. The same share.png is overwritten
                // on every share.
                File dir = new File(FileUtil.appSavePath());
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                file = new File(dir, "share.png");

                FileOutputStream fOut = null;

                try {
                    fOut = new FileOutputStream(file);

                    // PNG is lossless, so the quality value of 85 is ignored by Bitmap.compress.
                    bmp.compress(Bitmap.CompressFormat.PNG, 85, fOut);

                    fOut.flush();
                    fOut.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {//图片生成

                super.onPostExecute(aVoid);
                // With no bitmap, no share intent is started.
                if (bmp == null) {
                    return;
                }
                ComponentName comp = null;
                Intent intent = new Intent();

                // Code 10039 targets ShareImgUI with ACTION_SEND and a single stream. Code 10040
                // targets ShareToTimeLineUI with ACTION_SEND_MULTIPLE, a one-item URI list and a
                // "Kdescription" extra holding a single space. Any other code leaves comp null.
                switch (action) {
                    case 10039:
                        //分享好友
                        comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");

                        intent.setAction(Intent.ACTION_SEND);
                        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                        break;
                    case 10040:
                        //分享朋友圈
                        comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
                        intent.setAction(Intent.ACTION_SEND_MULTIPLE);

                        intent.putExtra("Kdescription", " ");
                        ArrayList<Uri> uris = new ArrayList<Uri>();
                        uris.add(Uri.fromFile(file));
                        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                        break;


                }
                intent.setType("image/*");
                // Setting an explicit component sends the intent straight to that screen with no
                // chooser. startActivity throws ActivityNotFoundException if no such component is
                // installed.
                intent.setComponent(comp);
                startActivity(intent);
            }
        }.execute();
    }
}
