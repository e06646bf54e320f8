package ch999.app.UI.app.UI;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;

import com.scorpio.frame.view.MDProgressDialog;

/**
 * Base of the shop's screens: shows the layout a subclass names in layouid, and holds a progress
 * dialog and the screen width helpers the subclasses use.
 */
public class baseActivity extends Activity {

    /** Layout shown by onCreate; set it before super.onCreate, or leave 0 and set the content yourself. */
    protected int layouid;

    /** Progress dialog that subclasses show around their requests. */
    protected MDProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog is created before the content is set, so subclasses can use it in their own
        // onCreate once super has returned.
        dialog = new MDProgressDialog(this);
        // 0 means the subclass sets its content itself.
        if (layouid != 0) {
            setContentView(layouid);
        }
    }

    /** Screen width in pixels. */
    public int getWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    /** Width of the visible window area, without system decorations. */
    public int getViewWidth() {
        Rect frame = new Rect();
        // The visible frame leaves out system decorations, so this can be narrower than getWidth.
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        return frame.width();
    }
}
