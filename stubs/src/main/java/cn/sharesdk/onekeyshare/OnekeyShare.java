// Stand-in for ShareSDK's cn.sharesdk.onekeyshare.OnekeyShare (the share panel). No panel and no share
// service here: the content setters do nothing, show only records the instance. Test hooks:
// getLastShown returns the last shown instance, and clickCustomerLogo taps one of its custom entries
// (as the user would tap "微信" in the panel).
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import java.util.LinkedHashMap;
import java.util.Map;

import cn.sharesdk.framework.PlatformActionListener;

public class OnekeyShare {
    private static OnekeyShare lastShown;

    private final Map<String, View.OnClickListener> customerLogos = new LinkedHashMap<>();

    public void setTitle(String title) {
    }

    public void setTitleUrl(String titleUrl) {
    }

    public void setText(String text) {
    }

    public void setImageUrl(String imageUrl) {
    }

    public void setUrl(String url) {
    }

    public void setSite(String site) {
    }

    public void setSiteUrl(String siteUrl) {
    }

    public void setCustomerLogo(Bitmap logo, String label, View.OnClickListener listener) {
        customerLogos.put(label, listener);
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
    }

    public void setCallback(PlatformActionListener callback) {
    }

    public void show(Context context) {
        lastShown = this;
    }

    /** Test hook: the last OnekeyShare shown. */
    public static OnekeyShare getLastShown() {
        return lastShown;
    }

    /** Test hook: taps the custom entry with this label. */
    public void clickCustomerLogo(String label) {
        customerLogos.get(label).onClick(null);
    }
}
