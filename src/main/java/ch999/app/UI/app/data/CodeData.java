/*
 * Holds one page of card or code entries: three int counters at the top and a list of CodesEntity
 * rows. Every method reads or writes exactly one field, so nothing checks that profitpages stays
 * within allpages or that the list size matches mobileCount. Each row carries a checked flag,
 * start and end times as strings, price and limit values, display text and an int status, all
 * stored as given.
 */
package ch999.app.UI.app.data;

import java.io.Serializable;
import java.util.List;

/**
 * Describe: 优惠卡bean
 */
public class CodeData implements Serializable {
    /**
     * allpages and profitpages are independent ints that start at 0, so a page count that was
     * never set reads as 0 rather than as missing.
     */
    private int allpages;
    private int profitpages;
    private int mobileCount;
    /**
     * Null until setCodes runs; getCodes returns the stored list itself, not a copy.
     */
    private List<CodesEntity> codes;

    public void setProfitpages(int profitpages) {
        this.profitpages = profitpages;
    }

    public void setAllpages(int allpages) {
        this.allpages = allpages;
    }

    public void setMobileCount(int mobileCount) {
        this.mobileCount = mobileCount;
    }

    public void setCodes(List<CodesEntity> codes) {
        this.codes = codes;
    }

    public int getProfitpages() {
        return profitpages;
    }

    public int getAllpages() {
        return allpages;
    }

    public int getMobileCount() {
        return mobileCount;
    }

    public List<CodesEntity> getCodes() {
        return codes;
    }

    /**
     * Single card or code entry. This nested class is Serializable, as CodeData is, so a CodeData
     * whose codes list is non-empty can be serialized.
     */
    public static class CodesEntity implements Serializable {
        /**
         * Starts false, the boolean default, and changes only through setIsChecked.
         */
        private boolean isChecked;

        public boolean isChecked() {
            return isChecked;
        }

        public void setIsChecked(boolean checked) {
            isChecked = checked;
        }
        private String result;
        private String ppid;
        private String ma;
        /**
         * StartTime and EndTime are plain strings with no date parsing here, so comparing them as
         * strings orders them by character, which matches time order only if their format makes
         * the two agree.
         */
        private String StartTime;
        private String EndTime;
        private String gname;
        private String range;
        /**
         * ispass and isProduct are read through isIspass and isIsProduct, which repeat the is
         * prefix of the field name.
         */
        private boolean ispass;
        private int total;
        private String totalRemark;
        /**
         * LimitPrice and limit1 are Strings while limit2 is a boolean, so a numeric limit has to
         * be parsed from text before any arithmetic.
         */
        private String LimitPrice;
        private String limit1;
        private boolean limit2;
        private String Remark;
        private String productImg;
        private boolean isProduct;
        /**
         * Per-row int status, set and read independently of the page counters above.
         */
        private int stats;

        public void setStats(int stats) {
            this.stats = stats;
        }

        public void setResult(String result) {
            this.result = result;
        }

        public void setPpid(String ppid) {
            this.ppid = ppid;
        }

        public void setMa(String ma) {
            this.ma = ma;
        }

        public void setStartTime(String StartTime) {
            this.StartTime = StartTime;
        }

        public void setEndTime(String EndTime) {
            this.EndTime = EndTime;
        }

        public void setGname(String gname) {
            this.gname = gname;
        }

        public void setRange(String range) {
            this.range = range;
        }

        public void setIspass(boolean ispass) {
            this.ispass = ispass;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public void setTotalRemark(String totalRemark) {
            this.totalRemark = totalRemark;
        }

        public void setLimitPrice(String LimitPrice) {
            this.LimitPrice = LimitPrice;
        }

        public void setLimit1(String limit1) {
            this.limit1 = limit1;
        }

        public void setLimit2(boolean limit2) {
            this.limit2 = limit2;
        }

        public void setRemark(String Remark) {
            this.Remark = Remark;
        }

        public void setProductImg(String productImg) {
            this.productImg = productImg;
        }

        public void setIsProduct(boolean isProduct) {
            this.isProduct = isProduct;
        }

        public int getStats() {
            return stats;
        }

        public String getResult() {
            return result;
        }

        public String getPpid() {
            return ppid;
        }

        public String getMa() {
            return ma;
        }

        public String getStartTime() {
            return StartTime;
        }

        public String getEndTime() {
            return EndTime;
        }

        public String getGname() {
            return gname;
        }

        public String getRange() {
            return range;
        }

        public boolean isIspass() {
            return ispass;
        }

        public int getTotal() {
            return total;
        }

        public String getTotalRemark() {
            return totalRemark;
        }

        public String getLimitPrice() {
            return LimitPrice;
        }

        public String getLimit1() {
            return limit1;
        }

        public boolean isLimit2() {
            return limit2;
        }

        public String getRemark() {
            return Remark;
        }

        public String getProductImg() {
            return productImg;
        }

        public boolean isIsProduct() {
            return isProduct;
        }
    }
}
