package ch999.app.UI.app.UI;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.webkit.WebView;
import android.widget.TextView;

import ch999.app.UI.app.request.ACTION;
import ch999.app.UI.R;
import ch999.app.UI.app.UI.Fragment.ProductDetailFragment;
import ch999.app.UI.app.UI.Fragment.ReViewFragment;
import ch999.app.UI.common.PreferencesProcess;
import ch999.app.UI.common.model.DetailProductInfoModel;

import com.scorpio.frame.event.BusProvider;
import com.scorpio.frame.event.PostEvent;
import com.squareup.otto.Subscribe;

/**
 * 商品详情页: a pager of three pages, the product (ProductDetailFragment), its picture-and-text
 * detail page and its reviews (ReViewFragment, page 2). Started with the int extra "ppid" (and
 * optionally "key", "isPush", "proid"), which are handed on to the product page as its arguments.
 * The bottom bar (add to cart, buy now, cart badge) belongs to the product page's layout;
 * detail_bottom_text_BuyNow and detail_bottom_text_addcart point at it once that page is shown.
 */
public class ProductTabActivity extends AppCompatActivity {
    /** The product page currently in front; set on resume. */
    public static ProductTabActivity _instats;
    /** proid of the product shown last, written by ProductDetailFragment when the detail arrives. */
    public static int productid;

    /**
     * The length of TITLES fixes the page count. getItem treats every position from 2 up as the
     * reviews.
     */
    String[] TITLES = {"商品", "详情", "评论"};
    public ViewPager viewPager;
    public View detail_bottom_text_BuyNow;
    public View detail_bottom_text_addcart;
    View root;
    int ppid;
    /**
     * 0 when the extra is missing. Replaced by the ids of the product the product page loads.
     */
    int proid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_producttab);
        // Set here and again in onResume, so it points at whichever product page was started or
        // resumed last.
        _instats = this;
        ppid = getIntent().getIntExtra("ppid", 0);
        proid = getIntent().getIntExtra("proid", 0);
        root = findViewById(R.id.producttab_root);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
        ((TabLayout) findViewById(R.id.tab)).setupWithViewPager(viewPager);
    }

    @Override
    protected void onResume() {
        super.onResume();
        _instats = this;
        // The bottom bar lives in the product page's fragment layout. Both views may be null until
        // that page is shown, so they are looked up again on every resume and after each loaded
        // product.
        bindBottomBar();
        // Registered only while in front, paired with unregister in onPause. Events posted while
        // paused reach no product page.
        BusProvider.getInstance().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
    }

    private void bindBottomBar() {
        detail_bottom_text_BuyNow = findViewById(R.id.detail_bottom_text_BuyNow);
        detail_bottom_text_addcart = findViewById(R.id.detail_bottom_text_addcart);
    }

    /** The product page has loaded a product: its ids are kept for the other two pages. */
    @Subscribe
    public void onPostEvent(PostEvent postEvent) {
        if (postEvent.getAction() == ACTION.DETAIL) {
            DetailProductInfoModel model = (DetailProductInfoModel) postEvent.getObject();
            int oldPpid = ppid, oldProid = proid;
            ppid = model.getPpid();
            proid = model.getProductid();
            // Pages 1 and 2 are rebuilt only when an id really changed, so a repeated DETAIL event
            // does not reload the web page and the reviews.
            if (ppid != oldPpid || proid != oldProid) {
                viewPager.getAdapter().notifyDataSetChanged();
            }
            bindBottomBar();
        }
    }

    /** Shrinks the pages while a bottom dialog is shown over them. */
    public void ScaleContent() {
        scale(1.0f, 0.9f);
    }

    /** Brings the pages back to full size when that dialog closes. */
    public void ScaleTContent() {
        scale(0.9f, 1.0f);
    }

    private void scale(float from, float to) {
        // Scaled about the centre of the root (0.5, 0.5 of its own size), so at 0.9 a 5% margin
        // shows on every side.
        ScaleAnimation animation = new ScaleAnimation(from, to, from, to,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(300);
        // Without fillAfter the pages would snap back to full size once the 300 ms animation ends.
        animation.setFillAfter(true);
        root.startAnimation(animation);
    }

    /** Shows the cart count on the bottom bar's badge (counts above 99 show as 99) and keeps it. */
    public void initCartNum(int num) {
        PreferencesProcess.prePutCartNum(this, num);
        TextView badge = (TextView) findViewById(R.id.home_bottom_txt_cartNum);
        // The badge belongs to the product page's layout. If it is not there yet, only the stored
        // count is updated.
        if (badge == null) {
            return;
        }
        if (num == 0) {
            badge.setVisibility(View.INVISIBLE);
        } else {
            badge.setVisibility(View.VISIBLE);
            // For example, 150 shows "99" and 7 shows "7". 0 hides the badge but keeps its space.
            badge.setText(num > 99 ? "99" : (num + ""));
        }
    }

    private class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            Bundle bundle = new Bundle();
            switch (position) {
                case 0:
                    fragment = new ProductDetailFragment();
                    // The product page gets every start extra (ppid, key, isPush, proid) as its
                    // arguments.
                    if (getIntent().getExtras() != null) {
                        bundle.putAll(getIntent().getExtras());
                    }
                    break;
                case 1:
                    fragment = new DetailWebFragment();
                    // Built from the current ppid, so the url follows a product loaded with a
                    // different ppid.
                    bundle.putString("url", "http://m.store.example/product/" + ppid + ".html#detail=1");
                    break;
                default:
                    fragment = new ReViewFragment();
                    // Reviews take "proid,ppid" in that order, e.g. proid 12 and ppid 345 give
                    // "12,345".
                    bundle.putString("params", proid + "," + ppid);
                    break;
            }
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public long getItemId(int position) {
            // FragmentPagerAdapter finds fragments by this id, so pages 1 and 2 are created afresh
            // whenever ppid or proid changes, while page 0 keeps id 0. E.g. ppid 345, proid 12,
            // page 2: (345*31+12)*3+2 = 32123.
            return position == 0 ? 0 : (ppid * 31L + proid) * 3 + position;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop pages 1 and 2 on notifyDataSetChanged and ask for
            // new ones. The product page stays in place.
            return object instanceof ProductDetailFragment ? POSITION_UNCHANGED : POSITION_NONE;
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }
    }

    /** Page 1: the product's picture-and-text detail web page (argument "url"). */
    public static class DetailWebFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            WebView webView = new WebView(getActivity());
            webView.loadUrl(getArguments().getString("url"));
            return webView;
        }
    }
}
