package ch999.app.UI.jishi.page;

import android.app.Activity;

/**
 * The marketplace's help pages. JISHIURL is the address that a page key is appended to, e.g.
 * "jydb" (trade guarantee) or "ckqkqx" (where the money goes); the pages open in a WebView.
 */
public class PersonHelperActivity extends Activity {
    /**
     * A page key is appended straight after "key=", so this address must keep ending with it.
     */
    public static final String JISHIURL = "https://m.shop.example/jishi/help.aspx?key=";
}
