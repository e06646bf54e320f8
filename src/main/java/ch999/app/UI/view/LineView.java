package ch999.app.UI.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * One row's piece of a vertical timeline: a line with a dot on it. State 3 is the first (newest)
 * row, with a highlighted dot and the line going down; 2 is the last row, with the line coming
 * from above; 1 is a middle row, with the line going through.
 */
public class LineView extends View {

    /**
     * Any value other than 2 or 3 draws as a middle row.
     */
    private int state = 1;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineView(Context context) {
        this(context, null);
    }

    public LineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // At least 24 by 40 dp, so the 16 dp dot and its line fit.
        setMinimumWidth((int) (24 * density));
        setMinimumHeight((int) (40 * density));
    }

    public void setState(int state) {
        this.state = state;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        float x = getWidth() / 2f;
        float dotY = 16 * density;
        float radius = (state == 3 ? 6 : 4) * density;
        // The paint is shared: the line's colour and width are set again on every draw.
        paint.setColor(0xffe3e3e3);
        paint.setStrokeWidth(2 * density);
        // State 3 runs from the dot to the bottom, state 2 from the top to the dot, and others
        // cover the full height.
        canvas.drawLine(x, state == 3 ? dotY : 0, x, state == 2 ? dotY : getHeight(), paint);
        paint.setColor(state == 3 ? 0xffff6600 : 0xffcccccc);
        canvas.drawCircle(x, dotY, radius, paint);
    }
}
