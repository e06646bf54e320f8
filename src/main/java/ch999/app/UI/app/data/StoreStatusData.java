/*
 * Holds one product's store and delivery status as plain fields: text descriptions and ids, int
 * state codes, a set of boolean support flags and an untyped list. Nothing is computed. Each flag
 * and state is set on its own, so the class keeps no two of them consistent. Unlike several
 * sibling types, it is not Serializable.
 */
package ch999.app.UI.app.data;

import java.util.List;

/**
 * 自提
 */

public class StoreStatusData {

    private String WebStoreDes;
    private int ShopStoreState;
    private boolean SupportFreeTransfer;
    private boolean SupportFreeMaintenance;
    private boolean SupportThreeHourReach;
    private boolean SupportExpressDelivery;
    /**
     * Id is a String, while PPID and CityId are ints, so these identifiers differ in type and
     * cannot be assigned to one another directly.
     */
    private String Id;
    /**
     * A single String, not a list; this class never splits or parses it.
     */
    private String ShopStores;
    private boolean Support39Transfer;
    private boolean IsMobile;
    private int WebStoreState;
    private int PPID;
    private int CityId;
    /**
     * supportZiti and supportJiaji start with a lower-case letter, unlike the other Support flags,
     * yet their accessors still follow the isSupport… pattern.
     */
    private boolean supportZiti;
    private boolean supportJiaji;
    private boolean SupportInstallment;
    /**
     * Declared as List<?>, so elements come back as Object and must be cast by the caller. Nothing
     * but null can be added through this reference, and getZITI returns the stored instance
     * itself.
     */
    private List<?> ZITI;

    public void setSupport39Transfer(boolean Support39Transfer) {
        this.Support39Transfer = Support39Transfer;
    }

    public void setCityId(int CityId) {
        this.CityId = CityId;
    }

    public void setSupportFreeTransfer(boolean SupportFreeTransfer) {
        this.SupportFreeTransfer = SupportFreeTransfer;
    }

    public void setSupportExpressDelivery(boolean SupportExpressDelivery) {
        this.SupportExpressDelivery = SupportExpressDelivery;
    }

    public void setSupportThreeHourReach(boolean SupportThreeHourReach) {
        this.SupportThreeHourReach = SupportThreeHourReach;
    }

    public void setSupportFreeMaintenance(boolean SupportFreeMaintenance) {
        this.SupportFreeMaintenance = SupportFreeMaintenance;
    }

    public void setShopStoreState(int ShopStoreState) {
        this.ShopStoreState = ShopStoreState;
    }

    public void setShopStores(String ShopStores) {
        this.ShopStores = ShopStores;
    }

    public void setWebStoreDes(String WebStoreDes) {
        this.WebStoreDes = WebStoreDes;
    }

    public void setSupportJiaji(boolean supportJiaji) {
        this.supportJiaji = supportJiaji;
    }

    public void setPPID(int PPID) {
        this.PPID = PPID;
    }

    public void setIsMobile(boolean IsMobile) {
        this.IsMobile = IsMobile;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public void setWebStoreState(int WebStoreState) {
        this.WebStoreState = WebStoreState;
    }

    public void setZITI(List<?> ZITI) {
        this.ZITI = ZITI;
    }

    public void setSupportZiti(boolean supportZiti) {
        this.supportZiti = supportZiti;
    }

    public void setSupportInstallment(boolean SupportInstallment) {
        this.SupportInstallment = SupportInstallment;
    }


    public boolean isSupport39Transfer() {
        return Support39Transfer;
    }

    public int getCityId() {
        return CityId;
    }

    public boolean isSupportFreeTransfer() {
        return SupportFreeTransfer;
    }

    public boolean isSupportExpressDelivery() {
        return SupportExpressDelivery;
    }

    public boolean isSupportThreeHourReach() {
        return SupportThreeHourReach;
    }

    public boolean isSupportFreeMaintenance() {
        return SupportFreeMaintenance;
    }

    public int getShopStoreState() {
        return ShopStoreState;
    }

    public String getShopStores() {
        return ShopStores;
    }

    public String getWebStoreDes() {
        return WebStoreDes;
    }

    public boolean isSupportJiaji() {
        return supportJiaji;
    }

    public int getPPID() {
        return PPID;
    }

    /**
     * The doubled "is" comes from the field itself being named IsMobile, with the boolean getter
     * prefix added on top.
     */
    public boolean isIsMobile() {
        return IsMobile;
    }

    public String getId() {
        return Id;
    }

    public int getWebStoreState() {
        return WebStoreState;
    }

    public List<?> getZITI() {
        return ZITI;
    }

    public boolean isSupportZiti() {
        return supportZiti;
    }

    public boolean isSupportInstallment() {
        return SupportInstallment;
    }
}
