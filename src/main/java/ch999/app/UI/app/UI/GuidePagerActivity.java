/*
 * Runs a one-time swipeable guide of three inflated pages and routes the user onward from the last
 * page's go button. onCreate builds the page list, wires that button and hands the list to
 * MyPagerAdapter, which serves those same View objects to the ViewPager. The button reads a
 * first-run preference to choose between the city screen (with extra "first" set to 1) and the
 * tabbed main screen. It then clears the preference and finishes, so Back does not return to the
 * guide.
 */
package ch999.app.UI.app.UI;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import ch999.app.UI.R;
import ch999.app.UI.common.PreferencesProcess;

import java.util.ArrayList;
import java.util.List;

public class GuidePagerActivity extends Activity {
	ViewPager vp_guidepager;
	private List<View> listViews;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guidepager);
		listViews = new ArrayList<View>();
		vp_guidepager = (ViewPager) findViewById(R.id.vp_guidepager);
		getLayoutInflater();
		
		View v_one = View.inflate(this, R.layout.guidepager_one, null);
		listViews.add(v_one);
		View v_two = View.inflate(this, R.layout.guidepager_two, null);
		listViews.add(v_two);
		View v_four = View.inflate(this, R.layout.guidepager_four, null);
		listViews.add(v_four);
		
		v_four.findViewById(R.id.tv_go).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (PreferencesProcess.preGetIsfirstAn1(GuidePagerActivity.this)) {
					Intent intent = new Intent(GuidePagerActivity.this,AllCityAcitvity.class);
					intent.putExtra("first", 1);
					startActivity(intent);
				}else{
					startActivity(new Intent(GuidePagerActivity.this, TabHostActivity.class));
				}
				PreferencesProcess.prePutIsfirstAn1(GuidePagerActivity.this, false);
				finish();
			}
		});
		vp_guidepager.setAdapter(new MyPagerAdapter(listViews));
	}

	public class MyPagerAdapter extends PagerAdapter {  
        
        private List<View> mListViews;  
  
        public MyPagerAdapter(List<View> mListViews) {  
            this.mListViews = mListViews;  
        }  
  
        @Override  
        public void destroyItem(ViewGroup container, int position,  
                Object object) {  
            container.removeView(mListViews.get(position));  
        }  
  
        @Override  
        public Object instantiateItem(ViewGroup container, int position) {  
            // The page's own view is added and returned as its key, so the ViewPager and the two
            // other overrides all refer to the same object for a position.
            container.addView(mListViews.get(position), 0);  
            return mListViews.get(position);  
        }  
  
        @Override  
        public int getCount() {  
            return mListViews.size();  
        }  
  
        @Override  
        public boolean isViewFromObject(View arg0, Object arg1) {  
            // Keys are the page views themselves, so an identity comparison is enough to pair a
            // key with its view.
            return arg0 == arg1;  
        }  
    }  
}
