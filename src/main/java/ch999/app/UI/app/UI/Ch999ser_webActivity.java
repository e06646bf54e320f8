/*
 * Shows a web page describing a purchasable service for the Ch999SerData received under the "data"
 * extra, and lets the user confirm adding it. setUp builds the page address from the data's type
 * and price, and keeps link navigation inside the WebView. Confirming the terms dialog posts a
 * PostEvent with action 10026 on the shared bus, carrying the same data object, and then closes
 * the screen. The adding itself is left to subscribers of that action.
 */
package ch999.app.UI.app.UI;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.UI.controls.CustomDialog;
import ch999.app.UI.app.data.Ch999SerData;

import com.scorpio.frame.event.BusProvider;
import com.scorpio.frame.event.PostEvent;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class Ch999ser_webActivity extends Activity implements View.OnClickListener {

    @ViewInject(id = R.id.activity_head_leftview, click = "onClick")
    ImageView back;
    @ViewInject(id = R.id.activity_head_centerview)
    TextView activity_head_centerview;
    @ViewInject(id = R.id.back, click = "onClick")
    Button btn_back;
    @ViewInject(id = R.id.add_car, click = "onClick")
    Button btn_add_cart;
    @ViewInject(id = R.id.webview)
    WebView webView;
    Context context;
    Ch999SerData data;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ch99ser);
        FinalActivity.initInjectedView(this);
        context = this;
        // The extras must hold a Ch999SerData under "data", because setUp dereferences it at once
        // to build the page address.
        data = (Ch999SerData) getIntent().getExtras().getSerializable("data");
        setUp();
    }

    private void setUp() {
        activity_head_centerview.setText("购买服务");
        webView.loadUrl("http://m.shop.example/help/Service.aspx?type=" + data.getType()+"&price="+data.getPrice());
        // Each link clicked in the page is loaded back into this same WebView rather than handed
        // to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return super.shouldOverrideUrlLoading(view, url);
            }
        });


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The footer back button and the header arrow both just close the screen, without
            // posting anything.
            case R.id.back:
            case R.id.activity_head_leftview:
                finish();
                break;
            case R.id.add_car:
                CustomDialog.Builder builder = new CustomDialog.Builder(context);
                builder.setTitle("提示");
                builder.setMessage("我已阅读并同意《"+getResources().getString(R.string.app_name)+"意外保服务条款》");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        // The event carries the same Ch999SerData received in onCreate. finish
                        // runs right after posting, so the screen closes whether or not a
                        // subscriber acts on it.
                        PostEvent event = new PostEvent();
                        event.setAction(10026);
                        event.setObject(data);
                        BusProvider.getInstance().post(event);
                        finish();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                Dialog noticeDialog = builder.create();
                // The dialog is cancelable, so dismissing it with the back key behaves like 取消 and
                // posts nothing.
                noticeDialog.setCancelable(true);
                noticeDialog.show();
                break;
        }
    }

}
