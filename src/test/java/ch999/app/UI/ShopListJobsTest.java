/*
 * Robolectric tests that drive the category, product-list, filter and search screens and check
 * what each screen shows and which activity it starts, with which extras. Each test opens its
 * activities through AppTest's open helper. It then waits with waitUntil for adapters that fill in
 * later, and calls settle before reading rows so that no late page or sort still changes them.
 * Screens started for a result are never launched by Robolectric, so the tests open them from the
 * recorded intent and hand their result back with receiveResult. The private helpers read texts by
 * building adapter views directly, so no layout pass is needed.
 */
package ch999.app.UI;

import static ch999.app.UI.AppTest.closeAll;
import static ch999.app.UI.AppTest.open;
import static ch999.app.UI.AppTest.settle;
import static ch999.app.UI.AppTest.store;
import static ch999.app.UI.AppTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.stay.pull.lib.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ch999.app.UI.app.UI.FilterSerachActivity;
import ch999.app.UI.app.UI.ListActivity;
import ch999.app.UI.app.UI.NewProductCategoryActivity;
import ch999.app.UI.app.UI.ProductTabActivity;
import ch999.app.UI.app.UI.SerachActivity;
import ch999.app.UI.app.UI.SerachListActivity;
import ch999.app.UI.common.PreferencesProcess;
import stub.backend.ShopBackend;

/** Jobs P2–P5: categories, product list, its filter, search; and the paging and filter rules. */
@RunWith(RobolectricTestRunner.class)
public class ShopListJobsTest {

    /**
     * The expected orders below fix these three rows: the first page holds A and B and the second
     * page holds C. Price order is A, B, C from low to high, so high-first shows C, B and
     * low-first shows A, B.
     */
    private static final String A = "示例手机 A 64G 黑色", B = "示例手机 B 128G 白色", C = "示例手机 C 256G 银色";

    /**
     * Robolectric's application, used both to build intents and to write the preferences in setUp.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        store(); // starts the stand-in backend before any app class reads the domain
        ShopBackend.reset();
        // The county id and name go into preferences before any activity in a test is created, so
        // every screen sees the same county from its first load.
        PreferencesProcess.prePutCountyid(ctx, 111);
        PreferencesProcess.prePutCountyname(ctx, "五华区");
    }

    @After
    public void tearDown() {
        // JUnit runs this after every test, failed ones included.
        closeAll();
    }

    @Test
    public void p2CategoriesOpenTheListOrASearch() {
        NewProductCategoryActivity cat = open(NewProductCategoryActivity.class,
                new Intent(ctx, NewProductCategoryActivity.class));
        final ListView left = (ListView) cat.findViewById(R.id.list_pro);
        ListView right = (ListView) cat.findViewById(R.id.list_sub_pro);
        // The right-hand list is read only once the left list holds its three top categories.
        waitUntil(() -> left.getAdapter() != null && left.getAdapter().getCount() == 3);
        // The group titles are read after the list's header rows, through the groups helper.
        assertEquals(Arrays.asList("分类", "品牌", "热门搜索"), groups(right));

        // 全部手机 opens the phones' list, a hot word its search
        cell(right, 0, 0).performClick();
        // Robolectric's getNextStartedActivity takes the intent off its queue, so the next call
        // returns the search started by the second click, not this list.
        Intent list = shadowOf(cat).getNextStartedActivity();
        assertEquals(ListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("1-0", list.getStringExtra("coll"));
        // Group 2 is the hot words, and its entry 1 is passed on to the search list as the "m"
        // extra.
        cell(right, 2, 1).performClick();
        Intent search = shadowOf(cat).getNextStartedActivity();
        assertEquals(SerachListActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("快充", search.getStringExtra("m"));

        // another top category shows its own entries
        left.performItemClick(null, 2, 2);
        assertEquals("全部配件", title(cell(right, 0, 0)));
        assertEquals("耳机", title(cell(right, 0, 1)));
    }

    @Test
    public void p3ListPagesSortsAndOpensAProduct() {
        ListActivity list = openList();
        final PullToRefreshListView pull = (PullToRefreshListView) list.findViewById(R.id.list_lst_productList);
        final ListView rows = pull.getRefreshableView();
        assertEquals(Arrays.asList(A, B), names(rows));

        // the next page adds the rest, none twice; the last page adds nothing
        pullUp(pull);
        // The count reaching 3 shows that page 2 arrived, and settle lets any further work finish
        // before the names are compared.
        waitUntil(() -> rows.getAdapter().getCount() == 3);
        settle();
        assertEquals(Arrays.asList(A, B, C), names(rows));
        pullUp(pull);
        settle();
        assertEquals(Arrays.asList(A, B, C), names(rows));

        // price high first, then low first; sales again from page 1, and its next page
        list.findViewById(R.id.list_Sort_text_Price).performClick();
        // The first click on price sorts high first and shows page 1 only: C, B.
        waitUntil(() -> names(rows).equals(Arrays.asList(C, B)));
        // A second click reverses the order and turns the label to 价格↑.
        list.findViewById(R.id.list_Sort_text_Price).performClick();
        waitUntil(() -> names(rows).equals(Arrays.asList(A, B)));
        assertEquals("价格↑", ((TextView) list.findViewById(R.id.list_Sort_text_Price)).getText().toString());
        list.findViewById(R.id.list_Sort_text_Sales).performClick();
        // Sorting by sales starts again from page 1, and the next pull brings C as page 2.
        waitUntil(() -> names(rows).equals(Arrays.asList(A, B)));
        pullUp(pull);
        waitUntil(() -> rows.getAdapter().getCount() == 3);
        settle();
        assertEquals(Arrays.asList(A, B, C), names(rows));

        // a row shows its price and opens the product page
        View row = rows.getAdapter().getView(1, null, rows);
        assertEquals("￥2999.00", ((TextView) row.findViewById(R.id.list_item_text_productPrice)).getText().toString());
        row.findViewById(R.id.list_item_list_lyt_shell).performClick();
        Intent product = shadowOf(list).getNextStartedActivity();
        assertEquals(ProductTabActivity.class.getName(), product.getComponent().getClassName());
        assertEquals(1002, product.getExtras().getInt("ppid"));

        // grid: two products a row
        list.findViewById(R.id.list_Sort_img_ayout).performClick();
        // Three products at two per row give two grid rows; the right half of row 0 shows B.
        assertEquals(2, rows.getAdapter().getCount());
        View block = rows.getAdapter().getView(0, null, rows);
        assertEquals(B, ((TextView) block.findViewById(R.id.list_item_title_text_right)).getText().toString());
    }

    @Test
    public void p4FilterByBrandAndPriceLoadsTheMatchesOnce() {
        ListActivity list = openList();
        final ListView rows = ((PullToRefreshListView) list.findViewById(R.id.list_lst_productList)).getRefreshableView();
        list.findViewById(R.id.list_head_txt_icon_right).performClick();
        // getNextStartedActivityForResult returns the request, whose intent is both the filter's
        // input and the key passed to receiveResult.
        Intent toFilter = shadowOf(list).getNextStartedActivityForResult().intent;
        FilterSerachActivity filter = open(FilterSerachActivity.class, toFilter);
        final ListView groups = (ListView) filter.findViewById(R.id.lv_filter);
        // The filter shows two groups, brand in row 0 and price in row 1.
        waitUntil(() -> groups.getAdapter() != null && groups.getAdapter().getCount() == 2);
        assertEquals("示例", title(cell(groups, 0, 0)));
        cell(groups, 0, 0).performClick();
        assertEquals("1000-3000", title(cell(groups, 1, 1)));
        cell(groups, 1, 1).performClick();
        filter.findViewById(R.id.btn_certurn).performClick();
        // Confirming finishes the filter, and its result code and intent stay readable from its
        // shadow.
        assertTrue(filter.isFinishing());

        shadowOf(list).receiveResult(toFilter, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        waitUntil(() -> rows.getAdapter().getCount() > 0);
        settle();
        // Only A and B match the chosen brand together with the 1000-3000 price range.
        assertEquals(Arrays.asList(A, B), names(rows));
        // the brand stays chosen when sorting
        list.findViewById(R.id.list_Sort_text_Price).performClick();
        waitUntil(() -> names(rows).equals(Arrays.asList(B, A)));

        // reset takes the brand shown as chosen away: every brand again
        list.findViewById(R.id.list_head_txt_icon_right).performClick();
        toFilter = shadowOf(list).getNextStartedActivityForResult().intent;
        filter = open(FilterSerachActivity.class, toFilter);
        final ListView again = (ListView) filter.findViewById(R.id.lv_filter);
        waitUntil(() -> again.getAdapter() != null && again.getAdapter().getCount() == 2);
        // Reset followed by confirm sends a result with no brand, so C can appear in the list
        // again.
        filter.findViewById(R.id.btn_reset).performClick();
        filter.findViewById(R.id.btn_certurn).performClick();
        shadowOf(list).receiveResult(toFilter, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        waitUntil(() -> names(rows).contains(C));
    }

    /** A filter chosen after paging on lists its matches from the first page. */
    @Test
    public void p4FilterAfterPagingStartsAtTheFirstPage() {
        // This list shows page 1 first; the pull below brings all three rows before the filter is
        // chosen.
        ListActivity list = openList();
        PullToRefreshListView pull = (PullToRefreshListView) list.findViewById(R.id.list_lst_productList);
        final ListView rows = pull.getRefreshableView();
        pullUp(pull);
        waitUntil(() -> rows.getAdapter().getCount() == 3);
        settle();
        list.findViewById(R.id.list_head_txt_icon_right).performClick();
        Intent toFilter = shadowOf(list).getNextStartedActivityForResult().intent;
        FilterSerachActivity filter = open(FilterSerachActivity.class, toFilter);
        final ListView groups = (ListView) filter.findViewById(R.id.lv_filter);
        waitUntil(() -> groups.getAdapter() != null && groups.getAdapter().getCount() == 2);
        cell(groups, 0, 0).performClick(); // the brand only, no price
        filter.findViewById(R.id.btn_certurn).performClick();
        shadowOf(list).receiveResult(toFilter, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        settle();
        // After paging, the filtered list still starts at its first page: A and B.
        assertEquals(Arrays.asList(A, B), names(rows));
    }

    @Test
    public void p5SearchPromptsKeepsHistoryPagesAndFilters() {
        SerachActivity search = open(SerachActivity.class, new Intent(ctx, SerachActivity.class));
        final ListView words = (ListView) search.findViewById(R.id.serach_list);
        // This text shows before any search has been made in the test.
        assertEquals("暂无搜索历史", ((TextView) search.findViewById(R.id.serach_title)).getText().toString());
        ((EditText) search.findViewById(R.id.serach_edit)).setText("手机");
        // Typing starts the prompt lookup; three prompts come back, and the first is A's name.
        waitUntil(() -> words.getAdapter().getCount() == 3);
        assertEquals(A, words.getAdapter().getItem(0));
        search.findViewById(R.id.serach_btn).performClick();
        Intent results = shadowOf(search).getNextStartedActivity();
        assertEquals(SerachListActivity.class.getName(), results.getComponent().getClassName());
        assertEquals("手机", results.getStringExtra("m"));
        // A fresh search screen lists 手机 first, so the history outlives the activity that recorded
        // it.
        SerachActivity again = open(SerachActivity.class, new Intent(ctx, SerachActivity.class));
        assertEquals("手机", ((ListView) again.findViewById(R.id.serach_list)).getAdapter().getItem(0));

        // two pages of results, each product once; then only 苹果手机
        SerachListActivity list = open(SerachListActivity.class, results);
        final ListView rows = (ListView) list.findViewById(R.id.serachlist_list);
        // The results activity gets the same intent the search button started, and three rows
        // means both pages are in.
        waitUntil(() -> rows.getAdapter().getCount() == 3);
        settle();
        assertEquals(Arrays.asList(A, B, C), names(rows));
        list.findViewById(R.id.serachlist_filter).performClick();
        Intent toFilter = shadowOf(list).getNextStartedActivityForResult().intent;
        FilterSerachActivity filter = open(FilterSerachActivity.class, toFilter);
        ListView groups = (ListView) filter.findViewById(R.id.lv_filter);
        // Brand 2 in the search filter is 苹果手机, and it matches only C.
        assertEquals("苹果手机", title(cell(groups, 0, 2)));
        cell(groups, 0, 2).performClick();
        filter.findViewById(R.id.btn_certurn).performClick();
        shadowOf(list).receiveResult(toFilter, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        waitUntil(() -> names(rows).equals(Arrays.asList(C)));
        // the brand taken off again: all of them
        list.findViewById(R.id.serachlist_filter).performClick();
        toFilter = shadowOf(list).getNextStartedActivityForResult().intent;
        filter = open(FilterSerachActivity.class, toFilter);
        // Clicking the chosen brand again takes it off, so the confirmed result carries no brand.
        cell((ListView) filter.findViewById(R.id.lv_filter), 0, 2).performClick();
        filter.findViewById(R.id.btn_certurn).performClick();
        shadowOf(list).receiveResult(toFilter, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        waitUntil(() -> names(rows).equals(Arrays.asList(A, B, C)));

        // no match: the empty text
        final SerachListActivity none = open(SerachListActivity.class,
                new Intent(ctx, SerachListActivity.class).putExtra("m", "不存在"));
        // With no match, the empty view turns visible and the list keeps zero rows.
        waitUntil(() -> none.findViewById(R.id.serachlist_empty).getVisibility() == View.VISIBLE);
        assertEquals(0, ((ListView) none.findViewById(R.id.serachlist_list)).getAdapter().getCount());
    }

    /** The phones' list as the category screen opens it, once its first page is shown. */
    private ListActivity openList() {
        // These are the extras the category screen sends for 全部手机, as asserted in p2.
        ListActivity list = open(ListActivity.class, new Intent(ctx, ListActivity.class)
                .putExtra("coll", "1-0").putExtra("key", "商品分类"));
        final ListView rows = ((PullToRefreshListView) list.findViewById(R.id.list_lst_productList)).getRefreshableView();
        // The method returns only once page 1, two rows, is shown and settled.
        waitUntil(() -> rows.getAdapter().getCount() == 2);
        settle();
        return list;
    }

    /** The finger drags the list up from its end and lets go. */
    private static void pullUp(PullToRefreshListView pull) {
        // Every event shares this down time, and each event's time moves on from it.
        long t = SystemClock.uptimeMillis();
        // The drag starts at the view's centre, so the touch falls inside the list.
        float x = pull.getWidth() / 2f, y = pull.getHeight() / 2f;
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 4; step++) {
            // Four moves, 100 px each at 10 ms apart, carry the finger 400 px up, as when pulling
            // from the list's end.
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 10, MotionEvent.ACTION_MOVE, x, y - step * 100, 0));
        }
        // The finger lifts where the last move ended, 400 px above the start, at t + 50.
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y - 400, 0));
    }

    /** The product names the list's rows show. */
    private static List<String> names(ListView rows) {
        List<String> names = new ArrayList<>();
        ListAdapter adapter = rows.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView makes the adapter build a new row each time, so no row is shared
            // and no layout pass is needed.
            View row = adapter.getView(i, null, rows);
            names.add(((TextView) row.findViewById(R.id.list_item_text_productName)).getText().toString());
        }
        return names;
    }

    /** The titles of a grouped list's rows. */
    private static List<String> groups(ListView list) {
        List<String> titles = new ArrayList<>();
        // The adapter counts the header rows too, so titles start after them.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            titles.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.sub_title)).getText().toString());
        }
        return titles;
    }

    /** Entry i of the grid in group row g (after the list's headers). */
    private static View cell(ListView list, int g, int i) {
        // The group index g counts from the first row after the headers, which is why the header
        // count is added.
        View row = list.getAdapter().getView(list.getHeaderViewsCount() + g, null, list);
        // Category rows hold their entries in R.id.grid and filter rows in R.id.gd_filter_item;
        // the helper uses whichever the row has.
        GridView grid = (GridView) row.findViewById(row.findViewById(R.id.grid) != null ? R.id.grid : R.id.gd_filter_item);
        // The cell is built fresh each call, so a click on it reaches the listener the grid
        // adapter set when building it.
        return grid.getAdapter().getView(i, null, grid);
    }

    private static String title(View cell) {
        // Category cells name their entry in R.id.title and filter cells in R.id.tv_type.
        TextView title = (TextView) cell.findViewById(cell.findViewById(R.id.title) != null ? R.id.title : R.id.tv_type);
        return title.getText().toString();
    }
}
