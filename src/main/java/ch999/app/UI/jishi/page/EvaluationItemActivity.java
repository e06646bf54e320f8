/*
 * Lets the user rate an order as satisfied or unsatisfied, pick tag labels and write a text
 * remark, then posts the evaluation. An Imainpresenter does the requests and reports back through
 * Success, where flag 2 delivers a comma-separated label string and flag 1 means the evaluation
 * was saved. Each label load rebuilds the datalist table and a new LabelAdapter in setUp. Grid
 * taps move a label between rows of that table and mirror the choice into saveLabel, which onClick
 * joins into the Tags string on submit. Switching between satisfied and unsatisfied clears
 * saveLabel before reloading, so selections do not carry across modes.
 */
package ch999.app.UI.jishi.page;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.utils.Tools;
import ch999.app.UI.jishi.data.EvaluateListData;

import com.joanzapata.android.BaseAdapterHelper;
import com.scorpio.frame.view.BaseActivity;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 评价
 */
public class EvaluationItemActivity extends BaseActivity implements View.OnClickListener,IMainView{
    Context context;
    @ViewInject(id = R.id.eva_txt)
    TextView eva_txt;
    // 标题
    @ViewInject(id = R.id.title,click = "onClick")
    TextView title;
    // 返回按钮
    @ViewInject(id = R.id.back,click = "onClick")
    ImageView back;
    // 关闭
    @ViewInject(id = R.id.close,click = "onClick")
    TextView close;
    // 评价(很满意)
    @ViewInject(id = R.id.eva_image_agree,click = "onClick")
    ImageView eva_image_agree;
    @ViewInject(id = R.id.eva_txt1,click = "onClick")
    TextView eva_txt1;
    // 评价(不满意)
    @ViewInject(id = R.id.eva_image_noagree,click = "onClick")
    ImageView eva_image_noagree;
    @ViewInject(id = R.id.eva_txt2,click = "onClick")
    TextView eva_txt2;
    // 评价文本
    @ViewInject(id = R.id.edt_tst,click = "onClick")
    EditText edt_txt;
    // 提交评价
    @ViewInject(id = R.id.btn_submitEvalution,click = "onClick")
    Button btn_submitEvalution;

    //来源标识（1、2 对应不同的标签类型）
    private Integer biaoshi;
    private Imainpresenter presenter;
    private EvaluateListData EvaluateData;
    // 已选标签：位置 -> 标签文字
    protected Map saveLabel;
    /**
     * Three rows indexed by label position: row 0 holds the text of unselected labels, row 1 the
     * text picked in satisfied mode, and row 2 the text picked in unsatisfied mode. At each
     * position one row holds the text and the others hold empty strings.
     */
    protected String[][] datalist;
    protected int type;  //4001、4003 满意标签，4002、4004 不满意标签
    protected int OrderId;  //订单Id
    protected String Tags;   // 标签
    protected String Remark;  // 评价
    protected String fileids; // 照片
    protected int flage;  //记录选择的类型（1满意，2不满意）
    protected String edt_string;
    protected String remark;
    /**
     * Replaced by a new instance on every label load in setUp.
     */
    protected LabelAdapter myAdapater;
    protected int mSelectedItem = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluation_item);
        // Views are injected right after setContentView, so every @ViewInject field, including
        // gv_type declared further down, is usable from initData on.
        FinalActivity.initInjectedView(this);
        initData();
    }

    private void initData() {
        context = this;
        title.setText("评价");
        // 标记选择的类型（默认为：1，1满意，2不满意）
        flage = 1;
        // 设置标签传递值初始为空
        Tags = "";
        saveLabel = new HashMap();
        type = 4003;
        OrderId = 0;
        remark = "";
        fileids = "";
        edt_string = "";
        EvaluateData = new EvaluateListData();
        // A missing orderId or biaoshi extra gives -1.
        OrderId = getIntent().getIntExtra("orderId",-1);
        biaoshi = getIntent().getIntExtra("biaoshi",-1);
        presenter = new Imainpresenter(this);
        // 进入时默认加载满意的标签
        if (biaoshi == 2) {
            loadData(4003);
        } else {
            loadData(4001);
        }
    }

    /**
     *  得到动态评价标签数据
     * @param type
     */
    private void loadData(int type){
        // The reply comes back in Success with flag 2, or in Failed with a message.
        presenter.GetEvaluateLables(context,type);
    }

    //获取标签
    private String[] LabelList;


    @Override
    public void Success(Integer flage, Object o) {
        switch (flage) {
            case 1:
                // 保存成功，进入到评价结果界面
                JumpStart.actionStart_EvaluationActivity(context,OrderId,3);
                finish();
                break;
            case 2:
                // 标签加载完成
                LabelList = o.toString().split(",");
                setUp();
                break;
        }
    }

    @Override
    public void Failed(String o) {
        Tools.showMsg(context,o);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.eva_image_agree:
                // 切换为满意：清空已选标签，更新按钮样式和输入框，加载对应标签
                if (biaoshi == 1) {
                    type = 4001;
                } else {
                    type = 4003;
                }
                flage = 1;
                // Clearing before the reload drops positions that belonged to the previous label
                // set, and setUp then rebuilds datalist so that no label shows as picked.
                saveLabel.clear();
                eva_image_agree.setImageResource(R.drawable.evaluation_agree_big);
                eva_txt1.setTextColor(getResources().getColor(R.color.kelly_green));
                eva_image_noagree.setImageResource(R.drawable.evaluation);
                eva_txt2.setTextColor(getResources().getColor(R.color.gray));
                edt_txt.setText("");
                loadData(type);
                break;
            case R.id.eva_image_noagree:
                // 切换为不满意：清空已选标签，更新按钮样式和输入框，加载对应标签
                if (biaoshi == 1) {
                    type = 4002;
                } else {
                    type = 4004;
                }
                flage = 2;
                saveLabel.clear();
                eva_image_agree.setImageResource(R.drawable.evalution);
                eva_txt1.setTextColor(getResources().getColor(R.color.gray));
                eva_image_noagree.setImageResource(R.drawable.evalution_noagree_big);
                eva_txt2.setTextColor(getResources().getColor(R.color.font_red));
                edt_txt.setText("");
                loadData(type);
                break;
            case R.id.btn_submitEvalution:
                // 判断文本评价是否为空
                if (!edt_txt.getText().toString().isEmpty()) {
                    edt_string = edt_txt.getText().toString();
                    Tags = "";
                    // 拼接已选标签
                    if (!saveLabel.isEmpty()) {
                        // Values come in HashMap iteration order, not tap order: picking x then y
                        // builds ",x,y" or ",y,x", and the substring below turns ",x,y" into
                        // "x,y".
                        for (Object labelvalue:saveLabel.values()) {
                            Tags += "," + labelvalue;
                        }
                            // 提交数据
                            remark = edt_txt.getText().toString();
                            // 标签内容（去掉开头的逗号）
                            Tags = Tags.substring(1,Tags.length());
                            // flage (1 satisfied, 2 unsatisfied) goes into saveData's second
                            // parameter, and fileids is still the empty string set in initData.
                            saveData(OrderId,flage,Tags,remark,fileids);
                    } else {
                        Tools.toast(context,"请选择评价项");
                    }
                } else {
                    Tools.toast(context,"请输入评价内容");
                }
                break;
        }
    }

    private void setUp() {
        // Does nothing until a label reply has set LabelList.
        if (LabelList != null) {
            int index = 0;
            // One column per label; index always equals j, so column i is label i, and the width
            // matches the adapter's getCount.
            datalist = new String[3][LabelList.length];
            for (int j=0; j < LabelList.length; j++) {
                // 去除字符串中的引号
                datalist[0][index] = LabelList[j].substring(1, LabelList[j].length() - 1);
                datalist[1][index] = "";
                datalist[2][index] = "";
                index++;
            }

            //设置点击事件
            gv_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // 按当前满意/不满意状态切换标签的选中
                    if (flage == 1) {
                        if (datalist[0][position] != "") {
                            datalist[1][position] = datalist[0][position];
                            datalist[0][position] = "";
                            saveLabel.put(position,datalist[1][position]);
                        } else {
                            datalist[0][position] = datalist[1][position];
                            datalist[1][position] = "";
                            saveLabel.remove(position);
                        }
                    } else if (flage == 2) {
                        if (datalist[0][position] != "") {
                            datalist[2][position] = datalist[0][position];
                            datalist[0][position] = "";
                            saveLabel.put(position,datalist[2][position]);
                        } else {
                            datalist[0][position] = datalist[2][position];
                            datalist[2][position] = "";
                            saveLabel.remove(position);
                        }
                    }
                    // getView styles cells from the rows, so the grid must be refreshed after
                    // every toggle.
                    myAdapater.notifyDataSetChanged();
                }
            });
            //设置适配器
            myAdapater = new LabelAdapter(flage);
            gv_type.setAdapter(myAdapater);
        }
    }

    /**
     * 保存评价内容到服务器，等结果反馈后再做后续操作
     * @param orderId
     * @param biaoshi
     * @param tag
     * @param Content
     * @param picturIds
     */
    private void saveData(int orderId,int biaoshi,String tag,String Content,String picturIds) {
        presenter.PostOrderEvaluation(context,orderId,biaoshi,tag,Content,picturIds);
    }

    // 标签
    @ViewInject(id = R.id.gv_type)
    GridView gv_type;

    /**
     * 自定义适配器
     */
    public class LabelAdapter extends BaseAdapter {
        int type;
        public LabelAdapter(int type) {
        }
        @Override
        public int getCount() {
            // Counts from LabelList, whose length is also the width of datalist.
            return (LabelList != null) ? LabelList.length : 0;
        }
        @Override
        public Object getItem(int position) {
            return (type == 0) ? datalist[0][position] : (type == 1) ? datalist[1][position]: datalist[2][position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final int align = getResources().getDisplayMetrics().widthPixels;
            BaseAdapterHelper helper = BaseAdapterHelper.get(EvaluationItemActivity.this, convertView, parent, R.layout.evaluation_gv);
            // The row that holds text decides the style: row 0 is gray (unselected), row 1 is
            // green (satisfied pick), and otherwise row 2 is red (unsatisfied pick).
            if (datalist[0][position] != "") {
                helper.setText(R.id.evaluate_btn_txt,datalist[0][position]);
                helper.setTextColorRes(R.id.evaluate_btn_txt,R.color.gray);
                helper.setBackgroundRes(R.id.evaluate_btn_txt,R.drawable.evaluation_gray);
            } else if (datalist[1][position] != "") {
                helper.setText(R.id.evaluate_btn_txt,datalist[1][position]);
                helper.setTextColorRes(R.id.evaluate_btn_txt,R.color.kelly_green);
                helper.setBackgroundRes(R.id.evaluate_btn_txt,R.drawable.evaluation_green);
            } else {
                helper.setText(R.id.evaluate_btn_txt,datalist[2][position]);
                helper.setTextColorRes(R.id.evaluate_btn_txt,R.color.font_red);
                helper.setBackgroundRes(R.id.evaluate_btn_txt,R.drawable.evaluation_red);
            }

            return helper.getView();
        }
    }

}
