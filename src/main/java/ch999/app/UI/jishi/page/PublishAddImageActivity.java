/*
 * Runs the first step of publishing an item: the user names it and picks up to nine photos from a
 * gallery picker or the camera, shown in a grid whose last tile is an add button. The grid reads
 * imagePathList_isnoyasuo, where the string "add" stands for that tile. Code that counts or
 * submits photos first removes it, then puts it back at the end while fewer than nine entries
 * remain. picIds and listSize track the ids of photos loaded from a draft or product. Requests go
 * through Imainpresenter, which answers through Success with a numeric code or through Failed, and
 * those callbacks close the progress dialog opened before each request.
 */
package ch999.app.UI.jishi.page;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.utils.Tools;
import ch999.app.UI.jishi.data.PublishDraftData;
import ch999.app.UI.jishi.data.SellerGetProductData;
import ch999.app.UI.jishi.data.getBaiDuInforData;
import ch999.app.UI.view.imagepicker.MyAdapter;
import ch999.app.UI.view.imagepicker.ScanImageActivity;

import com.bumptech.glide.Glide;
import com.cocosw.bottomsheet.BottomSheet;
import com.scorpio.frame.data.ImageData;
import com.scorpio.frame.util.PickImageUtil;
import com.scorpio.frame.view.MDCoustomDialog;
import com.scorpio.frame.view.MDProgressDialog;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import library.Util.Logs;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

import rx.functions.Action1;

public class PublishAddImageActivity extends AppCompatActivity implements IMainView{

    private Context context;
    private List<String> imagePathList;
    /**
     * Request code for the gallery picker, matched in onActivityResult.
     */
    private static int SELECT_PHOTOS = 1002;
    /**
     * Request code compared in onActivityResult to recognise camera results.
     */
    private static int TAKE_PICTURE = 100;
    private ImageAdapter imageAdapter;
    /**
     * Number of photos the picker may still return. It is 10 minus the grid size because the grid
     * also holds the add tile: with 3 photos plus the tile, 10 - 4 = 6 = 9 - 3.
     */
    int limitCount;
    private MDProgressDialog dialog_MDP;
    private PublishDraftData draftData;
    /**
     * Size of picIds right after initImageData, passed to the presenter with the photos on save.
     */
    private Integer listSize;
    private getBaiDuInforData getBaiduInfor;
    private Imainpresenter presenter;
    /**
     * Set true when a draft arrives in the intent, and cleared once the user adds or deletes a
     * photo.
     */
    public static boolean isPre =false;
    /**
     * When true, loadData fetches a product to edit instead of reading a draft. Photo changes
     * clear it.
     */
    public static boolean bianji =false;
    private MDCoustomDialog dialog_MDC;
    private InputMethodManager imm;
    /**
     * Set in initData, so it refers to the most recently created instance.
     */
    public static PublishAddImageActivity _stansc;
    /**
     * Grid contents: local file paths starting with "/", other uri strings, and the sentinel "add"
     * for the add tile, which is kept last.
     */
    private List<String> imagePathList_isnoyasuo;
    private SellerGetProductData SellProduct;
    private String productId;
    private boolean flage;
    private boolean qx;
    public String etname; //原有名称
    //为true时在onResume中重新加载草稿
    public static boolean back;
    private boolean biaoshi;
    private List<Integer> picIds;//Uri转id
    private boolean showcaogao;
    private String test;
    private String fileids;
    private ImageData imagedata;
    @ViewInject(id = R.id.et_name)
    EditText etName;
    @ViewInject(id = R.id.gv_add_image)
    GridView gvAddImage;
    @ViewInject(click = "onClick", id = R.id.btn_add_submit_next)
    Button btn_add_submit_next;
    @ViewInject(click = "onClick", id = R.id.tv_back)
    TextView tvBack;
    private static Uri uri;
    private static Uri imageUri;
    @Override
    public boolean onTouchEvent(MotionEvent event){
        // Touching outside a field hides the soft keyboard. "input_method" is the value of
        // Context.INPUT_METHOD_SERVICE, and the hide result is returned instead of passing the
        // event to the superclass.
        if (getCurrentFocus()!=null){
            InputMethodManager mInputMethodManager =(InputMethodManager)getSystemService("input_method");
            return mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_add_image);
        // Binds the @ViewInject fields and their onClick handlers. It must run before loadData,
        // which uses etName and gvAddImage.
        FinalActivity.initInjectedView(this);
        // Registers this screen so that CollectorActivity.finishAll in Success code 1 closes it
        // along with the others.
        CollectorActivity.addActivity(this);
        initData();
        loadData();
    }
    private void initData(){
        _stansc = this;
        context = this;
        flage = false;
        biaoshi = false;
        // Clears the static reload flag, so a value left by an earlier instance does not trigger a
        // draft fetch in the first onResume.
        back = false;
        qx=false;
        etname = "";
        picIds = new ArrayList<>();
        draftData = new PublishDraftData();
        imagePathList_isnoyasuo = new ArrayList<String>();
        imagePathList = new ArrayList<String>();
        dialog_MDP = new MDProgressDialog(context);
        dialog_MDP.setCancelable(false);
        dialog_MDC = new MDCoustomDialog(context);
        // The dialog cannot be cancelled by the user; it stays up until loadData or a presenter
        // callback dismisses it.
        dialog_MDP.show();
        presenter = new Imainpresenter(this);
        // Replaces the empty draft with the one passed in the intent, which may be null; loadData
        // handles null.
        draftData = (PublishDraftData)getIntent().getSerializableExtra("draftData");
        imagedata = new ImageData();
        test ="";
    }

    private void loadData(){
        Tools.rewriteEditView(etName);
        // When not editing, show the passed draft or a fresh empty one. In both cases the photo
        // list is non-null before initImageData reads it.
        if(!bianji) {
            if (draftData == null) {
                draftData = new PublishDraftData();
                draftData.setDraft(new PublishDraftData.DraftBean());
                draftData.getDraft().setPhotos(new ArrayList<PublishDraftData.DraftBean.PhotosBean>());
                initImageData();
            } else {
                isPre = true;
                etName.setText(draftData.getDraft().getName());
                etname = draftData.getDraft().getName();
                initImageData();
            }
            dialog_MDP.dismiss();
        }else{
            draftData = new PublishDraftData();
            draftData.setDraft(new PublishDraftData.DraftBean());
            draftData.getDraft().setPhotos(new ArrayList<PublishDraftData.DraftBean.PhotosBean>());
            SellProduct = new SellerGetProductData();
            if(getIntent().getSerializableExtra("productId") != null) {
                productId = getIntent().getSerializableExtra("productId").toString();
                // parseInt throws NumberFormatException if the extra's text is not a whole number.
                draftData.getDraft().setSellProductId(Integer.parseInt(productId));
            }
            SellProduct.setPhotos(new ArrayList<SellerGetProductData.PhotosEntity>());
            presenter.GetMySellerGetProduct(context, draftData);
        }
    }
    protected void onResume() {
        super.onResume();
        // The bootCamera extra opens the gallery (0) or the camera (1) straight away. Any other
        // value, or no extra, does nothing.
        int bootMode = getIntent().getIntExtra("bootCamera", -1);
        // With back set, the lists are emptied so Success code 2 can rebuild them from the fetched
        // draft; that case also clears the flag.
        if(back){
            imagePathList_isnoyasuo=new ArrayList<>();
            picIds=new ArrayList<>();
            listSize=0;
            dialog_MDP.show();
            presenter.GetfetchDraftList(context);
        }
        switch (bootMode) {
            case 0:
                limitCount = 10 - imagePathList_isnoyasuo.size();
                // Resetting the extra to -1 makes the picker open only once, even though onResume
                // runs again on return from it.
                getIntent().putExtra("bootCamera",-1);
                Intent selectIntent = new Intent(context, ScanImageActivity.class);
                selectIntent.putExtra("count", limitCount);
                MyAdapter.setSelectedImage(new ArrayList<String>());
                startActivityForResult(selectIntent, SELECT_PHOTOS);
                break;
            case 1:
                getIntent().putExtra("bootCamera",-1);
                // Without camera permission, ask through RxPermissions and open the camera only if
                // it is granted; a refusal leaves the screen unchanged.
                if(!Tools.checkoutPermissions(context, new String[]{Manifest.permission.CAMERA})) {
                    RxPermissions.getInstance(context).request(Manifest.permission.CAMERA).subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {
                            if (aBoolean) {
                                PickImageUtil.startCamera(PublishAddImageActivity.this);
                            }
                        }
                    });
                }else{
                    PickImageUtil.startCamera(this);
                }
                break;
        }
    }
    //点击回退事件
    public void onBackPressed()
    {
        // Drops the tile so the size counts photos only; it is put back below before the dialog
        // opens.
        if(imagePathList_isnoyasuo.contains("add"))
            imagePathList_isnoyasuo.remove("add");
        // Leave without asking only when the field is empty, there are no photos and the stored
        // name is empty too. Otherwise offer save, discard or cancel.
        if(etName.getText().toString().equals("") && imagePathList_isnoyasuo.size()==0 && etName.getText().toString().equals(etname))
            finish();
        else{
            if(!(imagePathList_isnoyasuo.contains("add")))
                imagePathList_isnoyasuo.add("add");
            View view = LayoutInflater.from(context).inflate(R.layout.publish_dialog_chosepayway, null);
            TextView tvYoujiZX = (TextView) view.findViewById(R.id.tv_youjiZX);
            TextView tvYoujiHD = (TextView) view.findViewById(R.id.tv_youjiHD);
            TextView tvMendian = (TextView) view.findViewById(R.id.tv_mendian);
            tvYoujiZX.setText("保存草稿");
            tvYoujiHD.setText("不保存草稿");
            tvMendian.setText("取消");
            tvMendian.setTextColor(getResources().getColor(R.color.font_red));
            tvYoujiZX.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog_MDC.dismiss();
                    dialog_MDP.show();
                    // Save with code 1. Success code 1 then closes every registered screen; Failed
                    // shows the message and restores the tile.
                    saveData(1);
                }
            });
            tvYoujiHD.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Discarding hands the presenter a fresh empty draft with code 1, not the
                    // draft being edited.
                    draftData = new PublishDraftData();
                    draftData.setDraft(new PublishDraftData.DraftBean());
                    draftData.getDraft().setPhotos(new ArrayList<PublishDraftData.DraftBean.PhotosBean>());
                    presenter.GetsellerDraftProduct(context, draftData, 1);
                    dialog_MDC.dismiss();
                }
            });
            tvMendian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog_MDC.dismiss();
                }
            });
            dialog_MDC.setCustomView(view);
            dialog_MDC.setDialog_height(Tools.dip2px(context, 150));
            dialog_MDC.create();
            dialog_MDC.show();
        }
    }
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                // If this shortcut does not apply, onBackPressed checks again whether to prompt.
                if(imagePathList_isnoyasuo.size() == 0 && listSize == 0 && etName.equals("") && etname == null)
                    finish();
                else
                    onBackPressed();
                break;
            case R.id.btn_add_submit_next:
                dialog_MDP.show();
                // Code 2 marks the submit for the next step; saveData strips the tile before
                // handing over the list.
                saveData(2);
                break;
        }
    }

    @Override
    public void Success(Integer i, Object object) {
        // The code in i says which case applies: 1 closes every registered screen, 2 shows a
        // fetched draft, 3 fills the draft from a product. 0 and any other code only close the
        // dialog.
        switch (i){
            case 0:
                dialog_MDP.dismiss();
                break;
            case 1:
                // saveData removed the tile before the request, so it is restored here.
                if(!(imagePathList_isnoyasuo.contains("add")))
                    imagePathList_isnoyasuo.add("add");
                dialog_MDP.dismiss();
                CollectorActivity.finishAll();
                break;
            case 2:
                // onResume emptied the lists, so initImageData rebuilds them from this draft
                // alone.
                draftData = (PublishDraftData)object;
                etname = draftData.getDraft().getName();
                dialog_MDP.dismiss();
                initImageData();
                back = false;
                break;
            case 3:
                // Copies each product field into draftData, so the rest of the flow works on a
                // draft whatever its source.
                SellProduct = (SellerGetProductData)object;
                draftData.getDraft().setPostage(SellProduct.getPostage());
                draftData.getDraft().setPrice(SellProduct.getPrice());
                draftData.getDraft().setFeatureTags(SellProduct.getFeatureTags().toString());
                draftData.getDraft().setInsource(SellProduct.getInsource().toString());
                draftData.getDraft().setName(SellProduct.getName());
                draftData.getDraft().setPpriceId(SellProduct.getPpriceId());
                draftData.getDraft().setProductName(SellProduct.getProductName().toString());
                draftData.getDraft().setBrandId(SellProduct.getBrandId());
                draftData.getDraft().setBrandName(SellProduct.getBrandName());
                draftData.getDraft().setProductColor(SellProduct.getProductColor());
                draftData.getDraft().setProductRom(SellProduct.getProductRom());
                draftData.getDraft().setProductId(SellProduct.getProductId());
                draftData.getDraft().setSellMobile(SellProduct.getSellMobile());
                draftData.getDraft().setAddress(SellProduct.getAddress());
                draftData.getDraft().setDistrict(SellProduct.getDistrict().toString().replace("\\s", ""));
                draftData.getDraft().setJd(SellProduct.getJd());
                draftData.getDraft().setWd(SellProduct.getWd());
                draftData.getDraft().setRemark(SellProduct.getRemark());
                draftData.getDraft().setAllFunOk(SellProduct.getAllFunOk());
                draftData.getDraft().setTroubleRemark(SellProduct.getTroubleRemark());
                draftData.getDraft().setTroubleTags(SellProduct.getTroubleTags());
                new PublishDraftData.DraftBean.PhotosBean();
                List<PublishDraftData.DraftBean.PhotosBean> draftPics=new ArrayList<>();
                // Product photos become draft photos with the same name, id and uri; initImageData
                // then turns them into grid entries and ids.
                for(int t =0;SellProduct.getPhotos().size()>t;t++){
                    PublishDraftData.DraftBean.PhotosBean draftPic = new PublishDraftData.DraftBean.PhotosBean();
                    draftPic.setName(SellProduct.getPhotos().get(t).getName());
                    draftPic.setId(SellProduct.getPhotos().get(t).getId());
                    draftPic.setUri(SellProduct.getPhotos().get(t).getUri());
                    draftPics.add(draftPic);
                }
                draftData.getDraft().setPhotos(draftPics);
                etName.setText(draftData.getDraft().getName());
                etname = draftData.getDraft().getName();
                dialog_MDP.dismiss();
                initImageData();
                break;
            default:
                dialog_MDP.dismiss();
                break;
        }
    }

    @Override
    public void Failed(String msg) {
        // Restores the tile that saveData removed, so the grid stays usable after a failed
        // request.
        if(!(imagePathList_isnoyasuo.contains("add")))
            imagePathList_isnoyasuo.add("add");
        dialog_MDP.dismiss();
        Tools.showMsg(context, msg);
    }

    //展示图片
    private void initImageData() {
        // Appends to the current lists, so callers that reload must empty them first, as onResume
        // does. Uris and ids are added in the same order, so an id's index matches its photo's
        // grid position.
        for (int i=0;draftData.getDraft().getPhotos().size()>i;i++) {
            //添加图片
            imagePathList_isnoyasuo.add(draftData.getDraft().getPhotos().get(i).getUri().toString());
            //添加id
            picIds.add(draftData.getDraft().getPhotos().get(i).getId());
            Logs.Debug(draftData.getDraft().getPhotos().get(i).toString());
        }
        // Counts the photos that came with ids from the draft or product.
        listSize = picIds.size();
        // The tile is added only below nine entries. With nine stored photos the grid is full and
        // has no tile.
        if (!(imagePathList_isnoyasuo.contains("add")) && (imagePathList_isnoyasuo.size()<9))
            imagePathList_isnoyasuo.add("add");
        // The adapter reads the list field directly, so later changes need only
        // notifyDataSetChanged.
        imageAdapter = new ImageAdapter();
        gvAddImage.setAdapter(imageAdapter);
    }

    private void hideKeyboard(){
        ((InputMethodManager) getSystemService("input_method")).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 2);
    }
    private void saveData(int biaoshi){
        // The presenter gets only real photo entries. Failed and Success code 1 put the tile back.
        if(imagePathList_isnoyasuo.contains("add"))
            imagePathList_isnoyasuo.remove("add");
        presenter.PublishAddImageSaveDraft(biaoshi,context,etName.getText().toString(),etname,imagePathList_isnoyasuo,listSize,picIds,draftData);
    }

    //相机/相册方法
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picked paths go after the existing photos and the tile moves back to the end. Example: 5
        // photos plus tile; remove the tile, add 3, and since 8 < 9 the tile returns, giving 9
        // entries.
        if (requestCode == SELECT_PHOTOS && resultCode == RESULT_OK) {
            // Any photo change clears both static flags.
            isPre = false;
            bianji =false;
            List<String> imalist = (List<String>) data.getSerializableExtra("filepaths");
            if(imagePathList_isnoyasuo.contains("add"))
                imagePathList_isnoyasuo.remove("add");
            imagePathList_isnoyasuo.addAll(imalist);
            if(imagePathList_isnoyasuo.size() < 9)
                imagePathList_isnoyasuo.add("add");
            Logs.Debug("imagelist=============11==" +imagePathList_isnoyasuo.toString());
            imageAdapter.notifyDataSetChanged();
        }else if(requestCode == TAKE_PICTURE && resultCode == RESULT_OK){
            isPre = false;
            bianji =false;
            // PickImageUtil turns the camera result into a Uri. Its string form is stored, and
            // getView loads it through the non-path branch unless it starts with "/".
            uri = PickImageUtil.handleResult(requestCode, resultCode, data);
            imagedata = new ImageData(uri);

            if(imagePathList_isnoyasuo.contains("add"))
                imagePathList_isnoyasuo.remove("add");
            imagePathList_isnoyasuo.add(uri.toString());
            if(imagePathList_isnoyasuo.size() < 9)
                imagePathList_isnoyasuo.add("add");
            imageAdapter.notifyDataSetChanged();
        }
    }

    private void showDialogAddFile() {
        // Uses the limitCount that ImageClickListener sets just before this sheet opens.
        new BottomSheet.Builder(this).title("选择图片").sheet(R.menu.pick_img).listener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case R.id.photo:
                        Intent selectIntent = new Intent(context, ScanImageActivity.class);
                        selectIntent.putExtra("count", limitCount);
                        MyAdapter.setSelectedImage(new ArrayList<String>());
                        startActivityForResult(selectIntent, SELECT_PHOTOS);
                        break;
                    case R.id.camera:
                        PickImageUtil.startCamera(PublishAddImageActivity.this);
                        break;

                }
            }
        }).show();
    }

    /**
     * Builds cells straight from imagePathList_isnoyasuo, so list order is display order and each
     * position indexes that list.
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
            // Each cell is inflated anew; convertView is not reused.
            View view = View.inflate(context, R.layout.jishi_publish_add_image, null);
            RelativeLayout re_layout = (RelativeLayout)view.findViewById(R.id.Re_layout);
            re_layout.setBackground(getResources().getDrawable(R.drawable.bg_bord_gray));
            ImageView image = (ImageView) view.findViewById(R.id.iv_image);
            ImageView delete = (ImageView) view.findViewById(R.id.iv_delete_img);
            final String item = imagePathList_isnoyasuo.get(position);
            // Entries starting with "/" are loaded from disk as files, "add" is the add tile, and
            // anything else goes to Glide as a string.
            if (item.startsWith("/")) {
                Glide.with(context).load(new File(item)).centerCrop().into(image);
                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        imagePathList_isnoyasuo.remove(imagePathList_isnoyasuo.get(position));
                        // picIds is a List<Integer>, so removing an Integer removes the first
                        // equal id, not the entry at that index. The bounds check skips photos
                        // that never had an id.
                        if(position<picIds.size() && picIds.size()>0)
                            picIds.remove(picIds.get(position));
                        // After a delete the grid has room again, so the tile comes back if it was
                        // missing.
                        if(!(imagePathList_isnoyasuo.contains("add")))
                            imagePathList_isnoyasuo.add("add");
                        notifyDataSetChanged();
                        isPre = false;
                        bianji =false;
                    }
                });
            } else if(item.equals("add")) {
                //"add"项为添加图片按钮
                Glide.with(context).load(R.drawable.icon_publish_add_image).centerCrop().into(image);
                view.setOnClickListener(new ImageClickListener(position));
                delete.setVisibility(View.GONE);
            }else{
                Glide.with(context).load(item).centerCrop().into(image);
                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        imagePathList_isnoyasuo.remove(imagePathList_isnoyasuo.get(position));
                        //从加入的集合删除position位的内容
                        if(position<picIds.size() && picIds.size()>0)
                            picIds.remove(picIds.get(position));
                        if(!(imagePathList_isnoyasuo.contains("add")))
                            imagePathList_isnoyasuo.add("add");
                        notifyDataSetChanged();
                        // Also drops the draft photo whose uri equals this entry, so a later save
                        // no longer includes it.
                        List<PublishDraftData.DraftBean.PhotosBean> photosBeanList = draftData.getDraft().getPhotos();
                        for(int i=0;i<photosBeanList.size();i++){
                            if(item.equals(photosBeanList.get(i).getUri())){
                                photosBeanList.remove(i);
                                draftData.getDraft().setPhotos(photosBeanList);
                                isPre = false;
                                bianji =false;
                            }
                        }
                    }
                });
            }
            return view;
        }

        private class ImageClickListener implements View.OnClickListener {
            int position;

            public ImageClickListener(int i) {
                position = i;
            }

            @Override
            public void onClick(View v) {
                // The tile counts as one entry, so 10 minus the size is the room left under nine
                // photos. With 9 photos plus the tile this gives 0, and only a toast is shown.
                limitCount = 10-imagePathList_isnoyasuo.size();
                if(limitCount==0){
                    Tools.toast(context, "最多可选9张图片噢");
                }else {
                    showDialogAddFile();
                }
            }
        }
    }
}
