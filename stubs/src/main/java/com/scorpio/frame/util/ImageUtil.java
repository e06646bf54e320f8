// Stand-in for com.scorpio.frame.util.ImageUtil (in-house "scorpio frame" library, not served):
// Luban-style photo compression. On a background thread the picture is decoded at a size whose
// long side is at most 1280 px and written as a JPEG (quality 60) into the app's cache; the new
// File goes to onSucc, or a message to onFail, on the main thread.
package com.scorpio.frame.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.scorpio.frame.request.DataResponse;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class ImageUtil {

    private static final int MAX_SIDE = 1280;

    public static void lubanCompress(final Context context, final File source, final DataResponse response) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                Object result;
                try {
                    result = compress(context, source);
                } catch (Exception e) {
                    result = e.getMessage() != null ? e.getMessage() : e.toString();
                }
                final Object r = result;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (r instanceof File) response.onSucc(r);
                        else response.onFail((String) r);
                    }
                });
            }
        }).start();
    }

    private static File compress(Context context, File source) throws Exception {
        if (!source.isFile()) {
            throw new FileNotFoundException(source.getPath());
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getPath(), bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IllegalArgumentException("not a picture: " + source);
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = 1;
        int longSide = Math.max(bounds.outWidth, bounds.outHeight);
        while (longSide / (opts.inSampleSize * 2) >= MAX_SIDE) {
            opts.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(source.getPath(), opts);
        float scale = Math.min(1f, MAX_SIDE / (float) Math.max(bitmap.getWidth(), bitmap.getHeight()));
        if (scale < 1f) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
        }
        File dir = new File(context.getCacheDir(), "luban");
        dir.mkdirs();
        File out = new File(dir, System.currentTimeMillis() + ".jpg");
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, os);
        }
        return out;
    }
}
