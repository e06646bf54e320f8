/*
 * Holds a city list response: a String status and a list of ResultEntity groups, each with string
 * id, pid, py and name plus a list of ItemsEntity entries carrying an int id, a String ids, a
 * boolean iskc and strings. Every method only reads or writes one field. Unlike the other data
 * classes here, none of these types implements Serializable, so these objects cannot pass through
 * Java serialization.
 */
package ch999.app.UI.app.data;

import java.util.List;

public class CityData {

    /**
     * A String here, while CartData and CartInfoData keep stats as an int.
     */
    private String stats;
    private List<ResultEntity> result;

    public void setResult(List<ResultEntity> result) {
        this.result = result;
    }

    public void setStats(String stats) {
        this.stats = stats;
    }

    public List<ResultEntity> getResult() {
        return result;
    }

    public String getStats() {
        return stats;
    }

    /**
     * id and pid are Strings in a group while ItemsEntity.id is an int, so matching a group id
     * against an item id needs a conversion.
     */
    public static class ResultEntity {
        private String id;
        private List<ItemsEntity> items;
        private String py;
        private String name;
        private String pid;

        public void setId(String id) {
            this.id = id;
        }

        public void setItems(List<ItemsEntity> items) {
            this.items = items;
        }

        public void setPy(String py) {
            this.py = py;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public String getId() {
            return id;
        }

        public List<ItemsEntity> getItems() {
            return items;
        }

        public String getPy() {
            return py;
        }

        public String getName() {
            return name;
        }

        public String getPid() {
            return pid;
        }

        public static class ItemsEntity {
            private String peisongurl;
            private int id;
            private boolean iskc;
            private String py;
            /**
             * A String kept separately from the int id; nothing here enforces any relation between
             * the two.
             */
            private String ids;
            private String name;

            public void setPeisongurl(String peisongurl) {
                this.peisongurl = peisongurl;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setIskc(boolean iskc) {
                this.iskc = iskc;
            }

            public void setPy(String py) {
                this.py = py;
            }

            public void setIds(String ids) {
                this.ids = ids;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getPeisongurl() {
                return peisongurl;
            }

            public int getId() {
                return id;
            }

            public boolean isIskc() {
                return iskc;
            }

            public String getPy() {
                return py;
            }

            public String getIds() {
                return ids;
            }

            public String getName() {
                return name;
            }
        }
    }
}
