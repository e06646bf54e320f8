package ch999.app.UI.app.data;

import com.alibaba.fastjson.JSONArray;
import java.io.Serializable;

/**
 * A titled group of recommended products ("猜你喜欢", "排行榜", "推荐配件") with their JSON rows.
 */
public class KVData implements Serializable {
    private String title;
    /**
     * Rows stay as untyped fastjson objects. JSONArray is itself Serializable, so the whole object
     * survives Java serialization.
     */
    private JSONArray jsonArray;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public JSONArray getJsonArray() {
        return jsonArray;
    }

    public void setJsonArray(JSONArray jsonArray) {
        this.jsonArray = jsonArray;
    }
}
