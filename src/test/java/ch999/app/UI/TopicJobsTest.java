/*
 * Robolectric UI tests for the topic, news, activity-zone and scan-to-buy screens, run against a
 * backend store that is reset before each test. Each test opens a screen, clicks what a user would
 * click, reads the intent that click starts, opens the next screen from that intent, and finally
 * checks the views and the rows the store holds. setUp logs user 1 in within county 111. tearDown
 * closes every opened activity and stops the clock ticker, which only actZone starts. The barrage,
 * comment, actZone and ppids helpers hide the looper and layout details these screens need.
 */
package ch999.app.UI;

import static ch999.app.UI.AppTest.cellContaining;
import static ch999.app.UI.AppTest.cellOf;
import static ch999.app.UI.AppTest.closeAll;
import static ch999.app.UI.AppTest.grantAll;
import static ch999.app.UI.AppTest.host;
import static ch999.app.UI.AppTest.inCounty111;
import static ch999.app.UI.AppTest.login;
import static ch999.app.UI.AppTest.open;
import static ch999.app.UI.AppTest.settle;
import static ch999.app.UI.AppTest.startHome;
import static ch999.app.UI.AppTest.store;
import static ch999.app.UI.AppTest.text;
import static ch999.app.UI.AppTest.track;
import static ch999.app.UI.AppTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.stay.pull.lib.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import ch999.app.UI.app.UI.ActNextActivity;
import ch999.app.UI.app.UI.ActivityWriteComment;
import ch999.app.UI.app.UI.BarrageActivity;
import ch999.app.UI.app.UI.Fragment.ActFragment;
import ch999.app.UI.app.UI.HomeActivity;
import ch999.app.UI.app.UI.News.View.NewsActivity;
import ch999.app.UI.app.UI.PaymentActivity;
import ch999.app.UI.app.UI.ProductTabActivity;
import ch999.app.UI.app.UI.PromotionActivity;
import ch999.app.UI.app.UI.QRScanActivity;
import ch999.app.UI.app.UI.TopListActivity;
import ch999.app.UI.app.UI.UserCenter.Userload;
import ch999.app.UI.app.data.ActData;
import ch999.app.UI.app.data.ActDetailData;
import ch999.app.UI.common.PreferencesProcess;
import ch999.app.UI.view.BarrageView;
import ch999.app.UI.view.HeaderGridView;
import stub.backend.ShopBackend;

/** Jobs P8–P11: hot topics and their barrage comments, news, the activity zone, scan to buy. */
@RunWith(RobolectricTestRunner.class)
public class TopicJobsTest {

    /**
     * Application context shared by setUp, which writes preferences with it, and by the tests that
     * build intents directly.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        store(); // starts the stand-in backend before any app class reads the domain
        // Returns every table to its seed, so ids stay predictable in each test; for example, the
        // seed holds three topic comments, so a new one gets id 4.
        ShopBackend.reset();
        // logged in as user 1 (demo), in county 111, as the login and area choice leave it
        login("1");
        PreferencesProcess.prePutIsfirstAn1(ctx, false);
        inCounty111();
        grantAll();
    }

    @After
    public void tearDown() {
        // the home page and the barrage stay on the otto bus
        closeAll();
        // The ticker is set only by actZone, so tests that never open the activity zone leave it
        // null.
        if (ticker != null) {
            ticker.interrupt();
        }
    }

    @Test
    public void p8HomeTopicListOpensItsBarrageWhereAWrittenCommentComesFirst() {
        HomeActivity home = startHome().get();
        // The topics entry is found by its label inside the feature_action grid; its click starts
        // TopListActivity, whose intent is opened on the next line.
        cellOf(home.findViewById(R.id.feature_action), "稀奇集中营").performClick();
        TopListActivity list = open(TopListActivity.class, shadowOf(home).getNextStartedActivity());
        final ListView topics = ((PullToRefreshListView) list.findViewById(R.id.top_listview)).getRefreshableView();
        // The topic list loads asynchronously; a count of exactly 2 means the seed's topics have
        // arrived, not an empty or partial list.
        waitUntil(() -> topics.getAdapter() != null && topics.getAdapter().getCount() == 2);
        // getView with a null convertView inflates a fresh row, so its text can be read without
        // laying out the ListView.
        View row = topics.getAdapter().getView(0, null, topics);
        for (String s : new String[] {"你的第一部手机是什么", "1点赞", "2人参与"}) {
            assertTrue(s + " in " + text(row), text(row).contains(s));
        }
        // Clicking row 0 must pass extra ID 1, the id of the first topic shown.
        topics.performItemClick(row, 0, 0);
        Intent toTopic = shadowOf(list).getNextStartedActivity();
        assertEquals(1, toTopic.getIntExtra("ID", 0));

        BarrageActivity barrage = barrage(toTopic);
        HeaderGridView grid = (HeaderGridView) barrage.findViewById(R.id.gv_comment);
        // Seeded comments appear in a fixed order, checked by author name at comment positions 0
        // and 1.
        assertEquals("小红", comment(grid, 0).getText().toString());
        assertEquals("小明", comment(grid, 1).getText().toString());

        // The write icon starts the editor with the same topic ID as the barrage screen.
        barrage.findViewById(R.id.iv_write).performClick();
        Intent toWrite = shadowOf(barrage).getNextStartedActivity();
        assertEquals(1, toWrite.getIntExtra("ID", 0));
        final ActivityWriteComment write = open(ActivityWriteComment.class, toWrite);
        ((EditText) write.findViewById(R.id.topics_comment_text)).setText("我的是摩托罗拉");
        write.findViewById(R.id.topics_comment_send).performClick();
        // Waiting for the editor to finish ensures the backend has answered before the store is
        // read.
        waitUntil(write::isFinishing);
        JsonObject stored = store().find("topicComments", "id", 4);
        assertEquals("我的是摩托罗拉", stored.get("comment").getAsString());
        assertEquals("1", stored.get("userid").getAsString());
        // The grid is not refreshed by the test, so finding the new text and user name demo in
        // cell 0 shows the barrage screen reloads itself and puts the newest comment first.
        View mine = (View) comment(grid, 0).getParent();
        assertTrue(text(mine), text(mine).contains("demo") && text(mine).contains("我的是摩托罗拉"));
    }

    @Test
    public void topicsNeedALoginAPraiseTogglesAndAnEmptyCommentIsRefused() {
        // logged out, the topics icon asks for a login first
        login("");
        HomeActivity home = startHome().get();
        cellOf(home.findViewById(R.id.feature_action), "稀奇集中营").performClick();
        // The login screen is started for a result, so it appears only in
        // getNextStartedActivityForResult, not in getNextStartedActivity.
        Intent toLogin = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Userload.class.getName(), toLogin.getComponent().getClassName());

        // logged in: a praise on 小明's comment (praised by one other) counts, a second tap takes it back
        login("1");
        // Opens topic 1's barrage directly, skipping the list.
        BarrageActivity barrage = barrage(new Intent(ctx, BarrageActivity.class).putExtra("ID", 1));
        // The name label's parent is the whole comment cell, which holds the praise box and its
        // count.
        View cell = (View) comment((HeaderGridView) barrage.findViewById(R.id.gv_comment), 1).getParent();
        final CheckBox praise = (CheckBox) cell.findViewById(R.id.iv_prise);
        final TextView count = (TextView) cell.findViewById(R.id.tv_praisecount);
        // The count starts at 1 because the seed lists one other praiser, "902".
        assertEquals("1", count.getText().toString());
        praise.performClick();
        waitUntil(() -> count.getText().toString().equals("2"));
        assertTrue(praise.isChecked());
        // A praise appends the current user's id after the existing praisers; the second tap
        // removes only that id.
        assertEquals("[\"902\",\"1\"]", store().find("topicComments", "id", 1).get("praisers").toString());
        praise.performClick();
        waitUntil(() -> count.getText().toString().equals("1"));
        assertFalse(praise.isChecked());
        assertEquals("[\"902\"]", store().find("topicComments", "id", 1).get("praisers").toString());

        // an empty comment is not sent: the editor stays open and nothing is stored
        barrage.findViewById(R.id.iv_write).performClick();
        ActivityWriteComment write = open(ActivityWriteComment.class, shadowOf(barrage).getNextStartedActivity());
        ((EditText) write.findViewById(R.id.topics_comment_text)).setText("  ");
        write.findViewById(R.id.topics_comment_send).performClick();
        waitUntil(() -> "请输入评论内容".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(write.isFinishing());
        // Still the seed's three comments: the refused send stored nothing.
        assertEquals(3, store().table("topicComments").size());
    }

    @Test
    public void p9HomeHotNewsListsTheNewsAndTheTickerOpensAnArticleWithItsComments() {
        HomeActivity home = startHome().get();
        // The hot button opens NewsActivity without a newId extra, which is list mode; with newId
        // set, the same activity shows one article.
        home.findViewById(R.id.hot).performClick();
        Intent toList = shadowOf(home).getNextStartedActivity();
        assertNull(toList.getStringExtra("newId"));
        NewsActivity list = open(NewsActivity.class, toList);
        final ListView rows = (ListView) list.findViewById(R.id.topics_news_list);
        // The three seeded news items.
        waitUntil(() -> rows.getAdapter().getCount() == 3);
        View second = rows.getAdapter().getView(1, null, rows);
        assertTrue(text(second), text(second).contains("示例手机 B 到店体验"));
        rows.performItemClick(second, 1, 1);
        // The second row opens article "2" by passing its id as a string extra.
        assertEquals("2", shadowOf(list).getNextStartedActivity().getStringExtra("newId"));

        // cellContaining finds the ticker item in the home pager by its headline; its click opens
        // article "1".
        cellContaining(home.findViewById(R.id.pager), "门店营业时间调整").performClick();
        Intent toArticle = shadowOf(home).getNextStartedActivity();
        assertEquals("1", toArticle.getStringExtra("newId"));
        final NewsActivity article = open(NewsActivity.class, toArticle);
        final ListView reviews = (ListView) article.findViewById(R.id.topics_news_list);
        waitUntil(() -> reviews.getAdapter() != null);
        // The article body is read from the window's view tree; row 1 of the same list holds the
        // first review.
        String shown = text(article.getWindow().getDecorView())
                + text(reviews.getAdapter().getView(1, null, reviews));
        for (String s : new String[] {"门店营业时间调整", "9:00-21:00", "小明", "晚上能多逛会儿了"}) {
            assertTrue(s + " in " + shown, shown.contains(s));
        }
    }

    @Test
    public void aNewsCommentIsLikedOnce() {
        // Opens the news list directly, without going through home.
        NewsActivity list = open(NewsActivity.class, new Intent(ctx, NewsActivity.class));
        final ListView rows = (ListView) list.findViewById(R.id.topics_news_list);
        waitUntil(() -> rows.getAdapter().getCount() == 3);
        // A null view works here because the click handler uses only the position.
        rows.performItemClick(null, 0, 0);
        NewsActivity article = open(NewsActivity.class, shadowOf(list).getNextStartedActivity());
        final ListView reviews = (ListView) article.findViewById(R.id.topics_news_list);
        waitUntil(() -> reviews.getAdapter() != null);
        View like = reviews.getAdapter().getView(1, null, reviews).findViewById(R.id.iv_pirse);
        like.performClick();
        // The first like answers with a toast; waiting for it shows the like has been handled.
        waitUntil(() -> ShadowToast.shownToastCount() == 1);
        like.performClick();
        // After the second tap, settle lets any pending work run; a single toast and a single "1"
        // in zanUsers show the second like was neither sent nor stored.
        settle();
        assertEquals("[\"1\"]", store().find("newsReviews", "id", 1).get("zanUsers").toString());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    /**
     * ActFragment has no host in the tree: this one does what its arguments require, an ActData
     * under "data" (activity 1) as the fragment's only argument.
     */
    public static class ActHost extends FragmentActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout root = new FrameLayout(this);
            // The container is built in code, so it is given a generated id for the fragment
            // transaction to target.
            root.setId(View.generateViewId());
            setContentView(root);
            ActFragment fragment = new ActFragment();
            Bundle args = new Bundle();
            // Only id 1 is set in the ActData; Gson leaves every other field at its default.
            args.putSerializable("data", new Gson().fromJson("{\"id\":1}", ActData.class));
            fragment.setArguments(args);
            // commit is asynchronous: the fragment attaches when the main looper runs, which open
            // and waitUntil drive.
            getSupportFragmentManager().beginTransaction().add(root.getId(), fragment).commit();
        }
    }

    @Test
    public void p10ActivityZoneShowsSectionsAndProductsThatOpenTheirPages() throws Exception {
        ActHost host = actZone();
        GridView grid = (GridView) host.findViewById(R.id.gridview);
        ViewGroup sections = (ViewGroup) host.findViewById(R.id.header_content);
        // The header holds one view per section, two in the seed.
        assertEquals(2, sections.getChildCount());
        assertTrue(text(sections), text(sections).contains("手机专场") && text(sections).contains("配件专场"));
        // the header takes the first row's cells
        int first = grid.getNumColumns();
        // Position equal to the column count is the first cell after the header row; it opens
        // product 1001, the first ppid the grid holds.
        grid.performItemClick(null, first, first);
        Intent product = shadowOf(host).getNextStartedActivity();
        assertEquals(ProductTabActivity.class.getName(), product.getComponent().getClassName());
        assertEquals(1001, product.getIntExtra("ppid", 0));

        // Tapping the second section opens ActNextActivity with that section's title and its own
        // product grid.
        sections.getChildAt(1).performClick();
        ActNextActivity section = open(ActNextActivity.class, shadowOf(host).getNextStartedActivity());
        assertEquals("配件专场", ((TextView) section.findViewById(R.id.topics_title_text)).getText().toString());
        GridView products = (GridView) section.findViewById(R.id.topics_act_grid);
        assertEquals(2, products.getAdapter().getCount());
        // The section's second product opens ppid 1006.
        products.performItemClick(null, 1, 1);
        assertEquals(1006, shadowOf(section).getNextStartedActivity().getIntExtra("ppid", 0));
    }

    @Test
    public void activityZoneLoadsLaterPagesOnScrollWithoutRepeatingOrDroppingProducts() {
        ActHost host = actZone();
        final GridView grid = (GridView) host.findViewById(R.id.gridview);
        // The first page holds six products, listed here in the order the grid keeps them.
        assertEquals("[1001, 1002, 1004, 1005, 1006, 1003]", ppids(grid).toString());
        // scrolled to the end: page 2 follows; once more: page 3 is empty and nothing changes
        grid.setSelection(grid.getAdapter().getCount() - 1);
        waitUntil(() -> ppids(grid).size() == 8);
        // A second scroll to the end asks for page 3, which is empty; the unchanged list of eight
        // shows page 2 was not appended twice.
        grid.setSelection(grid.getAdapter().getCount() - 1);
        settle();
        assertEquals("[1001, 1002, 1004, 1005, 1006, 1003, 1002, 1001]", ppids(grid).toString());
    }

    @Test
    public void p11ScanToBuyOrdersThePromotionAndGoesToPayment() {
        HomeActivity home = startHome().get();
        home.findViewById(R.id.iv_scan).performClick();
        QRScanActivity scan = open(QRScanActivity.class, shadowOf(home).getNextStartedActivity());
        ((EditText) scan.findViewById(R.id.topics_scan_text)).setText("1005");
        scan.findViewById(R.id.topics_scan_ok).performClick();
        Intent toPromotion = shadowOf(scan).getNextStartedActivity();
        // The ppid travels as a string extra, not an int.
        assertEquals("1005", toPromotion.getStringExtra("ppid"));
        final PromotionActivity promotion = open(PromotionActivity.class, toPromotion);
        final TextView price = (TextView) promotion.findViewById(R.id.tv_price);
        // The price is filled after an asynchronous load, so an empty text means it has not
        // arrived yet.
        waitUntil(() -> price.getText().length() > 0);
        // The price is shown with a currency sign and one decimal, here 159.0.
        assertEquals("￥159.0", price.getText().toString());

        // Confirming places the order and then starts PaymentActivity with its total and id.
        promotion.findViewById(R.id.btn_ok).performClick();
        Intent toPay = shadowOf(promotion).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), toPay.getComponent().getClassName());
        assertEquals(159.0, toPay.getDoubleExtra("price", 0), 0.001);
        assertEquals(1, toPay.getIntExtra("type", 0));
        // sub_id is a string extra; parsed, it is the new order's id in the orders table, recorded
        // for user 1, total 159.0 and not yet paid.
        JsonObject order = store().find("orders", "id", Integer.parseInt(toPay.getStringExtra("sub_id")));
        assertEquals("1", order.get("userid").getAsString());
        assertEquals(159.0, order.get("total").getAsDouble(), 0.001);
        assertEquals(0, order.get("paid").getAsInt());
    }

    @Test
    public void scanToBuyRefusesAnEmptyCodeAndACodeThatIsNoPromotion() {
        Activity home = host();
        // QRScanActivity.start launches the scan screen from a plain host activity, without going
        // through home.
        QRScanActivity.start(home);
        QRScanActivity scan = open(QRScanActivity.class, shadowOf(home).getNextStartedActivity());
        scan.findViewById(R.id.topics_scan_ok).performClick();
        // With an empty code no screen is started.
        assertNull(shadowOf(scan).getNextStartedActivity());

        // 1001 is a product, but no store code sells it at a promotion price
        ((EditText) scan.findViewById(R.id.topics_scan_text)).setText("1001");
        scan.findViewById(R.id.topics_scan_ok).performClick();
        PromotionActivity promotion = open(PromotionActivity.class, shadowOf(scan).getNextStartedActivity());
        settle();
        // No promotion price was found, so the price view stays empty.
        assertEquals("", ((TextView) promotion.findViewById(R.id.tv_price)).getText().toString());
        assertEquals(1, store().table("orders").size()); // the seed's one
        // with no order there is nothing to pay
        promotion.findViewById(R.id.btn_ok).performClick();
        assertNull(shadowOf(promotion).getNextStartedActivity());
    }

    /** The products the activity zone's grid holds, by ppid. */
    private static List<Integer> ppids(GridView grid) {
        // Items of any other type in the grid's adapter are skipped, so the list holds only
        // products, in adapter order.
        List<Integer> ppids = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            Object item = grid.getAdapter().getItem(i);
            if (item instanceof ActDetailData.MoreproductEntity.ProductEntity) {
                ppids.add(((ActDetailData.MoreproductEntity.ProductEntity) item).getPpid());
            }
        }
        return ppids;
    }

    /**
     * The barrage screen for a topic, once its comments are shown. Its barrage never ends (each item
     * schedules the next), so the looper would never be idle: its handler is emptied once created.
     */
    private BarrageActivity barrage(Intent intent) {
        ActivityController<BarrageActivity> c = track(Robolectric.buildActivity(BarrageActivity.class, intent));
        // Only create runs at first, so the barrage handler can be emptied before start and
        // resume.
        BarrageActivity barrage = c.create().get();
        try {
            // barrageView and mHandler are private, so they are reached by reflection; a missing
            // field fails the test through the AssertionError below.
            Field view = BarrageActivity.class.getDeclaredField("barrageView");
            view.setAccessible(true);
            Field handler = BarrageView.class.getDeclaredField("mHandler");
            handler.setAccessible(true);
            ((Handler) handler.get(view.get(barrage))).removeCallbacksAndMessages(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Completes the lifecycle once the handler no longer holds the self-rescheduling barrage
        // messages.
        c.start().postCreate(null).resume().visible();
        final HeaderGridView grid = (HeaderGridView) barrage.findViewById(R.id.gv_comment);
        // The comment grid's adapter is set once the comments arrive, so a non-null adapter means
        // they are shown.
        waitUntil(() -> grid.getAdapter() != null);
        return barrage;
    }

    /** The author's name in the barrage grid's comment cell n (after the header row and the "write" cell). */
    private static TextView comment(HeaderGridView grid, int n) {
        // Header cells span full rows, so header count times columns, plus one for the write cell,
        // gives the first comment; with one header row and 3 columns, comment 0 is at 3+1+0 = 4.
        int position = grid.getHeaderViewCount() * grid.getNumColumns() + 1 + n;
        return (TextView) grid.getAdapter().getView(position, null, grid).findViewById(R.id.tv_user_name);
    }

    /**
     * Set by actZone and interrupted in tearDown.
     */
    private Thread ticker;

    /**
     * The activity zone in its host, once its first page is shown. ultra-ptr's scroll checker
     * reposts itself until its scroller's time has passed, and the paused looper's clock stands
     * still: a ticker moves the clock while the looper runs, to the end of the test (a scroll may
     * still run when the test opens the next screen).
     */
    private ActHost actZone() {
        // Started before the screen opens so the clock already moves during the first waits.
        ticker = AppTest.ticker();
        ActHost host = open(ActHost.class, null);
        final GridView grid = (GridView) host.findViewById(R.id.gridview);
        // More than 6 adapter items means the first page of products has arrived alongside the
        // header cells.
        waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 6);
        return host;
    }
}
