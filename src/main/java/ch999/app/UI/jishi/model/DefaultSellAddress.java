/*
 * Gives read-only access to the seller's name, phone and address as three strings, each null if
 * never filled.
 */
package ch999.app.UI.jishi.model;

/**
 * The seller's default return address.
 */
public class DefaultSellAddress {
    private String SellerName;
    private String Mobile;
    private String Address;

    public String getSellerName() {
        return SellerName;
    }

    public String getMobile() {
        return Mobile;
    }

    public String getAddress() {
        return Address;
    }
}
