/*
 * Checks Result.parse, the envelope reader. Stats 1 sets isSucc, and the payload comes from info
 * ahead of result ahead of data. A failure keeps its msg, and getGsonList binds a data array to
 * the nested Item class.
 */
package ch999.app.UI.jishi.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.List;

/** The envelope that every typed answer of the backend goes through. */
public class ResultTest {

    /**
     * Gson fills name by matching the field to the JSON key "name", so renaming the field breaks
     * the list test.
     */
    public static class Item {
        String name;
    }

    @Test
    public void payloadKeyPrecedenceAndSuccessFlag() {
        Result r = Result.parse("{\"stats\":1,\"msg\":\"\",\"data\":\"d\",\"result\":\"r\",\"info\":\"i\"}");
        assertTrue(r.isSucc());
        assertEquals("i", r.getData());
        assertEquals("r", Result.parse("{\"stats\":1,\"data\":\"d\",\"result\":\"r\"}").getData());
        Result failed = Result.parse("{\"stats\":0,\"msg\":\"no\",\"data\":\"d\"}");
        assertFalse(failed.isSucc());
        assertEquals("no", failed.getMsg());
    }

    @Test
    public void bindsTheListPayload() {
        List<Item> items = Result.parse("{\"stats\":1,\"data\":[{\"name\":\"a\"},{\"name\":\"b\"}]}").getGsonList(Item.class);
        assertEquals(2, items.size());
        assertEquals("b", items.get(1).name);
    }
}
