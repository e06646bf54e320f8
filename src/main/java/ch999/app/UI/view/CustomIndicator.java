package ch999.app.UI.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * One image tab of CustomViewTabIndicator; mIndex is the pager page it stands for.
 */
public class CustomIndicator extends ImageView {

    /**
     * Public and set by its owner, since getIndex only reads it. It is 0 until set.
     */
    public int mIndex;

    public CustomIndicator(Context context) {
        super(context);
    }

    public CustomIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getIndex() {
        return mIndex;
    }
}
