/*
 * Holds one news article as the detail request answers it: its id, title, author, date and HTML
 * content, plus a nested ReviewsEntity whose list holds one ListEntity per reader comment. Only
 * getters are declared, so nothing in these types writes the fields. NewsActivity puts title,
 * author, date and content into its header and passes getReviews().getList() to the comment
 * adapter.
 */
package ch999.app.UI.app.UI.News.Model;

import java.util.List;

/**
 * One news article and its readers' comments.
 */
public class DetailData {
    private String id;
    private String title;
    private String author;
    private String date;
    private String content;
    /**
     * The comments sit inside their own object, so callers reach them through
     * getReviews().getList().
     */
    private ReviewsEntity reviews;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getDate() {
        return date;
    }

    /**
     * The article's text, as HTML.
     */
    public String getContent() {
        return content;
    }

    public ReviewsEntity getReviews() {
        return reviews;
    }

    /**
     * The comments on the article.
     */
    public static class ReviewsEntity {
        private List<ListEntity> list;

        public List<ListEntity> getList() {
            return list;
        }

        /**
         * One comment; zan is 1 when the user has liked it.
         */
        public static class ListEntity {
            /**
             * This id is what a like sends: DetailPresenter and ReViewPresenter turn it into a
             * string before calling DataControl.newsZan.
             */
            private int id;
            private String username;
            private String userface;
            private String content;
            private String time;
            private int zan;

            public int getId() {
                return id;
            }

            public String getUsername() {
                return username;
            }

            public String getUserface() {
                return userface;
            }

            public String getContent() {
                return content;
            }

            public String getTime() {
                return time;
            }

            public int getZan() {
                return zan;
            }
        }
    }
}
