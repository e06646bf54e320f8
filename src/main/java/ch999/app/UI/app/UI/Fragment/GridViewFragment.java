/*
 * Shows a KVData's JSON item array as swipeable pages of a three-column, two-row grid, with dot
 * indicators and a title that links to a full list. The fragment serves as MyGridPage's adapter,
 * supplying spacing, grid size, item count and cell views. setUp makes MyGridPage load its pages,
 * hands them to the ViewPager through MyAdapter and keeps the dots in step with the selected page.
 * The KVData title decides which JSON keys a cell reads, which id key a tap sends to the product
 * screen and which more-list URL the title opens. setUp runs inside onCreateView after view
 * injection, because it needs the injected views and the arguments.
 */
package ch999.app.UI.app.UI.Fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.UI.ProductTabActivity;
import ch999.app.UI.app.UI.WebViewAcivity;
import ch999.app.UI.app.data.KVData;
import ch999.app.UI.view.MyGridPage;

import com.alibaba.fastjson.JSONObject;
import com.scorpio.frame.util.AsynImageUtil;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 推荐 排行榜Fragment
 */
public class GridViewFragment extends Fragment implements MyGridPage.MyGridPageAdapter,View.OnClickListener {

    /**
     * Created in setUp; MyAdapter asks it for the page count and for each page's view.
     */
    MyGridPage gridPage;
    KVData kvData;
    MyAdapter adapter;
    @ViewInject(id = R.id.indicator)
    LinearLayout indicator_area;
    @ViewInject(id = R.id.viewpage)
    ViewPager viewPager;
    @ViewInject(id = R.id.title,click = "onClick")
    TextView title;
    /**
     * String id from the arguments, appended to the more-list URLs in onClick.
     */
    String ppid;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_gridview, null);
        FinalActivity.initInjectedView(this, view);
        kvData = (KVData) getArguments().getSerializable("data");
        ppid = getArguments().getString("ppid");
        // Must follow initInjectedView and the argument reads, since setUp uses viewPager, title
        // and kvData.
        setUp();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * 填充其这些
     */
    private void setUp() {
        gridPage = new MyGridPage(getActivity(), this);
        // Called before the pager adapter is set and before the page count is read for the dots.
        gridPage.reloadData();
        adapter = new MyAdapter();
        viewPager.setAdapter(adapter);
        // The ranking title gets its own link text; any other title is shown after the "view more"
        // prefix.
        if(kvData.getTitle().equals("排行榜")){
            title.setText("查看完整排行榜");
        }else{
            title.setText("查看更多"+kvData.getTitle());
        }
        //引导
        final List<ImageView> indicator = new ArrayList<>();
        indicator_area.removeAllViews();
        // Dots are built only for two or more pages; with a single page the indicator list stays
        // empty.
        if (gridPage.getPageCount() > 1) {
            for (int i = 0; i < gridPage.getPageCount(); i++) {
                ImageView imgCursor = new ImageView(getActivity());
                imgCursor.setBackgroundResource(R.drawable.dot_none);
                imgCursor.setScaleType(ImageView.ScaleType.FIT_XY);
                indicator.add(imgCursor);
                indicator_area.addView(imgCursor);
                // The pager starts on page 0, so the first dot begins selected.
                if (i == 0) {
                    indicator.get(0).setImageResource(R.drawable.dot_selected);
                }
            }
        }
        gridPage.setCellListener(new MyGridPage.MyGridPageListener() {
            @Override
            public void onCellTouchDown(int cellIndex) {

            }

            @Override
            public void onCellTouchUp(int cellIndex) {

            }

            @Override
            public void onCellLongPress(int cellIndex) {

            }

            @Override
            public void onCellClick(int cellIndex) {
                // cellIndex indexes the KVData JSON array directly.
                JSONObject json = kvData.getJsonArray().getJSONObject(cellIndex);
                int ppid;
                // These two titles carry an integer "ppriceid"; the others carry "ppid" as a
                // string, which parseInt turns into an int and throws on if it is not a whole
                // number.
                if (kvData.getTitle().equals("猜你喜欢") || kvData.getTitle().equals("排行榜")) {
                    ppid = json.getInteger("ppriceid");
                } else {
                    ppid = Integer.parseInt(json.getString("ppid"));
                }
                Intent intent = new Intent(getActivity(), ProductTabActivity.class);
                Bundle bunPPid = new Bundle();
                bunPPid.putInt("ppid", ppid);
                intent.putExtras(bunPPid);
                startActivity(intent);
            }
        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Marks the new page's dot and clears its direct neighbours; with 3 pages,
                // selecting page 1 clears dots 0 and 2.
                indicator.get(i).setImageResource(R.drawable.dot_selected);
                if (viewPager.getCurrentItem() - 1 >= 0) {
                    indicator.get(i - 1).setImageResource(R.drawable.dot_none);
                }
                if (viewPager.getCurrentItem() + 1 <= viewPager.getAdapter().getCount() - 1) {
                    indicator.get(i + 1).setImageResource(R.drawable.dot_none);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }


    /**
     * Every spacing and padding value is a fixed 5.
     */
    @Override
    public int rowSpacing(MyGridPage myGridPage) {
        return 5;
    }

    @Override
    public int colSpacing(MyGridPage myGridPage) {
        return 5;
    }

    @Override
    public int topPadding(MyGridPage myGridPage) {
        return 5;
    }

    @Override
    public int leftPadding(MyGridPage myGridPage) {
        return 5;
    }

    /**
     * Three columns and two rows for every page, whatever page index is asked for.
     */
    @Override
    public int colCount(MyGridPage myGridPage) {
        return 3;
    }

    @Override
    public int rowCount(MyGridPage myGridPage) {
        return 2;
    }

    @Override
    public int colCount(MyGridPage myGridPage, int i) {
        return 3;
    }

    @Override
    public int rowCount(MyGridPage myGridPage, int i) {
        return 2;
    }

    @Override
    public int rowHeight(MyGridPage myGridPage) {
        // Row height is half the screen width, e.g. 1080 px gives 540.
        return getResources().getDisplayMetrics().widthPixels / 2;
    }

    @Override
    public int pageWidth(MyGridPage myGridPage) {
        // Pages are as wide as the window's visible display frame.
        return getViewWidth();
    }

    @Override
    public int count(MyGridPage myGridPage) {
        // MyGridPage is given one cell per JSON item.
        return kvData.getJsonArray().size();
    }

    @Override
    public View cell(int i, MyGridPage myGridPage) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.view_tuijian, null);
        // Cell pictures are squares of a quarter of the screen width, e.g. 1080 / 4 = 270 px.
        int size = getResources().getDisplayMetrics().widthPixels / 4;
        ImageView iv_pic = (ImageView) view.findViewById(R.id.pic);
        iv_pic.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        TextView tv_title = (TextView) view.findViewById(R.id.title);
        TextView tv_price = (TextView) view.findViewById(R.id.item_price);
        JSONObject json = kvData.getJsonArray().getJSONObject(i);
        // The title picks the JSON keys; for any other title the cell keeps the picture and texts
        // it was inflated with.
        if (kvData.getTitle().equals("猜你喜欢") || kvData.getTitle().equals("排行榜")) {
            AsynImageUtil.display(json.getString("pic"), iv_pic);
            tv_title.setText(json.getString("name"));
            tv_price.setText("￥" + json.getString("memberPrice"));
        } else if (kvData.getTitle().equals("推荐配件")) {
            AsynImageUtil.display(json.getString("imgUrl"), iv_pic);
            tv_title.setText(json.getString("pjname"));
            tv_price.setText("￥" + json.getString("price"));
        }

        return view;
    }

    @Override
    public View title(int i, MyGridPage myGridPage) {
        // No page titles are supplied, so their offset is 0 as well.
        return null;
    }

    @Override
    public int titleOffsetY(MyGridPage myGridPage) {
        return 0;
    }
    @Override
    public void onClick(View view) {
        Intent intent = new Intent(getActivity(), WebViewAcivity.class);
        intent.putExtra("showtype", 2);
        intent.putExtra("targettype", 2);
        // Only the title view is bound to this handler; each of the three known titles maps to
        // more-list type 1, 2 or 3 and its screen title.
        switch (view.getId()) {
            case R.id.title:
                if (kvData.getTitle().equals("猜你喜欢")) {
                    intent.putExtra("url", "http://m.shop.example/moreList.aspx?type=1&ppid=" + ppid);
                    intent.putExtra("activitytitle", "猜你喜欢");
                } else if (kvData.getTitle().equals("排行榜")) {
                    intent.putExtra("url", "http://m.shop.example/moreList.aspx?type=2&ppid=" + ppid);
                    intent.putExtra("activitytitle", "排行榜");
                } else if (kvData.getTitle().equals("推荐配件")) {
                    intent.putExtra("url", "http://m.shop.example/moreList.aspx?type=3&ppid=" + ppid);
                    intent.putExtra("activitytitle", "推荐配件");
                }
                startActivity(intent);
                break;

        }
    }
    private class MyAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return gridPage.getPageCount();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // The page objects are the page views themselves.
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = gridPage.getViewPage(position);
            // −1 is MATCH_PARENT, so each page fills the pager in both directions.
            container.addView(view, -1, -1);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view that instantiateItem added and returned for position.
            container.removeView((View) object);
        }
    }

    /**
     * Measures the window's visible display frame and returns its width for pageWidth.
     */
    public int getViewWidth() {
        Rect frame = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        return frame.width();
    }
}
