/*
 * Holds a list of shop entries plus an int status, with each entry a ResultEntity of shop details.
 * The outer class is not Serializable while ResultEntity is. A single entry can therefore go
 * through Java serialization, but the whole ShopData object cannot.
 */
package ch999.app.UI.app.data;

import java.io.Serializable;
import java.util.List;

/**
 * 线下体验店数据
 */

public class ShopData {
    /**
     * Null until set; the getter returns the same list instance that was stored, so edits through
     * it change this object.
     */
    private List<ResultEntity> result;
    /**
     * A bare int defaulting to 0; this class gives no meaning to any particular value.
     */
    private int stats;

    public void setResult(List<ResultEntity> result) {
        this.result = result;
    }

    public void setStats(int stats) {
        this.stats = stats;
    }

    public List<ResultEntity> getResult() {
        return result;
    }

    public int getStats() {
        return stats;
    }

    /**
     * Static nested, so an entry holds no reference to the ShopData it came from and can be
     * serialized on its own.
     */
    public static class ResultEntity implements Serializable{
        private int id;
        /**
         * Stored as given, not computed here from any location; it reads 0.0 until set.
         */
        private double distance;
        private String area;
        private String company_address;
        private String hours;
        private String area_name;
        /**
         * company_tel1, company_tel2 and company_qq are plain strings stored without any format
         * check and read as null when unset.
         */
        private String company_tel1;
        private String company_tel2;
        private String url;
        private String company_qq;

        public void setId(int id) {
            this.id = id;
        }

        public void setDistance(double distance) {
            this.distance = distance;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public void setCompany_address(String company_address) {
            this.company_address = company_address;
        }

        public void setHours(String hours) {
            this.hours = hours;
        }

        public void setArea_name(String area_name) {
            this.area_name = area_name;
        }

        public void setCompany_tel1(String company_tel1) {
            this.company_tel1 = company_tel1;
        }

        public void setCompany_tel2(String company_tel2) {
            this.company_tel2 = company_tel2;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setCompany_qq(String company_qq) {
            this.company_qq = company_qq;
        }

        public int getId() {

            return id;
        }

        public double getDistance() {
            return distance;
        }

        public String getArea() {
            return area;
        }

        public String getCompany_address() {
            return company_address;
        }

        public String getHours() {
            return hours;
        }

        public String getArea_name() {
            return area_name;
        }

        public String getCompany_tel1() {
            return company_tel1;
        }

        public String getCompany_tel2() {
            return company_tel2;
        }

        public String getUrl() {
            return url;
        }

        public String getCompany_qq() {
            return company_qq;
        }
    }


}
