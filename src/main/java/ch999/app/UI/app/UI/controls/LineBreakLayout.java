/*
 * A ViewGroup that lays out its children left to right and wraps to a new row when the next child
 * would pass its width, with an optional row limit. onMeasure runs the wrap to count rows and
 * derive its own height; onLayout runs the same wrap again to position each child. Both derive row
 * heights from child heights, so rows only line up when children are equally tall. The margin
 * fields are pixel values, read from XML attributes or set through SetMargin.
 */
package ch999.app.UI.app.UI.controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import ch999.app.UI.R;

public class LineBreakLayout extends ViewGroup {
	private int VIEW_FRIST_MARGINTOP = 15;	//第一行距离顶部的距离
	private int VIEW_MARGIN_WIDTH = 15;		//Item的左右间距
	private int VIEW_MARGIN_HEIGHT = 8;		//Item的上下间距
	/**
	 * Written by onLayout as the index of the last row reached; onMeasure uses its own local count
	 * instead.
	 */
	public int row;		//当前行数上标位置
	private int maxRow = 0;		//最多显示多少行

	public LineBreakLayout(Context context) {
        super(context);
    }

    public LineBreakLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray lblTypeArray = context.obtainStyledAttributes(attrs, R.styleable.LineBreakLayout);
        // Styleable indexes 0 to 2 hold the top margin, horizontal gap and vertical gap;
        // getDimension returns pixels as a float and the cast truncates.
        VIEW_FRIST_MARGINTOP = (int) lblTypeArray.getDimension(0, VIEW_FRIST_MARGINTOP);
        VIEW_MARGIN_WIDTH = (int) lblTypeArray.getDimension(1, VIEW_MARGIN_WIDTH);
        VIEW_MARGIN_HEIGHT = (int) lblTypeArray.getDimension(2, VIEW_MARGIN_HEIGHT);
    }

    public LineBreakLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    public void SetMargin(int frist_MarginTop,int margin_Width,int margin_Height)
    {
    	VIEW_FRIST_MARGINTOP=frist_MarginTop;
    	VIEW_MARGIN_WIDTH=margin_Width;
    	VIEW_MARGIN_HEIGHT=margin_Height;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Under UNSPECIFIED this gives 0, so every child after the first wraps onto its own row.
        int measureWidth = measureWidth(widthMeasureSpec);  //根据父类的宽计算出ViewGroup 的宽
        int height = 0;
        int width = 0;
        // Starting at minus the gap means the first child in a row gets no leading gap.
        int lengthX = -VIEW_MARGIN_WIDTH;
        int row = 0;   //行数标识位置

        for (int index = 0; index < getChildCount(); index++) {
            final View child = getChildAt(index);

            //让每个控件自己测量自己的宽高
            child.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);

            width = child.getMeasuredWidth();
            height = child.getMeasuredHeight();
            lengthX += VIEW_MARGIN_WIDTH + width;
            // 换进一行
            if (lengthX > measureWidth) {
            	lengthX = width;
                row++;
            }

            // With a limit, row is clamped to the last allowed index, so the height covers exactly
            // maxRow rows.
            if (maxRow != 0 && row >= maxRow) {
            	row = maxRow - 1;
                break;
            }
        }
        // Uses the last measured child's height for every row; with gap 8, top 15, height 30 and
        // row 1 this gives 38 + 15 + 30 = 83. With no children it is just the top margin.
        int lengthY = (VIEW_MARGIN_HEIGHT + height) * row + VIEW_FRIST_MARGINTOP + height;
        setMeasuredDimension(measureWidth(widthMeasureSpec), lengthY);
    }

    private int measureWidth(int measure) {

        int mode = MeasureSpec.getMode(measure);
        int val = MeasureSpec.getSize(measure);
        int result = 0;

        switch (mode) {
            case MeasureSpec.EXACTLY:       //match_parent
            case MeasureSpec.AT_MOST:       //wrap_content
                result = val;
                break;
            case MeasureSpec.UNSPECIFIED:   //UNSPECIFIED
                result = 0;
                break;
        }
        return result;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        final int count = getChildCount();
        int lengthX = -VIEW_MARGIN_WIDTH;
        int lengthY = 0;
        row = 0;   //行数标识位置

        for (int index = 0; index < count; index++) {
            final View child = getChildAt(index);
            int mWidth = child.getMeasuredWidth();
            int mHeight = child.getMeasuredHeight();
            lengthX += VIEW_MARGIN_WIDTH + mWidth;

            // Since lengthX is relative to this view, this is the same as testing lengthX against
            // the width right minus left.
            if (lengthX + left > right) {
                lengthX = mWidth;
                row++;
            }
            // Children on or after the limit row are skipped and not positioned in this pass.
            if (maxRow != 0 && row >= maxRow) {
                break;
            }
            // 行数 * (高度 + 上下间距) + frist_top_margin + 高度
            lengthY = row * (mHeight + VIEW_MARGIN_HEIGHT) + VIEW_FRIST_MARGINTOP + mHeight;
            // lengthX marks the child's right edge and lengthY its bottom edge, so the child spans
            // back by its own measured size.
            child.layout(lengthX - mWidth, lengthY - mHeight, lengthX, lengthY);
        }

        //设置自身的高度
        ViewGroup.LayoutParams fglLayoutParams = getLayoutParams();
        // Sets this view's height to the bottom of the last placed child, or 0 when there are no
        // children.
        fglLayoutParams.height = lengthY;
        this.setLayoutParams(fglLayoutParams);
    }

    public int getMaxRow() {
        return maxRow;
    }

    /**
     * 设置最多显示多少行，默认0 不限制行数
     * @param maxRow 最多显示的行数
     */
    public void setMaxRow(int maxRow) {
        this.maxRow = maxRow;
    }
}
