// Stand-in for com.scorpio.frame.util.AsynImageUtil (in-house "scorpio frame" library, not
// served): static image loading into ImageViews. The served Glide 3.7 does the work.
package com.scorpio.frame.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Base64;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ViewTarget;

public class AsynImageUtil {

    private static Context appContext;

    static {
        // Glide keeps its request under this tag key (an id of the app's: Android refuses framework
        // ids as tag keys), leaving View.setTag(Object) to the app's own tags. The app's Application
        // loads this class first; Glide refuses the key once it has made a request.
        try {
            ViewTarget.setTagId(ch999.app.UI.R.id.glide_tag);
        } catch (IllegalArgumentException alreadyInUse) {
        }
    }

    /** Loads go through the application context, so a closed screen cannot break them. */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    private static RequestManager glide(ImageView view) {
        return Glide.with(appContext != null ? appContext : view.getContext());
    }

    /** Shows an image from a URL or a local file path. */
    public static void display(String url, ImageView view) {
        glide(view).load(url).into(view);
    }

    public static void display(int drawableRes, ImageView view) {
        glide(view).load(drawableRes).into(view);
    }

    /** Shows placeholderRes while loading and when the load fails. */
    public static void display(String url, ImageView view, int placeholderRes) {
        glide(view).load(url).placeholder(placeholderRes).error(placeholderRes).into(view);
    }

    /** Shows the image in view and also hands it to target once it is ready. */
    public static void display(String url, ImageView view, final SimpleTarget<GlideDrawable> target) {
        glide(view).load(url).listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> t, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> t,
                                           boolean isFromMemoryCache, boolean isFirstResource) {
                target.onResourceReady(resource, null);
                return false;
            }
        }).into(view);
    }

    /** Shows an image given as Base64 text (a "data:...;base64," prefix is allowed). */
    public static void displayBase64(ImageView view, String base64, Context context) {
        byte[] bytes = Base64.decode(base64.substring(base64.indexOf(',') + 1), Base64.DEFAULT);
        Glide.with(context).load(bytes).into(view);
    }

    /** Draws the drawable into a new bitmap of its own size. */
    public static Bitmap drawableToBitamp(GlideDrawable drawable) {
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }
}
