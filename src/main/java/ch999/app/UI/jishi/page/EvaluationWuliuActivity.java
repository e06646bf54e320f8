/*
 * Collects a carrier name and a waybill number for shipping an order and submits them through
 * Imainpresenter.submitOrderInfor. Success with flag 1 closes the screen, and Failed shows the
 * presenter's message.
 */
package ch999.app.UI.jishi.page;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.utils.Tools;

import com.scorpio.frame.view.BaseActivity;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 物流信息
 */
public class EvaluationWuliuActivity extends BaseActivity implements View.OnClickListener,IMainView{
    Context context;
    // 标题
    @ViewInject(id = R.id.title,click = "onClick")
    TextView title;
    // 返回按钮
    @ViewInject(id = R.id.back,click = "onClick")
    ImageView back;
    // 关闭
    @ViewInject(id = R.id.close,click = "onClick")
    TextView close;
    // 显示用户收货信息
    // 收货地址
    @ViewInject(id = R.id.txt_goodsAddres)
    TextView txt_goodsAddres;
    // 收货人员
    @ViewInject(id = R.id.txt_recipientMan)
    TextView txt_recipientMan;
    @ViewInject(id = R.id.txt_phone)
    TextView txt_phone;
    // 需要添加的内容
    @ViewInject(id = R.id.txt_WuliuCompany)
    TextView txt_WuliuCompany;
    /**
     * Holds the waybill number that is sent as deliveryNumber.
     */
    @ViewInject(id = R.id.edt_Order)
    EditText edt_OrderId;
    // 完成信息提交
    @ViewInject(id = R.id.submit_Wuliu,click = "onClick")
    Button submit_Wuliu;
    // 保存输入信息
    private String wuliuCompany;
    private String deliveryNumber;
    private int OrderId;
    private Imainpresenter presenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluation_goodsinfor);
        FinalActivity.initInjectedView(this);
        initData();
    }

    /**
     * Resets the stored inputs and creates the presenter before any click can reach onClick.
     */
    private void initData() {
        title.setText("发货-填写运单信息");
        context = this;
        wuliuCompany = "";
        deliveryNumber = "";
        OrderId = 0;
        presenter = new Imainpresenter(this);
        // 获取传递内容
        OrderId = getIntent().getIntExtra("orderId",0);
    }

    @Override
    public void Success(Integer Flage, Object o) {
        // Only flag 1 is handled; other flags leave the screen open.
        switch (Flage) {
            case 1:
                // 返回到详情页面
                finish();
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
            case R.id.submit_Wuliu:
                // 获取物流信息提交到服务器保存
                wuliuCompany = txt_WuliuCompany.getText().toString();
                deliveryNumber = edt_OrderId.getText().toString();

                if (deliveryNumber != null) {
                    // 订单id暂时为默认值
                    OrderId = 0;
                    presenter.submitOrderInfor(context,OrderId,deliveryNumber,wuliuCompany);
                } else {
                    Tools.toast(context,"系统错误");
                }
                break;
        }
    }
}
