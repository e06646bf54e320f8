/*
 * Renders the characters passed to getValidataAndSetImage, with a fresh random tilt, fresh colours
 * and fresh noise lines on every onDraw.
 */
package ch999.app.UI.app.UI.UserCenter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * Draws a picture captcha: the given characters, each tilted and coloured at random, over a few
 * noise lines.
 */
public class ValidateImageView extends View {

    private String[] chars = new String[0];
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Random random = new Random();

    public ValidateImageView(Context context) {
        this(context, null);
    }

    public ValidateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // The minimum size is 100 by 40 density-independent pixels, scaled to pixels by the screen
        // density.
        setMinimumWidth((int) (100 * density));
        setMinimumHeight((int) (40 * density));
    }

    /** Draws these characters as the captcha. */
    public void getValidataAndSetImage(String[] chars) {
        this.chars = chars;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.WHITE);
        int width = getWidth();
        int height = getHeight();
        paint.setStrokeWidth(2);
        for (int i = 0; i < 4; i++) {
            paint.setColor(randomColor());
            // The bound is size + 1 because nextInt needs a positive bound, and width or height
            // can be 0 before layout.
            canvas.drawLine(random.nextInt(width + 1), random.nextInt(height + 1),
                    random.nextInt(width + 1), random.nextInt(height + 1), paint);
        }
        if (chars.length == 0) {
            return;
        }
        // Each character gets an equal slot: a width of 300 and 4 characters give slots of 75,
        // centred at 37.5, 112.5, 187.5 and 262.5.
        float step = (float) width / chars.length;
        paint.setTextSize(height * 0.6f);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < chars.length; i++) {
            float x = step * i + step / 2;
            float y = height * 0.7f;
            canvas.save();
            // Tilts by -20 to 20 degrees around the character's own anchor; save and restore keep
            // the tilt from carrying over to the next character.
            canvas.rotate(random.nextInt(41) - 20, x, y);
            paint.setColor(randomColor());
            canvas.drawText(chars[i], x, y, paint);
            canvas.restore();
        }
    }

    private int randomColor() {
        // Each channel stays below 180 so the lines and text never come close to the white
        // background.
        return Color.rgb(random.nextInt(180), random.nextInt(180), random.nextInt(180));
    }
}
