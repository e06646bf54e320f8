package ch999.app.UI.app.data;

import java.util.List;

/**
 * A top product category from the category request: name (value), banner picture and link, with its
 * sub-categories. checked is set on the client for the selected row.
 */
public class CategData {
    private String value;
    private String pic;
    private String url;
    /**
     * Not part of the data, so it starts false on every parse and only the client sets it.
     */
    private boolean checked;
    /**
     * Stays null when the data has no sub-categories.
     */
    private List<ChildEntity> child;

    public String getValue() {
        return value;
    }

    public String getPic() {
        return pic;
    }

    public String getUrl() {
        return url;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public List<ChildEntity> getChild() {
        return child;
    }

    /**
     * A sub-category title with its entries.
     */
    public static class ChildEntity {
        private String value;
        /**
         * Stays null when the data has no entries under this title.
         */
        private List<ChildvalueEntity> childvalue;

        public String getValue() {
            return value;
        }

        public List<ChildvalueEntity> getChildvalue() {
            return childvalue;
        }

        /**
         * An entry: skipType 1 opens the product list (categoryid, brandId, coll), 2 searches
         * searchWord, 3 opens url.
         */
        public static class ChildvalueEntity {
            private String value;
            private String pic;
            private int skipType;
            /**
             * brandId and categoryid only matter for skipType 1 and are 0 when the data leaves
             * them out.
             */
            private int brandId;
            private int categoryid;
            private String coll;
            /**
             * Only read for skipType 2.
             */
            private String searchWord;
            private String url;

            public String getValue() {
                return value;
            }

            public String getPic() {
                return pic;
            }

            public int getSkipType() {
                return skipType;
            }

            public int getBrandId() {
                return brandId;
            }

            public int getCategoryid() {
                return categoryid;
            }

            public String getColl() {
                return coll;
            }

            public String getSearchWord() {
                return searchWord;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
