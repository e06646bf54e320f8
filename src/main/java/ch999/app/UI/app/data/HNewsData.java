/*
 * Plain holder for one page of news: HNewsData wraps a PagelistEntity, which pairs the page's
 * items with the total page count. Every field is read-only through getters, with no setters.
 */
package ch999.app.UI.app.data;

import java.util.List;

/**
 * A news page.
 */
public class HNewsData {
    private PagelistEntity pagelist;

    public PagelistEntity getPagelist() {
        return pagelist;
    }

    /**
     * The page's list and the page count.
     */
    public static class PagelistEntity {
        /**
         * Total number of pages, for deciding whether another page can be asked for.
         */
        private int totalpage;
        private List<ListEntity> list;

        public int getTotalpage() {
            return totalpage;
        }

        public List<ListEntity> getList() {
            return list;
        }

        /**
         * One news item; type 1 takes its layout from big.
         */
        public static class ListEntity {
            /**
             * The item id is kept as a string, not a number.
             */
            private String id;
            private int type;
            private int big;
            private String title;
            /**
             * Date and author are display text, kept as received with no parsing.
             */
            private String date;
            private String author;
            private String pic;

            public String getId() {
                return id;
            }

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
