/*
 * Wraps a draft's id and a DraftBean of filled-in content. Every type here, down to each
 * PhotosBean, implements Serializable, so the whole draft can be written into an Intent extra and
 * read back on the next screen. The publish screens fill it step by step through the setters.
 * Several fields have setters but no getters here, so they travel in the serialized form without
 * being read back through this class.
 */
package ch999.app.UI.jishi.data;

import java.io.Serializable;
import java.util.List;

/**
 * A saved draft of an item being published: its id and content, passed between the publish screens
 * as the "draftData" extra.
 */
public class PublishDraftData implements Serializable {
    /**
     * Stays 0 until setId is called, and it keeps whatever int is given, with no check.
     */
    private int Id;
    /**
     * Stays null until setDraft is called, and getDraft returns null before that, so readers must
     * set or check it first.
     */
    private DraftBean Draft;

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public DraftBean getDraft() {
        return Draft;
    }

    public void setDraft(DraftBean Draft) {
        this.Draft = Draft;
    }

    /**
     * What the seller has filled in so far. FeatureTags and TroubleTags are comma lists; AllFunOk
     * is 1 when every function works; Jd/Wd locate the item.
     */
    public static class DraftBean implements Serializable {
        /**
         * This field, BrandId, BrandName, PpriceId and District have only setters in this class.
         */
        private int SellProductId;
        private String Name;
        private int BrandId;
        private String BrandName;
        private int ProductId;
        private String ProductName;
        private String ProductColor;
        private String ProductRom;
        private int PpriceId;
        private String Insource;
        /**
         * Held as one string, so setFeatureTags replaces the whole list. For tags a and b the
         * value is "a,b", and splitting on commas is left to the reader.
         */
        private String FeatureTags;
        private String Remark;
        /**
         * An int flag that reads 0 until setAllFunOk is called, so an untouched draft does not
         * claim that every function works.
         */
        private int AllFunOk;
        private String TroubleTags;
        private String TroubleRemark;
        /**
         * Price and Postage are ints, so only whole amounts fit. A price of 99.5 cannot be held
         * and has to be rounded before setPrice.
         */
        private int Price;
        private int Postage;
        private String SellMobile;
        private String Address;
        private String District;
        /**
         * Jd and Wd default to 0.0 until set. They are kept apart from Address and District, which
         * are free text.
         */
        private double Jd;
        private double Wd;
        /**
         * getPhotos returns this list itself, so a caller's changes show up in the draft. A list
         * given to setPhotos must be serializable at run time, as ArrayList is, or serializing the
         * draft throws NotSerializableException.
         */
        private List<PhotosBean> Photos;

        public void setSellProductId(int SellProductId) {
            this.SellProductId = SellProductId;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public void setBrandId(int BrandId) {
            this.BrandId = BrandId;
        }

        public void setBrandName(String BrandName) {
            this.BrandName = BrandName;
        }

        public int getProductId() {
            return ProductId;
        }

        public void setProductId(int ProductId) {
            this.ProductId = ProductId;
        }

        public String getProductName() {
            return ProductName;
        }

        public void setProductName(String ProductName) {
            this.ProductName = ProductName;
        }

        public String getProductColor() {
            return ProductColor;
        }

        public void setProductColor(String ProductColor) {
            this.ProductColor = ProductColor;
        }

        public String getProductRom() {
            return ProductRom;
        }

        public void setProductRom(String ProductRom) {
            this.ProductRom = ProductRom;
        }

        public void setPpriceId(int PpriceId) {
            this.PpriceId = PpriceId;
        }

        public String getInsource() {
            return Insource;
        }

        public void setInsource(String Insource) {
            this.Insource = Insource;
        }

        public String getFeatureTags() {
            return FeatureTags;
        }

        public void setFeatureTags(String FeatureTags) {
            this.FeatureTags = FeatureTags;
        }

        public String getRemark() {
            return Remark;
        }

        public void setRemark(String Remark) {
            this.Remark = Remark;
        }

        public int getAllFunOk() {
            return AllFunOk;
        }

        public void setAllFunOk(int AllFunOk) {
            this.AllFunOk = AllFunOk;
        }

        public String getTroubleTags() {
            return TroubleTags;
        }

        public void setTroubleTags(String TroubleTags) {
            this.TroubleTags = TroubleTags;
        }

        public String getTroubleRemark() {
            return TroubleRemark;
        }

        public void setTroubleRemark(String TroubleRemark) {
            this.TroubleRemark = TroubleRemark;
        }

        public int getPrice() {
            return Price;
        }

        public int getPostage() {
            return Postage;
        }

        public String getSellMobile() {
            return SellMobile;
        }

        public String getAddress() {
            return Address;
        }

        public void setPrice(int Price) {
            this.Price = Price;
        }

        public void setPostage(int Postage) {
            this.Postage = Postage;
        }

        public void setSellMobile(String SellMobile) {
            this.SellMobile = SellMobile;
        }

        public void setAddress(String Address) {
            this.Address = Address;
        }

        public void setDistrict(String District) {
            this.District = District;
        }

        public double getJd() {
            return Jd;
        }

        public void setJd(double Jd) {
            this.Jd = Jd;
        }

        public double getWd() {
            return Wd;
        }

        public void setWd(double Wd) {
            this.Wd = Wd;
        }

        public List<PhotosBean> getPhotos() {
            return Photos;
        }

        public void setPhotos(List<PhotosBean> Photos) {
            this.Photos = Photos;
        }

        /**
         * An uploaded photo of the draft.
         */
        public static class PhotosBean implements Serializable {
            private int Id;
            private String Name;
            /**
             * Id and Uri are read back through getters, while Name only has a setter.
             */
            private String Uri;

            public int getId() {
                return Id;
            }

            public void setId(int Id) {
                this.Id = Id;
            }

            public void setName(String Name) {
                this.Name = Name;
            }

            public String getUri() {
                return Uri;
            }

            public void setUri(String Uri) {
                this.Uri = Uri;
            }
        }
    }
}
