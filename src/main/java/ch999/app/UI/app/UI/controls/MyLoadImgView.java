/*
 * An ImageView that draws a dashed open arc over its image content. When built from XML it also
 * loads the loading animation and starts it at once. CancleImg hides the view and clears the
 * animation, and ShowImg restarts it and shows the view.
 */
package ch999.app.UI.app.UI.controls;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import ch999.app.UI.R;

//自定义ImgView控件(功能是在外层加上一个虚线圈)
@SuppressLint("DrawAllocation")
public class MyLoadImgView extends ImageView {

	Animation hyperspaceJumpAnimation;

	/**
	 * Skips initImageView, so no animation is loaded through this constructor.
	 */
	public MyLoadImgView(Context context) {
		super(context);
	}

	public MyLoadImgView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initImageView(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = this.getWidth();
		int center = width / 2;
		// For a width of 200: center 100, innerR 68, and the oval below spans 72 to 128, a radius
		// of 28.
		int innerR = center - 32;
		Paint circlePaint = new Paint();
		circlePaint.setColor(getResources().getColor(R.color.loading_bg));// 填充色
		circlePaint.setStrokeWidth(2);// 直线宽度
		circlePaint.setAntiAlias(true);// 抗锯齿
		circlePaint.setStrokeCap(Paint.Cap.BUTT);
		// Dashes of 16 pixels on and 16 off, offset 4 pixels into the pattern.
		PathEffect effect = new DashPathEffect(new float[] { 16, 16, 16, 16 },

		4);
		circlePaint.setPathEffect(effect);
		RectF oval = new RectF(center - innerR + 40, center - innerR + 40,center + innerR - 40, center + innerR - 40);
		// Draws 240 degrees clockwise from 152 degrees as an open arc, since useCenter is false.
		canvas.drawArc(oval, 152, 240, false, circlePaint);// 绘制虚线圆弧
	}

	private void initImageView(final Context c) {
		hyperspaceJumpAnimation = AnimationUtils.loadAnimation(c,
				R.anim.loading_animation);
		this.startAnimation(hyperspaceJumpAnimation);
	}
	public void CancleImg(){
		this.setVisibility(View.INVISIBLE);
		this.clearAnimation();
	}
	public void ShowImg(){
		this.startAnimation(hyperspaceJumpAnimation);
		this.setVisibility(View.VISIBLE);
	}

}
