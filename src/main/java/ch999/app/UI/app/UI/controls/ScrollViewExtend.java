/*
 * A ScrollView that, at the start of each touch gesture, records whether its content is at the top
 * and the raw screen Y of the press. It exposes both through getters and setters so other code can
 * decide how to treat a downward drag, while interception itself is left to the superclass.
 */
package ch999.app.UI.app.UI.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ScrollViewExtend extends ScrollView {

	public ScrollViewExtend(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private boolean isDropdown=false;
	private float xDistance, yDistance, xLast, yLast,fristY;

	public boolean onInterceptTouchEvent(MotionEvent ev){
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			xDistance = yDistance = 0f;
			xLast = ev.getX();
			yLast = ev.getY();
			// Raw Y is in screen coordinates, so it does not depend on this view's own scroll
			// offset.
			fristY=ev.getRawY();
			// getScrollY() is 0 at the top; the <= also covers negative overscroll values.
			isDropdown=(getScrollY()<=0);
			Log.i("scrollview_DOWN", "scrollview_DOWN");
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	public boolean isDropdown() {
		return isDropdown;
	}

	public void setDropdown(boolean isDropdown) {
		this.isDropdown = isDropdown;
	}

	public float getFristY() {
		return fristY;
	}

	public void setFristY(float fristY) {
		this.fristY = fristY;
	}

}
