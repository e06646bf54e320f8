/*
 * Holds one checking shop's id, area, area name, address, two phone numbers and opening hours, all
 * strings except the int id. Only getters are shown, and the snake_case names match
 * DefaultShopBean's fields, which adds cityid.
 */
package ch999.app.UI.jishi.model;

/**
 * A shop that checks items, as chosen in the shop list.
 */
public class YanjiShop {
    private int id;
    private String area;
    private String area_name;
    private String company_address;
    private String company_tel1;
    private String company_tel2;
    private String hours;

    public int getId() {
        return id;
    }

    public String getArea() {
        return area;
    }

    public String getArea_name() {
        return area_name;
    }

    public String getCompany_address() {
        return company_address;
    }

    public String getCompany_tel1() {
        return company_tel1;
    }

    public String getCompany_tel2() {
        return company_tel2;
    }

    public String getHours() {
        return hours;
    }
}
