/*
 * Parses one page of product questions. It reads stats, the curpagecount and maxpagecount counters
 * under data, and the comment array, where each entry becomes a ProductAskModel with its own list
 * of AskAgqinModel follow-ups taken from the nested asked array. When stats is not 1,
 * GetProduceAskListModel returns a fresh model with both counters at 0 and a null list. On a
 * caught JSONException it keeps whatever was set before the failure.
 */
package ch999.app.UI.common.model;

import ch999.app.UI.common.json.JSONArrayProcess;
import ch999.app.UI.common.json.JSONObjectProcess;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ProduceAskListModel {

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

    public List<ProductAskModel> getProductAskModels() {
        return productAskModels;
    }

    public void setProductAskModels(List<ProductAskModel> productAskModels) {
        this.productAskModels = productAskModels;
    }

    private int maxpagecount;
    private int curpagecount;
    /**
     * Stays null until parsing reaches setProductAskModels at the end, so callers see null both
     * for a reply whose stats is not 1 and for one that throws part way through.
     */
    private List<ProductAskModel> productAskModels;

    public static ProduceAskListModel GetProduceAskListModel(String jsonData) {
        ProduceAskListModel produceAskListModel = new ProduceAskListModel();
        try {
            JSONObjectProcess jsonObjInfo = new JSONObjectProcess(jsonData);
            if (jsonObjInfo.getInt("stats") == 1) {
                // Both counters are set before the comment array is read, so they survive even if
                // a later entry fails.
                produceAskListModel.setCurpagecount(jsonObjInfo.getJSONObject("data").getInt("curpagecount"));
                produceAskListModel.setMaxpagecount(jsonObjInfo.getJSONObject("data").getInt("maxpagecount"));
                JSONArrayProcess jsonArrInfo = jsonObjInfo.getJSONObject("data").getJSONArray("comment");
                List<ProductAskModel> lstmoneys = new ArrayList<ProductAskModel>();
                for (int i = 0; i < jsonArrInfo.length(); i++) {
                    JSONArrayProcess jsonArrInfo1 = jsonArrInfo.getJSONObject(i).getJSONArray("asked");
                    List<AskAgqinModel> askagains = new ArrayList<AskAgqinModel>();
                    for (int j = 0; j < jsonArrInfo1.length(); j++) {
                        // Follow-up fields are read with getStringOrNull, unlike the parent
                        // entry's id, productname, writetime and question, which use getString.
                        AskAgqinModel agqinModel = new AskAgqinModel(jsonArrInfo1.getJSONObject(j).getStringOrNull("author"),
                                jsonArrInfo1.getJSONObject(j).getStringOrNull("question"),
                                jsonArrInfo1.getJSONObject(j).getStringOrNull("answer"));
                        askagains.add(agqinModel);
                    }
                    //将对象中的数据拉到自己的data中
                    ProductAskModel productAskModel = new ProductAskModel(jsonArrInfo.getJSONObject(i).getString("id"),
                            jsonArrInfo.getJSONObject(i).getString("productname"),
                            jsonArrInfo.getJSONObject(i).getString("writetime"),
                            jsonArrInfo.getJSONObject(i).getString("question"),
                            jsonArrInfo.getJSONObject(i).getStringOrNull("answer"),
                            askagains,askagains.size());

                    lstmoneys.add(productAskModel);
                }
                produceAskListModel.setProductAskModels(lstmoneys);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return produceAskListModel;
    }
}
