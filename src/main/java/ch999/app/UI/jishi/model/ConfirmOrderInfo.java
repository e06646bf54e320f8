/*
 * Groups the data of one order confirmation into nested beans. The top class holds a
 * BuyerAddressBean, a DefaultShopBean and a ServiceInfosBean, and the services bean in turn holds
 * one YanjiBean and two ServiceBeans. Every type has only getters, so the page reads values and
 * nothing shown changes them. A nested reference is null when its part was never filled, so
 * callers have to check it before chaining getters such as
 * getServiceInfos().getYanji().getPrice().
 */
package ch999.app.UI.jishi.model;

/**
 * What the order confirmation page needs: the buyer's address, the default check shop, the services
 * offered and a warning about checking.
 */
public class ConfirmOrderInfo {
    private BuyerAddressBean BuyerAddress;
    private DefaultShopBean DefaultShop;
    private ServiceInfosBean ServiceInfos;
    private String YanjiWarning;
    /**
     * False by default, so a missing value reads as not the first order.
     */
    private boolean IsFirstSubmitOrder;

    public BuyerAddressBean getBuyerAddress() {
        return BuyerAddress;
    }

    public DefaultShopBean getDefaultShop() {
        return DefaultShop;
    }

    public ServiceInfosBean getServiceInfos() {
        return ServiceInfos;
    }

    public String getYanjiWarning() {
        return YanjiWarning;
    }

    public boolean isFirstSubmitOrder() {
        return IsFirstSubmitOrder;
    }

    /**
     * The buyer's delivery address.
     */
    public static class BuyerAddressBean {
        private String Reciver;
        private String Mobile;
        /**
         * The city is held both as an id and as a name, side by side, and nothing here keeps the
         * two in step.
         */
        private int Cityid;
        private String CityName;
        private String Address;

        public String getReciver() {
            return Reciver;
        }

        public String getMobile() {
            return Mobile;
        }

        public int getCityid() {
            return Cityid;
        }

        public String getCityName() {
            return CityName;
        }

        public String getAddress() {
            return Address;
        }
    }

    /**
     * The shop that checks the item.
     */
    public static class DefaultShopBean {
        /**
         * Has the same fields as YanjiShop plus cityid, with the same snake_case names, so a shop
         * can be shown through either type's getters.
         */
        private int id;
        private String area;
        private String area_name;
        private String company_address;
        private String company_tel1;
        /**
         * Each of the two phone numbers is null when it was never filled.
         */
        private String company_tel2;
        private String hours;
        private int cityid;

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

        public int getCityid() {
            return cityid;
        }
    }

    /**
     * The check (Yanji), guarantee (Danbao) and WeChat payment services.
     */
    public static class ServiceInfosBean {
        private YanjiBean Yanji;
        /**
         * Danbao and WeixinZhifu share ServiceBean's name and remark. Yanji alone has its own type
         * because it carries prices.
         */
        private ServiceBean Danbao;
        private ServiceBean WeixinZhifu;

        public YanjiBean getYanji() {
            return Yanji;
        }

        public ServiceBean getDanbao() {
            return Danbao;
        }

        public ServiceBean getWeixinZhifu() {
            return WeixinZhifu;
        }
    }

    /**
     * The check service and its price.
     */
    public static class YanjiBean {
        private String Name;
        private String Remark;
        /**
         * Price and OriginPrice are two doubles kept apart. For example, Price 50.0 with
         * OriginPrice 80.0 gives a difference of 30.0 only where a caller subtracts them, since
         * nothing here computes it.
         */
        private double Price;
        private double OriginPrice;

        public String getName() {
            return Name;
        }

        public String getRemark() {
            return Remark;
        }

        public double getPrice() {
            return Price;
        }

        public double getOriginPrice() {
            return OriginPrice;
        }
    }

    /**
     * A service's name and description.
     */
    public static class ServiceBean {
        private String Name;
        private String Remark;

        public String getName() {
            return Name;
        }

        public String getRemark() {
            return Remark;
        }
    }
}
