package ch999.app.UI.jishi.page;

import android.content.res.Resources;
import android.support.v4.app.Fragment;

/**
 * Base of the market home's tab fragments: each names its tab title and tag, and answers the
 * scrollable layout about its own scrolling.
 */
public abstract class BaseFragment extends Fragment {

    /** Title of this fragment's tab. */
    public abstract CharSequence getTitle(Resources r);

    /** Tag that identifies this fragment. */
    public abstract String getSelfTag();

    /** Whether the fragment's content can still scroll in the direction (negative is up). */
    public abstract boolean canScrollVertically(int direction);

    /** Passes on the rest of a fling of the outer layout, as a distance and a duration. */
    public abstract void onFlingOver(int y, long duration);
}
