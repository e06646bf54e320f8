// Stand-in for com.zzhoujay.richtext.RichText (a rich-text library, not served by any registry):
// from(html).autoFix(b).into(textView) shows HTML in a TextView through Android's Html, with
// <img> pictures loaded by the served Glide 3.7. With autoFix a picture is scaled to the
// TextView's width; without it, it keeps its own size. When a picture arrives the text is laid
// out again, unless the TextView has been given other text meanwhile.
package com.zzhoujay.richtext;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;
import android.text.Spanned;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

public class RichText {

    private final String html;
    private boolean autoFix = true;

    private RichText(String html) {
        this.html = html == null ? "" : html;
    }

    public static RichText from(String html) {
        return new RichText(html);
    }

    public RichText autoFix(boolean autoFix) {
        this.autoFix = autoFix;
        return this;
    }

    public void into(final TextView textView) {
        final Spanned[] shown = new Spanned[1];
        shown[0] = Html.fromHtml(html, new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                final LevelListDrawable holder = new LevelListDrawable();
                holder.addLevel(0, 0, new ColorDrawable(0));
                holder.setBounds(0, 0, 0, 0);
                Glide.with(textView.getContext().getApplicationContext()).load(source).asBitmap()
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> anim) {
                                int w = bitmap.getWidth(), h = bitmap.getHeight();
                                int room = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
                                if (autoFix && room > 0) {
                                    h = h * room / w;
                                    w = room;
                                }
                                holder.addLevel(1, 1, new BitmapDrawable(textView.getResources(), bitmap));
                                holder.setLevel(1);
                                holder.setBounds(0, 0, w, h);
                                Spanned text = shown[0];
                                if (text != null && textView.getText().toString().equals(text.toString())) {
                                    textView.setText(text);
                                }
                            }
                        });
                return holder;
            }
        }, null);
        textView.setText(shown[0]);
    }
}
