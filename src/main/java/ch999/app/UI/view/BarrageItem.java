/*
 * Plain holder for one barrage entry: its inflated row and child views, measured text width, top
 * offset, animation duration in milliseconds and highlight flag.
 */
package ch999.app.UI.view;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Item的内部持有类
 */
public class BarrageItem{

    public TextView textView;

    public ImageView imageView;

    public int textMeasuredWidth;

    public String text;

    public int textSize;

    public int textColor;

    public int verticalPos;

    public int moveSpeed;

    public LinearLayout llComment;

    public boolean isPrise;
}
