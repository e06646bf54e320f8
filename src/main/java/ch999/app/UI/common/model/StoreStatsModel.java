/*
 * Turns a stock-status JSON reply into a StoreStatsModel: getStoreStats fills delivery text, stock
 * text, a list of id/value support services, a buy flag and an optional offline-shop block, and
 * the getters expose the result. Nothing is filled unless the reply's stats is 1. Parsing runs top
 * to bottom in one try block, so a JSON failure keeps every field set before it and leaves the
 * rest at their defaults.
 */
package ch999.app.UI.common.model;

import ch999.app.UI.common.json.JSONArrayProcess;
import ch999.app.UI.common.json.JSONObjectProcess;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class StoreStatsModel {
    /**
     * deliveryinfo : 物流状态
     * stock : 库存
     * supportserver : [{"id":...,"value":...}]
     */

    private String deliveryinfo = "";
    /**
     * Defaults to an empty string, as deliveryinfo does, so a reply with stats other than 1 still
     * yields non-null text for both.
     */
    private String storeInfo = "";
    /**
     * Stays null until getStoreStats reaches the supportserver array, so callers must allow for
     * null when stats is not 1 or parsing fails earlier.
     */
    private List<Key_value_Model> supportserver;

    public String getDeliveryinfo() {
        return deliveryinfo;
    }

    public void setDeliveryinfo(String logisticsStats) {
        this.deliveryinfo = logisticsStats;
    }

    public String getStoreInfo() {
        return storeInfo;
    }

    public void setStoreInfo(String storeInfo) {
        this.storeInfo = storeInfo;
    }

    public List<Key_value_Model> getSupportserver() {
        return supportserver;
    }

    public void setSupportserver(List<Key_value_Model> supportserver) {
        this.supportserver = supportserver;
    }

    //获取库存、物流情况、服务
    public static StoreStatsModel getStoreStats(String json) {
        StoreStatsModel storeStatsModel = new StoreStatsModel();
        JSONObjectProcess jsonObjStoreStats;
        try {
            jsonObjStoreStats = new JSONObjectProcess(json);
            // Any stats value other than 1 returns the blank default model: empty strings, null
            // supportserver, buyEnabled false and empty shopStores.
            if (jsonObjStoreStats.getInt("stats") == 1) {
                //物流状态
                storeStatsModel.setDeliveryinfo(jsonObjStoreStats.getString("deliveryinfo"));
                //库存
                storeStatsModel.setStoreInfo(jsonObjStoreStats.getString("stock"));
                //支持服务
                List<Key_value_Model> supportserver = new ArrayList<>();
                JSONArrayProcess jsonArrSupportServer = jsonObjStoreStats.getJSONArray("supportserver");
                for (int i = 0; i < jsonArrSupportServer.length(); i++) {
                    // Each entry becomes one Key_value_Model in array order; for example
                    // {"id":3,"value":"x"} gives id 3 and value x.
                    Key_value_Model kvm_SupportServer = new Key_value_Model(jsonArrSupportServer.getJSONObject(i).getInt("id"),
                            jsonArrSupportServer.getJSONObject(i).getString("value"));
                    supportserver.add(kvm_SupportServer);
                }
                storeStatsModel.setSupportserver(supportserver);
                //是否可购买
                storeStatsModel.setBuyEnabled(Boolean.TRUE.equals(jsonObjStoreStats.getBooleanOrNull("buyEnabled")));
                //线下门店集合
                JSONObjectProcess shopStore = jsonObjStoreStats.getJSONObjectOrNull("shopStore");
                // The shopStore block is optional: when it is absent, shopStore stays null and
                // shopStores keeps its empty default list.
                if (shopStore != null) {
                    //整体的状态值
                    storeStatsModel.setShopStore(shopStore.getString("state"));
                    //每家店
                    JSONArrayProcess jsonArrShopStore = shopStore.getJSONArrayOrNull("Details");
                    List<ElementsForFour<String, String, String, String>> shopStores = new ArrayList<>();
                    // Details may also be missing; the null check in the loop condition then skips
                    // the loop, and an empty list is stored.
                    for (int i = 0; jsonArrShopStore != null && i < jsonArrShopStore.length(); i++) {
                        // Each entry goes in as shop id, name and state, and the fourth slot is
                        // always an empty string.
                        ElementsForFour<String, String, String, String> elementsForFour = new ElementsForFour<String, String, String, String>(
                                jsonArrShopStore.getJSONObject(i).getString("shopId"),
                                jsonArrShopStore.getJSONObject(i).getString("shopName"),
                                jsonArrShopStore.getJSONObject(i).getString("shopState"), "");
                        shopStores.add(elementsForFour);
                    }
                    storeStatsModel.setShopStores(shopStores);
                }
            }
        } catch (JSONException e) {
            // On a JSONException the partly filled model is still returned; for example, delivery
            // and stock text can be set while supportserver is still null if that array fails.
            e.printStackTrace();
        }
        return storeStatsModel;
    }

    public boolean isBuyEnabled() {
        return buyEnabled;
    }

    public void setBuyEnabled(boolean buyEnabled) {
        this.buyEnabled = buyEnabled;
    }

    /**
     * False unless buyEnabled is present and true, because a missing or null value maps to false
     * through Boolean.TRUE.equals.
     */
    private boolean buyEnabled;

    public String getShopStore() {
        return shopStore;
    }

    public void setShopStore(String shopStore) {
        this.shopStore = shopStore;
    }


    private String shopStore;
    /**
     * Starts as an empty list, so it is not null unless a caller passes null to setShopStores.
     */
    private List<ElementsForFour<String, String, String, String>> shopStores = new ArrayList<>();

    public List<ElementsForFour<String, String, String, String>> getShopStores() {
        return shopStores;
    }

    public void setShopStores(List<ElementsForFour<String, String, String, String>> shopStores) {
        this.shopStores = shopStores;
    }
}
