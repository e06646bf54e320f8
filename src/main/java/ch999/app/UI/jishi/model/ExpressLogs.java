package ch999.app.UI.jishi.model;

import java.util.List;

/**
 * A courier tracking answer: whether the query worked, its message, and the log.
 */
public class ExpressLogs {
    /**
     * Starts false, so an answer lacking it reads as a failed query.
     */
    private boolean IsQuerySuccess;
    private String Message;
    /**
     * Null unless filled from outside; check it before iterating.
     */
    private List<LogsBean> Logs;

    public boolean isIsQuerySuccess() {
        return IsQuerySuccess;
    }

    public String getMessage() {
        return Message;
    }

    public List<LogsBean> getLogs() {
        return Logs;
    }

    /**
     * One tracking step.
     */
    public static class LogsBean {
        private String Content;
        private String Time;

        public String getContent() {
            return Content;
        }

        public String getTime() {
            return Time;
        }
    }
}
