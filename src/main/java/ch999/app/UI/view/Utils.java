package ch999.app.UI.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import ch999.app.UI.R;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.bumptech.glide.Glide;

import java.io.ByteArrayOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Small helpers of the app's screens: the chat emoticons ("[n]" in a message is emoticon n),
 * images, times, the screen width and sharing.
 */
public class Utils {

    /** Emoticon pictures; a message shows "[n]" as bq[n]. */
    public static int[] bq = {
            R.drawable.bq_0, R.drawable.bq_1, R.drawable.bq_2, R.drawable.bq_3, R.drawable.bq_4, R.drawable.bq_5, R.drawable.bq_6,
            R.drawable.bq_7, R.drawable.bq_8, R.drawable.bq_9, R.drawable.bq_10, R.drawable.bq_11, R.drawable.bq_12, R.drawable.bq_13,
            R.drawable.bq_14, R.drawable.bq_15, R.drawable.bq_16, R.drawable.bq_17, R.drawable.bq_18, R.drawable.bq_19, R.drawable.bq_20,
            R.drawable.bq_21, R.drawable.bq_22, R.drawable.bq_23, R.drawable.bq_24, R.drawable.bq_25, R.drawable.bq_26, R.drawable.bq_27,
            R.drawable.bq_28, R.drawable.bq_29, R.drawable.bq_30, R.drawable.bq_31, R.drawable.bq_32, R.drawable.bq_33, R.drawable.bq_34,
            R.drawable.bq_35, R.drawable.bq_36, R.drawable.bq_37, R.drawable.bq_38, R.drawable.bq_39, R.drawable.bq_40, R.drawable.bq_41,
            R.drawable.bq_42, R.drawable.bq_43, R.drawable.bq_44, R.drawable.bq_45, R.drawable.bq_46, R.drawable.bq_47, R.drawable.bq_48,
            R.drawable.bq_49, R.drawable.bq_50, R.drawable.bq_51, R.drawable.bq_52, R.drawable.bq_53, R.drawable.bq_54, R.drawable.bq_55,
            R.drawable.bq_56, R.drawable.bq_57, R.drawable.bq_58, R.drawable.bq_59, R.drawable.bq_60, R.drawable.bq_61, R.drawable.bq_62,
            R.drawable.bq_63, R.drawable.bq_64, R.drawable.bq_65, R.drawable.bq_66, R.drawable.bq_67, R.drawable.bq_68, R.drawable.bq_69
    };

    public static Drawable getBiaoqing(Context context, int index) {
        // index must be 0 to 69; any other value throws ArrayIndexOutOfBoundsException.
        return context.getResources().getDrawable(bq[index]);
    }

    /** The bitmap as PNG bytes (for WeChat thumbnails); recycles the bitmap when asked. */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value has no effect here.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            // The bitmap is recycled only after compressing, once its bytes are already in the
            // stream.
            bmp.recycle();
        }
        return output.toByteArray();
    }

    /** Loads the image at url into the view. */
    public static void display(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url).into(imageView);
    }

    /** Today's date, "yyyy-MM-dd": the prefix of today's timestamps. */
    public static String getNowTime() {
        // Uses the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /** A "yyyy-MM-dd HH:mm:ss" time as milliseconds since 1970, in text; "0" if it does not parse. */
    public static String getTime(String time) {
        try {
            // SimpleDateFormat is lenient by default, so out-of-range fields roll over (month 13
            // becomes January of the next year). Text after the seconds is ignored.
            return String.valueOf(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime());
        } catch (ParseException e) {
            return "0";
        }
    }

    /** Screen width in pixels. */
    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Opens the share panel for a text with its link, picture and title. */
    public void share(Context context, String text, String url, String imageUrl, String title) {
        // The SDK is initialised before the panel is built, on every call.
        ShareSDK.initSDK(context);
        OnekeyShare oks = new OnekeyShare();
        oks.setTitle(title);
        oks.setTitleUrl(url);
        oks.setText(text);
        oks.setImageUrl(imageUrl);
        oks.setUrl(url);
        // The site name shown in the panel is the app's name.
        oks.setSite(context.getString(R.string.app_name));
        oks.setSiteUrl(url);
        oks.show(context);
    }
}
