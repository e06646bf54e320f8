/*
 * Screen for refusing a refund on the order whose id arrives in the "orderId" extra. The user
 * picks one of four fixed reasons from a dialog, types a remark, and may attach photos from the
 * camera or a gallery picker. Gallery photos are compressed on a background task before they are
 * listed. On confirmed submit, any collected image paths are uploaded first and the returned file
 * ids go to RejectReturnOrder; with no images an empty id string is sent. One progress dialog
 * spans both requests and is dismissed on each success or failure path.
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

public class RefuseRefundActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Paths of attached images. Whether it is empty decides if submit uploads before sending the
	 * refusal.
	 */
	private List<String> imagePathList = new ArrayList<String>();
	private Context context;
	private MDProgressDialog waitDialog;

	@ViewInject(id = R.id.ll_rrPhotos)
	LinearLayout ll_rrPhotos;
	@ViewInject(id = R.id.et_rrRemark)
	EditText et_rrRemark;
	
	@ViewInject(id = R.id.activity_head_leftview, click = "onClick")
	ImageView activity_head_leftview;

	@ViewInject(id = R.id.iv_rrAddPhoto, click = "onClick")
	ImageView iv_rrAddPhoto;

	@ViewInject(id = R.id.ll_rrRefuseReason, click = "onClick")
	LinearLayout ll_rrRefuseReason;
	
	@ViewInject(id = R.id.tv_rrRefuseReason, click = "onClick")
	TextView tv_rrRefuseReason;
	
	@ViewInject(id=R.id.bt_rrCancel,click = "onClick")
	Button bt_rrCancel;
	
	@ViewInject(id = R.id.bt_rrSubmit, click = "onClick")
	Button bt_rrSubmit;
	
	private String orderId;

	// ========= 照片 =============//
	private static Uri uri;
	/**
	 * Request code used both when opening the gallery picker and when matching its result in
	 * onActivityResult.
	 */
	private static int SELECT_PHOTOS = 1002;
	/**
	 * onActivityResult treats a result with this code as a camera shot and reads it through
	 * PickImageUtil.handleResult.
	 */
	private static int TAKE_PICTURE = 100;
	/**
	 * Sent as the "count" extra each time the gallery picker opens.
	 */
	int limitCount = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_refuserefund);
		init();
		initData();
	}

	private void init() {
		FinalActivity.initInjectedView(this);
		context = this;
		waitDialog = new MDProgressDialog(context);
		// Read once here and sent unchanged with the refusal; a missing extra leaves it null.
		orderId = getIntent().getStringExtra("orderId");
	}

	private void initData() {
		// Must run after init so the injected view exists. buyerReason is declared at the end of
		// the class, but as an instance field it is filled at construction, before onCreate.
		tv_rrRefuseReason.setText(buyerReason[0]);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_head_leftview:
			finish();
			break;
		case R.id.ll_rrRefuseReason:
		case R.id.tv_rrRefuseReason:
			// A new dialog is built on every tap. Entries tv_crr1 to tv_crr4 map to buyerReason
			// indices 0 to 3, and tv_crr5 only closes the dialog, leaving the current reason.
			final MDCoustomDialog dialog = new MDCoustomDialog(context);
			View view = LayoutInflater.from(context).inflate(
					R.layout.dialog_choserefundreason, null);
			TextView tv_crr1 = (TextView) view.findViewById(R.id.tv_crr1);
			tv_crr1.setText(buyerReason[0]);
			TextView tv_crr2 = (TextView) view.findViewById(R.id.tv_crr2);
			tv_crr2.setText(buyerReason[1]);
			TextView tv_crr3 = (TextView) view.findViewById(R.id.tv_crr3);
			tv_crr3.setText(buyerReason[2]);
			TextView tv_crr4 = (TextView) view.findViewById(R.id.tv_crr4);
			tv_crr4.setText(buyerReason[3]);
			TextView tv_crr5 = (TextView) view.findViewById(R.id.tv_crr5);
			tv_crr1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					tv_rrRefuseReason.setText(buyerReason[0]);
				}
			});
			tv_crr2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					tv_rrRefuseReason.setText(buyerReason[1]);
				}
			});
			tv_crr3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					tv_rrRefuseReason.setText(buyerReason[2]);
				}
			});
			tv_crr4.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					tv_rrRefuseReason.setText(buyerReason[3]);
				}
			});
			tv_crr5.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.setCustomView(view);
			// Fixed height of 260dp, converted to pixels for the dialog.
			dialog.setDialog_height(Tools.dip2px(context, 260));
			dialog.create();
			dialog.show();
			break;
		case R.id.iv_rrAddPhoto:
			showDialogAddFile();
			break;
		case R.id.bt_rrCancel:
			finish();
			break;
		case R.id.bt_rrSubmit:
			Tools.showMsgAndClick(context, "小九提醒",
					"拒绝退单后，订单将恢复交易状态，您确认拒绝退款？",
					"确认", "再想想", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							dialogInterface.dismiss();
							waitDialog.show();
							// The progress dialog is already showing here and stays up until
							// RejectReturnOrder's callback or an upload failure closes it.
							if(imagePathList.size()>0){
								// On success the response is cast to PublishFileResponseData and
								// its id string is passed on. On failure the refusal is not sent
								// at all.
								DataControl.uploadFiles(context, 11, 0, imagePathList, new DataResponse() {
									
									@Override
									public void onSucc(Object response) {
										PublishFileResponseData fileobj = (PublishFileResponseData) response;
										String fileids = fileobj.getFileIds();
										RejectReturnOrder(fileids);
									}
									
									@Override
									public void onFail(String error) {
										waitDialog.dismiss();
										Tools.toast(context,error);
									}
								});
							}else{
								RejectReturnOrder("");
							}
						}
					}, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							dialogInterface.dismiss();
						}
					});
			break;
		}
	}
	
	/**
	 * Sends orderId, the reason text currently shown, the remark and the file ids. The reason is
	 * read back from the TextView, so whatever the dialog last set is what gets sent. Success
	 * toasts the returned message and closes the screen. Failure shows the error in a dialog and
	 * keeps the screen open so the user can submit again.
	 */
	private void RejectReturnOrder(String fileids){
		DataControl.RejectReturnOrder(context, new DataResponse() {
			
			@Override
			public void onSucc(Object response) {
				waitDialog.dismiss();
				String msg = (String) response;
				Tools.toast(context,msg);
				finish();
			}
			
			@Override
			public void onFail(String error) {
				waitDialog.dismiss();
				Tools.showMsg(context,error);
			}
		}, orderId,tv_rrRefuseReason.getText().toString(),et_rrRemark.getText().toString(),fileids);
	}

	private void showDialogAddFile() {
		new BottomSheet.Builder(this).title("选择图片").sheet(R.menu.pick_img)
				.listener(new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case R.id.camera:
							// Without camera permission it is requested first, and the camera
							// opens only if it is granted; a denial does nothing.
							if (!Tools.checkoutPermissions(context,
									new String[] { Manifest.permission.CAMERA })) {
								RxPermissions
										.getInstance(context)
										.request(Manifest.permission.CAMERA)
										.subscribe(new Action1<Boolean>() {
											@Override
											public void call(Boolean aBoolean) {
												if (aBoolean)
													PickImageUtil
															.startCamera(RefuseRefundActivity.this);
											}
										});
							} else
								PickImageUtil
										.startCamera(RefuseRefundActivity.this);
							break;
						case R.id.photo:
							// The picker's shared selection is reset before each launch, so
							// earlier picks are not shown as already selected.
							Intent selectIntent=new Intent(context,ScanImageActivity.class);
							selectIntent.putExtra("count", limitCount);
							MyAdapter.setSelectedImage(new ArrayList<String>());//清空选择标示
							startActivityForResult(selectIntent, SELECT_PHOTOS);
							break;
						}
					}
				}).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == SELECT_PHOTOS && resultCode == RESULT_OK) {
			Intent result = data;
			// The picker's paths are overwritten in place with the compressed copies, so
			// onPostExecute sees only compressed paths.
			final List<String> filePaths = (List<String>) result.getSerializableExtra("filepaths");
			Logs.Debug("压缩前："+filePaths);
			new AsyncTask<Object, Object, Object>() {
				@Override
				protected Object doInBackground(Object... objects) {
					// Each image is compressed with bounds 600 by 600 under a
					// millisecond-timestamp file name, and its entry is replaced by that file's
					// path from FileUtil.appSavePathFile. The static uri is overwritten on every
					// pass.
					for (int i = 0; i < filePaths.size(); i++) {
						final String ima = filePaths.get(i);
						File f = new File(ima);
						uri = Uri.fromFile(f);
						ImageData imagedata = new ImageData(uri);
						String time1 = new Date().getTime() + ".jpg";
						imagedata.compress(context, 600, 600, time1);
						String filecompresspath = FileUtil
								.appSavePathFile(time1);
						filePaths.set(i, filecompresspath);
					}
					return null;
				}

				@Override
				protected void onPostExecute(Object o) {
					super.onPostExecute(o);
					Logs.Debug("压缩后："+filePaths);
					// Runs on the main thread after compression. The insert index is 0 for an
					// empty list, otherwise size minus one, so the new paths go before the current
					// last entry: with [a, b], adding c gives [a, c, b].
					imagePathList.addAll(
							imagePathList.size() == 0 ? 0 : imagePathList
									.size() - 1, filePaths);
					// One 80dp square thumbnail with a 10dp left margin per new path, appended to
					// ll_rrPhotos. Clicks are disabled, so thumbnails cannot be removed or opened.
					for (int j = 0; j < filePaths.size(); j++) {
						ImageView iv = new ImageView(context);
						iv.setScaleType(ImageView.ScaleType.FIT_XY);
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
								Tools.dip2px(context, 80),
								Tools.dip2px(context, 80));
						lp.setMargins(Tools.dip2px(context, 10), 0, 0, 0);
						iv.setLayoutParams(lp);
						iv.setFocusable(false);
						iv.setClickable(false);
						AsynImageUtil.display(filePaths.get(j), iv);
						ll_rrPhotos.addView(iv);
					}
				}
			}.execute();
		} else if (requestCode == TAKE_PICTURE && resultCode == RESULT_OK) {
			// Camera shots skip compression; the returned uri's path is stored directly, using the
			// same insert-before-last index as gallery results.
			uri = PickImageUtil.handleResult(requestCode, resultCode, data);
			String path = uri.getPath();
			imagePathList.add(
					imagePathList.size() == 0 ? 0 : imagePathList.size() - 1,
					path);
			ImageView iv = new ImageView(context);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					Tools.dip2px(context, 80), Tools.dip2px(context, 80));
			lp.setMargins(Tools.dip2px(context, 10), 0, 0, 0);
			iv.setLayoutParams(lp);
			iv.setFocusable(false);
			iv.setClickable(false);
			AsynImageUtil.display(path, iv);
			ll_rrPhotos.addView(iv);
		}
	}
	
	/**
	 * The order matters: index 0 is the default reason set in initData, and indices 0 to 3 fill
	 * the four dialog entries.
	 */
	private String[] buyerReason = new String[]{"宝贝没问题，举证无效", "买家故意破坏", "宝贝已发出", "其他"};
}
