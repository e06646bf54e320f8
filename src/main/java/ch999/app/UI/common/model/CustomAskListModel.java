/*
 * Parses a paged customer-question response into CustomAskModel entries, each carrying its
 * follow-up exchanges as CusttomAskagainModel items. When "stats" is 1, the page counts and the
 * "comment" array are read from the "data" object. Any other status returns an object with zero
 * counts and a null list. A JSON error anywhere returns null, so one bad entry loses the whole
 * page.
 */
package ch999.app.UI.common.model;

import ch999.app.UI.common.json.JSONArrayProcess;
import ch999.app.UI.common.json.JSONObjectProcess;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 类用途:描述客服问题
 */
public class CustomAskListModel {

    public int getMaxpagecount() {
        return maxpagecount;
    }

    public void setMaxpagecount(int maxpagecount) {
        this.maxpagecount = maxpagecount;
    }

    public int getCurpagecount() {
        return curpagecount;
    }

    public void setCurpagecount(int curpagecount) {
        this.curpagecount = curpagecount;
    }

    /**
     * Copied from the response's "data" object; both stay 0 when the status is not 1.
     */
    private int maxpagecount;
    private int curpagecount;
    /**
     * Null unless a status-1 response was parsed.
     */
    private List<CustomAskModel> customAsks;

    public List<CustomAskModel> getCustomAsks() {
        return customAsks;
    }

    public void setCustomAsks(List<CustomAskModel> customAsks) {
        this.customAsks = customAsks;
    }

    /**
     * 功能:转化返回json数据为CustomAskListModel
     * @param jsonData 返回的json数据
     * @return CustomAskListModel 数据
     */
    public static CustomAskListModel GetCustomAskListModel(String jsonData) {
        CustomAskListModel customAskListModel   = new CustomAskListModel();
        try {
            JSONObjectProcess jsonObjInfo = new JSONObjectProcess(jsonData);
            if (jsonObjInfo.getInt("stats") == 1){
                // "data" is fetched again for each field, and all three reads must succeed before
                // any question is parsed.
                customAskListModel.setCurpagecount(jsonObjInfo.getJSONObject("data").getInt("curpagecount"));
                customAskListModel.setMaxpagecount(jsonObjInfo.getJSONObject("data").getInt("maxpagecount"));
                JSONArrayProcess  jsonArrInfo=jsonObjInfo.getJSONObject("data").getJSONArray("comment");
                List<CustomAskModel> lstmoneys = new ArrayList<CustomAskModel>();
                for (int i = 0; i < jsonArrInfo.length(); i++) {
                    // Every question needs an "asked" array; an empty array gives an empty
                    // follow-up list, but a missing key throws.
                    JSONArrayProcess  jsonArrInfo1=jsonArrInfo.getJSONObject(i).getJSONArray("asked");
                    List<CusttomAskagainModel> askagainModels=new ArrayList<CusttomAskagainModel>();
                    for (int j =0;j<jsonArrInfo1.length();j++) {
                        // Each follow-up needs author, question and answer, in that constructor
                        // order.
                        CusttomAskagainModel askagainModel=new CusttomAskagainModel(
                                jsonArrInfo1.getJSONObject(j).getString("author"),
                                jsonArrInfo1.getJSONObject(j).getString("question"),
                                jsonArrInfo1.getJSONObject(j).getString("answer")

                        );
                        askagainModels.add(askagainModel);
                    }
                    // Arguments follow CustomAskModel's constructor order, with the follow-ups
                    // built above passed last.
                    CustomAskModel customAskModel = new CustomAskModel(
                            jsonArrInfo.getJSONObject(i).getInt("id"),
                            jsonArrInfo.getJSONObject(i).getString("author"),
                            jsonArrInfo.getJSONObject(i).getString("time"),
                            jsonArrInfo.getJSONObject(i).getString("question"),
                            jsonArrInfo.getJSONObject(i).getString("answer"),
                            askagainModels

                            );
                    lstmoneys.add(customAskModel);
                }
                customAskListModel.setCustomAsks(lstmoneys);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Returns null instead of the partly filled model, even after the page counts were
            // already set.
            customAskListModel = null;
        }
        return customAskListModel;
    }
}
