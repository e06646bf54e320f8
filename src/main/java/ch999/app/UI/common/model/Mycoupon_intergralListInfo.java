package ch999.app.UI.common.model;

import ch999.app.UI.common.json.JSONArrayProcess;
import ch999.app.UI.common.json.JSONObjectProcess;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 我的积分列表
 * 
 */
public class Mycoupon_intergralListInfo {
    // 积分信息列表
    private List<Mycoupon_intergralModel> mycoupon_intergrallist;
    // 可用积分
    private String points;

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    // 积分列表页数
    private int profitPages;

    // 积分列表总页数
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

    public List<Mycoupon_intergralModel> getmycoupon_intergrallists() {
        return mycoupon_intergrallist;
    }

    public void setMycoupon_moneyModels(
            List<Mycoupon_intergralModel> Mycoupon_moneyModels) {
        this.mycoupon_intergrallist = Mycoupon_moneyModels;
    }

    /**
     * Always returns an instance; when stats is not 1 or parsing fails, the list and points stay
     * null.
     */
    public static Mycoupon_intergralListInfo GetMoneyListInfo(String jsonData) {
        Mycoupon_intergralListInfo mycoupon_intergralListInfo = new Mycoupon_intergralListInfo();
        try {
            // Json解析对象（最外围）
            JSONObjectProcess jsonObjInfo = new JSONObjectProcess(jsonData);
            // 状态值
            if (jsonObjInfo.getInt("stats") == 1) {
                // profitpages, allpages and point are read before the array, so a bad "jifenlog"
                // leaves them set while the list is null.
                mycoupon_intergralListInfo.setProfitPages(jsonObjInfo
                        .getJSONObject("data").getInt("profitpages"));
                mycoupon_intergralListInfo.setAllPages(jsonObjInfo
                        .getJSONObject("data").getInt("allpages"));
                // 可用积分
                mycoupon_intergralListInfo.setPoints(jsonObjInfo.getJSONObject(
                        "data").getString("point"));

                // Json解析对象（数组）
                JSONArrayProcess jsonArrInfo = jsonObjInfo.getJSONObject(
                        "data").getJSONArray("jifenlog");
                List<Mycoupon_intergralModel> lstMycoupon_moneyModels = new ArrayList<Mycoupon_intergralModel>();
                for (int i = 0; i < jsonArrInfo.length(); i++) {
                    // All five fields are required strings; one missing key in any entry discards
                    // the whole list.
                    Mycoupon_intergralModel mycoupon_intergralModel = new Mycoupon_intergralModel(
                            jsonArrInfo.getJSONObject(i).getString("sub_number"),
                            jsonArrInfo.getJSONObject(i).getString("jifendate"),
                            jsonArrInfo.getJSONObject(i).getString("comment"),
                            jsonArrInfo.getJSONObject(i).getString("isinput"),
                            jsonArrInfo.getJSONObject(i).getString("points"));
                    lstMycoupon_moneyModels.add(mycoupon_intergralModel);
                }
                // The setter name says money but stores the points log list.
                mycoupon_intergralListInfo
                        .setMycoupon_moneyModels(lstMycoupon_moneyModels);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mycoupon_intergralListInfo;
    }

}
