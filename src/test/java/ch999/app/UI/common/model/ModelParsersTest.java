/*
 * Parses fixed server answers with IsSuccess.getIsSuccess and LoginResult.GetLoginResult and
 * checks the verdict and message each gives. For IsSuccess, stats 1 counts as success and 2 does
 * not, msg is read ahead of data, and a failure without msg reports data. For LoginResult, success
 * also needs a "marked" field, and data carries either the user id or the refusal reason.
 */
package ch999.app.UI.common.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The answer parsers that the login, payment and order screens read the server's verdict with. */
@RunWith(RobolectricTestRunner.class)
public class ModelParsersTest {

    @Test
    public void isSuccessTakesOnlyStatsOneAndTheFirstMessageKey() {
        IsSuccess ok = IsSuccess.getIsSuccess("{\"stats\":1,\"msg\":\"order-string\",\"data\":\"x\"}");
        assertTrue(ok.isResult());
        assertEquals("order-string", ok.getMes());
        IsSuccess failed = IsSuccess.getIsSuccess("{\"stats\":2,\"data\":\"库存不足\",\"result\":\"r\"}");
        assertFalse(failed.isResult());
        assertEquals("库存不足", failed.getMes());
    }

    @Test
    public void loginResultCarriesTheUserIdOrTheReason() {
        LoginResult in = LoginResult.GetLoginResult("{\"stats\":1,\"data\":\"7\",\"marked\":\"m\"}");
        assertTrue(in.isIsssucces());
        assertEquals("7", in.getResult());
        LoginResult refused = LoginResult.GetLoginResult("{\"stats\":0,\"data\":\"用户名或密码错误\"}");
        assertFalse(refused.isIsssucces());
        assertEquals("用户名或密码错误", refused.getResult());
        // a success without its "marked" token is no login
        assertFalse(LoginResult.GetLoginResult("{\"stats\":1,\"data\":\"7\"}").isIsssucces());
    }
}
