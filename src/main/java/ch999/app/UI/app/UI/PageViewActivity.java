/*
 * Shows a swipeable full-screen gallery of image URLs with an "n/total" counter. The URLs come
 * from the string-array extra "array" when it is present, and otherwise from the serialized
 * ReviewData in "data". The pager's adapter builds one ImageView for a page when the pager asks
 * for it and removes that view when the pager drops the page. Both page changes and the opening
 * index go through showIndex, so the counter always matches the page shown.
 */
package ch999.app.UI.app.UI;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.data.ReviewData;

import com.scorpio.frame.util.AsynImageUtil;

import java.util.Arrays;
import java.util.List;

/**
 * Full-screen photo viewer: the pictures of a review (extra "data", a ReviewData) or a plain list
 * of picture urls (extra "array", a String[]), opened at the extra "index". A tap closes it.
 */
public class PageViewActivity extends Activity {
    List<String> pics;
    TextView tv_index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pageview);
        if (getIntent().hasExtra("array")) {
            // Arrays.asList wraps the array in a fixed-size list, which is enough because pics is
            // only read.
            pics = Arrays.asList(getIntent().getStringArrayExtra("array"));
        } else {
            pics = ((ReviewData) getIntent().getSerializableExtra("data")).getImgStr();
        }
        tv_index = (TextView) findViewById(R.id.pageview_index);
        ViewPager viewPager = (ViewPager) findViewById(R.id.pageview_pager);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pics.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page's key, so an identity
                // check matches each view to its page.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView iv = new ImageView(PageViewActivity.this);
                iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                AsynImageUtil.display(pics.get(position), iv);
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                // -1, -1 is MATCH_PARENT for width and height, so each image fills the whole page
                // and is scaled with FIT_CENTER.
                container.addView(iv, -1, -1);
                return iv;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // The counter is set directly for the opening page. For example, index 2 of 5 pictures
        // reads "3/5".
        int index = getIntent().getIntExtra("index", 0);
        viewPager.setCurrentItem(index);
        showIndex(index);
    }

    private void showIndex(int position) {
        // position is 0-based and the counter is 1-based, so position 0 shows as "1/total".
        tv_index.setText((position + 1) + "/" + pics.size());
    }
}
