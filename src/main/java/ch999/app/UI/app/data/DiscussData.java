/*
 * Plain holder for a reply list: the outer object wraps the list under data, and each DataBean
 * holds four strings with getters and setters.
 */
package ch999.app.UI.app.data;

import java.util.List;

/**
 * The replies to an experience post.
 */
public class DiscussData {
    /**
     * Kept exactly as set or bound; nothing here creates an empty list.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One reply: its text, the replier's face and name, and its time.
     */
    public static class DataBean {
        private String content;
        private String face;
        /**
         * Kept as text, as received; no date parsing happens here.
         */
        private String time;
        private String username;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getFace() {
            return face;
        }

        public void setFace(String face) {
            this.face = face;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }
}
