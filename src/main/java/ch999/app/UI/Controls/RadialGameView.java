/*
 * Paints a circle filled with a radial gradient and redraws it about every 100 ms from a
 * background thread. The constructor builds the shader and starts the thread. Detaching interrupts
 * the thread and clears mThread, and re-attaching starts a new thread only if mThread is null.
 */
package ch999.app.UI.Controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.view.View;

public class RadialGameView extends View implements Runnable {
	Paint mPaint = null;
	Shader mRadialGradient = null;
	int circlex=100;
	int circley=100;
	int radius=100;
	Thread mThread = null;

	public RadialGameView(Context context,int circlex,int circley,int radius) {
		super(context);
		this.circlex=circlex;
		this.circley=circley;
		this.radius=radius;
		// 构造一个辐射渐变的shader，同一颜色由不透明渐变到透明
		mRadialGradient = new RadialGradient(circlex, circley, radius,
				new int[] { 0xfffc9754, 0x88fc9754, 0x00fc9754 }, null,
				Shader.TileMode.CLAMP);
		// 构造一个paint，把shader放进去
		mPaint = new Paint();
		// 开启一个线程
		mThread = new Thread(this);
		mThread.start();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mThread == null) {
			mThread = new Thread(this);
			mThread.start();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (mThread != null) {
			mThread.interrupt();
			mThread = null;
		}
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// 每次绘制前都给paint设置一下shader
		mPaint.setShader(mRadialGradient);
		// 以(circlex, circley)为圆心、radius为半径画一个圆
		canvas.drawCircle(circlex, circley, radius, mPaint);
	}

	@Override
	public void run() {
		while (!Thread.currentThread().isInterrupted()) {
			try {
				// 每隔100毫秒刷新一次
				Thread.sleep(100);
			} catch (Exception e) {
				// Sleep's InterruptedException clears the interrupt flag, so setting it again is
				// what lets the while test end the loop.
				Thread.currentThread().interrupt();
			}
			postInvalidate();
		}
	}
}
