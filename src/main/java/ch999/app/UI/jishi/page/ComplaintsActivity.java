/*
 * Lets the user report either a listed product (type 0, with its photo, price, postage and name
 * shown) or a user (any other type). The user picks one of four reasons, types a description and
 * attaches pictures from a gallery picker or the camera. Picked pictures live in
 * imagePathList_isnoyasuo, which a one-row grid renders with a trailing "add" tile while there is
 * room. On a confirmed submit, saveData compresses each picture through the presenter and uploads
 * the set once every compression has returned. Success with flag 2 then sends the report with the
 * returned file ids; flags 1 and 3 show a success dialog and close the screen, while Failed puts
 * the "add" tile back.
 */
package ch999.app.UI.jishi.page;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.utils.Tools;
import ch999.app.UI.jishi.data.GoodsDetailData;
import ch999.app.UI.jishi.data.PublishDraftData;
import ch999.app.UI.jishi.data.PublishFileResponseData;
import ch999.app.UI.view.imagepicker.MyAdapter;
import ch999.app.UI.view.imagepicker.ScanImageActivity;

import com.bumptech.glide.Glide;
import com.cocosw.bottomsheet.BottomSheet;
import com.scorpio.frame.data.ImageData;
import com.scorpio.frame.request.DataResponse;
import com.scorpio.frame.util.AsynImageUtil;
import com.scorpio.frame.util.PickImageUtil;
import com.scorpio.frame.view.MDProgressDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import library.Util.Logs;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class ComplaintsActivity extends AppCompatActivity implements View.OnClickListener, IMainView {

    @ViewInject(click = "onClick", id = R.id.back)
    ImageView back;
    @ViewInject(id = R.id.toolbar)
    Toolbar toolbar;
    @ViewInject(click = "onClick", id = R.id.title)
    TextView title;
    @ViewInject(click = "onClick", id = R.id.complaints_image)
    ImageView complaints_image;
    @ViewInject(click = "onClick", id = R.id.complaints_content)
    TextView complaints_content;
    @ViewInject(click = "onClick", id = R.id.complaints_price)
    TextView complaints_price;
    @ViewInject(click = "onClick", id = R.id.complaints_po)
    TextView complaints_po;
    @ViewInject(click = "onClick", id = R.id.complaints_submit)
    Button complaints_submit;
    @ViewInject(click = "onClick", id = R.id.complaints_txt1)
    TextView complaints_txt1;
    @ViewInject(click = "onClick", id = R.id.complaints_txt2)
    TextView complaints_txt2;
    @ViewInject(click = "onClick", id = R.id.complaints_txt3)
    TextView complaints_txt3;
    @ViewInject(click = "onClick", id = R.id.complaints_txt4)
    TextView complaints_txt4;
    @ViewInject(id = R.id.complaints_edt_discrition)
    EditText complaints_edt_discrition;
    @ViewInject(id = R.id.complaints_gv_add_image)
    GridView complaints_gv_add_image;
    @ViewInject(id = R.id.text_4)
    TextView text_4;
    @ViewInject(id = R.id.scorll)
    ScrollView scorll;
    @ViewInject(id = R.id.ll_gooddetail)
    LinearLayout llGooddetail;
    @ViewInject(id = R.id.tv_jbsp)
    TextView tvjbsp;


    private Context context;
    private MDProgressDialog dialog;//进度条
    private Imainpresenter presenter;
    private ImageAdapter imageAdapter;
    private ImageData imagedata;
    private PublishDraftData draftData;
    /**
     * Reason is the chosen reason text and Remark the typed description; fileids holds the
     * comma-separated ids returned by the upload, or "" when no picture is attached.
     */
    private String Remark, Reason, fileids;
    /**
     * The currently selected reason view, null until the first pick; textView_value holds its
     * text, and while that is "" submitting is refused.
     */
    private TextView textView;
    private String textView_value;
    private int SellProductId;
    public Map mapSaveData;
    /**
     * How many pictures the gallery picker may still return: 5 minus the grid size, where the size
     * counts the "add" tile; e.g. one picture plus "add" gives 5 - 2 = 3.
     */
    int limitCount;
    private static int SELECT_PHOTOS = 1002;
    private static int TAKE_PICTURE = 100;
    private static Uri uri, imageUri;
    /**
     * Filled with compressed paths during saveData; the upload starts only when its size equals
     * the number of picked pictures.
     */
    private List<String> imagePathList = new ArrayList<String>();
    /**
     * Backing list of the grid: absolute file paths from the gallery picker, Uri strings from the
     * camera, and the sentinel "add", which is kept last while there are fewer than four entries.
     */
    private List<String> imagePathList_isnoyasuo = new ArrayList<String>();
    GoodsDetailData goodsDetailData;
    /**
     * 0 reports the product SellProductId; any other value reports reportedUserId.
     */
    private int type = 0;
    private int reportedUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaints);
        // Pans the window instead of resizing it when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        FinalActivity.initInjectedView(this);//初始化注解框架前，先要设置setContentView();
        // initData must run first, because loadData reads type and goodsDetailData, which it sets.
        initData();
        loadData();
    }

    /**
     * 收起软键盘
     *
     * @param event
     * @return
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While any view holds focus, a touch on the activity hides the soft keyboard and the
        // event is consumed with the hide result; otherwise default handling applies.
        if (getCurrentFocus() != null) {
            InputMethodManager mInputMethodManager = (InputMethodManager) this
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            return mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
                    .getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }

    private void initData() {
        title.setText("举报");
        context = this;
        mapSaveData = new HashMap();
        Remark = "";
        Reason = "";
        textView = null;
        textView_value = "";
        // The starting intent must carry extras, since getExtras() returns null when there are
        // none; "data" itself may be absent, and loadData handles that null for type 0.
        goodsDetailData = (GoodsDetailData) getIntent().getExtras().getSerializable("data");
        SellProductId = getIntent().getExtras().getInt("goodsId");
        // Both default to 0, so an intent without "type" makes this a product report.
        type = getIntent().getIntExtra("type", 0);
        reportedUserId = getIntent().getIntExtra("reportedUserId", 0);
        dialog = new MDProgressDialog(context);
        dialog.setCancelable(true);
        presenter = new Imainpresenter(this);
        imagedata = new ImageData();
    }

    private void loadData() {
        if (type == 0) {
            llGooddetail.setVisibility(View.VISIBLE);
            tvjbsp.setVisibility(View.VISIBLE);
            if (goodsDetailData != null) {
                // Only the first photo is shown, so getPhotoUris must hold at least one entry.
                AsynImageUtil.display(goodsDetailData.getPhotoUris().get(0), complaints_image);
                complaints_price.setText("￥" + String.valueOf(goodsDetailData.getPrice()));
                complaints_po.setText("运费：" + String.valueOf(goodsDetailData.getPostage()));
                complaints_content.setText(goodsDetailData.getProductName());
            } else {
                // Without product data an empty GoodsDetailData is made, so the setPhotoUris call
                // in Success still has an object.
                goodsDetailData = new GoodsDetailData();
            }
        }else {
            llGooddetail.setVisibility(View.GONE);
            tvjbsp.setVisibility(View.GONE);
        }

        setData();
    }

    @Override
    public void Success(Integer flag, Object dataObj) {
        switch (flag) {
            case 2:
                // Flag 2 means the upload finished: dataObj carries comma-separated ids, e.g.
                // "11,12" becomes ["11","12"], and the same string is sent on as fileids.
                List<String> fileList = new ArrayList<>();
                fileids = ((PublishFileResponseData) dataObj).getFileIds();
                for (String id : fileids.split(",")) {
                    fileList.add(id);
                }
                // saveData removed the "add" tile before compressing, so it is put back here.
                imagePathList_isnoyasuo.add("add");
                if (type == 0) {
                    goodsDetailData.setPhotoUris(fileList);
                    presenter.PostSubmitComplaints(context, SellProductId, Reason, Remark, fileids);
                }else {
                    presenter.PostSubmitComplaintsUser(context, reportedUserId, Reason, Remark, fileids);
                }

                break;
            // Flags 1 and 3 both close the progress dialog and show an acknowledgement whose
            // button finishes the activity.
            case 1:
                dialog.dismiss();
                Tools.showMsgAndClick_one(context, "小九提示", "您好，您的举报提交成功，我们会尽快为您处理！", "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                });
                break;
            case 3:
                dialog.dismiss();
                Tools.showMsgAndClick_one(context, "小九提示", "您好，您的举报提交成功，我们会尽快为您处理！感谢您的举报", "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public void Failed(String failedInfo) {
        // Puts "add" back because saveData removed it before compressing, so the user can still
        // pick pictures and submit again.
        dialog.dismiss();
        if (!imagePathList_isnoyasuo.contains("add")) {
            imagePathList_isnoyasuo.add("add");
        }
        Tools.showMsg(context, failedInfo);
    }

    private void setData() {
        initImageData();
    }

    /**
     * One grid cell per entry of imagePathList_isnoyasuo; getItem returns that string and the id
     * is the position.
     */
    public class ImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return imagePathList_isnoyasuo.size();
        }

        @Override
        public Object getItem(int position) {
            return imagePathList_isnoyasuo.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new cell is inflated on every call and convertView is not reused.
            View view = View.inflate(context, R.layout.jishi_publish_add_image, null);
            ImageView image = (ImageView) view.findViewById(R.id.iv_image);
            ImageView delete = (ImageView) view.findViewById(R.id.iv_delete_img);// 删除图片按扭
            final String item = imagePathList_isnoyasuo.get(position);
            // Entries starting with "/" are file paths from the gallery picker and load as files;
            // "add" is the picker tile; anything else is a camera Uri string loaded directly.
            if (item.startsWith("/")) {
                Glide.with(context).load(new File(item)).centerCrop().into(image);
                delete.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // remove(Object) drops the first entry equal to this path, so if the same
                        // path was picked twice the earlier copy goes. A slot is now free, so
                        // "add" returns, and the grid is resized before notifying so its column
                        // count matches.
                        imagePathList_isnoyasuo.remove(imagePathList_isnoyasuo.get(position));
                        if (!imagePathList_isnoyasuo.contains("add"))
                            imagePathList_isnoyasuo.add("add");
                        setGridView(complaints_gv_add_image);
                        imageAdapter.notifyDataSetChanged();
                        text_4.setVisibility(View.VISIBLE);
                    }
                });
            } else if (item.equals("add")) {
                Glide.with(ComplaintsActivity.this.context)
                        .load(R.drawable.icon_publish_add_image).centerCrop().into(image);
                // Only the "add" tile reacts to a tap on the whole cell, and its delete icon is
                // hidden.
                view.setOnClickListener(new ImageClickListener(position));
                delete.setVisibility(View.GONE);
            } else {
                Glide.with(context)
                        .load(item)
                        .centerCrop()
                        .into(image);

                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        imagePathList_isnoyasuo.remove(imagePathList_isnoyasuo.get(position));
                        if (!imagePathList_isnoyasuo.contains("add"))
                            imagePathList_isnoyasuo.add("add");
                        setGridView(complaints_gv_add_image);
                        imageAdapter.notifyDataSetChanged();

                        // Hands the grid list, which may include "add", to goodsDetailData as its
                        // photo list.
                        if (goodsDetailData != null)
                            goodsDetailData.setPhotoUris(imagePathList_isnoyasuo);
                        text_4.setVisibility(View.VISIBLE);
                    }
                });
            }
            return view;
        }

        private class ImageClickListener implements View.OnClickListener {
            int position;

            public ImageClickListener(int position) {
                this.position = position;
            }

            @Override
            public void onClick(View v) {
                // E.g. ["a","b","add"] gives 5 - 3 = 2 more pictures; the toast appears only when
                // the list holds five entries.
                limitCount = 5 - imagePathList_isnoyasuo.size();
                if (limitCount == 0) {
                    Tools.toast(context, "最多可选4张图片噢");
                } else {
                    showDialogAddFile();
                }
            }
        }
    }

    private void initImageData() {
        // The grid starts with just the "add" tile, sized for one column before the adapter is
        // attached.
        imagePathList_isnoyasuo.add("add");
        setGridView(complaints_gv_add_image);
        imageAdapter = new ImageAdapter();
        complaints_gv_add_image.setAdapter(imageAdapter);
    }

    private void setGridView(GridView gv) {
        int size = imagePathList_isnoyasuo.size();// item 的个数
        int length = 100;
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;

        // E.g. 3 entries at density 2.0 give 3 * 104 * 2 = 624 px of width with 200 px columns;
        // setting the column count to the entry count keeps every cell in one row.
        int gridviewWidth = (int) (size * (length + 4) * density);
        int itemWidth = (int) (length * density);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                gridviewWidth, LinearLayout.LayoutParams.FILL_PARENT);
        gv.setLayoutParams(params);
        gv.setColumnWidth(itemWidth);
        gv.setHorizontalSpacing(5);
        gv.setStretchMode(GridView.NO_STRETCH);
        gv.setNumColumns(size);
    }

    /**
     * 保存数据
     */
    private void saveData() {
        // The progress dialog stays open until Failed or Success flag 1 or 3 dismisses it.
        dialog.show();
        imagePathList.clear();
        // Drops the sentinel so only real pictures are counted and compressed.
        if (imagePathList_isnoyasuo.contains("add"))
            imagePathList_isnoyasuo.remove("add");
        Logs.Debug("imagePathlist============" + imagePathList_isnoyasuo.toString());
        Logs.Debug("imagePathlist============" + imagePathList.toString());
        if (imagePathList_isnoyasuo.size() > 0) {
            for (String item : imagePathList_isnoyasuo) {
                // Absolute paths are turned into file Uris; camera entries were stored as Uri
                // strings and are parsed back.
                if (item.startsWith("/")) {
                    File f = new File(item);
                    uri = Uri.fromFile(f);
                } else {
                    uri = Uri.parse(item);
                }
                imagedata = new ImageData(uri);
                // Compressions report back asynchronously, so imagePathList follows callback
                // order. Each result contributes its first comma-separated part, and the upload
                // fires once the counts match. It sends 10 and the seller's user id, or
                // reportedUserId when there is no product data. A failed compression only shows a
                // toast and adds nothing, so the counts then stay unequal.
                presenter.compressImage_two(context, imagedata, new DataResponse() {
                    @Override
                    public void onSucc(Object dataObj) {
                        imagePathList.add(dataObj.toString().split(",")[0]);
                        Logs.Debug("imagePathlist============1==" + imagePathList.toString());
                        if (imagePathList_isnoyasuo.size() == imagePathList.size()) {
                            presenter.PostUploadFiles(context, 10, goodsDetailData == null ? reportedUserId : goodsDetailData.getSeller().getUserId(), imagePathList);
                        }
                    }

                    @Override
                    public void onFail(String failedInfo) {
                        Tools.toast(context, failedInfo);
                    }

                });
            }
        } else {
            // With no pictures the report goes out directly with an empty file id string.
            fileids = "";
            if (type == 0) {
                presenter.PostSubmitComplaints(context, SellProductId, Reason, Remark, fileids);
            }else {
                presenter.PostSubmitComplaintsUser(context, reportedUserId,  Reason, Remark, fileids);
            }
        }

    }

    /**
     * 弹出选择对话框
     */
    private void showDialogAddFile() {
        // The sheet comes from R.menu.pick_img: camera starts PickImageUtil's camera, and photo
        // opens ScanImageActivity limited to limitCount, whose result returns to onActivityResult
        // under SELECT_PHOTOS.
        new BottomSheet.Builder(this).title("选择图片").sheet(R.menu.pick_img).listener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case R.id.camera:
                        PickImageUtil.startCamera(ComplaintsActivity.this);
                        break;
                    case R.id.photo:
                        Intent selectIntent = new Intent(context, ScanImageActivity.class);
                        selectIntent.putExtra("count", limitCount);
                        MyAdapter.setSelectedImage(new ArrayList<String>());
                        startActivityForResult(selectIntent, SELECT_PHOTOS);
                        break;
                }
            }
        }).show();
    }

    /**
     * 选择TextView并显示红色
     */
    private void selectTextView(TextView textView01) {
        // Single choice: the previous view goes back to black and the new one turns red; tapping
        // the selected view again keeps it selected.
        if (textView == null) {
            textView01.setTextColor(getResources().getColor(R.color.font_red));
            textView_value = textView01.getText().toString();
            textView = textView01;
        } else {
            textView.setTextColor(getResources().getColor(R.color.black));
            textView = textView01;
            textView_value = textView01.getText().toString();
            textView01.setTextColor(getResources().getColor(R.color.font_red));
        }
    }

    /**
     * 切换TextView的选中状态，并在mapSaveData中记录或移除其文字
     */
    private void allSelectTextView(TextView textView01, int position) {
        // Whether the view counts as selected is read from its text color, so the color and
        // mapSaveData must always change together.
        if (textView01.getCurrentTextColor() == getResources().getColor(R.color.font_red)) {
            mapSaveData.remove(position);
            textView01.setTextColor(getResources().getColor(R.color.black));
        } else {
            mapSaveData.put(position, textView01.getText().toString());
            textView01.setTextColor(getResources().getColor(R.color.font_red));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.complaints_txt1:
                selectTextView(complaints_txt1);
                break;
            case R.id.complaints_txt2:
                selectTextView(complaints_txt2);
                break;
            case R.id.complaints_txt3:
                selectTextView(complaints_txt3);
                break;
            case R.id.complaints_txt4:
                selectTextView(complaints_txt4);
                break;
            case R.id.complaints_submit:
                // A reason must be chosen first; the description may be empty, and saveData runs
                // only after the user confirms the dialog.
                if (textView_value.equals("")) {
                    Tools.showMsg(context, "您好，请您填写举报内容！");
                } else {
                    Reason = textView.getText().toString();
                    Remark = complaints_edt_discrition.getText().toString();
                    Tools.showMsgAndClick(context, "小九提示！", "您确定要举报吗？", "确定", "取消", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            saveData();
                        }
                    }, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 添加照片s

        if (requestCode == SELECT_PHOTOS && resultCode == Activity.RESULT_OK) {
            // The picker returns absolute paths under "filepaths"; "add" is removed, the picks
            // appended, and "add" restored while under four entries, e.g. [p1, add] plus two picks
            // gives [p1, p2, p3, add].
            List<String> imalist = (List<String>) data.getSerializableExtra("filepaths");
            if (imagePathList_isnoyasuo.contains("add"))
                imagePathList_isnoyasuo.remove("add");
            imagePathList_isnoyasuo.addAll(imalist);
            if (imagePathList_isnoyasuo.size() < 4)
                imagePathList_isnoyasuo.add("add");
            setGridView(complaints_gv_add_image);
            imageAdapter.notifyDataSetChanged();
        } else if (requestCode == TAKE_PICTURE && resultCode == Activity.RESULT_OK) {
            // The camera result is stored as a Uri string, which saveData parses back into a Uri.
            uri = PickImageUtil.handleResult(requestCode, resultCode, data);
            imagedata = new ImageData(uri);
            if (imagePathList_isnoyasuo.contains("add"))
                imagePathList_isnoyasuo.remove("add");
            imagePathList_isnoyasuo.add(uri.toString());
            if (imagePathList_isnoyasuo.size() < 4)
                imagePathList_isnoyasuo.add("add");
            setGridView(complaints_gv_add_image);
            imageAdapter.notifyDataSetChanged();
        }
        // Runs after either branch; four entries, even three pictures plus "add", hide text_4, and
        // a delete shows it again.
        if (imagePathList_isnoyasuo.size() >= 4) {
            text_4.setVisibility(View.GONE);
        }
    }

    /**
     * 照相或者从相册选择
     */
    @Override
    protected void onResume() {
        super.onResume();
        // A caller can open the gallery picker (0) or the camera (1) straight away through
        // "bootCamera". Resetting it to -1 before launching keeps the onResume that follows the
        // return from launching again.
        int bootMode = getIntent().getIntExtra("bootCamera", -1);
        switch (bootMode) {
            case 0:
                limitCount = 5 - imagePathList_isnoyasuo.size();
                getIntent().putExtra("bootCamera", -1);
                Intent selectIntent = new Intent(context, ScanImageActivity.class);
                selectIntent.putExtra("count", limitCount);
                MyAdapter.setSelectedImage(new ArrayList<String>());
                startActivityForResult(selectIntent, SELECT_PHOTOS);
                break;
            case 1:
                getIntent().putExtra("bootCamera", -1);
                PickImageUtil.startCamera(this);
                break;
        }
    }


}
