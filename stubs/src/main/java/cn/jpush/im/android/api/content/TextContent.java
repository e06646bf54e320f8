// Stand-in for JMessage's cn.jpush.im.android.api.content.TextContent: a text message with extras.
// toJson gives {"text":..., "extras":{...}}, the "extras" object the app reads. Built by tests with
// the text and setExtra.
package cn.jpush.im.android.api.content;

import com.alibaba.fastjson.JSON;

import java.util.LinkedHashMap;
import java.util.Map;

import cn.jpush.im.android.api.enums.ContentType;

public class TextContent extends MessageContent {
    private final String text;
    private final Map<String, Object> extras = new LinkedHashMap<>();

    public TextContent(String text) {
        this.text = text;
    }

    public void setExtra(String key, Object value) {
        extras.put(key, value);
    }

    @Override
    public ContentType getContentType() {
        return ContentType.text;
    }

    public String toJson() {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("text", text);
        json.put("extras", extras);
        return JSON.toJSONString(json);
    }
}
