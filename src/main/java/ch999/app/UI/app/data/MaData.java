/*
 * Pairs a double price and a String code_id with a reference to a CartInfoData.DataEntity, as a
 * plain bean that has no logic and is not Serializable.
 */
package ch999.app.UI.app.data;

public class MaData {
    private double price;
    private String code_id;
    /**
     * Holds the entity reference as passed, not a copy.
     */
    private CartInfoData.DataEntity cartData;

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getCode_id() {
        return code_id;
    }

    public void setCode_id(String code_id) {
        this.code_id = code_id;
    }

    public CartInfoData.DataEntity getCartData() {
        return cartData;
    }

    public void setCartData(CartInfoData.DataEntity cartData) {
        this.cartData = cartData;
    }


}
