package ch999.app.UI.common.model;

import ch999.app.UI.common.json.JSONArrayProcess;
import ch999.app.UI.common.json.JSONObjectProcess;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 我的余额列表
 * 
 */
public class Mycoupon_MoneyListInfo {
    // 带分页余额信息列表
    private List<Mycoupon_moneyModel> mycoupon_moneylists;
    
    // 未使用余额列表页数
    private int profitPages;

    // 余额列表总页数
    private int allPages;
    public int getProfitPages() {
        return profitPages;
    }

    public void setProfitPages(int profitPages) {
        this.profitPages = profitPages;
    }

    public int getAllPages() {
        return allPages;
    }

    public void setAllPages(int allPages) {
        this.allPages = allPages;
    }

    public List<Mycoupon_moneyModel> getmycoupon_moneylists() {
        return mycoupon_moneylists;
    }

    public void setMycoupon_moneyModels(
            List<Mycoupon_moneyModel> mycoupon_moneyModel) {
        this.mycoupon_moneylists = mycoupon_moneyModel;
    }

    /**
     * 转换成实例
     *
     * @param jsonData Json数据
     * @return 该实例
     */
    public static Mycoupon_MoneyListInfo GetMoneyListInfo(String jsonData) {
        // Always returns an instance; when stats is not 1 or parsing fails, the list stays null
        // and the page counts stay 0.
        Mycoupon_MoneyListInfo Mycoupon_MoneyListInfo = new Mycoupon_MoneyListInfo();
        try {
            // Json解析对象（最外围）
            JSONObjectProcess jsonObjInfo = new JSONObjectProcess(jsonData);
            // 状态值
            if (jsonObjInfo.getInt("stats") == 1) {
                // Page counts are set before the array is read, so a broken "savemoney" array can
                // leave the counts set while the list is null.
                Mycoupon_MoneyListInfo.setProfitPages(jsonObjInfo
                        .getJSONObject("data").getInt("profitpages"));
                Mycoupon_MoneyListInfo.setAllPages(jsonObjInfo
                        .getJSONObject("data").getInt("allpages"));

                // Json解析对象（数组）
                JSONArrayProcess jsonArrInfo = jsonObjInfo.getJSONObject(
                        "data").getJSONArray("savemoney");
                List<Mycoupon_moneyModel> lstmoneys = new ArrayList<Mycoupon_moneyModel>();
                for (int i = 0; i < jsonArrInfo.length(); i++) {
                    // All fields are required strings except sub_id, which becomes "--" when
                    // absent so the list can show a placeholder.
                    Mycoupon_moneyModel mycoupon_moneyModel = new Mycoupon_moneyModel(
                            jsonArrInfo.getJSONObject(i).getString("comment"),
                            jsonArrInfo.getJSONObject(i).getString("dtime"),
                            jsonArrInfo.getJSONObject(i).getString("id"),
                            jsonArrInfo.getJSONObject(i).getString("inuser"),
                            jsonArrInfo.getJSONObject(i).getString("money"),
                            jsonArrInfo.getJSONObject(i).getString("smoney"),
                            jsonArrInfo.getJSONObject(i)
                                    .getStringOrNull("sub_id") == null ? "--"
                                    : jsonArrInfo.getJSONObject(i)
                                            .getStringOrNull("sub_id"));

                    lstmoneys.add(mycoupon_moneyModel);
                }
                // The list is set only once the whole array has parsed; a bad entry drops every
                // entry.
                Mycoupon_MoneyListInfo.setMycoupon_moneyModels(lstmoneys);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Mycoupon_MoneyListInfo;
    }

}
