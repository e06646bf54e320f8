/*
 * Abstract BaseFragment that also implements ScrollableHelper.ScrollableContainer, leaving that
 * interface's methods to its subclasses.
 */
package ch999.app.UI.jishi.page;

import com.cpoopc.scrollablelayoutlib.ScrollableHelper;

public abstract class ScrollAbleFragment extends BaseFragment implements ScrollableHelper.ScrollableContainer {
}
