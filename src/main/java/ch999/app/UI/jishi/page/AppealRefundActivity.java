/*
 * Builds a form for a seller refund action: a remark, photo previews, and a submit step that
 * uploads the photos before sending the request. Photos come from the camera or from a gallery
 * picker. Gallery images are compressed to 600×600 on a background task before their paths are
 * stored and preview views are added. On submit, stored paths are uploaded first and the returned
 * file ids are passed on; with no photos an empty id string is sent. The intent's type chooses the
 * request: 0 sends an appeal keyed by orderId, and any other value sends a rejection appeal keyed
 * by returnId.
 */
package ch999.app.UI.jishi.page;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import ch999.app.UI.R;
import ch999.app.UI.app.request.DataControl;
import ch999.app.UI.app.utils.Tools;
import ch999.app.UI.jishi.data.PublishFileResponseData;
import ch999.app.UI.view.imagepicker.MyAdapter;
import ch999.app.UI.view.imagepicker.ScanImageActivity;

import com.cocosw.bottomsheet.BottomSheet;
import com.scorpio.frame.data.ImageData;
import com.scorpio.frame.request.DataResponse;
import com.scorpio.frame.util.AsynImageUtil;
import com.scorpio.frame.util.FileUtil;
import com.scorpio.frame.util.PickImageUtil;
import com.scorpio.frame.view.BaseActivity;
import com.scorpio.frame.view.MDProgressDialog;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import library.Util.Logs;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.core.AsyncTask;

import rx.functions.Action1;

public class AppealRefundActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(id = R.id.et_arRemark)
    EditText et_arRemark;
    @ViewInject(id = R.id.ll_arPhotos)
    LinearLayout ll_arPhotos;
    @ViewInject(click = "onClick", id = R.id.iv_arAddPhoto)
    ImageView iv_arAddPhoto;
    @ViewInject(click = "onClick", id = R.id.bt_arCancel)
    Button bt_arCancel;
    @ViewInject(click = "onClick", id = R.id.bt_arSubmit)
    Button bt_arSubmit;
    @ViewInject(click = "onClick", id = R.id.activity_head_leftview)
    ImageView activity_head_leftview;
    private MDProgressDialog waitDialog;
    /**
     * Paths that submit uploads; filled only by onActivityResult, from either the picker or the
     * camera.
     */
    private List<String> imagePathList = new ArrayList<>();
    private static Uri uri;

    /**
     * Sent to the gallery picker as its "count" extra; the camera path does not read it.
     */
    int limitCount = 3;

    private Context context;

    /**
     * Request codes that onActivityResult uses to tell picker results (1002) from camera results
     * (100).
     */
    private static int SELECT_PHOTOS = 1002;
    private static int TAKE_PICTURE = 100;
    private String orderId, returnId;
    private int type;//0商家申诉 1商家驳回

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_appealrefund);
        init();
    }

    private void init() {
        // Binds the annotated views and their onClick handlers; this has to happen before any of
        // those fields are used.
        FinalActivity.initInjectedView(this);
        context = this;
        waitDialog = new MDProgressDialog(context);
        orderId = getIntent().getStringExtra("orderId");
        returnId = getIntent().getStringExtra("returnId");
        // A missing extra defaults to 0, which selects the SellerAppealReturn path.
        type = getIntent().getIntExtra("type", 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_head_leftview:
                finish();
                break;
            case R.id.iv_arAddPhoto:
                showDialogAddFile();
                break;
            case R.id.bt_arCancel:
                finish();
                break;
            case R.id.bt_arSubmit:
                // Covers both the upload and the request that follows; every failure callback and
                // the final success callback dismiss it.
                waitDialog.show();
                if (imagePathList.size() > 0) {
                    // Uploads every stored path in one call; on success the combined id string
                    // from PublishFileResponseData goes straight into the request, and on failure
                    // nothing is submitted.
                    DataControl.uploadFiles(context, 11, 0, imagePathList,
                            new DataResponse() {
                                @Override
                                public void onSucc(Object response) {
                                    String fileids = ((PublishFileResponseData) response).getFileIds();
                                    SellerAppealReturn(fileids);
                                }

                                @Override
                                public void onFail(String error) {
                                    waitDialog.dismiss();
                                    Tools.toast(context, error);
                                }
                            }
                    );
                } else {
                    // No photos means no upload, and the request gets an empty file id string.
                    SellerAppealReturn("");
                }
                break;
            default:
                break;
        }
    }

    private void SellerAppealReturn(String fileids) {
        // orderId is used only for type 0 and returnId only otherwise. Both branches send the
        // current remark text and the same file ids.
        if (type == 0) {
            DataControl.SellerAppealReturn(context, new DataResponse() {
                @Override
                public void onSucc(Object response) {
                    waitDialog.dismiss();
                    // On success the server message is shown as a toast and the screen closes. On
                    // failure it stays open with the entered data, so the user can submit again.
                    Tools.toast(context, (String) response);
                    finish();
                }

                @Override
                public void onFail(String error) {
                    waitDialog.dismiss();
                    Tools.showMsg(context, error);
                }
            }, orderId, et_arRemark.getText().toString(), fileids);
        } else {
            DataControl.AppealRejectedReturn(context, new DataResponse() {
                @Override
                public void onSucc(Object response) {
                    waitDialog.dismiss();
                    Tools.toast(context, (String) response);
                    finish();
                }

                @Override
                public void onFail(String error) {
                    waitDialog.dismiss();
                    Tools.showMsg(context, error);
                }
            }, returnId, et_arRemark.getText().toString(), fileids);
        }
    }

    private void showDialogAddFile() {
        BottomSheet.Builder builder = new BottomSheet.Builder(this).title("选择图片").sheet(R.menu.pick_img).listener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case R.id.camera:
                        // If the camera permission is missing, it is requested first and the
                        // camera starts only when the user grants it; a denial does nothing.
                        if (!Tools.checkoutPermissions(context, new String[]{Manifest.permission.CAMERA})) {
                            RxPermissions.getInstance(context) // where this is an Activity or Fragment instance
                                    .request(Manifest.permission.CAMERA)
                                    .subscribe(new Action1<Boolean>() {
                                        @Override
                                        public void call(Boolean aBoolean) {
                                            if (aBoolean) {
                                                PickImageUtil.startCamera(AppealRefundActivity.this);
                                            }
                                        }
                                    });
                        } else {
                            PickImageUtil.startCamera(AppealRefundActivity.this);
                        }
                        break;
                    case R.id.photo:
                        Intent selectIntent = new Intent(context, ScanImageActivity.class);
                        selectIntent.putExtra("count", limitCount);
                        // Hands the picker an empty selection before launching, so images chosen
                        // earlier are not preselected.
                        MyAdapter.setSelectedImage(new ArrayList<String>());
                        startActivityForResult(selectIntent, SELECT_PHOTOS);
                        break;
                }
            }
        });
        builder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SELECT_PHOTOS && resultCode == RESULT_OK) {
            Intent result = data;
            // The picker returns its chosen paths under "filepaths"; this list is rewritten in
            // place by the background task.
            final List<String> filePaths = (List<String>) result.getSerializableExtra("filepaths");
            Logs.Debug("压缩前：" + filePaths);

            new AsyncTask() {

                @Override
                protected Object doInBackground(Object... params) {
                    // Each image is compressed to 600×600 under a name of the current epoch
                    // milliseconds plus ".jpg". Its entry is then replaced with the saved file's
                    // path, so only compressed copies are stored and uploaded.
                    for (int i = 0; i < filePaths.size(); i++) {
                        String ima = filePaths.get(i);
                        File f = new File(ima);
                        uri = Uri.fromFile(f);
                        ImageData imagedata = new ImageData(uri);
                        String time1 = new Date().getTime() + ".jpg";
                        imagedata.compress(context, 600, 600, time1);
                        String filecompresspath = FileUtil.appSavePathFile(time1);
                        filePaths.set(i, filecompresspath);
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Object o) {
                    // Runs on the UI thread after compression, so it can safely touch
                    // imagePathList and add views to ll_arPhotos.
                    super.onPostExecute(o);
                    Logs.Debug("压缩后：" + String.valueOf(filePaths));
                    imagePathList.addAll(imagePathList.size() == 0 ? 0 : imagePathList.size() - 1, filePaths);

                    for (int j = 0; j < filePaths.size(); j++) {
                        ImageView iv = new ImageView(context);
                        iv.setScaleType(ImageView.ScaleType.FIT_XY);
                        // Each preview is 80dp square with a 10dp left margin, converted to pixels
                        // for the current screen density.
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Tools.dip2px(context, 80), Tools.dip2px(context, 80));
                        lp.setMargins(Tools.dip2px(context, 10), 0, 0, 0);
                        iv.setLayoutParams(lp);
                        // Previews are display-only; they take no focus or clicks.
                        iv.setFocusable(false);
                        iv.setClickable(false);
                        AsynImageUtil.display(filePaths.get(j), iv);
                        ll_arPhotos.addView(iv);
                    }
                }
            }.execute();
        } else if (requestCode == TAKE_PICTURE && resultCode == RESULT_OK) {
            // A camera photo's path is taken from the returned uri and stored without the
            // compression applied to gallery picks.
            uri = PickImageUtil.handleResult(requestCode, resultCode, data);
            String path = uri.getPath();//返回结果
            imagePathList.add(imagePathList.size() == 0 ? 0 : imagePathList.size() - 1, path);
            ImageView iv = new ImageView(context);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Tools.dip2px(context, 80), Tools.dip2px(context, 80));
            lp.setMargins(Tools.dip2px(context, 10), 0, 0, 0);
            iv.setLayoutParams(lp);
            iv.setFocusable(false);
            iv.setClickable(false);
            AsynImageUtil.display(path, iv);
            ll_arPhotos.addView(iv);
        }
    }

}
