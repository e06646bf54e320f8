/*
 * Holds one stock lookup result as twelve plain fields, two ints and ten strings, each with a
 * getter and setter and no logic. Unset text reads as null and unset ints as 0. Unlike several
 * sibling types, the class is not Serializable.
 */
package ch999.app.UI.app.data;

/**
 * 库存
 */

public class ShopKCData {

    private int stats;
    private String area;
    private int kind;
    /**
     * ytime, xdtime, ydtime and shop_time are strings, not parsed dates, so any date arithmetic
     * needs parsing first.
     */
    private String ytime;
    private String xdtime;
    private String ydtime;
    private String kc_str;
    /**
     * Kept as raw text; this class never parses it, so the caller must decode any structure
     * inside.
     */
    private String data_json;
    private String shop_time;
    private String yujiTip;
    /**
     * spilitTip and nospilitTip are set separately, and nothing here chooses between them; the
     * caller decides which one to show.
     */
    private String spilitTip;
    private String nospilitTip;

    public String getSpilitTip() {
        return spilitTip;
    }

    public void setSpilitTip(String spilitTip) {
        this.spilitTip = spilitTip;
    }

    public String getNospilitTip() {
        return nospilitTip;
    }

    public void setNospilitTip(String nospilitTip) {
        this.nospilitTip = nospilitTip;
    }

    public int getStats() {
        return stats;
    }

    public void setStats(int stats) {
        this.stats = stats;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public int getKind() {
        return kind;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public String getYtime() {
        return ytime;
    }

    public void setYtime(String ytime) {
        this.ytime = ytime;
    }

    public String getXdtime() {
        return xdtime;
    }

    public void setXdtime(String xdtime) {
        this.xdtime = xdtime;
    }

    public String getYdtime() {
        return ydtime;
    }

    public void setYdtime(String ydtime) {
        this.ydtime = ydtime;
    }

    public String getKc_str() {
        return kc_str;
    }

    public void setKc_str(String kc_str) {
        this.kc_str = kc_str;
    }

    public String getData_json() {
        return data_json;
    }

    public void setData_json(String data_json) {
        this.data_json = data_json;
    }

    public String getShop_time() {
        return shop_time;
    }

    public void setShop_time(String shop_time) {
        this.shop_time = shop_time;
    }

    public String getYujiTip() {
        return yujiTip;
    }

    public void setYujiTip(String yujiTip) {
        this.yujiTip = yujiTip;
    }
}
