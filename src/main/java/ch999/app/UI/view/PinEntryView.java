/*
 * Turns an EditText into a row of boxes for a numeric code: the input is capped at DIGITS
 * characters, and onDraw paints the boxes and each digit itself. The box after the last typed
 * digit is outlined in the accent color while the view has focus.
 */
package ch999.app.UI.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Entry for a 4-digit verification code, drawn as one box per digit.
 */
public class PinEntryView extends EditText {

    private static final int DIGITS = 4;
    private Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PinEntryView(Context context) {
        this(context, null);
    }

    public PinEntryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(DIGITS)});
        setCursorVisible(false);
        setBackgroundColor(Color.TRANSPARENT);
        setMinHeight((int) (48 * density));
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(density);
    }

    /**
     * super.onDraw is not called, so EditText's own text and cursor are never drawn; only what
     * this method paints shows.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        float gap = 8 * density;
        // Boxes are at most 48dp and shrink to fit. Example: width 300px at density 2 gives gap 16
        // and (300 - 48) / 4 = 63, so box is 63 and left is (300 - 252 - 48) / 2 = 0.
        float box = Math.min(48 * density, (getWidth() - gap * (DIGITS - 1)) / DIGITS);
        float left = (getWidth() - box * DIGITS - gap * (DIGITS - 1)) / 2;
        float top = (getHeight() - box) / 2;
        TextPaint textPaint = new TextPaint(getPaint());
        textPaint.setColor(getCurrentTextColor());
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Baseline that puts the middle of the glyphs at the vertical middle of the view.
        float baseline = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
        CharSequence text = getText();
        for (int i = 0; i < DIGITS; i++) {
            float x = left + i * (box + gap);
            // Only the next box to fill is highlighted; with all four digits typed, i never
            // reaches text.length(), so no box is.
            boxPaint.setColor(i == text.length() && isFocused() ? 0xffff6600 : 0xffcccccc);
            canvas.drawRect(x, top, x + box, top + box, boxPaint);
            if (i < text.length()) {
                canvas.drawText(text, i, i + 1, x + box / 2, baseline, textPaint);
            }
        }
    }
}
