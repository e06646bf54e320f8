package ch999.app.UI.app.UI.Adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.scorpio.frame.util.AsynImageUtil;

import java.util.List;

/**
 * Pages of a banner: the given views, in order. When urls is given, page i shows the picture at
 * urls[i]; with null the caller fills the views itself.
 */
public class hotSpotAdapter extends PagerAdapter {

    private List<View> views;
    private String[] urls;

    public hotSpotAdapter(Context context, List<View> views, String[] urls) {
        this.views = views;
        this.urls = urls;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Removed pages stay in views, so the picture is displayed again each time a page is
        // instantiated.
        View view = views.get(position);
        container.addView(view);
        // Pages that are not ImageViews are never filled, even when urls is given. urls needs an
        // entry for every page.
        if (urls != null && view instanceof ImageView) {
            AsynImageUtil.display(urls[position], (ImageView) view);
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
