/*
 * A two-child layout that slides its second child in and out by changing that child's rightMargin
 * between -rightMaxMargin (hidden) and rightMinMargin (shown). Touches arrive only from the view
 * passed to setScrollEvent, whose listener is this object. onTouch drags the margin by finger
 * distance, and on release a ScrollTask animates it to one end. The touch handler and ScrollTask
 * share isRightLayoutVisible, isSliding and rightLayoutParams. onLayout must have run before any
 * touch, because onTouch uses rightLayout.
 */
package ch999.app.UI.app.UI.controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import ch999.app.UI.R;

/**
 * A custom view which can sliding.
 * 
 */
public class SlidingView extends RelativeLayout implements View.OnTouchListener {

	private View mBindView;

	private VelocityTracker mVelocityTracker;

	/**
	 * Threshold in pixels per second, compared against the X velocity from getScrollVelocity.
	 */
	public static final int SNAP_VELOCITY = 200;

	private int screenWidth;
	private int touchSlop;

	private int leftMargin;
	private int rightMinMargin = 0;
	/**
	 * Set in onLayout to the right layout's width, so rightMargin stays within [-rightMaxMargin,
	 * 0].
	 */
	private int rightMaxMargin = 0;

	private View leftLayout;
	private View rightLayout;

	private MarginLayoutParams leftLayoutParams;

	private MarginLayoutParams rightLayoutParams;

	private boolean isRightLayoutVisible = false;

	/**
	 * Only gates opening by a leftward drag; closing a visible right layout does not check it.
	 */
	private boolean isTouchRight = false;

	/**
	 * Set once a horizontal drag passes the slop; cleared only when a ScrollTask finishes, so it
	 * stays true across the gesture.
	 */
	private boolean isSliding;

	private float xDown;
	private float xMove;
	private float xUp;

	private float yDown;
	private float yMove;

	/**
	 * Largest vertical distance seen in the current gesture; once it exceeds the slop, a slide can
	 * no longer start, but one already running continues.
	 */
	private int maxHeight;

	public SlidingView(Context context, AttributeSet attrs) {
		super(context, attrs);

		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		screenWidth = wm.getDefaultDisplay().getWidth();

		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.slidingViewLeftMargin);

		// First attribute of the styleable, default 0; with 0 the right layout becomes as wide as
		// the screen.
		leftMargin = (int) mTypedArray.getDimension(0, 0);
	}

	/**
	 * 绑定需要响应滑动的View
	 * 
	 * @param view
	 */
	public void setScrollEvent(View view) {
		mBindView = view;
		mBindView.setOnTouchListener(this);
	}

	public void scrollToLeftLayout(int speed) {
		// A negative step lowers rightMargin toward -rightMaxMargin, which hides the right layout.
		new ScrollTask().execute(-speed);
	}

	public void scrollToRightLayout(int speed) {
		new ScrollTask().execute(speed);
	}

	/**
	 * @return rightLayout是否出现了。
	 */
	public boolean isRightLayoutVisible() {
		return isRightLayoutVisible;
	}
	/**
	 * 滑动属性
	 * @param isTouchRight
	 */
	public void setIsTouchRight(boolean isTouchRight){
		this.isTouchRight=isTouchRight;
	}
	

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Example: screenWidth 1080 and leftMargin 120 give a right width of 960, so the hidden
		// margin is -960.
		if (changed) {
			leftLayout = getChildAt(0);
			leftLayoutParams = (MarginLayoutParams) leftLayout.getLayoutParams();
			leftLayoutParams.width = screenWidth;
			leftLayout.setLayoutParams(leftLayoutParams);
			rightLayout = getChildAt(1);
			rightLayoutParams = (MarginLayoutParams) rightLayout.getLayoutParams();
			// 将rightLayout的宽度设置为屏幕宽度减去leftMargin
			rightLayoutParams.width = screenWidth - leftMargin;
			// 初始化rightLayout的最大值
			rightMaxMargin = rightLayoutParams.width;
			if (isRightLayoutVisible) {
				rightLayoutParams.rightMargin = rightMinMargin;
			} else {
				rightLayoutParams.rightMargin = -rightMaxMargin;
			}
			rightLayout.setLayoutParams(rightLayoutParams);
		}
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		createVelocityTracker(event);
		// Makes the right layout visible before any dragging so its movement can be seen.
		if(rightLayout.getVisibility() != View.VISIBLE)
			rightLayout.setVisibility(View.VISIBLE);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			xDown = event.getRawX();
			yDown = event.getRawY();
			maxHeight = 0;// 初始化滚动高度为0
			break;
		case MotionEvent.ACTION_MOVE:
			xMove = event.getRawX();
			yMove = event.getRawY();
			
			int moveDistanceX = (int) (xMove - xDown);
			
			int distanceY = Math.abs((int) (yMove - yDown));
	
			// 未滚动 ||　保持当前最大值
			if (maxHeight < distanceY)// 距离的绝对值,相对值
				maxHeight = distanceY;

			// 如果rightLayout是可见的，则根据手指移动距离变更rightMargin的值
			if (isRightLayoutVisible && moveDistanceX >= touchSlop && (isSliding || maxHeight <= touchSlop)) {
				isSliding = true;
				rightLayoutParams.rightMargin = -moveDistanceX;
				if (rightLayoutParams.rightMargin < -rightMaxMargin) {
					rightLayoutParams.rightMargin = -rightMaxMargin;
				}
				rightLayout.setLayoutParams(rightLayoutParams);
			}

			// 如果rightLayout不可见，则需要加上rightMaxMargin之后才是变更rightMargin的值
			if (isTouchRight && !isRightLayoutVisible && (-moveDistanceX >= touchSlop && (isSliding || maxHeight <= touchSlop))) {
				isSliding = true;
				rightLayoutParams.rightMargin = -(rightMaxMargin + moveDistanceX);
				if (rightLayoutParams.rightMargin > rightMinMargin) {
					rightLayoutParams.rightMargin = rightMinMargin;
				}
				rightLayout.setLayoutParams(rightLayoutParams);
			}
			break;
		case MotionEvent.ACTION_UP:
			xUp = event.getRawX();
			int upDistanceX = (int) (xUp - xDown);
			if (isSliding) {
				int scrollVelocity = getScrollVelocity();
				// A fast rightward fling (positive velocity) hides the layout and a fast leftward
				// one shows it. Otherwise a drag past half the width decides; failing both, it
				// snaps back to its current state.
				if (Math.abs(scrollVelocity) > SNAP_VELOCITY && scrollVelocity > 0) {
					scrollToLeftLayout(30);
				}else if (Math.abs(scrollVelocity) > SNAP_VELOCITY && scrollVelocity < 0) {
					scrollToRightLayout(30);
				} else if (shouldScrollToLeftLayout()) {
					scrollToLeftLayout(30);
				} else if (shouldScrollToRightLayout()) {
					scrollToRightLayout(30);
				} else {
					if (isRightLayoutVisible) {
						scrollToRightLayout(30);
					} else {
						scrollToLeftLayout(30);
					}
				}
			}
			recycleVelocityTracker();
			break;
		}
		// While sliding, the event is consumed so the bound view does not also act on it. An
		// enabled view that is not sliding gets false so its own handling goes on; a disabled one
		// always gets true.
		if (v.isEnabled()) {
			if (isSliding) {
				unFocusBindView();
				return true;
			}
			return false;
		}
		return true;
	}

	/**
	 * 判断是否应该滚动或者滚出leftlayout，press_down<press_move在左滑 press_move-press_down≥0。
	 */
	private boolean wantToShowRightLayout() {
		return xUp - xDown < 0 && !isRightLayoutVisible;
	}

	/**
	 * 判断是否应该滚动rightlayout||滚动leftlayout ，press_up-(press_down)>0右滑，右滑还原
	 */
	private boolean wantToShowLeftLayout() {
		return xUp - xDown > 0 && isRightLayoutVisible;
	}

	private boolean shouldScrollToLeftLayout() {
		// With width 960, this needs a rightward release more than 480 px from the press.
		return xUp - xDown > rightLayoutParams.width / 2;
	}

	private boolean shouldScrollToRightLayout() {
		return xDown - xUp > rightLayoutParams.width / 2;
	}

	/**
	 * 创建VelocityTracker对象，并将触摸content界面的滑动事件加入到VelocityTracker当中。
	 * 
	 * @param event
	 *            content界面的滑动事件
	 */
	private void createVelocityTracker(MotionEvent event) {
		// One tracker per gesture, created lazily and recycled on ACTION_UP.
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
	}

	/**
	 * 获取手指在content界面滑动的速度。
	 * 
	 * @return 滑动速度，以每秒钟移动了多少像素值为单位。
	 */
	private int getScrollVelocity() {
		// Units of 1000 ms give pixels per second.
		mVelocityTracker.computeCurrentVelocity(1000);// 像素/每秒
		int velocity = (int) mVelocityTracker.getXVelocity();
		return velocity;
	}

	/**
	 * 回收VelocityTracker对象。
	 */
	private void recycleVelocityTracker() {
		mVelocityTracker.recycle();
		mVelocityTracker = null;
	}

	private void unFocusBindView() {
		if (mBindView != null) {
		}
	}

	/**
	 * 使当前线程睡眠指定的毫秒数。
	 * 
	 * @param millis
	 *            指定当前线程睡眠多久，以毫秒为单位
	 */
	private void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 用于完成滚动操作的异步任务，负值向左滚，正值向右滚
	 */
	class ScrollTask extends AsyncTask<Integer, Integer, Integer> {

		@Override
		protected Integer doInBackground(Integer... speed) {
			// Starts from the current margin. Example: speed 30 from -960 steps to -930, -900 and
			// so on up to 0, then the next step clamps and exits.
			int rightMargin = rightLayoutParams.rightMargin;
			// 根据传入的速度来滚动界面，当滚动到达左边界或右边界时，跳出循环。
			while (true) {
				rightMargin += speed[0];
				if (rightMargin > rightMinMargin) {
					rightMargin = rightMinMargin;
					break;
				}
				if (rightMargin < -rightMaxMargin) {
					rightMargin = -rightMaxMargin;
					break;
				}
				// The loop runs off the UI thread; publishProgress hands each margin to
				// onProgressUpdate on the UI thread, where layout params are changed.
				publishProgress(rightMargin);
				// 为了要有滚动效果产生，每次循环使线程睡眠15毫秒，这样肉眼才能够看到滚动动画。
				sleep(15);
			}
			// The direction alone sets the final state, whatever the starting margin.
			if (speed[0] > 0) {
				isRightLayoutVisible = true;
			} else {
				isRightLayoutVisible = false;
			}
			isSliding = false;
			return rightMargin;
		}

		@Override
		protected void onProgressUpdate(Integer... rightMargin) {
			rightLayoutParams.rightMargin = rightMargin[0];
			rightLayout.setLayoutParams(rightLayoutParams);
			unFocusBindView();
		}

		@Override
		protected void onPostExecute(Integer rightMargin) {
			// The clamped end value is never published inside the loop, so it is applied here on
			// the UI thread.
			rightLayoutParams.rightMargin = rightMargin;
			rightLayout.setLayoutParams(rightLayoutParams);
		}
	}

}
