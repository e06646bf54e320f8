package ch999.app.UI.app.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.bumptech.glide.Glide;

import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import ch999.app.UI.R;

/**
 * Static helpers of the newer screens: messages and dialogs, formatting of money, times and
 * distances, input checks, images and the push alias.
 */
public class Tools {

    /**
     * Same as toast(). Like any Toast, it must be called on a thread with a Looper, normally the
     * main one.
     */
    public static void showMsg(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void toast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * A number (or numeric text) formatted with a DecimalFormat pattern; an empty or null pattern
     * means money with two decimals ("0.00"). Text that is not a number is returned as it is.
     */
    public static String valueFormat(Object value, String pattern) {
        // The pattern is checked with isEmpty, so a blank pattern such as " " also means "0.00". 3
        // gives "3.00".
        DecimalFormat format = new DecimalFormat(isEmpty(pattern) ? "0.00" : pattern);
        if (value instanceof Number) {
            return format.format(((Number) value).doubleValue());
        }
        try {
            // The text is trimmed first, so " 8 " still formats. A null value becomes the text
            // "null", fails to parse and is returned as "null".
            return format.format(Double.parseDouble(String.valueOf(value).trim()));
        } catch (NumberFormatException e) {
            return String.valueOf(value);
        }
    }

    public static boolean isEmpty(String value) {
        return value == null || value.trim().length() == 0;
    }

    /** An 11-digit mainland mobile number. */
    public static boolean isMobile(String value) {
        // Exactly 11 ASCII digits, 1 then 3-9. Spaces or a +86 prefix fail.
        return value != null && value.matches("^1[3-9]\\d{9}$");
    }

    /** Digits only, at least one. */
    public static boolean isNumeric(String value) {
        // \d is ASCII 0-9 here. "", "-1" and "1.5" give false.
        return value != null && value.matches("\\d+");
    }

    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds non-negative values to nearest: 1dp at density 2.75
        // is 3.25, giving 3.
        return (int) (dipValue * scale + 0.5f);
    }

    /** Shows a two-button dialog and returns it; each button runs its listener. */
    public static Dialog showMsgAndClick(Context context, String title, String msg, String positive, String negative,
                                         DialogInterface.OnClickListener positiveListener,
                                         DialogInterface.OnClickListener negativeListener) {
        return new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
                .setPositiveButton(positive, positiveListener)
                .setNegativeButton(negative, negativeListener)
                .show();
    }

    /** Shows a one-button dialog and returns it. */
    public static Dialog showMsgAndClick_one(Context context, String title, String msg, String button,
                                             DialogInterface.OnClickListener listener) {
        return new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
                .setPositiveButton(button, listener)
                .show();
    }

    /** Decodes a drawable resource in RGB_565, which takes half the memory of ARGB_8888. */
    public static Bitmap readBitMap(Context context, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 has no alpha channel, so transparent parts of the image do not stay transparent.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        InputStream is = context.getResources().openRawResource(resId);
        return BitmapFactory.decodeStream(is, null, options);
    }

    /**
     * Sets the push alias and tags: null leaves that one unchanged, "" clears it; tags is a
     * comma-separated list.
     */
    public static void setAliasAndTags(Context context, String alias, String tags) {
        Set<String> tagSet = null;
        if (tags != null) {
            tagSet = new HashSet<String>();
            // "a, ,b" gives {a, b}. Blank entries are skipped, duplicates merge in the set, and ""
            // gives an empty set, which clears the tags.
            for (String tag : tags.split(",")) {
                if (!isEmpty(tag)) {
                    tagSet.add(tag.trim());
                }
            }
        }
        JPushInterface.setAliasAndTags(context, alias, tagSet, new TagAliasCallback() {
            @Override
            public void gotResult(int responseCode, String alias, Set<String> tags) {
                // The result is only logged; a failed call is not retried.
                Log.d("Tools", "setAliasAndTags " + responseCode + " " + alias + " " + tags);
            }
        });
    }

    /**
     * How long before serverTime the moment time was, as text ("刚刚", "5分钟前", "3小时前",
     * "2天前" …); both are date-time texts as the server sends them. Unparsable input gives time
     * itself.
     */
    public static String getTimeMinuteDiffer(String time, String serverTime) {
        Date from = parseTime(time);
        Date to = parseTime(serverTime);
        if (from == null || to == null) {
            return time;
        }
        // The difference is in whole minutes, truncated. A time later than serverTime gives a
        // negative count and so "刚刚".
        return getDetailTime((int) ((to.getTime() - from.getTime()) / 60000L));
    }

    private static Date parseTime(String time) {
        if (time == null) {
            return null;
        }
        // 'T' and '/' are normalised so that ISO-style and slash-separated texts match the
        // patterns below.
        String text = time.trim().replace('T', ' ').replace('/', '-');
        // Longest pattern first: parse needs only a leading match, so trying "yyyy-MM-dd" first
        // would accept a full text and drop its time.
        for (String pattern : Arrays.asList("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd")) {
            try {
                return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
            } catch (ParseException ignored) {
            }
        }
        return null;
    }

    /** A span of minutes as "how long ago" text. */
    public static String getDetailTime(int minutes) {
        if (minutes < 1) {
            return "刚刚";
        }
        if (minutes < 60) {
            return minutes + "分钟前";
        }
        // Counts are truncated, never rounded: 90 minutes gives "1小时前".
        if (minutes < 60 * 24) {
            return minutes / 60 + "小时前";
        }
        if (minutes < 60 * 24 * 30) {
            return minutes / (60 * 24) + "天前";
        }
        // A month is taken as 30 days and a year as 365: 45 days (64800 minutes) gives "1个月前".
        if (minutes < 60 * 24 * 365) {
            return minutes / (60 * 24 * 30) + "个月前";
        }
        return minutes / (60 * 24 * 365) + "年前";
    }

    /** A distance in metres as text: "850m" below a kilometre, else "2.3km". */
    public static String getDistanceNorm(double meters) {
        if (meters < 1000) {
            // Truncated: 999.9 gives "999m".
            return (int) meters + "m";
        }
        // 1234 gives "1.2km".
        return new DecimalFormat("0.0").format(meters / 1000) + "km";
    }

    /** Whether every one of the permissions is granted. */
    public static boolean checkoutPermissions(Context context, String[] permissions) {
        // An empty array gives true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** A picture of the activity's window as it is now drawn. */
    public static Bitmap activityShot(Activity activity) {
        View view = activity.getWindow().getDecorView();
        // Before layout the view is 0x0, and createBitmap rejects a zero size, so at least 1x1 is
        // used.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** A WeChat request's transaction id: the type followed by the current time. */
    public static String buildTransaction(String type) {
        // A null type gives just the millisecond time. Two calls in the same millisecond give the
        // same id.
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /** Loads the image at url into imageView, showing the default picture until it arrives. */
    public static void display(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url).placeholder(R.drawable.defaultimg).into(imageView);
    }

    /** Makes a horizontal list as wide as all its items together, so none is cut off. */
    public static void setListViewWidthBasedOnChildren(AdapterView<?> listView) {
        Adapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalWidth = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each item gets a fresh view (no convertView) measured with no width limit, so it
            // reports its natural width. The cost grows with the item count.
            View item = adapter.getView(i, null, listView);
            item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalWidth += item.getMeasuredWidth();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // The list's own padding is added so that it does not clip the last item.
        params.width = totalWidth + listView.getPaddingLeft() + listView.getPaddingRight();
        listView.setLayoutParams(params);
    }

    /**
     * Keeps emoji out of the text field (characters outside the Basic Multilingual Plane, which
     * the server's text fields do not take), in addition to the field's own filters.
     */
    public static void rewriteEditView(EditText editText) {
        InputFilter noEmoji = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder kept = new StringBuilder();
                for (int i = start; i < end; i++) {
                    // Both halves of a surrogate pair are dropped, so a whole character outside
                    // the BMP goes. Emoji inside the BMP still pass.
                    if (!Character.isSurrogate(source.charAt(i))) {
                        kept.append(source.charAt(i));
                    }
                }
                // Returning null accepts the input as typed, with its spans. A string replaces it.
                return kept.length() == end - start ? null : kept.toString();
            }
        };
        InputFilter[] old = editText.getFilters();
        // The new filter is appended after the existing ones, such as a length limit, which keep
        // working.
        InputFilter[] filters = Arrays.copyOf(old, old.length + 1);
        filters[old.length] = noEmoji;
        editText.setFilters(filters);
    }
}
