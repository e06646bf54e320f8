// Stand-in for com.scorpio.frame.event.PostEvent (in-house "scorpio frame" library, not served):
// the event posted on BusProvider's bus: an action code plus an object or text payload.
package com.scorpio.frame.event;

public class PostEvent {
    private int action;
    private Object object;
    private String content;

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
