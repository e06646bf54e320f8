/*
 * Supplies the tab pager with the given fragments in list order. Each tab title comes from the
 * fragment itself, through the Resources held here.
 */
package ch999.app.UI.jishi.adapter;

import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import ch999.app.UI.jishi.page.ScrollAbleFragment;

import java.util.List;

/**
 * Pages of the market home's tabs, one fragment each; a tab's title is its fragment's title.
 */
public class MyVPAdapter extends FragmentPagerAdapter {

    private Resources resources;
    private List<ScrollAbleFragment> fragments;

    public MyVPAdapter(FragmentManager fm, Resources resources, List<ScrollAbleFragment> fragments) {
        super(fm);
        this.resources = resources;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter asks for a position only when its FragmentManager holds no fragment
        // for it yet. Reordering the list later does not move fragments that are already added.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Resources are passed in so that each fragment can resolve its own title string.
        return fragments.get(position).getTitle(resources);
    }
}
