/*
 * A frame overlay that starts invisible, consumes every touch it receives, and at construction
 * starts the loaded animation on the supplied view. show() fades the overlay in over 600 ms and
 * sets the shown flag. dismiss() and cancel() do the same thing: they clear the flag, hide the
 * overlay and stop its fade.
 */
package ch999.app.UI.app.UI.controls;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import ch999.app.UI.R;

/**
 * 等待加载动画
 * 
 */
public class WaitView extends FrameLayout {
	Context context;
	View nimationView;
	Animation RotationAnimation;// 旋转
	Animation animationShow;// 透明

	boolean isShow = false;

	public WaitView(Context context, View view) {
		super(context);
		this.context = context;
		this.nimationView = view;
		this.setVisibility(View.INVISIBLE);
		// Returning true stops touches from reaching views beneath while the overlay is visible.
		this.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {

				return true;
			}
		});
		InitAnimation();
	}

	private void InitAnimation() {
		RotationAnimation = AnimationUtils.loadAnimation(context, R.anim.loading_animation);
		// Starts on the supplied view at once, separately from show().
		nimationView.startAnimation(RotationAnimation);

		animationShow = new AlphaAnimation(0.0f, 1.0f);
		animationShow.setDuration(600);
		// Keeps alpha at 1 after the fade ends.
		animationShow.setFillAfter(true);
	}

	public void dismiss() {
		isShow = false;
		this.setVisibility(View.INVISIBLE);
		this.clearAnimation();
		animationShow.cancel();
	}
	public void show() {
		isShow = true;
		this.startAnimation(animationShow);
		this.setVisibility(View.VISIBLE);
	}
	public void cancel() {
		isShow = false;
		this.setVisibility(View.INVISIBLE);
		this.clearAnimation();
		animationShow.cancel();
	}
	public boolean isShowing() {
		return isShow;
	}

}
