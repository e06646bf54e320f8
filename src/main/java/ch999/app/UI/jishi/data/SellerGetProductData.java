/*
 * Holds one product listing as a serializable bean, with each field read and written through its
 * own getter and setter. photos carries the listing's images as PhotosEntity items. Nothing is
 * validated, converted or derived: fields that are never set stay null, 0 or false.
 */
package ch999.app.UI.jishi.data;

import java.io.Serializable;
import java.util.List;

public class SellerGetProductData  implements Serializable{
    private String address;
    private int draftId;
    private String featureTags;
    private int postage;
    private String name;
    private int brandId;
    private String productRom;
    private String district;
    /**
     * Field-based mappers such as Gson, which Result uses, match a JSON key to the field name
     * isYanji, not to the accessor names setIsYanji or isIsYanji. Renaming this field changes the
     * key that is expected.
     */
    private boolean isYanji;
    private int productId;
    private String sellMobile;
    private double wd;
    private String remark;
    private int ppriceId;
    private String troubleTags;
    private String productColor;
    private String troubleRemark;
    /**
     * Null unless it is set or supplied in the input, so code that iterates it must allow for
     * null.
     */
    private List<PhotosEntity> photos;
    private String productName;
    private String insource;
    /**
     * price and postage are ints, so fractional amounts cannot be stored. Gson rejects a decimal
     * such as 12.5 for these fields with a JsonSyntaxException.
     */
    private int price;
    private double jd;
    private String brandName;
    /**
     * Stored as a plain int exactly as given; no mapping to a boolean happens here.
     */
    private int allFunOk;

    public int getAllFunOk() {
        return allFunOk;
    }

    public void setAllFunOk(int allFunOk) {
        this.allFunOk = allFunOk;
    }

    public void setTroubleTags(String troubleTags) {
        this.troubleTags = troubleTags;
    }

    public void setDraftId(int draftId) {
        this.draftId = draftId;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setIsYanji(boolean isYanji) {
        this.isYanji = isYanji;
    }

    public void setPpriceId(int ppriceId) {
        this.ppriceId = ppriceId;
    }

    public void setFeatureTags(String featureTags) {
        this.featureTags = featureTags;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setWd(double wd) {
        this.wd = wd;
    }

    public void setPhotos(List<PhotosEntity> photos) {
        this.photos = photos;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setPostage(int postage) {
        this.postage = postage;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setProductColor(String productColor) {
        this.productColor = productColor;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setInsource(String insource) {
        this.insource = insource;
    }

    public void setSellMobile(String sellMobile) {
        this.sellMobile = sellMobile;
    }

    public void setJd(double jd) {
        this.jd = jd;
    }

    public void setTroubleRemark(String troubleRemark) {
        this.troubleRemark = troubleRemark;
    }

    public void setProductRom(String productRom) {
        this.productRom = productRom;
    }

    public String getTroubleTags() {
        return troubleTags;
    }

    public int getDraftId() {
        return draftId;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getAddress() {
        return address;
    }

    public int getProductId() {
        return productId;
    }

    /**
     * The doubled Is prefix comes from pairing the is-getter convention with the field name
     * isYanji. JavaBeans introspection therefore reports a property named isYanji.
     */
    public boolean isIsYanji() {
        return isYanji;
    }

    public int getPpriceId() {
        return ppriceId;
    }

    public String getFeatureTags() {
        return featureTags;
    }

    public String getRemark() {
        return remark;
    }

    public double getWd() {
        return wd;
    }

    public List<PhotosEntity> getPhotos() {
        return photos;
    }

    public String getProductName() {
        return productName;
    }

    public int getPostage() {
        return postage;
    }

    public int getPrice() {
        return price;
    }

    public int getBrandId() {
        return brandId;
    }

    public String getDistrict() {
        return district;
    }

    public String getProductColor() {
        return productColor;
    }

    public String getName() {
        return name;
    }

    public String getInsource() {
        return insource;
    }

    public String getSellMobile() {
        return sellMobile;
    }

    public double getJd() {
        return jd;
    }

    public String getTroubleRemark() {
        return troubleRemark;
    }

    public String getProductRom() {
        return productRom;
    }

    /**
     * A non-static inner class: Gson can still build it (then its hidden reference to the outer
     * object is null); that reference, when set, is serialized along with it.
     */
    public class PhotosEntity implements Serializable {
        /**
         * There is no constructor taking these values; they are filled only through the setters or
         * by reflection.
         */
        private int id;
        private String name;
        private String uri;

        public void setName(String name) {
            this.name = name;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setUri(String uri) {
            this.uri = uri;
        }

        public String getName() {
            return name;
        }

        public int getId() {
            return id;
        }

        public String getUri() {
            return uri;
        }
    }
}
