/*
 * Shows an order's price and postage from intent extras in two editable fields and submits the
 * edited text through Imainpresenter.changeOrderPrice. The presenter answers through Success,
 * where flag 1 closes the screen, or through Failed, which shows the message. Touches outside the
 * input hide the soft keyboard.
 */
package ch999.app.UI.jishi.page;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.utils.Tools;

import com.scorpio.frame.view.BaseActivity;

import library.Util.Logs;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 修改价格
 */
public class EvaluationPriceSubmitActivity extends BaseActivity implements View.OnClickListener,IMainView{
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
    // 修改价格
    @ViewInject(id = R.id.edt_price)
    EditText edt_price;
    // 修改运费
    @ViewInject(id = R.id.edt_yunfei)
    EditText edt_yunfei;
    @ViewInject(id = R.id.submit_price,click = "onClick")
    Button submit_price;
    // 传递数据
    private double price;
    private double postage;
    private Integer OrderId;
    private Imainpresenter presenter;
    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluation_pricechange);
        FinalActivity.initInjectedView(this);
        initData();
    }
    /**
     * While a view holds focus, a touch only hides the soft keyboard, and that call's result is
     * returned without passing the event to the superclass.
     */
    public boolean onTouchEvent(MotionEvent event) {
        if (null != this.getCurrentFocus()) {
            InputMethodManager mInputMethodManager = (InputMethodManager) this
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            return mInputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus()
                    .getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }

    private void initData() {
        title.setText("修改价格");
        context = this;

        // 获取传递数据信息
        price = getIntent().getDoubleExtra("price",0.00);
        postage = getIntent().getDoubleExtra("postage",0.00);
        // orderId arrives as a String extra; if it is missing or not numeric, parseInt throws a
        // NumberFormatException during onCreate.
        OrderId = Integer.parseInt(getIntent().getStringExtra("orderId"));
        Logs.Debug("========"+price);
        Logs.Debug("========"+postage);
        Logs.Debug("========"+OrderId);
        // String concatenation formats the doubles, so 12.5 shows as 12.5 and 0 shows as 0.0.
        edt_price.setText(""+price);
        edt_yunfei.setText(""+postage);
        presenter = new Imainpresenter(this);

        // 将光标设置于edit数据之后
        edt_price.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    Editable text = edt_price.getText();
                    Selection.setSelection(text, text.length());
                }
            }
        });

    }

    @Override
    public void Success(Integer Flage, Object o) {
        // Only flag 1 is handled; other flags leave the screen open.
        switch (Flage) {
            case 1:
                // 修改价格成功跳转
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
            case R.id.submit_price:
                String price = edt_price.getText().toString();
                String postageText = edt_yunfei.getText().toString();
                // Both fields must pass Tools.isEmpty before the zero check runs.
                if (Tools.isEmpty(price) || Tools.isEmpty(postageText)) {
                    Tools.toast(context,"请您填写价格和邮费");
                } else {
                    // Only the exact text 0.0, which is how a zero price is prefilled, is rejected
                    // here. Both texts go to the presenter as typed, without being parsed.
                    if (price.equals("0.0")) {
                        Tools.toast(context,"您好，价格不能为0");
                    } else {
                        // 提交数据，修改价格、运费参数
                        presenter.changeOrderPrice(context,OrderId,price,postageText);
                    }
                }
                break;
        }
    }


}
