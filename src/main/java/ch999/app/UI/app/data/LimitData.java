/*
 * Holds a timed product listing. It has a title, the current time, a begin time and a page marker,
 * all as Strings, plus a list of GoodsEntity items. Each item has a name, tag text, tag image,
 * product image, URL and two double prices. Both classes are passive Serializable beans, so
 * callers must parse these strings before comparing times or doing page arithmetic.
 */
package ch999.app.UI.app.data;

import java.io.Serializable;
import java.util.List;

public class LimitData implements Serializable {
    private String title;
    /**
     * Both now and begintime are text and stay null until set, so comparing them as times requires
     * parsing in the caller.
     */
    private String now;
    private String begintime;
    /**
     * The page is kept as a String rather than an int, so page arithmetic needs parsing.
     */
    private String page;
    private List<GoodsEntity> goods;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setNow(String now) {
        this.now = now;
    }

    public void setBegintime(String begintime) {
        this.begintime = begintime;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setGoods(List<GoodsEntity> goods) {
        this.goods = goods;
    }

    public String getNow() {
        return now;
    }

    public String getBegintime() {
        return begintime;
    }

    public String getPage() {
        return page;
    }

    public List<GoodsEntity> getGoods() {
        return goods;
    }

    /**
     * Serializable like LimitData, so a LimitData with a non-empty goods list can be serialized.
     */
    public static class GoodsEntity implements Serializable {
        private String name;
        private String Tag_Text;
        private String tagImg;
        private String productImg;
        private String url;
        /**
         * The two prices are doubles that default to 0.0, so an unset price cannot be told apart
         * from a zero price.
         */
        private double xianPrice;
        private double yanPrice;

        public void setYanPrice(double yanPrice) {
            this.yanPrice = yanPrice;
        }

        public void setXianPrice(double xianPrice) {
            this.xianPrice = xianPrice;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setProductImg(String productImg) {
            this.productImg = productImg;
        }

        public void setTagImg(String tagImg) {
            this.tagImg = tagImg;
        }

        public double getYanPrice() {
            return yanPrice;
        }

        public double getXianPrice() {
            return xianPrice;
        }

        public String getUrl() {
            return url;
        }

        public String getProductImg() {
            return productImg;
        }

        public String getTagImg() {
            return tagImg;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTag_Text() {
            return Tag_Text;
        }

        /**
         * Assigns without this because the parameter tag_Text differs in case from the field
         * Tag_Text.
         */
        public void setTag_Text(String tag_Text) {
            Tag_Text = tag_Text;
        }
    }
}
