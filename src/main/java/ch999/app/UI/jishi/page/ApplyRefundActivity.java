/*
 * Shows a refund request form for one order, whose id arrives in the launching intent. On start it
 * fetches the order's refund details and fills the read-only fields. The user picks a reason from
 * a dialog, types a remark and attaches photos from the camera or the gallery; gallery photos are
 * compressed first. Every photo path goes into imagePathList and gets a thumbnail in ll_arPhotos.
 * On submit, the photos (if any) are uploaded first and the returned file ids are sent with the
 * reason and remark; the shared progress dialog stays up across both requests until one ends.
 */
package ch999.app.UI.jishi.page;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.request.DataControl;
import ch999.app.UI.app.utils.Tools;
import ch999.app.UI.jishi.data.PublishFileResponseData;
import ch999.app.UI.view.imagepicker.MyAdapter;
import ch999.app.UI.view.imagepicker.ScanImageActivity;

import com.alibaba.fastjson.JSONObject;
import com.cocosw.bottomsheet.BottomSheet;
import com.scorpio.frame.data.ImageData;
import com.scorpio.frame.request.DataResponse;
import com.scorpio.frame.util.AsynImageUtil;
import com.scorpio.frame.util.FileUtil;
import com.scorpio.frame.util.PickImageUtil;
import com.scorpio.frame.view.BaseActivity;
import com.scorpio.frame.view.MDCoustomDialog;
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

/*
*申请退款
* */

public class ApplyRefundActivity extends BaseActivity implements View.OnClickListener {
    private Context context;
    /**
     * Fields marked with ViewInject are bound by FinalActivity.initInjectedView in init; those
     * with click = "onClick" send their taps to onClick below.
     */
    @ViewInject(id=R.id.et_arRemark)EditText et_arRemark;
    @ViewInject(click = "onClick" ,id = R.id.bt_arCancel)Button bt_arCancel;
    @ViewInject(click = "onClick" ,id = R.id.bt_arSubmit)Button bt_arSubmit;
    @ViewInject(id = R.id.ll_arPhotos)LinearLayout ll_arPhotos;
    @ViewInject(click = "onClick" ,id = R.id.iv_arAddPhoto)ImageView iv_arAddPhoto;
    @ViewInject(click = "onClick" ,id = R.id.ll_arRefundReason)LinearLayout ll_arRefundReason;
    @ViewInject(click = "onClick" ,id = R.id.activity_head_leftview)ImageView activity_head_leftview;
    @ViewInject(id = R.id.tv_arReturnType)TextView tv_arReturnType;
    @ViewInject(id = R.id.tv_arReturnMsg)TextView tv_arReturnMsg;
    @ViewInject(id = R.id.tv_arPaymoney)TextView tv_arPaymoney;
    @ViewInject(id = R.id.tv_arSellmoney)TextView tv_arSellmoney;
    @ViewInject(click = "onClick" ,id = R.id.tv_arRefundReason)TextView tv_arRefundReason;
    /**
     * One progress dialog is shared by the info fetch, the upload and the submit; every success
     * and failure callback dismisses it.
     */
    private MDProgressDialog waitDialog;
    /**
     * Read once in init and passed to both the info request and the submit request.
     */
    private String orderId;
    /**
     * Local paths of every attached photo: compressed copies for gallery picks, the raw camera
     * path for photos taken. It is sent to the upload only when it is not empty.
     */
    private List<String> imagePathList=new ArrayList<>();
    /**
     * Passed to the gallery picker as its "count" extra.
     */
    int limitCount = 3;
    private static Uri uri;
    /**
     * Request codes that onActivityResult uses to tell a gallery result from a camera result.
     */
    private static int SELECT_PHOTOS = 1002;
    private static int TAKE_PICTURE = 100;
    /**
     * Reasons offered in the picker dialog; entries 0 to 3 fill the dialog rows tv_crr1 to tv_crr4
     * in that order.
     */
    private String[] buyerReason={"卖家未发货","订单信息有误","与卖家协商一致","其他"};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_applyrefund);
        // init must run first, because initData uses the injected text views, the dialog and
        // orderId that init sets up.
        init();
        initData();
    }

    private void init() {
        // Has to come after setContentView, since the injected ids are looked up in the layout
        // that was just set.
        FinalActivity.initInjectedView(this);
        context = this;
        waitDialog = new MDProgressDialog(context);
        orderId=getIntent().getStringExtra("orderId");
    }

    /**
     * Asks the server for this order's refund info and fills the type, message, paid amount and
     * sell amount, each amount with a ￥ prefix.
     */
    private void initData() {
        waitDialog.show();
        DataControl.getSubReturnInfo(context, new DataResponse() {
            @Override
            public void onSucc(Object response) {
                waitDialog.dismiss();
                JSONObject result=(JSONObject)response;
                tv_arReturnType.setText(result.getString("retrunType"));
                tv_arReturnMsg.setText(result.getString("msg"));
                tv_arPaymoney.setText("￥"+ Tools.valueFormat(result.getDouble("PayMoney"),""));
                tv_arSellmoney.setText("￥"+Tools.valueFormat(result.getString("sellMoney"),""));
                // Starts with the same text as buyerReason[0]. The submit sends whatever this view
                // shows, so this default is sent unless the user picks another reason.
                tv_arRefundReason.setText("卖家未发货");
            }

            @Override
            public void onFail(String error) {
               waitDialog.dismiss();
                Tools.showMsg(context,error);
            }
        },orderId);
    }

    /**
     * Dispatches taps for the back arrow, cancel, submit, the add-photo icon and the reason row,
     * whose row and label both open the reason dialog.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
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
                // Shown here and dismissed only in a failure callback or in SubmitReturnOrder's
                // callbacks, so it stays visible through both the upload and the submit.
                waitDialog.show();
                // With photos, the upload goes first and its file ids feed the submit; with none,
                // the submit gets an empty id string at once.
                if(imagePathList.size()>0){
                    DataControl.uploadFiles(context, 11, 0, imagePathList, new DataResponse() {
                        @Override
                        public void onSucc(Object response) {
                            // The upload result carries the ids of the stored files, and they are
                            // handed straight to the refund submit.
                            String fileids=((PublishFileResponseData)response).getFileIds();
                            SubmitReturnOrder(fileids);

                        }

                        @Override
                        public void onFail(String error) {
                            waitDialog.dismiss();
                            Tools.toast(context,error);
                        }
                    });
                }else {
                    SubmitReturnOrder("");
                }
                break;
            case R.id.ll_arRefundReason:
            case R.id.tv_arRefundReason:
                // Builds the reason picker each time it is opened. Tapping rows 1 to 4 writes the
                // matching buyerReason entry into tv_arRefundReason; for example, the second row
                // sets "订单信息有误".
                final MDCoustomDialog dialog = new MDCoustomDialog(context);
                View view = LayoutInflater.from(context).inflate(R.layout.dialog_choserefundreason, null);
                TextView tv_crr1=(TextView)view.findViewById(R.id.tv_crr1);
                tv_crr1.setText(buyerReason[0]);
                TextView tv_crr2=(TextView)view.findViewById(R.id.tv_crr2);
                tv_crr2.setText(buyerReason[1]);
                TextView tv_crr3=(TextView)view.findViewById(R.id.tv_crr3);
                tv_crr3.setText(buyerReason[2]);
                TextView tv_crr4=(TextView)view.findViewById(R.id.tv_crr4);
                tv_crr4.setText(buyerReason[3]);
                // tv_crr5 gets no text here and only closes the dialog, so the current reason is
                // kept.
                TextView tv_crr5=(TextView)view.findViewById(R.id.tv_crr5);
                tv_crr1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        tv_arRefundReason.setText(buyerReason[0]);
                    }
                });
                tv_crr2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        tv_arRefundReason.setText(buyerReason[1]);
                    }
                });
                tv_crr3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        tv_arRefundReason.setText(buyerReason[2]);
                    }
                });
                tv_crr4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        tv_arRefundReason.setText(buyerReason[3]);
                    }
                });
                tv_crr5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.setCustomView(view);
                // The dialog height is given in pixels, converted from 260 dp.
                dialog.setDialog_height(Tools.dip2px(context,260));
                dialog.create();
                dialog.show();
                break;
        }
    }

    /**
     * Sends the refund request with the order id, the reason text shown on screen, the remark and
     * the file ids. On success it toasts the server's message string and closes the screen; on
     * failure it shows the error and leaves the form open for another try.
     */
    private void SubmitReturnOrder(String fileids) {
        DataControl.SubmitReturnOrder(context, new DataResponse() {
            @Override
            public void onSucc(Object response) {
                waitDialog.dismiss();
                Tools.toast(context, (String)response);
                finish();
            }

            @Override
            public void onFail(String error) {
                waitDialog.dismiss();
                Tools.showMsg(context, error);
            }
        }, orderId,tv_arRefundReason.getText().toString(), et_arRemark.getText().toString(),fileids);
    }
    /**
     * Offers camera or gallery in a bottom sheet built from the pick_img menu; `which` is the id
     * of the menu item that was tapped.
     */
    private void showDialogAddFile() {
        new BottomSheet.Builder(this).title("选择图片").sheet(R.menu.pick_img).listener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case R.id.camera:
                    /**
                     * 调用摄像头
                     */
                        if (!Tools.checkoutPermissions(context, new String[]{Manifest.permission.CAMERA})) {
                            RxPermissions.getInstance(context)
                                    .request(Manifest.permission.CAMERA)
                                    .subscribe(new Action1<Boolean>() {
                                        @Override
                                        public void call(Boolean aBoolean) {
                                            if(aBoolean){
                                                PickImageUtil.startCamera(ApplyRefundActivity.this);
                                            }
                                        }
                                    });
                        } else {
                            PickImageUtil.startCamera(ApplyRefundActivity.this);
                        }

                        break;
                    case R.id.photo:
                    /**
                     * 调用相册
                     */
                        Intent select_intent = new Intent(context, ScanImageActivity.class);
                        select_intent.putExtra("count", limitCount);
                        // Gives the picker adapter a new empty selection list before the picker
                        // opens.
                        MyAdapter.setSelectedImage(new ArrayList<String>());
                        startActivityForResult(select_intent, SELECT_PHOTOS);
                        break;
                }
            }
        }).show();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Gallery results carry a list of picked paths that are compressed in the background
        // before use; camera results are used as they are.
        if (requestCode == SELECT_PHOTOS && resultCode == RESULT_OK) {
            List<String> filePaths = (List<String>) data.getSerializableExtra("filepaths");
            Logs.Debug("压缩前：" + filePaths);

            //压缩图片
            new AsyncTask() {
                @Override
                protected Object doInBackground(Object[] params) {
                    // Runs off the UI thread. Each picked path is replaced in place in filePaths
                    // by the path of its compressed copy, so onPostExecute sees only compressed
                    // files.
                    for (int i = 0; i < filePaths.size(); i++) {
                        String ima = filePaths.get(i);
                        File f = new File(ima);
                        uri = Uri.fromFile(f);
                        ImageData imagedata = new ImageData(uri);
                        // The compressed copy is named from the current time in milliseconds plus
                        // ".jpg", and that same name is used to build the saved file's path below.
                        String time = new Date().getTime() + ".jpg";
                        // Compresses with 600 and 600 as the size arguments.
                        imagedata.compress(context, 600, 600, time);
                        String filecompresspath = FileUtil.appSavePathFile(time);
                        filePaths.set(i, filecompresspath);
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Object o) {
                    super.onPostExecute(o);
                    Logs.Debug("压缩后：" + filePaths);
                    //添加图片数据
                    imagePathList.addAll(imagePathList.size() == 0 ? 0 : imagePathList.size() - 1,filePaths);

                    // Adds one 80 dp square, non-clickable thumbnail per compressed file to the
                    // photo strip, on the UI thread after compression has finished.
                    for(int j=0;j<filePaths.size();j++){
                        ImageView iv = new ImageView(context);
                        iv.setScaleType(ImageView.ScaleType.FIT_XY);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                Tools.dip2px(context, 80), Tools.dip2px(context, 80));
                        // A 10 dp left margin spaces each thumbnail from the one before it.
                        lp.setMargins(Tools.dip2px(context, 10), 0, 0, 0);
                        iv.setLayoutParams(lp);
                        iv.setFocusable(false);
                        iv.setClickable(false);
                        AsynImageUtil.display(filePaths.get(j), iv);
                        ll_arPhotos.addView(iv);
                    }


                }
            }.execute();

        } else if (requestCode == TAKE_PICTURE && resultCode == RESULT_OK) {
            // Turns the camera result into a file Uri; its path is stored and displayed without
            // the compression used for gallery picks.
            uri = PickImageUtil.handleResult(requestCode, resultCode, data);
            String path = uri.getPath();
            //添加图片数据
            imagePathList.add(imagePathList.size() == 0 ? 0 : imagePathList.size() - 1,path);
            ImageView iv = new ImageView(context);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    Tools.dip2px(context, 80), Tools.dip2px(context, 80));
            lp.setMargins(Tools.dip2px(context, 10), 0, 0, 0);
            iv.setLayoutParams(lp);
            iv.setFocusable(false);
            iv.setClickable(false);
            // Builds the same 80 dp thumbnail as the gallery branch, here for the single camera
            // photo.
            AsynImageUtil.display(path, iv);
            ll_arPhotos.addView(iv);
        }
    }
}
