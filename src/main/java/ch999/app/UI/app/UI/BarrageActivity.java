/*
 * Shows a topic screen: it fetches one topic with its comments, puts the topic title, detail and
 * picture in a header above a two-column grid of comment cards, and gives the same comment list to
 * a scrolling barrage view. onCreate shows a progress dialog, registers the WeChat API, builds the
 * views and then starts the request; comments and adpter are set only inside the request's success
 * callback. New comments posted elsewhere arrive over the Otto bus and are put at the front of the
 * shared list. Sharing opens the ShareSDK panel, whose custom WeChat entries either send a webpage
 * link through the WeChat API or download a card picture and hand it to WeChat by intent, and
 * results are shown through a Handler.
 */
package ch999.app.UI.app.UI;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ch999.app.UI.app.request.ACTION;
import ch999.app.UI.R;
import ch999.app.UI.app.data.TopCommentData;
import ch999.app.UI.app.request.DataControl;
import ch999.app.UI.app.utils.Tools;
import ch999.app.UI.view.BarrageView;
import ch999.app.UI.view.HeaderGridView;
import ch999.app.UI.view.Utils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.scorpio.frame.event.BusProvider;
import com.scorpio.frame.event.PostEvent;
import com.scorpio.frame.request.DataResponse;
import com.scorpio.frame.util.AsynImageUtil;
import com.scorpio.frame.util.FileUtil;
import com.scorpio.frame.util.ToolsUtil;
import com.scorpio.frame.view.MDProgressDialog;
import com.squareup.otto.Subscribe;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class BarrageActivity extends AppCompatActivity implements View.OnClickListener {

    public static BarrageActivity _instas;
    BarrageView barrageView;
    ImageView ivBackground, ivBack, ivShare, ivWrite;
    RelativeLayout llHead;
    HeaderGridView gridView;
    GridAdpter adpter;
    List<String> commentDetails;
    MDProgressDialog wait;
    TopCommentData data;
    TextView tvTitle, tvDetaile;

    private int nowPriseCount = 0;

    /**
     * Card background colors, used in rotation. The same index also picks the color_type entry in
     * a card's share image URL, so color_type needs at least as many entries as this array
     * (eight).
     */
    private int[] colors = new int[]{R.color.color_1, R.color.color_2, R.color.color_3, R.color.color_4
            , R.color.color_5, R.color.color_6, R.color.color_7, R.color.color_8};
    /**
     * Index of the color used last. getView advances it for each non-placeholder cell it builds,
     * so a card's color follows the order cells are built, not the card's position. Starting from
     * 0, the first card built gets colors[1].
     */
    private int nowColor = 0;
    /**
     * Directory where the downloaded card picture is saved as share.png before it is handed to
     * WeChat.
     */
    String file_path = FileUtil.appSavePath();
    FrameLayout comment_area;
    MDProgressDialog dialog;
    /**
     * Image URL given to the share panel when the whole topic is shared from the title bar.
     */
    String share_img = "http://img.shop.example/logo.png";
    FileOutputStream fOut = null;
    /**
     * True for a title-bar share and false for a card share. SharePicWX uses it to choose between
     * a link share and an image share.
     */
    private boolean isTopic = false;
    /**
     * bmp and file are written by the background download and read in onPostExecute; a null file
     * tells the UI thread that the download failed.
     */
    Bitmap bmp = null;
    File file = null;
    private String[] color_type;

    private static final String WX_APP_ID = "YOUR_WX_APP_ID";
    private IWXAPI wxapi;
    /**
     * Side length in pixels of the square thumbnail attached to webpage shares.
     */
    private static final int THUMB_SIZE = 150;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top_commet);
        // context must be set first, because both progress dialogs and the views built below are
        // created with it.
        context = BarrageActivity.this;

        dialog = new MDProgressDialog(context);
        // This dialog stays up until either request callback in intData dismisses it.
        dialog.show();
        wxapi = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
        wxapi.registerApp(WX_APP_ID);
        color_type = getResources().getStringArray(R.array.color_type);
        Tools.setAliasAndTags(context, "", "topic");
        // Views are looked up before intData runs, so the success callback finds them ready to
        // fill.
        intView();
        intData();
        // Registering with the bus lets onPostEvent receive new comments; onDestroy unregisters to
        // balance this.
        BusProvider.getInstance().register(this);
    }

    @Override
    protected void onDestroy() {
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }

    /**
     * Inflates the header that holds the barrage, background, title and detail, and sizes it from
     * the screen width. The comment area is width by 0.6 × width, and the barrage is 16dp shorter.
     * For example, 1080 px at density 3 gives a 1080×648 area and a 600 px barrage.
     */
    private void intView() {
        wait = new MDProgressDialog(context);
        gridView = (HeaderGridView) findViewById(R.id.gv_comment);
        getLayoutInflater();
        // The header is inflated without a parent; it is added to the grid only once the data
        // arrives.
        llHead = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.item_head_barrage, null);
        barrageView = (BarrageView) llHead.findViewById(R.id.bv_comment);
        ivBackground = (ImageView) llHead.findViewById(R.id.iv_backgroud);
        comment_area = (FrameLayout) llHead.findViewById(R.id.comment_area);
        int size = getResources().getDisplayMetrics().widthPixels;
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(size, (int) (size * 0.6));
        comment_area.setLayoutParams(lp);
        ViewGroup.LayoutParams params = barrageView.getLayoutParams();
        params.height = (int) (size * 0.6) - ToolsUtil.dip2px(context, 16);
        barrageView.setLayoutParams(params);
        tvTitle = (TextView) llHead.findViewById(R.id.tv_title);
        tvDetaile = (TextView) llHead.findViewById(R.id.tv_detail);
        // Title-bar icons, told apart by id in onClick.
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivShare = (ImageView) findViewById(R.id.iv_share);
        ivWrite = (ImageView) findViewById(R.id.iv_write);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_share:
                isTopic = true;
                showShare("http://m.shop.example/HotTopic/" + topId + ".html", share_img, isTopic);
                break;
            case R.id.iv_write:
                Intent i = new Intent(context, ActivityWriteComment.class);
                i.putExtra("ID", topId);
                startActivity(i);
                break;
        }
    }

    /**
     * Topic id read from the "ID" extra, 0 when it is absent. It is used in the request, both
     * share URLs and the editor intent.
     */
    private int topId;

    /**
     * Requests the topic and its comments, with the id passed as a string. Both callbacks dismiss
     * the dialog shown in onCreate, and a failure only shows the error text.
     */
    private void intData() {
        topId = getIntent().getIntExtra("ID", 0);
        DataControl.getTopicAndComment(context, topId + "", new DataResponse() {
            @Override
            public void onSucc(Object response) {
                dialog.dismiss();
                data = (TopCommentData) response;
                comments = data.getComment();
                tvTitle.setText(data.getTopic().getTitle());
                tvDetaile.setText(data.getTopic().getDetail());
                ivBackground.setScaleType(ImageView.ScaleType.FIT_XY);
                AsynImageUtil.display(data.getTopic().getPicurl(), ivBackground);
                // The header is attached here, before the adapter is set, so it sits above the
                // first comment cell.
                gridView.addHeaderView(llHead);
                commentDetails = new ArrayList<>();
                // The barrage and the grid read the same comments reference, so a later insert has
                // to be pushed to both.
                barrageView.setComment(comments);
                adpter = new GridAdpter();
                gridView.setAdapter(adpter);
            }

            @Override
            public void onFail(String error) {
                dialog.dismiss();
                Tools.showMsg(context, error);
            }
        });
    }


    /**
     * Adapter whose count is comments plus one. Position 0 is the write-a-comment placeholder, and
     * position p > 0 shows comments.get(p - 1). For example, 3 comments give 4 cells.
     */
    private class GridAdpter extends BaseAdapter {

        @Override
        public int getCount() {
            return comments.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return comments.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            final ViewHolder viewHolder = new ViewHolder();
            int size = getResources().getDisplayMetrics().widthPixels;
            int height = size / 2 + ToolsUtil.dip2px(context, 16);
            view = getLayoutInflater().inflate(R.layout.item_gd_comment, null);
            viewHolder.content = (RelativeLayout) view.findViewById(R.id.content);
            viewHolder.name = (TextView) view.findViewById(R.id.tv_user_name);
            viewHolder.detail = (TextView) view.findViewById(R.id.tv_detail);
            viewHolder.ivShare = (ImageView) view.findViewById(R.id.iv_share);
            viewHolder.say = (LinearLayout) view.findViewById(R.id.ll_say_somthing);
            viewHolder.iv_header = (ImageView) view.findViewById(R.id.iv_header);
            viewHolder.iv_prise = (CheckBox) view.findViewById(R.id.iv_prise);
            viewHolder.tv_praisecount = (TextView) view.findViewById(R.id.tv_praisecount);

            // The first cell is a placeholder that opens the comment editor
            if (position == 0) {
                viewHolder.name.setVisibility(View.GONE);
                viewHolder.iv_header.setVisibility(View.GONE);
                viewHolder.detail.setVisibility(View.GONE);
                viewHolder.tv_praisecount.setVisibility(View.GONE);
                viewHolder.detail.setVisibility(View.GONE);
                viewHolder.detail.setSelected(true);
                viewHolder.say.setVisibility(View.VISIBLE);
                viewHolder.ivShare.setVisibility(View.GONE);
                viewHolder.content.setBackgroundDrawable(getResources().getDrawable(R.drawable.comment_xuxian));
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size / 2, height);
                viewHolder.content.setLayoutParams(lp);
                viewHolder.iv_prise.setVisibility(View.GONE);
                viewHolder.content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent i = new Intent(context, ActivityWriteComment.class);
                        i.putExtra("ID", topId);
                        startActivity(i);
                    }
                });
            } else {
                // Minus one skips the placeholder at position 0.
                final TopCommentData.CommentEntity entity = comments.get(position - 1);
                viewHolder.name.setVisibility(View.VISIBLE);
                viewHolder.iv_header.setVisibility(View.VISIBLE);
                viewHolder.detail.setVisibility(View.VISIBLE);
                viewHolder.tv_praisecount.setVisibility(View.VISIBLE);
                viewHolder.detail.setVisibility(View.VISIBLE);
                viewHolder.say.setVisibility(View.VISIBLE);
                viewHolder.ivShare.setVisibility(View.VISIBLE);
                viewHolder.say.setVisibility(View.GONE);
                // The checkbox starts from the entity's stored praise flag for the current user.
                if (entity.isIspraise()) {
                    viewHolder.iv_prise.setChecked(true);
                } else {
                    viewHolder.iv_prise.setChecked(false);
                }
                viewHolder.name.setText(entity.getUsernike());
                viewHolder.detail.setText(entity.getComment());
                viewHolder.tv_praisecount.setText(String.valueOf(entity.getPraisecount()));
                AsynImageUtil.display(entity.getUserpic(), viewHolder.iv_header);
                // Tapping the count, the checkbox or the avatar fires the same praise toggle for
                // this comment, through three separate listener instances.
                viewHolder.tv_praisecount.setOnClickListener(new PriseOnClick(data, entity.getId(), viewHolder.tv_praisecount, viewHolder.iv_prise));
                viewHolder.iv_prise.setOnClickListener(new PriseOnClick(data, entity.getId(), viewHolder.tv_praisecount, viewHolder.iv_prise));
                viewHolder.iv_header.setOnClickListener(new PriseOnClick(data, entity.getId(), viewHolder.tv_praisecount, viewHolder.iv_prise));
                if (!Tools.isEmpty(entity.getUserpic())) {
                    AsynImageUtil.display(entity.getUserpic(), viewHolder.iv_header);
                }
                // Cycle through the background colors
                if (nowColor == colors.length - 1) {
                    nowColor = -1;
                }
                nowColor++;
                // The index is captured so the share URL uses the color this card was drawn with,
                // even after nowColor moves on for later cells.
                final int index = nowColor;
                viewHolder.content.setBackgroundColor(getResources().getColor(colors[nowColor]));
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size / 2, height);
                viewHolder.content.setLayoutParams(lp);
                viewHolder.ivShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        isTopic = false;
                        // A card share links to the topic page and uses a per-card picture URL
                        // built from the card's color_type entry and the comment id.
                        showShare("http://m.shop.example/HotTopic/" + topId + ".html"
                                , "http://m.shop.example/shareImg/" + color_type[index] + "/" + entity.getId() + ".jpg", isTopic);
                    }
                });
            }
            return view;
        }
    }

    /**
     * Holds the views of one cell. A new holder is made on each getView call and is not stored on
     * the view.
     */
    private class ViewHolder {
        private TextView name, detail, tv_praisecount;
        private RelativeLayout content;
        private ImageView ivShare, iv_header;
        private CheckBox iv_prise;
        private LinearLayout say;
    }

    private Context context;
    /**
     * Created while the activity is being built on the main thread, so handleMessage runs there.
     * What 0 means success and what 1 means failure.
     */
    ShareHandler shareHandler = new ShareHandler();

    /**
     * url is the page link and shareUrl is the image. The two custom logos take over WeChat chat
     * and Moments and pass action 10039 or 10040 to SharePicWX; the other platforms go through the
     * SDK's own flow.
     */
    private void showShare(final String url, final String shareUrl, boolean isTopic) {
        ShareSDK.initSDK(context);
        String intenTitle = "你的好友邀请你来吐槽";
        String content = "来看看吧";
        OnekeyShare oks = new OnekeyShare();
        oks.setTitle(intenTitle);
        oks.setText(content);
        oks.setSiteUrl(shareUrl);
        oks.setTitleUrl(url);
        oks.setUrl(url);
        oks.setImageUrl(shareUrl);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ssdk_oks_classic_wechat);
        oks.setCustomerLogo(bitmap, "微信", new View.OnClickListener() {
            public void onClick(View v) {
                // 10039 selects the chat target, both in SharePicWX's component switch and in
                // ShareWXUrl's scene choice.
                SharePicWX(url, shareUrl, 10039, isTopic);
            }
        });
        Bitmap bitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.ssdk_oks_classic_wechatmoments);
        oks.setCustomerLogo(bitmap2, "微信朋友圈", new View.OnClickListener() {
            public void onClick(View v) {
                // 10040 selects the Moments target: the timeline share UI for images and
                // WXSceneTimeline for links.
                SharePicWX(url, shareUrl, 10040, isTopic);
            }
        });
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                // For the WeChat platform, share type 2 is set with the share picture.
                if (Wechat.NAME.endsWith(platform.getName())) {
                    paramsToShare.setShareType(2);
                    paramsToShare.setImageUrl(shareUrl);
                }
            }
        });
        oks.show(context);
        oks.setCallback(new ShareCallBack());
    }

    /**
     * Turns the panel's platform results into handler messages: completion sends 0, and both error
     * and cancel send 1, so the user sees only success or failure.
     */
    private class ShareCallBack implements PlatformActionListener {

        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> stringObjectHashMap) {
            shareHandler.obtainMessage(0).sendToTarget();
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            shareHandler.obtainMessage(1).sendToTarget();
        }

        @Override
        public void onCancel(Platform platform, int i) {
            shareHandler.obtainMessage(1).sendToTarget();
        }
    }

    /**
     * A card share downloads the picture on a background thread at 600×770, saves it as PNG to
     * share.png in file_path (replacing any earlier one), and then starts WeChat's share screen
     * with the file URI on the UI thread. A topic share sends a webpage link through ShareWXUrl
     * instead.
     */
    private void SharePicWX(final String url, final String imgurl, final int action, boolean isTopic) {
        if (!isTopic) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... voids) {
                    // Cleared first so a picture from an earlier share cannot be taken as this
                    // download's result.
                    bmp = null;
                    try {
                        bmp = Glide.with(context).load(imgurl).asBitmap().into(600, 770).get();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    }
                    // If the download failed or was interrupted, bmp is still null. Clearing file
                    // makes onPostExecute report failure with message 1 instead of starting
                    // WeChat.
                    if (bmp == null) {
                        file = null;
                        return null;
                    }
                    File dir = new File(file_path);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    file = new File(dir, "share.png");
                    try {
                        FileOutputStream fOut = new FileOutputStream(file);
                        // PNG is lossless, so Android ignores the quality argument of 85 here.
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
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    if (file == null) {
                        shareHandler.obtainMessage(1).sendToTarget();
                        return;
                    }
                    final Intent intent = new Intent();
                    ComponentName comp = null;
                    // 10039 sends one image to the chat share screen with ACTION_SEND. 10040 sends
                    // a one-item URI list with ACTION_SEND_MULTIPLE to the timeline screen,
                    // together with a "Kdescription" extra. Any other action leaves comp null,
                    // which leaves the intent implicit.
                    switch (action) {
                        case 10039:
                            comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
                            intent.setAction(Intent.ACTION_SEND);
                            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                            break;
                        case 10040:
                            comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
                            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                            intent.putExtra("Kdescription", " ");
                            ArrayList<Uri> uris = new ArrayList<Uri>();
                            uris.add(Uri.fromFile(file));
                            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                            break;
                    }
                    intent.setType("image/*");
                    intent.setComponent(comp);
                    startActivity(intent);
                }
            }.execute();
        } else {
            ShareWXUrl(data.getTopic().getTitle(), url, action);
        }
    }

    /**
     * Builds a WeChat webpage message that uses the title as both title and description, with the
     * app logo scaled to a THUMB_SIZE square as its thumbnail. Action 10040 posts to the timeline,
     * and any other value posts to a chat session.
     */
    private void ShareWXUrl(String title, String url, int action) {
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpageObject);
        msg.title = title;
        msg.description = title;
        Bitmap bmp_tem = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
        Bitmap thumb = Bitmap.createScaledBitmap(bmp_tem, THUMB_SIZE, THUMB_SIZE, true);
        msg.thumbData = Utils.bmpToByteArray(thumb, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction tag comes from Tools.buildTransaction with the "webpage" prefix.
        req.transaction = Tools.buildTransaction("webpage");
        req.message = msg;
        if (action == 10040) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }
        wxapi.sendReq(req);
    }

    private class ShareHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    Tools.showMsg(context, "成功");
                    break;
                case 1:
                    Tools.showMsg(context, "失败");
                    break;
            }
        }
    }

    /**
     * Comment list shared by the adapter, the barrage and onPostEvent. It is set only when the
     * topic request succeeds.
     */
    private List<TopCommentData.CommentEntity> comments;

    @Subscribe
    public void onPostEvent(PostEvent event) {
        switch (event.getAction()) {
            case ACTION.SEND_COMMENT:
                JSONObject json = JSON.parseObject(event.getObject().toString());
                TopCommentData.CommentEntity data = new Gson().fromJson(json.getString("topicInfo"), TopCommentData.CommentEntity.class);
                comments.add(0, data);

                barrageView.setComment(comments);
                adpter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Praise toggle for one comment. It holds the topic, the comment id as a string, and the count
     * text and checkbox of the cell it was made for.
     */
    private class PriseOnClick implements View.OnClickListener {
        TopCommentData data;
        String id;
        TextView textView;
        CheckBox cb;

        public PriseOnClick(TopCommentData topic, int id, TextView tv, CheckBox btnPrise) {
            data = topic;
            this.id = id + "";
            textView = tv;
            cb = btnPrise;
        }

        @Override
        public void onClick(View view) {
            // Sends the topic id and comment id. The response text then decides whether the praise
            // was added or removed.
            DataControl.addOrDeletePrise(context, data.getTopic().getId() + "", id, new DataResponse() {
                @Override
                public void onSucc(Object response) {
                    // The new count is worked out from the number shown in the cell, not from the
                    // entity.
                    int prise = Integer.parseInt(textView.getText().toString());
                    // A response containing the marker text counts as a praise added: "5" becomes
                    // "6" and the box is checked. Otherwise the count drops by one, never below
                    // zero, so "0" stays "0", and the box is unchecked.
                    if (response.toString().contains("点赞")) {
                        textView.setText(String.valueOf(prise + 1));
                        cb.setChecked(true);
                    } else {
                        if (prise > 0) {
                            textView.setText(String.valueOf(prise - 1));
                        } else {
                            textView.setText("0");
                        }
                        cb.setChecked(false);
                    }
                }

                @Override
                public void onFail(String error) {

                }
            });
        }
    }
}
