package ch999.app.UI.app.data;

import java.util.List;

/**
 * A province of the shop area list, with its cities (items) and their counties (itemss). isshop
 * marks a province with a shop; at city level it is the text "True"/"False"; iskc marks a county
 * with stock.
 */
public class Citys {
    private int id;
    private String name;
    /**
     * At province level isshop is a boolean.
     */
    private boolean isshop;
    private List<ItemsEntity> items;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean getIsshop() {
        return isshop;
    }

    public List<ItemsEntity> getItems() {
        return items;
    }

    /**
     * A city.
     */
    public static class ItemsEntity {
        private int id;
        private String name;
        /**
         * At city level isshop is text ("True"/"False"), so compare the string rather than expect
         * a boolean.
         */
        private String isshop;
        /**
         * The double s marks the county level under a city.
         */
        private List<ItemssEntity> itemss;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getIsshop() {
            return isshop;
        }

        public List<ItemssEntity> getItemss() {
            return itemss;
        }
    }

    /**
     * A county.
     */
    public static class ItemssEntity {
        private int id;
        private String name;
        private String ids;
        /**
         * false when the data leaves it out.
         */
        private boolean iskc;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getIds() {
            return ids;
        }

        public boolean getIskc() {
            return iskc;
        }
    }
}
