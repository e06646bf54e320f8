/*
 * Sends three DataControl requests to the stub shop backend and checks what reaches the caller's
 * DataResponse. setUp calls AppTest.store and resets ShopBackend before each test, so state left
 * by one test's requests does not carry into the next. recorder builds a callback that asserts it
 * runs on the main looper and puts a success value in answer[0] or a failure message in answer[1].
 * await then blocks through AppTest.waitUntil until either slot is filled. The tests cover a
 * raw-text success, a failed envelope's message and a success bound to a typed bean.
 */
package ch999.app.UI.app.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;

import com.scorpio.frame.request.DataResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import ch999.app.UI.AppTest;
import ch999.app.UI.app.data.LimitData;
import ch999.app.UI.common.PreferencesProcess;
import stub.backend.ShopBackend;

/** The one request path: the envelope's ok and failure answers, and a typed bean, on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class DataControlTest {

    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Slot 0 is the success value and slot 1 the failure message. JUnit makes a new instance for
     * each test method, so every test starts with both slots null.
     */
    private final Object[] answer = new Object[2];

    @Before
    public void setUp() {
        AppTest.store();
        ShopBackend.reset();
    }

    private DataResponse recorder() {
        return new DataResponse() {
            @Override
            public void onSucc(Object o) {
                assertTrue(Looper.myLooper() == Looper.getMainLooper());
                answer[0] = o;
            }

            @Override
            public void onFail(String msg) {
                assertTrue(Looper.myLooper() == Looper.getMainLooper());
                answer[1] = msg;
            }
        };
    }

    private void await() {
        AppTest.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return answer[0] != null || answer[1] != null;
            }
        });
    }

    @Test
    public void okAnswerGivesTheRawTextToItsCaller() {
        DataControl.startad(ctx, recorder());
        await();
        assertTrue(answer[0].toString().contains("\"img\""));
    }

    @Test
    public void failedEnvelopeGivesItsMessage() {
        DataControl.ScanOrder(ctx, "1005", recorder());
        await();
        assertNull(answer[0]);
        assertEquals("请先登录", answer[1]);
    }

    @Test
    public void typedAnswerIsBoundToTheCallersBean() {
        PreferencesProcess.prePutCountyid(ctx, 111);
        DataControl.GetLimitBuy(ctx, recorder());
        await();
        LimitData sale = (LimitData) answer[0];
        assertFalse(sale.getGoods().isEmpty());
    }
}
