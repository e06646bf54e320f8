// Stand-in for jp.wasabeef.blurry.Blurry (a blur library, not served by any registry):
// with(ctx).radius(r).sampling(s).color(c).async().animate(ms).capture(view).into(imageView)
// draws the view into a bitmap shrunk by the sampling factor, blurs it (three box-blur passes of
// the radius in each direction), tints it with the colour and shows it in the ImageView, fading
// it in over the animate time. async() does the blurring off the main thread. A view that has no
// size yet gives nothing to show.
package jp.wasabeef.blurry;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

public class Blurry {

    /**
     * The context is ignored here, while Blurry's own Composer keeps it.
     */
    public static Composer with(Context context) {
        return new Composer();
    }

    public static class Composer {
        int radius = 25;
        int sampling = 1;
        int color = Color.TRANSPARENT;
        boolean async;
        int animateMillis;

        public Composer radius(int radius) {
            this.radius = radius;
            return this;
        }

        public Composer sampling(int sampling) {
            this.sampling = Math.max(1, sampling);
            return this;
        }

        public Composer color(int color) {
            this.color = color;
            return this;
        }

        public Composer async() {
            async = true;
            return this;
        }

        public Composer animate(int millis) {
            animateMillis = millis;
            return this;
        }

        /** Draws the view, as it is now, into a bitmap for blurring. */
        public ImageComposer capture(View view) {
            int w = view.getWidth() / sampling;
            int h = view.getHeight() / sampling;
            Bitmap bitmap = null;
            if (w > 0 && h > 0) {
                bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                canvas.scale(1f / sampling, 1f / sampling);
                view.draw(canvas);
            }
            return new ImageComposer(this, bitmap);
        }
    }

    public static class ImageComposer {
        private final Composer composer;
        private final Bitmap captured;

        ImageComposer(Composer composer, Bitmap captured) {
            this.composer = composer;
            this.captured = captured;
        }

        public void into(final ImageView target) {
            if (captured == null) {
                return;
            }
            if (!composer.async) {
                show(target, blur());
                return;
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final Bitmap result = blur();
                    target.post(new Runnable() {
                        @Override
                        public void run() {
                            show(target, result);
                        }
                    });
                }
            }).start();
        }

        private void show(ImageView target, Bitmap result) {
            target.setImageBitmap(result);
            if (composer.animateMillis > 0) {
                target.setAlpha(0f);
                target.animate().alpha(1f).setDuration(composer.animateMillis);
            }
        }

        private Bitmap blur() {
            int w = captured.getWidth(), h = captured.getHeight();
            int r = Math.max(1, composer.radius / 3);
            int[] a = new int[w * h];
            int[] b = new int[w * h];
            captured.getPixels(a, 0, w, 0, 0, w, h);
            for (int i = 0; i < 3; i++) {
                boxPass(a, b, w, h, r);
                boxPass(b, a, h, w, r);
            }
            Bitmap out = Bitmap.createBitmap(a, w, h, Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, true);
            new Canvas(out).drawColor(composer.color);
            return out;
        }

        /** Averages each row over +-r pixels, writing the result transposed (w x h into h x w). */
        private static void boxPass(int[] in, int[] out, int w, int h, int r) {
            for (int y = 0; y < h; y++) {
                int sa = 0, sr = 0, sg = 0, sb = 0;
                for (int x = -r; x < w; x++) {
                    int add = x + r, drop = x - r - 1;
                    if (add < w) {
                        int c = in[y * w + add];
                        sa += c >>> 24; sr += (c >> 16) & 0xff; sg += (c >> 8) & 0xff; sb += c & 0xff;
                    }
                    if (drop >= 0) {
                        int c = in[y * w + drop];
                        sa -= c >>> 24; sr -= (c >> 16) & 0xff; sg -= (c >> 8) & 0xff; sb -= c & 0xff;
                    }
                    if (x >= 0) {
                        int n = Math.min(x + r, w - 1) - Math.max(x - r, 0) + 1;
                        out[x * h + y] = (sa / n) << 24 | (sr / n) << 16 | (sg / n) << 8 | (sb / n);
                    }
                }
            }
        }
    }
}
