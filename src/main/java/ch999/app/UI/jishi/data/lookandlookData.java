/*
 * Gives read-only access to one recommended item's id, title, picture and price.
 */
package ch999.app.UI.jishi.data;

/**
 * An item recommended beside another ("看了又看"); a Liangpin one opens its LiangPinDetailUrl.
 */
public class lookandlookData {
    private int SellProductId;
    private String Title;
    private String Pic;
    private double Price;
    /**
     * False by default, and LiangPinDetailUrl is null unless filled. Its getter keeps the Is of
     * the field, as isIsLiangPin.
     */
    private boolean IsLiangPin;
    private String LiangPinDetailUrl;

    public int getSellProductId() {
        return SellProductId;
    }

    public String getTitle() {
        return Title;
    }

    public String getPic() {
        return Pic;
    }

    public double getPrice() {
        return Price;
    }

    public boolean isIsLiangPin() {
        return IsLiangPin;
    }

    public String getLiangPinDetailUrl() {
        return LiangPinDetailUrl;
    }
}
