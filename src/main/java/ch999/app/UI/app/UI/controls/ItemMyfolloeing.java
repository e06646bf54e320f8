/*
 * A RelativeLayout that, when built with attributes as from XML, inflates its item layout into
 * itself and adds no other behaviour.
 */
package ch999.app.UI.app.UI.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import ch999.app.UI.R;

public class ItemMyfolloeing extends RelativeLayout {

    public ItemMyfolloeing(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.itemmyfolloeing, this);
    }
}
