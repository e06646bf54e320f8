package ch999.app.UI.app.data;

import java.util.List;

/**
 * A hot area: its province (pid) and city (id), with the county under items.
 */
public class City {
    private String pid;
    private String id;
    /**
     * Holds the county of this area.
     */
    private List<ItemsEntity> items;

    public String getPid() {
        return pid;
    }

    public String getId() {
        return id;
    }

    public List<ItemsEntity> getItems() {
        return items;
    }

    /**
     * A county.
     */
    public static class ItemsEntity {
        /**
         * The county id is a number, while ids is kept as text.
         */
        private int id;
        private String name;
        private String ids;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getIds() {
            return ids;
        }
    }
}
