// Stand-in for com.scorpio.frame.data.ImageData (in-house "scorpio frame" library, not served):
// a picture to send, given by Uri (camera, gallery or file) or by a local file path, with its
// size. compress() writes a scaled JPEG copy into the app's folder.
package com.scorpio.frame.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.scorpio.frame.util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageData {

    public Uri imgUri;
    /** The local file to upload; "" when the picture is only known by its Uri. */
    public String filepath = "";
    private String width;
    private String height;

    public ImageData() {
    }

    public ImageData(Uri uri) {
        imgUri = uri;
    }

    /** A picture already saved at filepath (the int is not used here). */
    public ImageData(String filepath, int unused) {
        this.filepath = filepath;
        imgUri = Uri.fromFile(new File(filepath));
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    /**
     * Writes the picture, scaled down to fit maxW x maxH, as a JPEG at
     * FileUtil.appSavePathFile(fileName), and returns "width,height" of the written picture
     * ("0,0" when the picture cannot be read or written).
     */
    public String compress(Context context, int maxW, int maxH, String fileName) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            decode(context, bounds);
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inSampleSize = 1;
            while (bounds.outWidth / (opts.inSampleSize * 2) >= maxW
                    && bounds.outHeight / (opts.inSampleSize * 2) >= maxH) {
                opts.inSampleSize *= 2;
            }
            Bitmap bitmap = decode(context, opts);
            if (bitmap == null) {
                return "0,0";
            }
            float scale = Math.min(1f, Math.min(maxW / (float) bitmap.getWidth(), maxH / (float) bitmap.getHeight()));
            if (scale < 1f) {
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                        Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            }
            File out = new File(FileUtil.appSavePathFile(fileName));
            out.getParentFile().mkdirs();
            try (OutputStream os = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);
            }
            return bitmap.getWidth() + "," + bitmap.getHeight();
        } catch (IOException e) {
            return "0,0";
        }
    }

    private Bitmap decode(Context context, BitmapFactory.Options opts) throws IOException {
        try (InputStream in = context.getContentResolver().openInputStream(imgUri)) {
            return BitmapFactory.decodeStream(in, null, opts);
        }
    }
}
