package ch999.app.UI.app.BLL;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes images scaled down to about the size they are shown at, to save memory.
 */
public class BitmapUtil {

    /**
     * Decodes the file at path, subsampled by the largest power of two that keeps it at least
     * reqWidth x reqHeight; null when the file cannot be decoded.
     */
    public static Bitmap decodeSampledBitmapFromSDCard(String path, int reqWidth, int reqHeight) {
        // The first pass, with inJustDecodeBounds set, reads only the image size into outWidth and
        // outHeight; no pixels are allocated.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Scales src down to fit within reqWidth x reqHeight, keeping its aspect ratio; a smaller
     * bitmap, a null one or a non-positive target size is returned as it is.
     */
    public static Bitmap decodeSampleBitmapFromBitmap(Bitmap src, int reqWidth, int reqHeight) {
        if (src == null || reqWidth <= 0 || reqHeight <= 0
                || (src.getWidth() <= reqWidth && src.getHeight() <= reqHeight)) {
            return src;
        }
        float scale = Math.min((float) reqWidth / src.getWidth(), (float) reqHeight / src.getHeight());
        Bitmap scaled = Bitmap.createScaledBitmap(src, Math.max(1, Math.round(src.getWidth() * scale)),
                Math.max(1, Math.round(src.getHeight() * scale)), true);
        // createScaledBitmap can hand back src itself, and only a separate copy lets the source be
        // recycled. When a new bitmap is returned, the caller must not use src again.
        if (scaled != src) {
            src.recycle();
        }
        return scaled;
    }

    private static int calculateInSampleSize(int width, int height, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        if (reqWidth <= 0 || reqHeight <= 0) {
            return inSampleSize;
        }
        // For a 4000x3000 file and a 1000x750 request: 2 keeps 2000x1500, 4 keeps 1000x750, and 8
        // would give 500, so the result is 4.
        while (width / (inSampleSize * 2) >= reqWidth && height / (inSampleSize * 2) >= reqHeight) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }
}
