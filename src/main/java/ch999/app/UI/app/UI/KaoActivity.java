/*
 * Shows a physical card's barcode, QR code, name and expiry, plus an order's red-packet tips.
 * onCreate injects the views, reads the serialized order and basket id from the intent extras,
 * then starts the card request and calls setUp right away. setUp is called again when the card
 * arrives, so it must work with card still null.
 */
package ch999.app.UI.app.UI;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.data.OrderData;
import ch999.app.UI.app.data.PhysicalCard;
import ch999.app.UI.app.request.DataControl;

import com.scorpio.frame.request.DataResponse;
import com.scorpio.frame.util.AsynImageUtil;
import com.scorpio.frame.util.ToolsUtil;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class KaoActivity extends Activity {

    @ViewInject(id = R.id.iv_hongbao)
    ImageView iv_hongbao;

    @ViewInject(id = R.id.tv_desc)
    TextView tv_desc;

    @ViewInject(id = R.id.tv_desc_2)
    TextView tv_desc_2;

    @ViewInject(id = R.id.iv_tm)
    ImageView iv_tm;

    @ViewInject(id = R.id.iv_qrcode)
    ImageView iv_qrcode;

    @ViewInject(id = R.id.tv_name)
    TextView tv_name;

    @ViewInject(id = R.id.tv_exp_time)
    TextView tv_exp_time;

    /**
     * Position of the last tip line that starts with "注"; it stays 0 when none does.
     */
    int index = 0;
    OrderData orderData;
    String basketid;
    PhysicalCard card;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kao);
        FinalActivity.initInjectedView(this);
        orderData = (OrderData) getIntent().getExtras().getSerializable("data");
        basketid = getIntent().getExtras().getString("basketid");
        // Must be set before loadData, which passes it to the card request.
        context = this;
        loadData();
        setUp();

    }


    Context context;


    private void loadData() {
        DataControl.GetPhysicalCard(context, basketid, new DataResponse() {
            @Override
            public void onSucc(Object data) {
                // The response object is cast to PhysicalCard, and setUp runs a second time to
                // fill the card views.
                card = (PhysicalCard) data;
                setUp();
            }

            @Override
            public void onFail(String err) {

            }
        });

    }


    private void setUp() {

        int screenWidth = getResources().getDisplayMetrics().widthPixels;

        // Width is used for both sides, so the red-packet image is a square as wide as the screen.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(screenWidth, screenWidth);

        iv_hongbao.setLayoutParams(lp);

        if (card != null) {
            AsynImageUtil.display(card.getBarCodeUrl(), iv_tm);
            AsynImageUtil.display(card.getQrCodeUrl(), iv_qrcode);
            tv_name.setText(card.getName());
            // Every "T" in the expiry value becomes a space, so a date-time joined by "T" reads as
            // date and time.
            tv_exp_time.setText("到期时间\n" + card.getExpireTime().replace("T", " "));
        }


        String txt_desc = "";
        String txt_desc_2 = "";
        // For tips [A, B, 注C, D], meeting 注C sets index to 2 and tv_desc to "A\nB". D is added to
        // txt_desc afterwards but is not shown. With no "注" line, tv_desc is not set here.
        for (int i = 0; i < orderData.getTip().getRedPacketTip().size(); i++) {
            if (orderData.getTip().getRedPacketTip().get(i).startsWith("注")) {
                index = i;
                tv_desc.setText(txt_desc);
            } else {
                if (ToolsUtil.isEmpty(txt_desc)) {
                    txt_desc = orderData.getTip().getRedPacketTip().get(i);
                } else {
                    txt_desc = txt_desc + "\n" + orderData.getTip().getRedPacketTip().get(i);
                }
            }

        }
        // Continuing the example, this loop gives "注C\nD". With index still 0, every tip line goes
        // into the second block.
        for (int i = index; i < orderData.getTip().getRedPacketTip().size(); i++) {
            if (ToolsUtil.isEmpty(txt_desc_2)) {
                txt_desc_2 = orderData.getTip().getRedPacketTip().get(i);
            } else {
                txt_desc_2 = txt_desc_2 + "\n" + orderData.getTip().getRedPacketTip().get(i);
            }
        }
        tv_desc_2.setText(txt_desc_2);
    }
}
