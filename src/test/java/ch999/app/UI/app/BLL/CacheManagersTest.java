/*
 * Runs two SQLite-backed caches under Robolectric with the test application as context. The first
 * test writes three delivery/payment rows, reads them back by sign and city, then builds a second
 * manager so that its construction purges expired rows before the closed first manager is queried
 * again. The second test checks that the JSON cache answers a miss with the caller's own text and
 * a hit with the stored text.
 */
package ch999.app.UI.app.BLL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ch999.app.UI.common.CommonFun;
import ch999.app.UI.common.model.DB.DelPayJsonModel;
import ch999.app.UI.common.model.DB.JsonCacheMode;

/** The SQLite caches behind the delivery/payment screen and the JSON cache. */
@RunWith(RobolectricTestRunner.class)
public class CacheManagersTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void delPayCacheIsKeptPerSignAndCityAndDroppedWhenExpired() {
        DelPayJsonManager manager = new DelPayJsonManager(context);
        long now = CommonFun.getUNIX();
        manager.Update(new DelPayJsonModel("delpay", "53", "[1]", now, CommonFun.getMillis(7, 0, 0, 0)));
        // Same sign and city as the line before, so the assertion below expects this write to
        // replace "[1]" rather than sit beside it.
        manager.Update(new DelPayJsonModel("delpay", "53", "[2]", now, CommonFun.getMillis(7, 0, 0, 0)));
        // Saved 2000 before now and given 1000, so the test expects this row to count as expired
        // once a new manager purges.
        manager.Update(new DelPayJsonModel("ziti", "53", "[3]", now - 2000, 1000));

        assertEquals("[2]", manager.GetJson("delpay", "53").getJson());
        assertNull(manager.GetJson("delpay", "54"));
        manager.closeDB();

        // a new manager purges what has expired; the closed one reopens by itself
        new DelPayJsonManager(context).closeDB();
        assertNull(manager.GetJson("ziti", "53"));
        assertEquals("[2]", manager.GetJson("delpay", "53").getJson());
    }

    @Test
    public void jsonCacheEchoesTheCallersJsonOnAMiss() {
        JsonCacheDBManager manager = new JsonCacheDBManager(context);
        assertEquals("fallback", manager.GetJson(new JsonCacheMode("detail_area", "fallback")).getJson());

        JsonCacheMode stored = new JsonCacheMode("detail_area", "{\"a\":1}");
        stored.setSavetime(CommonFun.getUNIX());
        stored.setValid(CommonFun.getUNIX() + CommonFun.getMillis(1, 0, 0, 0));
        manager.Update(stored);
        assertEquals("{\"a\":1}", manager.GetJson(new JsonCacheMode("detail_area", "fallback")).getJson());
        manager.closeDB();
    }
}
