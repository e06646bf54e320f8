/*
 * Holds one page of topics as DataControl.getTopList binds it with Gson; totalpage tells the
 * caller when no further page is left to ask for.
 */
package ch999.app.UI.app.data;

import java.util.List;

/**
 * A page of topics and the page count.
 */
public class TopListData {
    private int totalpage;
    /**
     * Null if the key is missing. The field names are the JSON keys, so rightcount and praisecount
     * cannot be renamed without losing their values.
     */
    private List<ListEntity> list;

    public int getTotalpage() {
        return totalpage;
    }

    public List<ListEntity> getList() {
        return list;
    }

    /**
     * One topic: praise (rightcount) and participants (praisecount).
     */
    public static class ListEntity {
        private int id;
        private String title;
        private String detail;
        private String picurl;
        private int praisecount;
        private int rightcount;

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

        public int getPraisecount() {
            return praisecount;
        }

        public int getRightcount() {
            return rightcount;
        }
    }
}
