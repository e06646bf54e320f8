/*
 * Serves a fixed list of prebuilt page views to a ViewPager, adding and removing the same view
 * objects as pages come and go. Each page opens PageViewActivity with the whole urls array and
 * that page's own index.
 */
package ch999.app.UI.app.UI.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import ch999.app.UI.app.UI.PageViewActivity;

import java.util.List;

/**
 * Pages of the product picture carousel. Tapping a page opens the pictures (urls) full screen at
 * that page.
 */
public class DetailPagerAdapter extends PagerAdapter {

    private Activity activity;
    private List<View> views;
    private String[] urls;

    public DetailPagerAdapter(Activity activity, List<View> views, String[] urls) {
        this.activity = activity;
        this.views = views;
        this.urls = urls;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is the view itself, so the match is made by identity.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = views.get(position);
        container.addView(view);
        // The listener is set again each time the page is created. The captured position becomes
        // the start index, so tapping the third page passes index 2.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, PageViewActivity.class);
                intent.putExtra("array", urls);
                intent.putExtra("index", position);
                activity.startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view is only detached. It stays in views, so the same object is added again if the
        // page comes back.
        container.removeView((View) object);
    }
}
