package ch999.app.UI.app.UI.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView used for product pictures in lists and in the detail carousel.
 */
public class MyImageView extends ImageView {

    /**
     * No behaviour of its own; layouts inflate it through the two-argument constructor.
     */
    public MyImageView(Context context) {
        super(context);
    }

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
