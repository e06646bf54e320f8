/*
 * Drives the customer-service and product chat screens end to end against the stub backend: each
 * test opens JChatActivity, directly or from the cart, types into its edit box or feeds it IM
 * events and JPush broadcasts, then checks both the list adapter and the backend's tables. setUp
 * resets the backend, the IM receivers and the static JChatActivity.isEnter flag and logs user 1
 * in, so each test starts from the same state; tearDown closes the screens and resets the flag
 * again. Reflection reads private fields of the screen and of the pull-to-refresh layout, and
 * waitUntil drives the main looper while requests answer on other threads.
 */
package ch999.app.UI;

import static ch999.app.UI.AppTest.close;
import static ch999.app.UI.AppTest.closeAll;
import static ch999.app.UI.AppTest.launch;
import static ch999.app.UI.AppTest.login;
import static ch999.app.UI.AppTest.nextStarted;
import static ch999.app.UI.AppTest.open;
import static ch999.app.UI.AppTest.store;
import static ch999.app.UI.AppTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;

import ch999.app.UI.app.UI.CartActivity;
import ch999.app.UI.app.UI.JChatActivity;
import ch999.app.UI.app.UI.MyImReciver;
import ch999.app.UI.app.data.JChatData;
import ch999.app.UI.common.PreferencesProcess;
import ch999.app.UI.jishi.data.DirectData;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Message;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import stub.backend.ChatApi;
import stub.backend.ShopBackend;

/** Jobs U8–U9: customer-service chat, IM messages and push; and who may chat. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        ShopBackend.reset();
        // Only this test's application hears IM events: earlier tests' receivers are dropped and the
        // app's receiver made again, as Ch999Application does.
        JMessageClient.clearEventReceivers();
        new MyImReciver(ctx);
        // isEnter is static, so a value left by an earlier test would carry over;
        // u9ImMessageNotifiesWhenChatClosed needs it false to get a notification.
        JChatActivity.isEnter = false;
        login("1");
    }

    @After
    public void tearDown() {
        closeAll();
        // Reset again after closing, for the same reason as in setUp.
        JChatActivity.isEnter = false;
    }

    @Test
    public void u8CustomerServiceChat() throws Exception {
        // the cart's chat icon
        open(CartActivity.class, new Intent(ctx, CartActivity.class)).findViewById(R.id.iv_menu).performClick();
        // nextStarted gives the intent the chat icon started, so the chat opens with that intent's
        // extras.
        final JChatActivity chat = open(JChatActivity.class, nextStarted());
        final ListView list = (ListView) chat.findViewById(R.id.listview);
        // popupWindow is a private field of the chat screen; its rating grid is filled by a
        // request, so waiting for three entries also waits for that answer.
        final PopupWindow popup = (PopupWindow) field(chat, "popupWindow");
        final GridView levels = (GridView) popup.getContentView().findViewById(R.id.grid);
        waitUntil(() -> levels.getAdapter() != null && levels.getAdapter().getCount() == 3);
        // the history comes in before the user writes
        waitUntil(AppTest::requestsEnded);

        ((EditText) chat.findViewById(R.id.edit_sms)).setText("你好[1]");
        chat.findViewById(R.id.btn_send).performClick();
        // Screen and backend must agree: one row in the list and one stored message with exactly
        // this text, the bracketed code included.
        waitUntil(() -> list.getAdapter().getCount() == 1 && count("chatMessages", "MsgText", "你好[1]") == 1);
        // The send also queues the user once for the staff, and the input box is emptied.
        assertEquals(1, store().table("chatQueue").size());
        assertEquals("", ((EditText) chat.findViewById(R.id.edit_sms)).getText().toString());

        // the staff answers through IM
        imEvent(ChatApi.staffReply(store(), "1", "您好，请问有什么可以帮您"));
        // The event goes through the IM receivers, and the open screen adds the staff reply as the
        // second row.
        waitUntil(() -> list.getAdapter().getCount() == 2);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("您好，请问有什么可以帮您", ((TextView) row.findViewById(R.id.f_content)).getText().toString());

        // the staff closes the dialog: the user rates it 不满意, with a reason and a comment
        chat.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"close\":1}"));
        // The close broadcast is handled on the main looper; one idle pass lets the screen show
        // the rating popup.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(popup.isShowing());
        // Level at index 2, then reason at index 1; the test expects these stored as evalua "3"
        // and evaluaValue "32".
        levels.performItemClick(levels.getAdapter().getView(2, null, levels), 2, 2);
        GridView reasons = (GridView) popup.getContentView().findViewById(R.id.grid_2);
        reasons.performItemClick(reasons.getAdapter().getView(1, null, reasons), 1, 1);
        ((EditText) popup.getContentView().findViewById(R.id.et_content)).setText("等了很久");
        popup.getContentView().findViewById(R.id.btn_ok).performClick();
        waitUntil(() -> store().table("chatComments").size() == 1);
        JsonObject comment = store().table("chatComments").get(0);
        assertEquals("3", comment.get("evalua").getAsString());
        assertEquals("32", comment.get("evaluaValue").getAsString());
    }

    /** A "]" before the first "[" is text: the row still draws. */
    @Test
    public void u8CloseBracketBeforeOpenDraws() {
        // The text puts a closing bracket before the first opening one; the check only needs
        // getView to return a row without throwing.
        final JChatActivity chat = openChat().get();
        final ListView list = (ListView) chat.findViewById(R.id.listview);
        ((EditText) chat.findViewById(R.id.edit_sms)).setText("好的]稍等[1]");
        chat.findViewById(R.id.btn_send).performClick();
        waitUntil(() -> list.getAdapter().getCount() == 1);
        assertNotNull(list.getAdapter().getView(0, null, list));
    }

    /** Paging back through the history adds each older page once. */
    @Test
    public void u8HistoryPagesWithoutRepeats() throws Exception {
        ActivityController<JChatActivity> firstChat = openChat();
        JChatActivity first = firstChat.get();
        ((EditText) first.findViewById(R.id.edit_sms)).setText("你好");
        first.findViewById(R.id.btn_send).performClick();
        waitUntil(() -> count("chatMessages", "MsgText", "你好") == 1);
        // One user message plus 13 staff replies make 14 in the history; the replies go straight
        // into the store with no screen involved.
        for (int i = 0; i < 13; i++) {
            ChatApi.staffReply(store(), "1", "消息" + i);
        }
        // Closing the first chat makes the second one load the whole history afresh.
        close(firstChat);

        final JChatActivity chat = openChat().get();
        final ListView list = (ListView) chat.findViewById(R.id.listview);
        // The first page holds 10 of the 14 messages.
        waitUntil(() -> list.getAdapter().getCount() == 10);
        // a pull's release, given to the screen's handler (the pull's scroll animation never ends
        // under a paused clock)
        PtrFrameLayout ptr = (PtrFrameLayout) chat.findViewById(R.id.ptrframeLayout);
        // mPtrHandler is declared in PtrFrameLayout, not in its runtime class; field() climbs the
        // class chain to reach it.
        PtrHandler pull = (PtrHandler) field(ptr, "mPtrHandler");
        pull.onRefreshBegin(ptr);
        // One pull loads the older page: 10 + 4 = 14.
        waitUntil(() -> list.getAdapter().getCount() == 14);
        pull.onRefreshBegin(ptr);
        // With nothing older left, a second pull must add no row; waitUntil(() -> true) idles the
        // main looper once so an answer already posted runs before the count is checked.
        waitUntil(() -> true);
        assertEquals(14, list.getAdapter().getCount());
        // Oldest first: the user's greeting at index 0, the last staff reply at index 13.
        assertEquals("你好", ((JChatData) list.getAdapter().getItem(0)).getMsgText());
        assertEquals("消息12", ((JChatData) list.getAdapter().getItem(13)).getMsgText());
    }

    @Test
    public void u9ImMessageNotifiesWhenChatClosed() {
        NotificationManager manager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        // With isEnter false the chat counts as closed, so the message becomes a notification
        // whose text is the sender's name, a colon and the message.
        imEvent(ChatApi.productMessage(store(), 7, "2", "1", 3, "还在吗"));
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("李四:还在吗", shadowOf(notification).getContentText().toString());
        // The notification's PendingIntent is unwrapped to the intent it would start: the product
        // chat with the product and peer ids.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(JChatActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(10045, open.getIntExtra("action", 0));
        DirectData dialog = (DirectData) open.getSerializableExtra("data");
        assertEquals(7, dialog.getProductid());
        assertEquals(2, dialog.getChatUserid());
    }

    @Test
    public void u9PushOpensPages() {
        Intent page = push("{\"type\":1,\"value\":\"1001\"}");
        // Type 1 opens the product page with the value as int ppid; type 3 with a dashed value
        // opens the order page with the part after the dash as orderId.
        assertEquals("ch999.app.UI.app.UI.ProductTabActivity", page.getComponent().getClassName());
        assertEquals(1001, page.getIntExtra("ppid", 0));
        page = push("{\"type\":3,\"value\":\"1-5\"}");
        assertEquals("ch999.app.UI.jishi.page.OrderDetailJSActivity", page.getComponent().getClassName());
        assertEquals("5", page.getStringExtra("orderId"));
        // a dash elsewhere than in the value is no page link
        page = push("{\"type\":3,\"value\":\"0\",\"title\":\"双11-活动\"}");
        assertEquals("ch999.app.UI.app.UI.MsgListActivity", page.getComponent().getClassName());
    }

    /** Rule: a blacklisted user cannot send. */
    @Test
    public void blacklistedUserCannotChat() {
        // Only the user id changes, so the logged-in flag set by login("1") in setUp stays true.
        PreferencesProcess.prePutUserid(ctx, "2");
        final JChatActivity chat = openChat().get();
        // isInBlackList comes from a request answer; the send is only refused once it is true.
        waitUntil(() -> (Boolean) field(chat, "isInBlackList"));
        ((EditText) chat.findViewById(R.id.edit_sms)).setText("你好");
        chat.findViewById(R.id.btn_send).performClick();
        assertEquals("您的账号已被限制使用在线客服", ShadowToast.getTextOfLatestToast());
        // One idle pass, so a send already posted would have reached the store before the tables
        // are checked.
        waitUntil(() -> true);
        assertEquals(0, store().table("chatMessages").size());
        assertEquals(0, store().table("chatQueue").size());
    }

    /** The customer-service chat as the cart's and home's chat icons open it. */
    private ActivityController<JChatActivity> openChat() {
        // Extras type "0" and isEnter true, as the cart's and home's chat icons send them.
        ActivityController<JChatActivity> chat = launch(JChatActivity.class,
                new Intent(ctx, JChatActivity.class).putExtra("type", "0").putExtra("isEnter", true));
        // the history comes in before the user writes
        waitUntil(AppTest::requestsEnded);
        return chat;
    }

    /** A notification opened: JPush's broadcast to the manifest's receiver; the page it starts. */
    private static Intent push(String extras) {
        // The broadcast reaches the receiver the manifest registers for
        // ACTION_NOTIFICATION_OPENED; EXTRA_EXTRA carries the JSON it reads.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .putExtra(JPushInterface.EXTRA_MSG_ID, "m1").putExtra(JPushInterface.EXTRA_EXTRA, extras));
        return nextStarted();
    }

    /** An IM text message with these extras, as JMessage delivers it. */
    private static void imEvent(JsonObject extras) {
        // The body is empty: what the receiver uses here is in the extras.
        TextContent content = new TextContent("");
        for (Map.Entry<String, JsonElement> e : extras.entrySet()) {
            // Numeric JSON values go in as int, anything else as its string form; a number with a
            // fraction is truncated by getAsInt.
            content.setExtra(e.getKey(), e.getValue().getAsJsonPrimitive().isNumber()
                    ? (Object) e.getValue().getAsInt() : e.getValue().getAsString());
        }
        // postEvent hands the message to the receivers registered through JMessageClient, among
        // them the MyImReciver made in setUp.
        JMessageClient.postEvent(new MessageEvent(new Message(1, content)));
    }

    /**
     * Only fields declared by c itself count, not inherited ones.
     */
    private static boolean hasField(Class<?> c, String name) {
        for (Field f : c.getDeclaredFields()) {
            if (f.getName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Rows without the field are skipped, and values compare as strings, so a stored number 1
     * matches "1".
     */
    private static int count(String table, String field, String value) {
        int n = 0;
        for (JsonObject row : store().table(table)) {
            if (row.has(field) && row.get(field).getAsString().equals(value)) {
                n++;
            }
        }
        return n;
    }

    /**
     * Starts at the runtime class and climbs superclasses until one declares the name;
     * setAccessible lets a private field be read.
     */
    private static Object field(Object o, String name) throws Exception {
        Class<?> c = o.getClass();
        while (!hasField(c, name)) {
            c = c.getSuperclass();
        }
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
