package ch999.app.UI.app.UI;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import ch999.app.UI.R;

/**
 * A web page shown as a dialog over the product page (its 3D view and price chart): loads the
 * extra "url"; 关闭 closes it.
 */
public class DialogWebActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialogweb);
        WebView webView = (WebView) findViewById(R.id.dialogweb_web);
        // Scripts are switched on before the load so that the page's scripts run on its first load
        // too.
        webView.getSettings().setJavaScriptEnabled(true);
        // What the dialog shows is set only by the extra "url". The close button just finishes the
        // screen.
        webView.loadUrl(getIntent().getStringExtra("url"));
        findViewById(R.id.dialogweb_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
