/*
 * Shows a square QR image in a dialog without a title: setQRCodeUrl encodes the text with zxing's
 * QRCodeWriter into a BitMatrix and copies it pixel by pixel into a bitmap for the ImageView.
 */
package ch999.app.UI.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Window;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * Dialog that shows a URL as a QR code (encoded with zxing); a tap outside closes it.
 */
public class QRCodeDialog extends Dialog {

    private ImageView image;

    public QRCodeDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        image = new ImageView(context);
        image.setBackgroundColor(Color.WHITE);
        setContentView(image);
        setCanceledOnTouchOutside(true);
    }

    public void setQRCodeUrl(String url) {
        // 240dp in pixels, used for both sides; at density 2 that is 480, so the array holds
        // 230400 pixels.
        int size = (int) (240 * getContext().getResources().getDisplayMetrics().density);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, size, size);
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    // Row-major order: pixel (x, y) sits at y * size + x, and set modules become
                    // black.
                    pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            image.setImageBitmap(Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888));
        } catch (WriterException e) {
            // If encoding fails, any earlier code is cleared instead of being left on screen.
            image.setImageDrawable(null);
        }
    }
}
