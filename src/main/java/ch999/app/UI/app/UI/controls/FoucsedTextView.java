/*
 * A TextView whose isFocused override always returns true, so anything that asks the view whether
 * it has focus gets yes whatever the real focus state is.
 */
package ch999.app.UI.app.UI.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class FoucsedTextView extends TextView {
    public FoucsedTextView(Context context) {
        super(context);
    }

    public FoucsedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    //直接复写即可
    @Override
    public boolean isFocused() {
        return true;
    }
}
