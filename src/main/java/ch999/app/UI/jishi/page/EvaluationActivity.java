/*
 * Shows the evaluations left on one order. After the views are injected, initData reads the order
 * id and the isPush flag from the launching Intent and shows a progress dialog, and loadData asks
 * the presenter for the order's evaluation list. The IMainView callbacks then drive the screen:
 * Success with type 2 receives an EvaluateListData, fills the product header, and calls setUp,
 * which picks the buyer panel, the seller panel or both from the "biaoshi" extra. Failed closes
 * the dialog and shows the message. The tag grids use the inner adapter, which reads the
 * activity's btnTextList and btnTextList1 fields directly.
 */
package ch999.app.UI.jishi.page;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.UI.TabHostActivity;
import ch999.app.UI.app.utils.Tools;
import ch999.app.UI.jishi.data.EvaluateListData;
import ch999.app.UI.jishi.model.OrderInfo;

import com.joanzapata.android.BaseAdapterHelper;
import com.scorpio.frame.util.AsynImageUtil;
import com.scorpio.frame.view.BaseActivity;
import com.scorpio.frame.view.MDProgressDialog;

import java.util.ArrayList;
import java.util.List;

import library.Util.Logs;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 评价界面;
 */
public class EvaluationActivity extends BaseActivity implements
        View.OnClickListener, IMainView {

    @ViewInject(id = R.id.gv_customer)
    GridView gv_customer;// 评价视图
    @ViewInject(id = R.id.gv1_customer)
    GridView gv1_customer;// 评价视图
    @ViewInject(id = R.id.eva_mai_imag)
    ImageView eva_mai_imag;// 评价状态
    @ViewInject(id = R.id.eva_mai1_imag)
    ImageView eva_mai1_imag;// 评价状态
    @ViewInject(id = R.id.evaluate_maijia_txt)
    TextView evaluate_maijia_txt;// 买家或卖家
    @ViewInject(id = R.id.evaluate_maijia1_txt)
    TextView evaluate_maijia1_txt;// 买家或卖家


    @ViewInject(id = R.id.eva_mai_text1)
    TextView eva_mai_text1;// 评价人
    @ViewInject(id = R.id.eva_mai1_text1)
    TextView eva_mai1_text1;// 评价人
    @ViewInject(id = R.id.eva_mai_text2)
    TextView eva_mai_text2;// 评价时间长度
    @ViewInject(id = R.id.eva_mai1_text2)
    TextView eva_mai1_text2;// 评价时间长度
    @ViewInject(id = R.id.product_name)
    TextView product_name;// 商品名称一
    @ViewInject(id = R.id.tradTime_txt)
    TextView tradTime_txt;// 交易成功时间

    @ViewInject(id = R.id.evaluate_mai_text3)
    TextView evaluate_mai_text3;// 评价结果
    /**
     * Bound to the view with id evaluate_mai_text5, not text4; setUp makes it visible and fills it
     * only when the first panel's remark is non-empty.
     */
    @ViewInject(id = R.id.evaluate_mai_text5)
    TextView evaluate_mai_text4;// 评价内容
    @ViewInject(id = R.id.evaluate_mai1_text3)
    TextView evaluate_mai1_text3;// 评价结果
    @ViewInject(id = R.id.evaluate_mai1_text5)
    TextView evaluate_mai1_text4;// 评价内容
    /**
     * First panel, used for the single evaluation in cases 1 and 2 and for the buyer in case 3;
     * case 3 hides it when there is no buyer detail.
     */
    @ViewInject(id = R.id.maijia)
    LinearLayout maijia;// 评价界面一
    /**
     * Second panel, filled only in case 3 with the seller detail; cases 1 and 2 always hide it.
     */
    @ViewInject(id = R.id.maijia1)
    LinearLayout maijia1;// 评价界面二


    @ViewInject(id = R.id.evaluation_mai_image)
    ImageView evaluation_mai_image;// 评价人物头像
    @ViewInject(id = R.id.evaluation_mai1_image)
    ImageView evaluation_mai1_image;// 评价人物头像
    @ViewInject(id = R.id.evaluateion_img)
    ImageView evaluateion_img;// 商品图片

    /**
     * The click attribute wires this view to onClick by name, and onClick only acts on R.id.back;
     * clicks on title and close fall through the switch and do nothing.
     */
    @ViewInject(id = R.id.back, click = "onClick")
    ImageView back;// 返回键
    @ViewInject(id = R.id.title, click = "onClick")
    TextView title;// 评价
    @ViewInject(id = R.id.close, click = "onClick")
    TextView close;// 关闭

    /**
     * Starts as an empty instance and is replaced by the result object in Success type 2 before
     * setUp reads it.
     */
    private EvaluateListData EvaluateData;// 评价内容数据集
    private Context context;
    private MDProgressDialog dialog;
    /**
     * Static, so every instance shares it and the most recently created screen overwrites it; it
     * is -1 when the Intent has no "orderId" extra.
     */
    public static int OrderId;
    private Imainpresenter presenter;
    /**
     * Set to 0 in initData and then replaced in setUp by the "biaoshi" extra: 1 shows the buyer's
     * evaluation, 2 the seller's, and 3 both; any other value, including the -1 default, fills no
     * panel but still closes the dialog.
     */
    private int biaoshi;
    /**
     * Tags for the first grid, read by the adapter whenever its three is 1; btnTextList1 plays the
     * same role for the second grid with three 2.
     */
    private List<String> btnTextList;
    private List<String> btnTextList1;
    /**
     * Reused for both grids in case 3, so after setUp it points at the second grid's adapter; each
     * GridView still keeps its own adapter.
     */
    private mai_EvaluateAdapter myAdapater;
    private OrderInfo orderInfo;
    /**
     * True only when the Intent carries "isPush" set to true; it makes back navigation open
     * TabHostActivity before finishing.
     */
    boolean isPush = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluation);
        // Must run after setContentView so the @ViewInject ids resolve, and before initData, which
        // writes to title.
        FinalActivity.initInjectedView(this);
        initData();
        loadData();
    }

    private void initData() {
        title.setText("评价");
        context = this;
        EvaluateData = new EvaluateListData();
        dialog = new MDProgressDialog(context);
        biaoshi = 0;
        // Shown here and dismissed at the end of setUp, which runs after a type 2 success, or in
        // Failed.
        dialog.show();
        orderInfo = new OrderInfo();
        OrderId = getIntent().getIntExtra("orderId", -1);
        presenter = new Imainpresenter(this);
        btnTextList = new ArrayList<String>();
        btnTextList1 = new ArrayList<String>();
        // getBoolean is guarded by hasExtra, so a missing extra leaves the false default.
        if (getIntent().hasExtra("isPush")) {
            isPush = getIntent().getExtras().getBoolean("isPush");
        }
    }

    /**
     * The back key is consumed and returns true, so the system does not also handle it; with
     * isPush the app's main tab screen is started first, otherwise the screen just closes. Other
     * keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isPush) {
                startActivity(new Intent(EvaluationActivity.this, TabHostActivity.class));
                finish();
            } else {
                finish();
            }
            ret=true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    // 页面跳转
    public static void actionStart(Context context, int orderId, int bs) {
        Logs.Debug("EvaluItem-orderId=============" + orderId);
        Intent intent = new Intent(context, EvaluationActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("biaoshi", bs);
        context.startActivity(intent);
    }

    /**
     * Only starts the request; the screen is filled later through Success or Failed.
     */
    private void loadData() {
        presenter.GetEvaluateList(context, OrderId);
    }

    /**
     * Type 1 closes every collector screen and opens the home screen. Type 2 fills the header and
     * the panels. Any other type is ignored and leaves the dialog showing.
     */
    @Override
    public void Success(Integer type, Object result) {
        switch (type) {
            case 1:
                CollectorActivity.finishAll();
                JHomeActivity.actionStart(context);
                break;
            case 2:
                EvaluateData = ((EvaluateListData) result);
                tradTime_txt.setText("交易成功时间:"
                        + EvaluateData.getTradeTime().toString());
                // Formats the product as "name , color", a line break, then the ROM value.
                product_name.setText(EvaluateData.getProductName() + " , " + EvaluateData.getProductColor() + "\n" + EvaluateData.getProductRom());
                AsynImageUtil.display(EvaluateData.getPhotoUri(),
                        evaluateion_img);
                setUp();
                break;
        }

    }

    /**
     * Closes the dialog from initData, so a failed load does not leave the spinner on screen.
     */
    @Override
    public void Failed(String result) {
        dialog.dismiss();
        Tools.showMsg(context, result);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                if (isPush) {
                    startActivity(new Intent(EvaluationActivity.this, TabHostActivity.class));
                    finish();
                } else {
                    finish();
                }
                break;
        }
    }

    /**
     * Reads the mode only now, after the data has arrived, rather than in initData, so the earlier
     * 0 value is never used for the layout.
     */
    private void setUp() {
        biaoshi = getIntent().getIntExtra("biaoshi", -1);
        Logs.Debug("=========" + biaoshi);
        switch (biaoshi) {
            case 1:
                maijia1.setVisibility(View.GONE);
                evaluate_maijia_txt.setText("来自买家");
                if (EvaluateData.getBuyerDetail() != null) {
                    AsynImageUtil.display(
                            EvaluateData.getBuyerDetail().getUserAvatarUri(),
                            evaluation_mai_image);
                    eva_mai_text1.setText(EvaluateData.getBuyerDetail()
                            .getUserName());
                    eva_mai_text2.setText(""
                            + Tools.getDetailTime(EvaluateData
                            .getBuyerDetail().getMinutes()));
                    // Only type 1 counts as satisfied (green icon and text); every other value,
                    // including 0, shows the unsatisfied red state.
                    if (EvaluateData.getBuyerDetail().getType() == 1) {
                        eva_mai_imag
                                .setImageResource(R.drawable.evaluation_agree);
                        evaluate_mai_text3.setText("满意");
                        evaluate_mai_text3.setTextColor(getResources().getColor(R.color.kelly_green));
                    } else {
                        eva_mai_imag
                                .setImageResource(R.drawable.evaluation_noagree);
                        evaluate_mai_text3.setText("不满意");
                        evaluate_mai_text3.setTextColor(getResources().getColor(R.color.font_red));
                    }
                    // When the tag list is null, no adapter is set and the grid stays empty. The
                    // adapter's first argument picks green (1) or red (2) tags, and the second
                    // makes it read btnTextList.
                    btnTextList = EvaluateData.getBuyerDetail().getTags();
                    Logs.Debug("==========" + btnTextList);
                    if (btnTextList != null) {
                        if (EvaluateData.getBuyerDetail().getType() == 1) {
                            myAdapater = new mai_EvaluateAdapter(1, 1);
                        } else {
                            myAdapater = new mai_EvaluateAdapter(2, 1);
                        }
                        gv_customer.setAdapter(myAdapater);
                    }
                    // The remark view is only ever made visible here; when the remark is empty, it
                    // keeps whatever visibility the layout gives it.
                    if (!TextUtils.isEmpty(EvaluateData.getBuyerDetail()
                            .getRemark())) {
                        evaluate_mai_text4.setVisibility(View.VISIBLE);
                        evaluate_mai_text4.setText(EvaluateData.getBuyerDetail()
                                .getRemark());
                    }
                }
                break;
            case 2:
                // Same layout as case 1, but it is labelled as from the seller and filled from the
                // seller detail into the first panel and first grid.
                maijia1.setVisibility(View.GONE);
                evaluate_maijia_txt.setText("来自卖家");
                if (EvaluateData.getSellerDetail() != null) {
                    AsynImageUtil.display(EvaluateData.getSellerDetail()
                            .getUserAvatarUri(), evaluation_mai_image);
                    eva_mai_text1.setText(EvaluateData.getSellerDetail()
                            .getUserName());
                    eva_mai_text2.setText(""
                            + Tools.getDetailTime(EvaluateData
                            .getSellerDetail().getMinutes()));
                    if (EvaluateData.getSellerDetail().getType() == 1) {
                        eva_mai_imag
                                .setImageResource(R.drawable.evaluation_agree);
                        evaluate_mai_text3.setText("满意");
                        evaluate_mai_text3.setTextColor(getResources().getColor(R.color.kelly_green));
                    } else {
                        eva_mai_imag
                                .setImageResource(R.drawable.evaluation_noagree);
                        evaluate_mai_text3.setText("不满意");
                        evaluate_mai_text3.setTextColor(getResources().getColor(R.color.font_red));
                    }
                    btnTextList = EvaluateData.getSellerDetail().getTags();
                    if (btnTextList != null) {
                        if (EvaluateData.getSellerDetail().getType() == 1) {
                            myAdapater = new mai_EvaluateAdapter(1, 1);
                        } else {
                            myAdapater = new mai_EvaluateAdapter(2, 1);
                        }
                        gv_customer.setAdapter(myAdapater);
                    }
                    if (!TextUtils.isEmpty(EvaluateData.getSellerDetail()
                            .getRemark())) {
                        evaluate_mai_text4.setVisibility(View.VISIBLE);
                        evaluate_mai_text4.setText(EvaluateData
                                .getSellerDetail().getRemark());
                    }
                }
                break;
            // The label starts as the seller text and is overwritten with the buyer text when
            // buyer detail exists. For example, with no buyer but a seller, maijia is hidden and
            // the seller appears only in the second panel; with neither, both panels are hidden.
            case 3:
                evaluate_maijia_txt.setText("来自卖家");
                if (EvaluateData.getSellerDetail() == null) {
                    maijia1.setVisibility(View.GONE);
                }
                if (EvaluateData.getBuyerDetail() == null) {
                    maijia.setVisibility(View.GONE);
                }
                if (EvaluateData.getBuyerDetail() != null) {
                    evaluate_maijia_txt.setText("来自买家");
                    AsynImageUtil.display(
                            EvaluateData.getBuyerDetail().getUserAvatarUri(),
                            evaluation_mai_image);
                    eva_mai_text1.setText(EvaluateData.getBuyerDetail()
                            .getUserName());
                    eva_mai_text2.setText(""
                            + Tools.getDetailTime(EvaluateData
                            .getBuyerDetail().getMinutes()));
                    if (EvaluateData.getBuyerDetail().getType() == 1) {
                        eva_mai_imag
                                .setImageResource(R.drawable.evaluation_agree);
                        evaluate_mai_text3.setText("满意");
                        evaluate_mai_text3.setTextColor(getResources().getColor(R.color.kelly_green));
                    } else {
                        eva_mai_imag
                                .setImageResource(R.drawable.evaluation_noagree);
                        evaluate_mai_text3.setText("不满意");
                        evaluate_mai_text3.setTextColor(getResources().getColor(R.color.font_red));
                    }
                    btnTextList = EvaluateData.getBuyerDetail().getTags();
                    if (btnTextList != null) {
                        if (EvaluateData.getBuyerDetail().getType() == 1) {
                            myAdapater = new mai_EvaluateAdapter(1, 1);
                        } else {
                            myAdapater = new mai_EvaluateAdapter(2, 1);
                        }
                        gv_customer.setAdapter(myAdapater);
                    }
                    if (!TextUtils.isEmpty(EvaluateData.getBuyerDetail()
                            .getRemark())) {
                        evaluate_mai_text4.setVisibility(View.VISIBLE);
                        evaluate_mai_text4.setText(EvaluateData.getBuyerDetail()
                                .getRemark());
                    }
                }
                // The seller goes into the second panel's own views and grid, so the buyer's first
                // panel is left intact.
                if (EvaluateData.getSellerDetail() != null) {
                    evaluate_maijia1_txt.setText("来自卖家");
                    AsynImageUtil.display(EvaluateData.getSellerDetail()
                            .getUserAvatarUri(), evaluation_mai1_image);
                    eva_mai1_text1.setText(EvaluateData.getSellerDetail()
                            .getUserName());
                    eva_mai1_text2.setText(""
                            + Tools.getDetailTime(EvaluateData
                            .getSellerDetail().getMinutes()));
                    if (EvaluateData.getSellerDetail().getType() == 1) {
                        eva_mai1_imag
                                .setImageResource(R.drawable.evaluation_agree);
                        evaluate_mai1_text3.setText("满意");
                        evaluate_mai1_text3.setTextColor(getResources().getColor(R.color.kelly_green));
                    } else {
                        eva_mai1_imag
                                .setImageResource(R.drawable.evaluation_noagree);
                        evaluate_mai1_text3.setText("不满意");
                        evaluate_mai1_text3.setTextColor(getResources().getColor(R.color.font_red));
                    }
                    // Assigned to the second field because the adapter built with three 2 reads
                    // btnTextList1, not btnTextList.
                    btnTextList1 = EvaluateData.getSellerDetail().getTags();
                    if (btnTextList1 != null) {
                        if (EvaluateData.getSellerDetail().getType() == 1) {
                            myAdapater = new mai_EvaluateAdapter(1, 2);
                        } else {
                            myAdapater = new mai_EvaluateAdapter(2, 2);
                        }
                        gv1_customer.setAdapter(myAdapater);
                    }
                    if (!TextUtils.isEmpty(EvaluateData.getSellerDetail()
                            .getRemark())) {
                        evaluate_mai1_text4.setVisibility(View.VISIBLE);
                        evaluate_mai1_text4.setText(EvaluateData
                                .getSellerDetail().getRemark());
                    }
                }
                break;
        }
        // Runs for every biaoshi value, including unmatched ones, so a type 2 success always
        // closes the progress dialog.
        dialog.dismiss();
    }

    // 自定义VIEW
    public class mai_EvaluateAdapter extends BaseAdapter {
        int type;
        int three;

        public mai_EvaluateAdapter(int type, int three) {
            this.type = type;
            this.three = three;
        }

        @Override
        public int getCount() {
            // Counts the chosen list, so with three 1 and a three-tag list the grid shows three
            // cells; an unknown three gives zero.
            if (three == 1) {
                return btnTextList.size();
            } else if (three == 2) {
                return btnTextList1.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns null for an unknown three; getCount is zero in that case, so the grid does
            // not ask for items.
            if (three == 1) {
                return btnTextList.get(position);
            } else if (three == 2) {
                return btnTextList1.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int wide = getResources().getDisplayMetrics().widthPixels;
            // Builds a cell from R.layout.evaluation_gv, passing convertView so the helper can
            // reuse a recycled cell.
            BaseAdapterHelper helper = BaseAdapterHelper.get(
                    EvaluationActivity.this, convertView, parent,
                    R.layout.evaluation_gv);

            Logs.Debug("=====btnTextList======="
                    + btnTextList);
            Logs.Debug("=======btnTextList1====="
                    + btnTextList1);
            // Each cell's text is the tag at its position in the list chosen by three.
            if (three == 1) {
                helper.setText(R.id.evaluate_btn_txt,
                        btnTextList.get(position).toString());
            } else if (three == 2) {
                helper.setText(R.id.evaluate_btn_txt,
                        btnTextList1.get(position).toString());
            }
            // A recycled cell keeps the styling it had before, so the colour and background are
            // set again on every call for types 1 and 2.
            if (type == 1) {
                helper.setTextColorRes(R.id.evaluate_btn_txt,
                        R.color.kelly_green);
                helper.setBackgroundRes(R.id.evaluate_btn_txt,
                        R.drawable.evaluation_green);
            } else if (type == 2) {
                helper.setTextColorRes(R.id.evaluate_btn_txt,
                        R.color.font_red_2);
                helper.setBackgroundRes(R.id.evaluate_btn_txt,
                        R.drawable.evaluation_red);
            }
            return helper.getView();
        }

    }

}
