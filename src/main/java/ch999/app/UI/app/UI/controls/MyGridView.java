package ch999.app.UI.app.UI.controls;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The same grid as {@link ch999.app.UI.view.MyGridView}, under the name that some screens use.
 */
public class MyGridView extends ch999.app.UI.view.MyGridView {

    /**
     * Adds nothing; both constructors pass straight to the shared grid so layouts can inflate it
     * under this name.
     */
    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
