/*
 * Holds a topic and its comments as DataControl.getTopicAndComment binds them with Gson, using the
 * field names as JSON keys. Unlike OrderData, none of these types is Serializable.
 */
package ch999.app.UI.app.data;

import java.util.List;

/**
 * A topic with its comments.
 */
public class TopCommentData {
    private TopicEntity topic;
    /**
     * Null when the key is missing; an empty array gives an empty list.
     */
    private List<CommentEntity> comment;

    public TopicEntity getTopic() {
        return topic;
    }

    public List<CommentEntity> getComment() {
        return comment;
    }

    /**
     * The topic.
     */
    public static class TopicEntity {
        private int id;
        private String title;
        private String detail;
        private String picurl;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getDetail() {
            return detail;
        }

        public String getPicurl() {
            return picurl;
        }
    }

    /**
     * One comment: commenter's picture and nickname, praise count and whether the user praised it.
     */
    public static class CommentEntity {
        private int id;
        private String userpic;
        private String usernike;
        /**
         * setIspraise leaves praisecount unchanged, so a shown count has to be adjusted
         * separately.
         */
        private int praisecount;
        private String comment;
        private boolean ispraise;

        public int getId() {
            return id;
        }

        public String getUserpic() {
            return userpic;
        }

        public String getUsernike() {
            return usernike;
        }

        public int getPraisecount() {
            return praisecount;
        }

        public String getComment() {
            return comment;
        }

        /**
         * comment and ispraise are the only fields that can change after binding.
         */
        public void setComment(String comment) {
            this.comment = comment;
        }

        public boolean isIspraise() {
            return ispraise;
        }

        public void setIspraise(boolean ispraise) {
            this.ispraise = ispraise;
        }
    }
}
