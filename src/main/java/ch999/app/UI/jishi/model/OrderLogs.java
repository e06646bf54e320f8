package ch999.app.UI.jishi.model;

/**
 * One line of an order's courier log: what happened and when.
 */
public class OrderLogs {
    private String content;
    private String time;

    /**
     * No setters: a line keeps the given content and time, nulls included.
     */
    public OrderLogs(String content, String time) {
        this.content = content;
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }
}
