package ch999.app.UI.view;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

/**
 * GridView that can show full-width header views above its cells (cube-sdk's grid does the work).
 */
public class HeaderGridView extends GridViewWithHeaderAndFooter {

    /**
     * Both constructors only pass through; header and footer handling lives in the superclass.
     */
    public HeaderGridView(Context context) {
        super(context);
    }

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
