/*
 * Lets the user flip through accessory options and add the visible one to the cart. The options
 * arrive in the launching intent as a JSON array under data. setUp builds one page per element
 * showing name, colour, a red price and an image, then gives both the pager and the array to the
 * tab indicator. Tapping add_car posts a PostEvent with action 10024 carrying the JSON object at
 * the current pager position, then closes the screen; the other two buttons only close it.
 */
package ch999.app.UI.app.UI;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.view.CustomViewTabIndicator;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.scorpio.frame.event.BusProvider;
import com.scorpio.frame.event.PostEvent;
import com.scorpio.frame.util.AsynImageUtil;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class PJChoiceActivity extends Activity implements View.OnClickListener {
    /**
     * Parsed once in onCreate and shared by the pages, the indicator and the posted event; page
     * index equals array index.
     */
    JSONArray jsonArray;
    @ViewInject(id = R.id.viewpager)
    ViewPager viewPager;

    @ViewInject(id = R.id.indicator)
    CustomViewTabIndicator tabIndicator;

    @ViewInject(id = R.id.activity_head_centerview)
    TextView activity_head_centerview;

    @ViewInject(click = "onClick", id = R.id.add_car)
    Button btn_add_cart;

    @ViewInject(click = "onClick", id = R.id.back)
    Button btn_back;

    @ViewInject(click = "onClick", id = R.id.activity_head_leftview)
    ImageView back;
    Context context;

    /**
     * Holds the element being rendered during setUp; after the loop it points at the last one.
     */
    JSONObject json = null;
    /**
     * Pre-built page views, one per array element and in array order; the pager adds and removes
     * these same objects rather than inflating new ones.
     */
    List pages = new ArrayList<View>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pjchoice);
        FinalActivity.initInjectedView(this);
        context = this;
        jsonArray = JSON.parseArray(getIntent().getExtras().getString("data"));
        setUp();
    }


    private void setUp() {
        activity_head_centerview.setText("配件选择");

        for (int i = 0; i < jsonArray.size(); i++) {
            json = jsonArray.getJSONObject(i);
            View view = getLayoutInflater().inflate(R.layout.viewpager_style_for_peijian, null);
            TextView title = (TextView) view.findViewById(R.id.title);
            ImageView pic = (ImageView) view.findViewById(R.id.pic);
            // The price is read as an integer and shown with the 元 suffix in a red font tag
            // through Html.fromHtml, so a price of 99 appears as 99元 in red.
            title.setText(Html.fromHtml(json.getString("name") + "    " + json.getString("color") + "      <font color=\"#ff3333\">" + json.getInteger("price") + "元</font>"));
            AsynImageUtil.display(json.getString("img"), pic);
            pages.add(view);
        }


        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself, so an identity check is enough to
                // match a view to its key.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView((View) pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) pages.get(position));
            }
        });

        tabIndicator.setData(jsonArray);
        tabIndicator.setViewPager(viewPager);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_head_leftview:
                finish();
                break;
            case R.id.back:
                finish();
                break;
            case R.id.add_car:
                PostEvent event = new PostEvent();
                event.setAction(10024);
                // getCurrentItem serves directly as the array index, which holds because the pages
                // were built in array order.
                event.setObject(jsonArray.getJSONObject(viewPager.getCurrentItem()));
                BusProvider.getInstance().post(event);
                finish();
                break;
        }
    }
}
