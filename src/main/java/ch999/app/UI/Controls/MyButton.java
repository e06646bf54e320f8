/*
 * Draws a fixed 80 by 30 pixel on/off switch with rounded corners and logs which half was pressed.
 * onMeasure stores the measured size in width and height. onDraw then sets both to 80 and 30, and
 * onTouchEvent splits touches at width/2, so after the first draw the split falls at x = 40.
 */
package ch999.app.UI.Controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class MyButton extends View {
	private static final String Tag = "MyButton";
	private Paint mPaint;
	/**
	 * 控件的高度
	 */
	private int height;
	/**
	 * 控件的长度
	 */
	private int width;

	public MyButton(Context context) {
		super(context);
		init();
	}

	public MyButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MyButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// 初始化画笔
		mPaint = new Paint();
		mPaint.setColor(Color.GRAY);
		mPaint.setAlpha(0xFF);
		mPaint.setAntiAlias(true); // 防锯齿效果
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		RectF rectF = new RectF();
		width = 80;
		height = 30;
		rectF.set(0, 0, width, height);
		canvas.drawRoundRect(rectF, 7, 7, mPaint);
		mPaint.setColor(Color.BLUE);
		RectF tButton = new RectF();
		tButton.set(0, 0, width/2, height);
		canvas.drawRoundRect(tButton, 7, 7, mPaint);
		mPaint.setColor(Color.BLACK);
		mPaint.setTextSize(23);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTypeface(Typeface.DEFAULT);
		// Align.CENTER centres each glyph on its x value: 15 lies in the left half (0 to 40) and
		// 57 in the right half (40 to 80), and y = 25 is the baseline inside the 30 pixel height.
		canvas.drawText("开", 15, 25, mPaint);
		canvas.drawText("关", 57, 25, mPaint);
		mPaint.setColor(Color.WHITE);
		RectF button = new RectF();
		button.set(0, 0, width/2, height);
		canvas.drawRoundRect(button, 7, 7, mPaint);
		super.onDraw(canvas);
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		//单位是像素值。
		Log.d(Tag,"widthMeasureSpec ="+ widthMeasureSpec);
		Log.d(Tag,"heightMeasureSpec = "+ heightMeasureSpec);
		width = MeasureSpec.getSize(widthMeasureSpec);
		height = MeasureSpec.getSize(heightMeasureSpec);
		Log.d(Tag,"width="+ width);
		Log.d(Tag,"height="+ height);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		// Only the press is examined, but returning true for every event keeps the rest of the
		// gesture routed to this view.
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			int x = (int) event.getX();
			int y = (int) event.getY();
			Log.d(Tag,"x = " + x +", y =" + y);
			//获取开关的位置
			if(x < width/2){
				Log.d(Tag,"开");
			} else {
				Log.d(Tag,"关");
			}
		}
		return true;
	}
	
}
