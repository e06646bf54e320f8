/*
 * Holds one store photo entry as five fields, with setters and getters that store and return
 * values unchanged.
 */
package ch999.app.UI.app.data;

import java.io.Serializable;

/**
 * 门店照片data
 */

public class StoreImageData implements Serializable {

    /**
     * Names mix capital-first fields with the lower-case mainpic. The class is Serializable with
     * no serialVersionUID, so changing its fields breaks reading older serialized copies.
     */
    private int Id;
    private String mainpic;
    private String AreaName;
    private String ShopAddress;
    private String Url;

    public void setId(int Id) {
        this.Id = Id;
    }

    public void setMainpic(String mainpic) {
        this.mainpic = mainpic;
    }

    public void setAreaName(String AreaName) {
        this.AreaName = AreaName;
    }

    public void setShopAddress(String ShopAddress) {
        this.ShopAddress = ShopAddress;
    }

    public void setUrl(String Url) {
        this.Url = Url;
    }

    public int getId() {
        return Id;
    }

    public String getMainpic() {
        return mainpic;
    }

    public String getAreaName() {
        return AreaName;
    }

    public String getShopAddress() {
        return ShopAddress;
    }

    public String getUrl() {
        return Url;
    }
}
