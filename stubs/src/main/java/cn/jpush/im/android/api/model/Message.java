// Stand-in for JMessage's cn.jpush.im.android.api.model.Message: an IM message (id and content).
// Built by tests and delivered in a MessageEvent through JMessageClient.postEvent.
package cn.jpush.im.android.api.model;

import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ContentType;

public class Message {
    private final int id;
    private final MessageContent content;

    public Message(int id, MessageContent content) {
        this.id = id;
        this.content = content;
    }

    public int getId() {
        return id;
    }

    public MessageContent getContent() {
        return content;
    }

    public ContentType getContentType() {
        return content.getContentType();
    }
}
