/*
 * Holds one page of explore search results as plain mutable fields: a LiangpinInfoBean block, a
 * page index and page count, and a list of ProductsBean items, each of which can carry a
 * LiangpinDetailBean and a JishiDetailBean. The nested static classes give the shape of each
 * sub-object, so a tree of these objects mirrors one nested record. No method computes or checks
 * anything: setters store what they are given and getters hand back the same reference. Fields
 * left unset keep Java defaults, which are null for objects and lists and 0 or false for
 * primitives.
 */
package ch999.app.UI.jishi.data;

import java.util.List;

public class ExploreSearchData {

    /**
     * Null until set, so read Name, IconUri or Kinds from it only after a null check.
     */
    private LiangpinInfoBean LiangpinInfo;
    /**
     * PageIndex and PageCount are stored as given; nothing here keeps the index within the count
     * or ties either one to the size of Products.
     */
    private int PageIndex;
    private int PageCount;
    private List<ProductsBean> Products;

    public LiangpinInfoBean getLiangpinInfo() {
        return LiangpinInfo;
    }

    public void setLiangpinInfo(LiangpinInfoBean LiangpinInfo) {
        this.LiangpinInfo = LiangpinInfo;
    }

    public int getPageIndex() {
        return PageIndex;
    }

    public void setPageIndex(int PageIndex) {
        this.PageIndex = PageIndex;
    }

    public int getPageCount() {
        return PageCount;
    }

    public void setPageCount(int PageCount) {
        this.PageCount = PageCount;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing items through it also
     * changes this object's Products.
     */
    public List<ProductsBean> getProducts() {
        return Products;
    }

    public void setProducts(List<ProductsBean> Products) {
        this.Products = Products;
    }

    /**
     * Groups a name, two URI strings, a list of feature strings and a list of KindsBean entries;
     * either list stays null if it is never set.
     */
    public static class LiangpinInfoBean {

        private String Name;
        private String IconUri;
        private String LiangpinUri;
        private List<String> Features;
        private List<KindsBean> Kinds;

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getIconUri() {
            return IconUri;
        }

        public void setIconUri(String IconUri) {
            this.IconUri = IconUri;
        }

        public String getLiangpinUri() {
            return LiangpinUri;
        }

        public void setLiangpinUri(String LiangpinUri) {
            this.LiangpinUri = LiangpinUri;
        }

        public List<String> getFeatures() {
            return Features;
        }

        public void setFeatures(List<String> Features) {
            this.Features = Features;
        }

        public List<KindsBean> getKinds() {
            return Kinds;
        }

        public void setKinds(List<KindsBean> Kinds) {
            this.Kinds = Kinds;
        }

        /**
         * Each kind entry pairs Level and Remark strings with an int Rank. Nothing here sorts by
         * Rank, so Kinds keeps whatever order the setter or parser supplied.
         */
        public static class KindsBean {

            private String Level;
            private int Rank;
            private String Remark;

            public String getLevel() {
                return Level;
            }

            public void setLevel(String Level) {
                this.Level = Level;
            }

            public int getRank() {
                return Rank;
            }

            public void setRank(int Rank) {
                this.Rank = Rank;
            }

            public String getRemark() {
                return Remark;
            }

            public void setRemark(String Remark) {
                this.Remark = Remark;
            }
        }
    }

    /**
     * One search result: id, name, photo URI and price, plus two optional detail objects and an
     * int Type. The class does not tie Type to which detail object is filled in, so callers must
     * null-check LiangpinDetail and JishiDetail separately.
     */
    public static class ProductsBean {

        private int ProductId;
        private String Name;
        private String PhotoUri;
        /**
         * Held as a binary double, so a value such as 0.1 is not exact; format it for display
         * rather than comparing prices with ==.
         */
        private double Price;
        private LiangpinDetailBean LiangpinDetail;
        private JishiDetailBean JishiDetail;
        /**
         * No constants for Type are defined here; its value is 0 when unset.
         */
        private int Type;

        public int getType() {
            return Type;
        }

        /**
         * The parameter differs from the field only in letter case, so the bare assignment writes
         * the field without needing this.
         */
        public void setType(int type) {
            Type = type;
        }

        public String getPhotoUri() {
            return PhotoUri;
        }

        public void setPhotoUri(String photoUri) {
            PhotoUri = photoUri;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public int getProductId() {
            return ProductId;
        }

        public void setProductId(int productId) {
            ProductId = productId;
        }

        public double getPrice() {
            return Price;
        }

        public void setPrice(double price) {
            Price = price;
        }

        public LiangpinDetailBean getLiangpinDetail() {
            return LiangpinDetail;
        }

        public void setLiangpinDetail(LiangpinDetailBean liangpinDetail) {
            LiangpinDetail = liangpinDetail;
        }

        public JishiDetailBean getJishiDetail() {
            return JishiDetail;
        }

        public void setJishiDetail(JishiDetailBean jishiDetail) {
            JishiDetail = jishiDetail;
        }

        public static class LiangpinDetailBean {

            private String Level;
            /**
             * No range is enforced on Discount; any double is stored as given.
             */
            private double Discount;
            private String Gifts;
            private String DetailPageUri;

            public String getLevel() {
                return Level;
            }

            public void setLevel(String Level) {
                this.Level = Level;
            }

            public double getDiscount() {
                return Discount;
            }

            public void setDiscount(double Discount) {
                this.Discount = Discount;
            }

            public String getGifts() {
                return Gifts;
            }

            public void setGifts(String Gifts) {
                this.Gifts = Gifts;
            }

            public String getDetailPageUri() {
                return DetailPageUri;
            }

            public void setDetailPageUri(String DetailPageUri) {
                this.DetailPageUri = DetailPageUri;
            }
        }

        public static class JishiDetailBean {

            private String SellerName;
            private String SellerAvatarUri;
            /**
             * Distance is a boxed Double, unlike the other numeric fields, so it stays null when
             * unset, and unboxing it into a double then throws NullPointerException.
             */
            private Double Distance;
            private String District;
            private boolean IsSupportYanji;
            private boolean IsYanji;

            /**
             * This pair and the isIsSupportYanji/setIsSupportYanji pair further down read and
             * write the same IsSupportYanji field, so either pair may be used and they never
             * disagree.
             */
            public boolean isSupportYanji() {
                return IsSupportYanji;
            }

            public void setSupportYanji(boolean supportYanji) {
                IsSupportYanji = supportYanji;
            }

            /**
             * This pair likewise shares the IsYanji field with isIsYanji/setIsYanji below.
             */
            public boolean isYanji() {
                return IsYanji;
            }

            public void setYanji(boolean yanji) {
                IsYanji = yanji;
            }


            public Double getDistance() {
                return Distance;
            }

            public void setDistance(Double distance) {
                Distance = distance;
            }

            public String getDistrict() {
                return District;
            }

            public void setDistrict(String district) {
                District = district;
            }

            public String getSellerName() {
                return SellerName;
            }

            public void setSellerName(String SellerName) {
                this.SellerName = SellerName;
            }

            public String getSellerAvatarUri() {
                return SellerAvatarUri;
            }

            public void setSellerAvatarUri(String SellerAvatarUri) {
                this.SellerAvatarUri = SellerAvatarUri;
            }

            /**
             * Second accessor pair for IsSupportYanji, equivalent to the pair above.
             */
            public boolean isIsSupportYanji() {
                return IsSupportYanji;
            }

            public void setIsSupportYanji(boolean IsSupportYanji) {
                this.IsSupportYanji = IsSupportYanji;
            }

            public boolean isIsYanji() {
                return IsYanji;
            }

            public void setIsYanji(boolean IsYanji) {
                this.IsYanji = IsYanji;
            }
        }
    }
}
