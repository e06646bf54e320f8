package ch999.app.UI.common.model;

import ch999.app.UI.common.json.JSONArrayProcess;
import ch999.app.UI.common.json.JSONObjectProcess;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的优惠券信息列表
 * 
 */
public class Mycoupon_couponListInfo {
    // 带分页优惠券信息列表
    private List<Mycoupon_couponModel> mycoupon_couponModellist;
    // 未过期优惠券列表页数
    private int profitPages;

    // 优惠券列表总页数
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

    public List<Mycoupon_couponModel> getmycoupon_couponlists() {
        return mycoupon_couponModellist;
    }

    public void setMycoupon_couponModels(
            List<Mycoupon_couponModel> Mycoupon_moneyModels) {
        this.mycoupon_couponModellist = Mycoupon_moneyModels;
    }

    /**
     * 转换成实例
     *
     * @param jsonData Json数据
     * @return 该实例
     */
    public static Mycoupon_couponListInfo GetcouponListInfo(String jsonData) {
        // Always returns an instance; on failure the list is null and the page counts may be
        // partly set.
        Mycoupon_couponListInfo mycoupon_intergralListInfo = new Mycoupon_couponListInfo();
        try {
            // Json解析对象（最外围）
            JSONObjectProcess jsonObjInfo = new JSONObjectProcess(jsonData);
            // 状态值
            if (jsonObjInfo.getInt("stats") == 1) {
                mycoupon_intergralListInfo.setProfitPages(jsonObjInfo
                        .getJSONObject("data").getInt("profitpages"));
                mycoupon_intergralListInfo.setAllPages(jsonObjInfo
                        .getJSONObject("data").getInt("allpages"));
                // Json解析对象（数组）
                JSONArrayProcess jsonArrInfo = jsonObjInfo.getJSONObject(
                        "data").getJSONArray("codes");
                List<Mycoupon_couponModel> lstMycoupon_moneyModels = new ArrayList<Mycoupon_couponModel>();
                for (int i = 0; i < jsonArrInfo.length(); i++) {
                    // productImg, gname and ppid may be null when absent; every other field is
                    // required, and isProduct and ispass must be booleans.
                    Mycoupon_couponModel Mycoupon_couponModel = new Mycoupon_couponModel(
                            jsonArrInfo.getJSONObject(i).getString("result"),
                            jsonArrInfo.getJSONObject(i).getString("StartTime"),
                            jsonArrInfo.getJSONObject(i).getString("EndTime"),
                            jsonArrInfo.getJSONObject(i).getString("ma"),
                            jsonArrInfo.getJSONObject(i).getString("total"),
                            jsonArrInfo.getJSONObject(i).getString(
                                    "totalRemark"),
                            jsonArrInfo.getJSONObject(i).getBoolean("isProduct"),
                            jsonArrInfo.getJSONObject(i).getStringOrNull("productImg"),
                            jsonArrInfo.getJSONObject(i).getStringOrNull("gname"),
                            jsonArrInfo.getJSONObject(i).getStringOrNull("ppid"),
                            jsonArrInfo.getJSONObject(i).getString("range"),
                            jsonArrInfo.getJSONObject(i).getString("LimitPrice"),
                            jsonArrInfo.getJSONObject(i).getBoolean("ispass")
                           );
                    // The return value is discarded, so this call has no effect.
                    Mycoupon_couponModel.getEndtime();
                    lstMycoupon_moneyModels.add(Mycoupon_couponModel);
                }
                mycoupon_intergralListInfo
                        .setMycoupon_couponModels(lstMycoupon_moneyModels);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return mycoupon_intergralListInfo;
    }

}
