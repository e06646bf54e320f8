package ch999.app.UI.app.data;

/**
 * A news page.
 */
public class HNewsData {
    /**
     * The page's list.
     */
    public static class PagelistEntity {
        /**
         * One news item; type 1 takes its layout from big.
         */
        public static class ListEntity {
            private int type;
            private int big;
            private String title;
            private String date;
            private String author;
            private String pic;

            public int getType() {
                return type;
            }

            public int getBig() {
                return big;
            }

            public String getTitle() {
                return title;
            }

            public String getDate() {
                return date;
            }

            public String getAuthor() {
                return author;
            }

            public String getPic() {
                return pic;
            }
        }
    }
}
