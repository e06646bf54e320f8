package ch999.app.UI.jishi.page;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.request.ACTION;
import ch999.app.UI.app.request.DataControl;
import ch999.app.UI.app.utils.Tools;
import ch999.app.UI.jishi.data.MyInfoData;

import com.scorpio.frame.request.DataResponse;
import com.scorpio.frame.util.AsynImageUtil;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * The user's own marketplace page ("我的", from JHomeActivity): a header from MyInfoData, the four
 * lists (my items, sold, bought, refunds), each as two tabs that PersonCenterLeftFragment and
 * PersonCenterRightFragment show by newInstance(action), and the ways to the wish list
 * (IWantActivity), the bill (MyPillActivity) and the messages left on the user's items. Optional
 * extra "action" (ACTION.MY_SEND, MY_SELL, MY_BUY or MY_TUIKUAN) picks the list shown first.
 */
public class PersonCenterActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The click attributes name onClick by its text, so renaming that method breaks every click
     * binding here.
     */
    @ViewInject(click = "onClick", id = R.id.back)
    ImageView back;
    @ViewInject(id = R.id.title)
    TextView title;
    @ViewInject(id = R.id.iv_pc_avatar)
    ImageView ivAvatar;
    @ViewInject(id = R.id.tv_pc_name)
    TextView tvName;
    @ViewInject(id = R.id.tv_pc_income)
    TextView tvIncome;
    @ViewInject(click = "onClick", id = R.id.tv_pc_send)
    TextView tvSend;
    @ViewInject(click = "onClick", id = R.id.tv_pc_sell)
    TextView tvSell;
    @ViewInject(click = "onClick", id = R.id.tv_pc_buy)
    TextView tvBuy;
    @ViewInject(click = "onClick", id = R.id.tv_pc_tuikuan)
    TextView tvTuikuan;
    @ViewInject(click = "onClick", id = R.id.tv_pc_left)
    TextView tvLeft;
    @ViewInject(click = "onClick", id = R.id.tv_pc_right)
    TextView tvRight;
    @ViewInject(click = "onClick", id = R.id.tv_pc_want)
    TextView tvWant;
    @ViewInject(click = "onClick", id = R.id.tv_pc_bill)
    TextView tvBill;
    @ViewInject(click = "onClick", id = R.id.tv_pc_remark)
    TextView tvRemark;

    private Context context;
    /** The list shown: one of the four ACTION codes the fragments switch on. */
    private int action;
    /** Whether the second tab (PersonCenterRightFragment) is shown. */
    private boolean right;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_center);
        // Must follow setContentView: it fills the @ViewInject fields from the layout, and until
        // then title and the rest are null.
        FinalActivity.initInjectedView(this);
        context = this;
        title.setText("我的");
        // Without the extra the page opens on MY_SEND; right starts false, so the left tab shows
        // first.
        action = getIntent().getIntExtra("action", ACTION.MY_SEND);
    }

    /** The header and the list are loaded again each time the page shows, so they follow what was done elsewhere. */
    @Override
    protected void onResume() {
        super.onResume();
        // Uses the remembered list and tab, so coming back to this page keeps the user's choice
        // while a fresh fragment reloads it.
        show(action, right);
        DataControl.GetMyInfo(context, new DataResponse() {
            @Override
            public void onSucc(Object response) {
                // The cast assumes GetMyInfo answers with MyInfoData; any other type throws
                // ClassCastException here.
                MyInfoData info = (MyInfoData) response;
                AsynImageUtil.display(info.getUserAvatarUri(), ivAvatar);
                tvName.setText(info.getUserName());
                tvIncome.setText("累计收入：¥" + Tools.valueFormat(info.getIncomeMoney(), ""));
                // The newline puts the count under the label, e.g. "我发布的" over "3".
                tvSend.setText("我发布的\n" + info.getSellProductCount());
                tvSell.setText("我卖出的\n" + info.getSuccessSellProductCount());
                tvBuy.setText("我买到的\n" + info.getBuyProductCount());
                tvWant.setText("我想要的（" + info.getInterestedProductCount() + "）");
                tvRemark.setText("我的留言（" + info.getNewMessageCount() + "）");
            }

            @Override
            public void onFail(String error) {
                Tools.toast(context, error);
            }
        });
    }

    /** Shows one tab of one list; the fragments read the list from newInstance. */
    private void show(int action, boolean right) {
        // Stored so onResume and the left and right tab clicks reuse this list and tab.
        this.action = action;
        this.right = right;
        tvSend.setSelected(action == ACTION.MY_SEND);
        tvSell.setSelected(action == ACTION.MY_SELL);
        tvBuy.setSelected(action == ACTION.MY_BUY);
        tvTuikuan.setSelected(action == ACTION.MY_TUIKUAN);
        tvLeft.setSelected(!right);
        tvRight.setSelected(right);
        // Only MY_SEND and MY_TUIKUAN have their own tab labels; MY_SELL, MY_BUY and any other
        // code get "交易中" and "已完成".
        switch (action) {
            case ACTION.MY_SEND:
                tvLeft.setText("出售中");
                tvRight.setText("已下架");
                break;
            case ACTION.MY_TUIKUAN:
                tvLeft.setText("我的退款");
                tvRight.setText("买家退款");
                break;
            default:
                tvLeft.setText("交易中");
                tvRight.setText("已完成");
                break;
        }
        // A new fragment on every call, even for the tab already shown; replace drops the old one
        // and its loaded list.
        Fragment fragment = right ? PersonCenterRightFragment.newInstance(action) : PersonCenterLeftFragment.newInstance(action);
        // commit() throws IllegalStateException once the activity's state is saved, so show is
        // only called from onResume and clicks.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_pc_content, fragment).commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_pc_send:
                // Picking a list always goes back to its left tab.
                show(ACTION.MY_SEND, false);
                break;
            case R.id.tv_pc_sell:
                show(ACTION.MY_SELL, false);
                break;
            case R.id.tv_pc_buy:
                show(ACTION.MY_BUY, false);
                break;
            case R.id.tv_pc_tuikuan:
                show(ACTION.MY_TUIKUAN, false);
                break;
            case R.id.tv_pc_left:
                // The tab clicks keep the current list and switch only the tab.
                show(action, false);
                break;
            case R.id.tv_pc_right:
                show(action, true);
                break;
            case R.id.tv_pc_want:
                startActivity(new Intent(context, IWantActivity.class));
                break;
            case R.id.tv_pc_bill:
                startActivity(new Intent(context, MyPillActivity.class));
                break;
            case R.id.tv_pc_remark:
                Intent remark = new Intent(context, DirectMsgAcitivity.class);
                remark.putExtra("type", ACTION.REMARK);
                startActivity(remark);
                break;
        }
    }
}
