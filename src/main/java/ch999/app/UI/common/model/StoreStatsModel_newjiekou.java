/*
 * Parses a product's stock and delivery-support reply into flat fields.
 * getStoreStatsModel_newjiekou reads the scalar states and flags through JSONObjectProcess, then
 * parses the same string a second time with fastjson to build the ShopStores list. Field names
 * mirror the reply's keys, including the lowercase supportZiti. Any exception ends parsing and is
 * logged, and the partly filled model is returned, so later fields keep their defaults. Fields the
 * parser never reads keep their defaults unless a setter changes them.
 */
package ch999.app.UI.common.model;

import ch999.app.UI.common.json.JSONObjectProcess;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import library.Util.Logs;

public class StoreStatsModel_newjiekou {

    private int WebStoreState;//线上购买状态
    private int ShopStoreState;//门店库存状态
    private String WebStoreDes;//线上状态描述
    private boolean SupportExpressDelivery;//是否支持物流送货
    private boolean SupportThreeHourReach;//是否支持3小时当日达
    private boolean supportZiti;//是否支持自提
    private boolean supportJiaji;//是否支持线下加急
    private boolean SupportFreeMaintenance;//是否支持免费维修
    private boolean SupportFreeTransfer;//是否支持其他商品置换
    private boolean Support39Transfer;//是否支持39体验机置换
    private String ShopCode;
    /**
     * Starts as an empty list, so it stays non-null even when ShopStores is absent or building the
     * list fails.
     */
    private List<ElementsForFour<String, String, String, String>> shopStores = new ArrayList<>();
    private List<ZitidianModel_usenewjiekou> zitidianModel_usenewjiekous = new ArrayList<>();

    public int getWebStoreState() {
        return WebStoreState;
    }

    public void setWebStoreState(int webStoreState) {
        WebStoreState = webStoreState;
    }

    public int getShopStoreState() {
        return ShopStoreState;
    }

    public void setShopStoreState(int shopStoreState) {
        ShopStoreState = shopStoreState;
    }

    public String getWebStoreDes() {
        return WebStoreDes;
    }

    public void setWebStoreDes(String webStoreDes) {
        WebStoreDes = webStoreDes;
    }

    public boolean isSupportExpressDelivery() {
        return SupportExpressDelivery;
    }

    public void setSupportExpressDelivery(boolean supportExpressDelivery) {
        SupportExpressDelivery = supportExpressDelivery;
    }

    public boolean isSupportThreeHourReach() {
        return SupportThreeHourReach;
    }

    public void setSupportThreeHourReach(boolean supportThreeHourReach) {
        SupportThreeHourReach = supportThreeHourReach;
    }



    public boolean isSupportZiti() {
        return supportZiti;
    }

    public String getShopCode() {
        return ShopCode;
    }

    public void setShopCode(String shopCode) {
        ShopCode = shopCode;
    }
    public void setSupportZiti(boolean supportZiti) {
        this.supportZiti = supportZiti;
    }

    public boolean isSupportJiaji() {
        return supportJiaji;
    }

    public void setSupportJiaji(boolean supportJiaji) {
        this.supportJiaji = supportJiaji;
    }

    public boolean isSupportFreeMaintenance() {
        return SupportFreeMaintenance;
    }

    public void setSupportFreeMaintenance(boolean supportFreeMaintenance) {
        SupportFreeMaintenance = supportFreeMaintenance;
    }

    public boolean isSupportFreeTransfer() {
        return SupportFreeTransfer;
    }

    public void setSupportFreeTransfer(boolean supportFreeTransfer) {
        SupportFreeTransfer = supportFreeTransfer;
    }

    public boolean isSupport39Transfer() {
        return Support39Transfer;
    }

    public void setSupport39Transfer(boolean support39Transfer) {
        Support39Transfer = support39Transfer;
    }

    public List<ElementsForFour<String, String, String, String>> getShopStores() {
        return shopStores;
    }

    public void setShopStores(List<ElementsForFour<String, String, String, String>> shopStores) {
        this.shopStores = shopStores;
    }
    public List<ZitidianModel_usenewjiekou> getZitidianModel_usenewjiekous() {
        return zitidianModel_usenewjiekous;
    }

    public void setZitidianModel_usenewjiekous(List<ZitidianModel_usenewjiekou> zitidianModel_usenewjiekous) {
        this.zitidianModel_usenewjiekous = zitidianModel_usenewjiekous;
    }
    /**
     * A failure at any step stops the run: states and flags read before it stay set, and those
     * after it stay at their defaults.
     */
    public static StoreStatsModel_newjiekou  getStoreStatsModel_newjiekou(String json){
        StoreStatsModel_newjiekou storeStatsModel_newjiekou = new StoreStatsModel_newjiekou();
        try {
            JSONObjectProcess jsDetailProductInfo = new JSONObjectProcess(json);
            storeStatsModel_newjiekou.setShopStoreState(jsDetailProductInfo.getInt("ShopStoreState"));
            storeStatsModel_newjiekou.setWebStoreState(jsDetailProductInfo.getInt("WebStoreState"));
            storeStatsModel_newjiekou.setWebStoreDes(jsDetailProductInfo.getString("WebStoreDes"));
            // The booleans are read in this order; SupportJiaji and SupportFreeMaintenance are not
            // among them and stay false after parsing.
            storeStatsModel_newjiekou.setSupport39Transfer(jsDetailProductInfo.getBoolean("Support39Transfer"));
            storeStatsModel_newjiekou.setSupportFreeTransfer(jsDetailProductInfo.getBoolean("SupportFreeTransfer"));
            storeStatsModel_newjiekou.setSupportZiti(jsDetailProductInfo.getBoolean("supportZiti"));
            storeStatsModel_newjiekou.setSupportThreeHourReach(jsDetailProductInfo.getBoolean("SupportThreeHourReach"));
            storeStatsModel_newjiekou.setSupportExpressDelivery(jsDetailProductInfo.getBoolean("SupportExpressDelivery"));

            // Re-parses the raw string with fastjson, not JSONObjectProcess, to read the
            // ShopStores array.
            com.alibaba.fastjson.JSONArray shopStore = JSON.parseObject(json).getJSONArray("ShopStores");
            Logs.Debug("===shopStore"+shopStore.size());
            if (shopStore != null)
            {
                // The list is built locally and stored only after every entry succeeds, so one bad
                // entry leaves shopStores at its empty default.
                List<ElementsForFour<String, String, String, String>> shopStores = new ArrayList<ElementsForFour<String, String, String, String>>();
                for (int j = 0; j < shopStore.size(); j++)
                {
                    JSONObject result = shopStore.getJSONObject(j);
                    String item2 = result.getString("ShopName");
                  // getDouble returns a boxed value, so an entry without Distance fails on
                  // unboxing and ends parsing through the catch below.
                  double Distance = result.getDouble("Distance");
                    // 9999 表示距离未知，不拼接
                    if(Distance >0&&Distance!=9999){
                        item2 = result.getString("ShopName")+","+Distance;
                    }

                    // Each entry holds the store Id, the display name with its optional distance,
                    // StoreDes and an empty fourth slot.
                    ElementsForFour<String, String, String, String> elementsForFour = new ElementsForFour<String, String, String, String>(
                            result.getString("Id"),
                            item2,
                            result.getString("StoreDes"), "");
                    shopStores.add(elementsForFour);
                }
                storeStatsModel_newjiekou.setShopStores(shopStores);

            }

        }catch (Exception e){
            // Exceptions of any kind are logged at debug level and swallowed, and the caller
            // receives the model as far as it was filled.
            Logs.Debug("json11111112==="+e.getLocalizedMessage());

        }
        return storeStatsModel_newjiekou;
    }
}
