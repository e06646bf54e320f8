package ch999.app.UI.jishi.data;

import java.util.List;

/**
 * A phone brand with its models, for choosing what is sold or searched. click marks the chosen
 * brand on the client.
 */
public class PublishBrandModelData {
    private int BrandId;
    private String BrandName;
    private List<ItemBean> Item;
    /**
     * Client state only: the one field with a setter, starting false for every brand until the
     * client marks the chosen one.
     */
    private boolean click;

    public int getBrandId() {
        return BrandId;
    }

    public String getBrandName() {
        return BrandName;
    }

    public List<ItemBean> getItem() {
        return Item;
    }

    public boolean isClick() {
        return click;
    }

    public void setClick(boolean click) {
        this.click = click;
    }

    /**
     * A model of the brand.
     */
    public static class ItemBean {
        private int Id;
        private String Name;

        public int getId() {
            return Id;
        }

        public String getName() {
            return Name;
        }
    }
}
