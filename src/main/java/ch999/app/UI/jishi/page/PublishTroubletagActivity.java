/*
 * Lets the seller describe a phone's faults for a draft listing, either by choosing a single
 * all-functions-fine option (publish_trouble_text1) or by picking problem tags from a grid and
 * typing a remark. onCreate binds the views and reads the draft from the intent, initData sets the
 * starting state from the draft's allFunOk, remark and tags, and loadData fetches the tag list and
 * preselects tags already saved in the draft. The tag grid, the all-fine option and the remark
 * watcher all edit the shared map_selectedTags and trouble_text1_is_select and repaint the confirm
 * button. Confirm, cancel and the back key write these back into the draft, save it through
 * DataControl.sellerDraftProduct, and then either open the next page or return the draft to the
 * caller.
 */
package ch999.app.UI.jishi.page;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.UI.controls.MyGridView;
import ch999.app.UI.app.request.DataControl;
import ch999.app.UI.app.utils.Tools;
import ch999.app.UI.jishi.data.FetchTrobleTagData;
import ch999.app.UI.jishi.data.PublishDraftData;

import com.bumptech.glide.Glide;
import com.scorpio.frame.request.DataResponse;
import com.scorpio.frame.util.ToolsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import library.Util.Logs;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 问题标签的显示
 * Activity主要作用：承载问题标签，问题标签按钮显示
 * 更新UI
 */
public class PublishTroubletagActivity extends Activity implements View.OnClickListener {

    /**
     * Read from the "draftData" intent extra and edited in place through its setters; this same
     * object is saved, put into the result intent, or handed to the next page.
     */
    private PublishDraftData draftData;//待出售商品数据实例
    /**
     * Overwritten by the adapter's getItem on every call, so it only holds the last tag the
     * adapter read.
     */
    private FetchTrobleTagData fetchTrobleTagData;//问题标签获取数据实例
    /**
     * Replaced by the fetch result; its positions are the keys used in map_selectedTags.
     */
    private List<FetchTrobleTagData> fetchTrobleTagData_list;//显示问题标签list
    private boolean trouble_text1_is_select;//如实勾选手机情况 按钮状态，false时该按钮为选中（绿色）状态
    /**
     * Keys are grid positions and values the tag text; a position being present means that tag is
     * selected and drawn in red. The values, joined with commas, become the draft's troubleTags.
     */
    private Map map_selectedTags;//已选择标签事件的存储内容
    /**
     * Tag names split from the draft's saved troubleTags, used only to preselect grid positions
     * once the tag list arrives.
     */
    private List<String> tagsList;
    /**
     * afinal binds these fields by id and routes their clicks to onClick, which switches on the
     * view id.
     */
    @ViewInject(click = "onClick", id = R.id.btn_publish_ok)
    Button btn_ok;
    @ViewInject(click = "onClick", id = R.id.btn_publish_cancel)
    Button btn_publish_cancel;
    @ViewInject(id = R.id.gv_tab)
    MyGridView gv_tab;
    @ViewInject(click ="onClick",id = R.id.publish_trouble_edite1)
    EditText publish_trouble_edite1;
    @ViewInject(click ="onClick",id = R.id.publish_trouble_text1)
    TextView publish_trouble_text1;
    private Context context;
    /**
     * Null until the tag fetch succeeds, which is why onClick and the save paths check it before
     * use.
     */
    private TrobleTagAdapter myadapter;//问题标签显示自定义适配类
    private InputMethodManager imm;// 键盘显示管理类
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_get_troubletag);
        // Must come after setContentView so the annotated views exist, and before initData, which
        // reads btn_ok and the other bound views at once.
        FinalActivity.initInjectedView(this);
        // Registers this activity with CollectorActivity; every failure callback here calls
        // CollectorActivity.finishAll when the server reports the draft missing.
        CollectorActivity.addActivity(this);
        initData();
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    //-------------------------------------------初始化信息---------------------------------------------------------
    private void initData(){
        context = PublishTroubletagActivity.this;//当前页面上下文
        // If the extra is missing, draftData is null and the getDraft calls below throw.
        draftData = (PublishDraftData)getIntent().getSerializableExtra("draftData");//获取传递过来的实例对象
        fetchTrobleTagData = new FetchTrobleTagData();//获取问题标签初始化
        fetchTrobleTagData_list = new ArrayList<>();
        trouble_text1_is_select = false;//初始化设置
        map_selectedTags = new HashMap<>();
        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        tagsList = new ArrayList<>();
        draftData = (PublishDraftData) getIntent().getSerializableExtra("draftData");
        map_selectedTags = new HashMap();
        tagsList = new ArrayList<String>();
        //没有任何问题描述和问题标签
        if(draftData.getDraft().getAllFunOk() ==0&&(draftData.getDraft().getTroubleRemark() == null||draftData.getDraft().getTroubleRemark().equals(""))&&(draftData.getDraft().getTroubleTags() ==null || draftData.getDraft().getTroubleTags().equals(""))){
            btn_ok.setText("如实勾选手机情况");
            btn_ok.setTextColor(getResources().getColor(R.color.fabu_troubleTags_font));
            btn_ok.setBackground(getResources().getDrawable(R.drawable.red_bg));
            trouble_text1_is_select = true;
        }else if(draftData.getDraft().getAllFunOk() ==1){
            publish_trouble_text1.setBackground(getResources().getDrawable(R.drawable.bg_green));
            publish_trouble_text1.setTextColor(getResources().getColor(R.color.kelly_green));
            trouble_text1_is_select = false;
            Logs.Debug("==========gg==");
            btn_ok.setBackground(getResources().getDrawable(R.drawable.red_bg));
            btn_ok.setTextColor(getResources().getColor(R.color.fabu_troubleTags_font_one));
            btn_ok.setText("确定");
            Logs.Debug("==========gg=="+btn_ok.getText());
            publish_trouble_edite1.setText("");
        }else{
            Logs.Debug("==========gg==");
            publish_trouble_text1.setBackground(getResources().getDrawable(R.drawable.border_white));
            publish_trouble_text1.setTextColor(getResources().getColor(R.color.gray));
            trouble_text1_is_select = true;
            //如果问题描述有传值
            if(draftData.getDraft().getTroubleRemark() != null){
                btn_ok.setBackground(getResources().getDrawable(R.drawable.red_bg));
                btn_ok.setTextColor(getResources().getColor(R.color.fabu_troubleTags_font_one));
                btn_ok.setText("确定");
                publish_trouble_edite1.setText(draftData.getDraft().getTroubleRemark());
            }
            //如果问题标签有传值
            if(draftData.getDraft().getTroubleTags() != null){
                btn_ok.setBackground(getResources().getDrawable(R.drawable.red_bg));
                btn_ok.setTextColor(getResources().getColor(R.color.fabu_troubleTags_font_one));
                btn_ok.setText("确定");
                String[] arry = draftData.getDraft().getTroubleTags().split(",");
                for(String value : arry){
                    tagsList.add(value);
                }
            }
        }
        // The grid is filled only in loadData's success callback, so until then it is empty and
        // myadapter stays null.
        loadData();
    }
    //-------------------------------------------调用问题标签的接口，获取问题标签数据以及操作逻辑---------------------------------------------------------
    //加载数据
    private void loadData(){
        //调用问题标签的接口
        DataControl.FetchTroubleTag(context,new DataResponse(){
            @Override
            public void onSucc(Object object) {
                //问题标签数据list
                fetchTrobleTagData_list = (List<FetchTrobleTagData>) object ;
                // i counts positions in list order, so key i matches grid cell i; e.g. names [A,
                // B, C] with tagsList [C] put 2 -> C into the map.
                int i = 0;
                //循环遍历
                for(FetchTrobleTagData value : fetchTrobleTagData_list){
                    if(tagsList.contains(value.getName())){
                        map_selectedTags.put(i,value.getName());
                    }
                    i++;
                }
                // Built after the map is seeded so the first draw already shows preselected tags;
                // the item click listener is attached only once data exists.
                myadapter = new TrobleTagAdapter(1);
                //设置自定义适配类
                gv_tab.setAdapter(myadapter);
                //gridview点击事件
                gv_tab_Adapter_ItemClickListener(gv_tab);
            }
            @Override
            public void onFail(String result) {
                // Only this exact message closes the registered activities; any other failure
                // leaves the page with an empty grid.
                if(result.equals("草稿不存在或已被删除")){
                    CollectorActivity.finishAll();
                }

            }
        });
    }
    //gridview点击事件
    private void gv_tab_Adapter_ItemClickListener(MyGridView gv){
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a tag first hides the keyboard of the focused view, e.g. the remark box.
                hideKeyboard();
                // The stored value is the cell's displayed text, a CharSequence; getView sets it
                // from the tag's getName.
                TextView textView = (TextView) view.findViewById(R.id.publish_trouble_text);
                //如果选中的是已存在的，那么点击取消，并从集合中移除
                if(map_selectedTags.containsKey(position)){
                    map_selectedTags.remove(position);
                }else{
                    //未选中的，点击后加入集合
                    map_selectedTags.put(position,textView.getText());
                }
                //选中多个或者选中一个
                if(map_selectedTags.size() >0){
                    publish_trouble_text1.setBackground(getResources().getDrawable(R.drawable.border_white));
                    publish_trouble_text1.setTextColor(getResources().getColor(R.color.gray));
                    btn_ok.setBackground(getResources().getDrawable(R.drawable.red_bg));
                    btn_ok.setTextColor(getResources().getColor(R.color.fabu_troubleTags_font_one));
                    btn_ok.setText("确定");
                }else{
                    //一个都没选中
                    if(publish_trouble_edite1.getText().toString().length()>0){
                        publish_trouble_text1.setBackground(getResources().getDrawable(R.drawable.border_white));
                        publish_trouble_text1.setTextColor(getResources().getColor(R.color.gray));
                        btn_ok.setBackground(getResources().getDrawable(R.drawable.red_bg));
                        btn_ok.setTextColor(getResources().getColor(R.color.fabu_troubleTags_font_one));
                        btn_ok.setText("确定");
                    }else{
                        btn_ok.setTextColor(getResources().getColor(R.color.fabu_troubleTags_font));
                        btn_ok.setBackground(getResources().getDrawable(R.drawable.red_bg));
                        btn_ok.setText("如实勾选手机情况");
                    }
                }
                // Any tag tap turns the all-fine flag off, even one that empties the selection.
                trouble_text1_is_select = true;
                // Redraws every cell so the tapped one switches between red and white styling.
                myadapter.notifyDataSetChanged();
            }
        });
    }
    //-------------------------------------------按钮的点击事件---------------------------------------------------------
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The all-fine option clears every tag choice first, whichever way it toggles.
            case R.id.publish_trouble_text1:
                hideKeyboard();
                map_selectedTags.clear();
                if(myadapter != null){
                    myadapter.notifyDataSetChanged();
                }
                //点击按钮 如实勾选手机情况
                if(trouble_text1_is_select){
                    // The box is cleared before the flag becomes false: if the remark watcher is
                    // attached, setText fires it and it sets the flag to true, so the later
                    // assignment must come last. The map was cleared above, so the watcher takes
                    // its empty branch.
                    publish_trouble_edite1.setText("");
                    // Choosing all-fine also wipes the remark and tags in the draft at once, not
                    // only on save.
                    draftData.getDraft().setTroubleRemark(null);
                    draftData.getDraft().setTroubleTags(null);
                    publish_trouble_text1.setBackground(getResources().getDrawable(R.drawable.bg_green));
                    publish_trouble_text1.setTextColor(getResources().getColor(R.color.kelly_green));
                    trouble_text1_is_select = false;
                    btn_ok.setBackground(getResources().getDrawable(R.drawable.red_bg));
                    btn_ok.setTextColor(getResources().getColor(R.color.fabu_troubleTags_font_one));
                    btn_ok.setText("确定");
                }else{
                    // Tapping again switches all-fine off and shows the prompt; the remark and
                    // tags nulled earlier stay null in the draft.
                    publish_trouble_text1.setBackground(getResources().getDrawable(R.drawable.border_white));
                    publish_trouble_text1.setTextColor(getResources().getColor(R.color.gray));
                    trouble_text1_is_select = true;
                    btn_ok.setTextColor(getResources().getColor(R.color.fabu_troubleTags_font));
                    btn_ok.setBackground(getResources().getDrawable(R.drawable.red_bg));
                    btn_ok.setText("如实勾选手机情况");
                }
                break;
            case R.id.publish_trouble_edite1:
                // The remark watcher is attached here, when the box is tapped, not in initData.
                rewriteEditView(publish_trouble_edite1);
                break;
            case R.id.btn_publish_ok:
                // Proceeds only with a selected tag, remark text, or all-fine on (flag false);
                // otherwise it shows a message and saves nothing.
                if(map_selectedTags.size() > 0 || publish_trouble_edite1.getText().length() > 0||!trouble_text1_is_select){
                    Logs.Debug("allFunOk============="+draftData.getDraft().getAllFunOk());
                    //获取选中事件，并添加标签
                    String Tags = "";
                    // Faults entered: allFunOk becomes 0 and the remark is stored as typed, an
                    // empty string when only tags are chosen. Tags join as ",A,B" and substring(1)
                    // drops the leading comma to give "A,B"; the order follows the HashMap's
                    // iteration, not tap order.
                    if(publish_trouble_edite1.getText().length() > 0 || map_selectedTags.size()>0){
                        draftData.getDraft().setAllFunOk(0);
                        draftData.getDraft().setTroubleRemark(publish_trouble_edite1.getText().toString());
                        Logs.Debug("1============"+map_selectedTags.toString());
                        if(map_selectedTags.size()>0){
                            for(Object value : map_selectedTags.values()){
                                Tags += ","+value;
                            }
                            Tags = Tags.substring(1,Tags.length());
                            draftData.getDraft().setTroubleTags(Tags);
                        }else if(myadapter != null){
                            draftData.getDraft().setTroubleTags(null);
                        }
                        Logs.Debug("allFunOk============="+draftData.getDraft().getAllFunOk());
                    }else{
                        draftData.getDraft().setAllFunOk(1);
                        Logs.Debug("allFunOk============="+draftData.getDraft().getAllFunOk());
                    }
                    // The draft is saved first; the next page opens with the same draft object
                    // only on success.
                    DataControl.sellerDraftProduct(context,draftData,new DataResponse(){
                        @Override
                        public void onSucc(Object object) {
                            //下一步进到微信页面,并将草稿对象实例传过去
                            JumpStart.weixin_actionStart(context,draftData);
                        }
                        @Override
                        public void onFail(String result) {
                            Tools.toast(context, result);
                            if(result.equals("草稿不存在或已被删除")){
                                CollectorActivity.finishAll();
                            }
                        }
                    });
                }else{
                    Tools.showMsg(context, "您好！请您完善相关质检信息");
                    return;
                }
                break;
            case R.id.btn_publish_cancel:
                // Cancel saves too: remark and tags are built as in confirm, but both are nulled
                // when nothing is entered, and tags are nulled even before the grid has loaded.
                String Tags = "";
                if(publish_trouble_edite1.getText().length() > 0 || map_selectedTags.size()>0){
                    draftData.getDraft().setAllFunOk(0);
                    draftData.getDraft().setTroubleRemark(publish_trouble_edite1.getText().toString());
                    if(map_selectedTags.size()>0){
                        for(Object value : map_selectedTags.values()){
                            Tags += ","+value;
                        }
                        Tags = Tags.substring(1,Tags.length());
                        draftData.getDraft().setTroubleTags(Tags);
                    }else{
                        draftData.getDraft().setTroubleTags(null);
                    }

                }else{
                    draftData.getDraft().setTroubleRemark(null);
                    draftData.getDraft().setTroubleTags(null);
                }


                // allFunOk is then set from the flag alone, replacing the 0 written above; e.g.
                // all-fine on with no entries saves allFunOk 1 with null remark and tags.
                if(trouble_text1_is_select){
                    draftData.getDraft().setAllFunOk(0);
                }else{
                    draftData.getDraft().setAllFunOk(1);
                }
                // The page finishes, returning the updated draft as RESULT_OK under "draftData",
                // only after the save succeeds; on failure it stays open unless the draft is
                // reported missing.
                DataControl.sellerDraftProduct(context,draftData,new DataResponse(){
                    @Override
                    public void onSucc(Object object) {
                        Intent intent = new Intent();
                        intent.putExtra("draftData",draftData);
                        setResult(RESULT_OK,intent);
                        finish();

                    }
                    @Override
                    public void onFail(String result) {
                        Tools.toast(context, result);
                        if(result.equals("草稿不存在或已被删除")){
                            CollectorActivity.finishAll();
                        }
                    }
                });
                break;
        }
    }
    //问题描述的输入框
    public void rewriteEditView(EditText e){
        // Keeps the button in step with the box: any text turns all-fine off and shows 确定; empty
        // text shows 确定 if tags remain, else the prompt. Every branch sets the flag to true.
        e.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Logs.Debug("gg================="+s.length());
                if (s.length() != 0) {
                    publish_trouble_text1.setBackground(getResources().getDrawable(R.drawable.border_white));
                    publish_trouble_text1.setTextColor(getResources().getColor(R.color.gray));
                    btn_ok.setBackground(getResources().getDrawable(R.drawable.red_bg));
                    btn_ok.setTextColor(getResources().getColor(R.color.fabu_troubleTags_font_one));
                    btn_ok.setText("确定");
                    trouble_text1_is_select = true;
                }else{
                    if(map_selectedTags.size()>0){
                        btn_ok.setBackground(getResources().getDrawable(R.drawable.red_bg));
                        btn_ok.setTextColor(getResources().getColor(R.color.fabu_troubleTags_font_one));
                        btn_ok.setText("确定");
                        trouble_text1_is_select = true;
                    }else{
                        btn_ok.setTextColor(getResources().getColor(R.color.fabu_troubleTags_font));
                        btn_ok.setBackground(getResources().getDrawable(R.drawable.red_bg));
                        btn_ok.setText("如实勾选手机情况");
                        trouble_text1_is_select = true;
                    }
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
    //自定义适配类，继承 BaseAdapter
    class TrobleTagAdapter extends BaseAdapter{
        int type;
        public TrobleTagAdapter(int type){

        }
        /**
         * A null list reads as zero cells.
         */
        @Override
        public int getCount() {
            return fetchTrobleTagData_list != null ? fetchTrobleTagData_list.size() : 0;
        }
        @Override
        public Object getItem(int position) {
            // Also stores the item in the activity's fetchTrobleTagData field as a side effect.
            fetchTrobleTagData = fetchTrobleTagData_list.get(position);
            return fetchTrobleTagData;
        }
        @Override
        public long getItemId(int position) {
            // The id is the position, the same key map_selectedTags uses.
            return position;
        }
        //填充View
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Logs.Debug("2============"+map_selectedTags.toString());
            ViewHolder holder;
            // ToolsUtil.dip2px(context, 20) gives the icon edge, used as both width and height in
            // Glide's override.
            int w_h= ToolsUtil.dip2px(context, 20);
            // A fresh cell is inflated on each call and convertView is not used, so each cell's
            // styling comes only from the current map.
            View view = View.inflate(context, R.layout.publishtroubletag_item, null);
            holder = new ViewHolder();
            holder.msg = (TextView) view.findViewById(R.id.publish_trouble_text);
            holder.img = (ImageView) view.findViewById(R.id.publish_trouble_image);
            holder.l_layout = (LinearLayout) view.findViewById(R.id.l_layout);
            holder.msg.setText(((FetchTrobleTagData)getItem(position)).getName());
            //设置边框颜色
            if (map_selectedTags.containsKey(position)) {
                Glide.with(context).load(((FetchTrobleTagData)getItem(position)).getSelectPic()).override(w_h,w_h).into(holder.img);
                holder.msg.setTextColor(getResources().getColor(R.color.font_red));
                holder.l_layout.setBackground(getResources().getDrawable(
                                R.drawable.border_red_white));
            } else {
                Glide.with(context).load(((FetchTrobleTagData)getItem(position)).getUnSelectPic()).override(w_h,w_h).into(holder.img);
                holder.msg.setTextColor(getResources().getColor(R.color.gray));
                holder.l_layout.setBackground(getResources().getDrawable(R.drawable.border_white));
            }
            return view;
        }
        /**
         * Holds one cell's three views; it is built per call and not attached to the view.
         */
        private class ViewHolder {
            LinearLayout l_layout;
            public TextView msg;
            public ImageView img;

        }
    }
    //软件盘的控制
    public void hideKeyboard() {
        // Does nothing when the window's soft input mode is STATE_HIDDEN or no view has focus;
        // HIDE_NOT_ALWAYS keeps a keyboard that was shown with SHOW_FORCED.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                imm.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    /**
     * 物理返回键：封装数据，保存草稿后返回上一页
     */
    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called: the page closes only in the save callback, so a
        // failed save keeps the user here. Remark and tags are built as in confirm; with nothing
        // entered the draft's earlier values are kept, unlike cancel.
        String Tags = "";
        if (publish_trouble_edite1.getText().length() > 0 || map_selectedTags.size() > 0) {
            draftData.getDraft().setAllFunOk(0);
            draftData.getDraft().setTroubleRemark(publish_trouble_edite1.getText().toString());
            if (map_selectedTags.size() > 0) {
                for (Object value : map_selectedTags.values()) {
                    Tags += "," + value;
                }
                Tags = Tags.substring(1, Tags.length());
                draftData.getDraft().setTroubleTags(Tags);
            } else if (myadapter != null) {
                draftData.getDraft().setTroubleTags(null);
            }
        }
        // allFunOk follows the flag, replacing the 0 written above when all-fine is on.
        if (!trouble_text1_is_select) {
            draftData.getDraft().setAllFunOk(1);
        } else {
            draftData.getDraft().setAllFunOk(0);
        }
        // On success the draft is returned as RESULT_OK, the same way cancel returns it.
        DataControl.sellerDraftProduct(context, draftData, new DataResponse() {
            @Override
            public void onSucc(Object object) {
                Intent intent = new Intent();
                intent.putExtra("draftData", draftData);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onFail(String result) {
                Tools.toast(context, result);
                if(result.equals("草稿不存在或已被删除")){
                    CollectorActivity.finishAll();
                }
            }
        });

    }
}
