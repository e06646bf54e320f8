/*
 * Parses a paged list of user reviews. GetUserEtcListModel reads the page counters from the data
 * object and turns each assess entry into a UseEtcModel, first building its replies as
 * UseEtcAskagain objects and its tags as strings. Replies and tags are collected before the review
 * itself is constructed, because UseEtcModel takes them in its constructor. When stats is not 1,
 * the model keeps zero counters and a null assess list.
 */
package ch999.app.UI.common.model;

import ch999.app.UI.common.json.JSONArrayProcess;
import ch999.app.UI.common.json.JSONObjectProcess;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class UseEtcListModel {

    /**
     *   "maxpagecount",
     *   "curpagecount",
     *   "assess"
     */

    private int maxpagecount;
    private int curpagecount;
    /**
     * Null until a full parse succeeds, because it is assigned only after every review has been
     * built.
     */
    private List<UseEtcModel> assess;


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

    public List<UseEtcModel> getAssess() {
        return assess;
    }

    public void setAssess(List<UseEtcModel> assess) {
        this.assess = assess;
    }



    public static UseEtcListModel GetUserEtcListModel(String json){
        UseEtcListModel
                userEtcListModel = new UseEtcListModel();
        JSONObjectProcess jsonObjInfo;

        try {
            jsonObjInfo = new JSONObjectProcess(json);
            // stats must be 1; otherwise the empty model created above is returned unchanged.
            if (jsonObjInfo.getInt("stats") == 1) {
                userEtcListModel.setCurpagecount(jsonObjInfo.getJSONObject("data").getInt("curpagecount"));
                userEtcListModel.setMaxpagecount(jsonObjInfo.getJSONObject("data").getInt("maxpagecount"));
                JSONArrayProcess jsonArrInfo = jsonObjInfo.getJSONObject("data").getJSONArray("assess");
                List<UseEtcModel> lstProductInfo = new ArrayList<>();
                for (int i = 0; i < jsonArrInfo.length(); i++) {
                    // Replies are gathered for each review in array order before the review object
                    // exists.
                    JSONArrayProcess jsonArrInfo1 = jsonArrInfo.getJSONObject(i).getJSONArray("replys");
                    List<UseEtcAskagain>   askagains =new ArrayList<>();

                    for (int a = 0; a < jsonArrInfo1.length() ;a++) {
                        // Tousername goes through getStringOrNull, while the other reply fields
                        // use getInt or getString.
                        UseEtcAskagain
                                etcAskagain = new UseEtcAskagain(
                                jsonArrInfo1.getJSONObject(a).getInt("Id"),
                        jsonArrInfo1.getJSONObject(a).getInt("Reviewid"),
                        jsonArrInfo1.getJSONObject(a).getString("Repcontent"),
                        jsonArrInfo1.getJSONObject(a).getString("Username"),
                        jsonArrInfo1.getJSONObject(a).getString("Addtime"),
                        jsonArrInfo1.getJSONObject(a).getStringOrNull("Tousername")
                        );
                        askagains.add(etcAskagain);
                    }
                    JSONArrayProcess jsonArrInfo2 = jsonArrInfo.getJSONObject(i).getJSONArray("tag");
                    ArrayList<String> strings = new ArrayList<>();
                    for (int k= 0; k < jsonArrInfo2.length(); k++) {
                        jsonArrInfo2.get(k);
                        // Each tag element is cast straight to String, so tags are expected as
                        // JSON strings.
                        strings.add((String) jsonArrInfo2.get(k));
                    }


                    // The arguments follow the constructor order: id, productid, ppriceid, degree,
                    // content_, time_, name, then tags and replies.
                    UseEtcModel useEtcModel =  new UseEtcModel(
                             jsonArrInfo.getJSONObject(i).getInt("id"),
                            jsonArrInfo.getJSONObject(i).getInt("productid"),
                            jsonArrInfo.getJSONObject(i).getInt("ppriceid"),
                            jsonArrInfo.getJSONObject(i).getInt("degree"),
                            jsonArrInfo.getJSONObject(i).getString("content_"),
                            jsonArrInfo.getJSONObject(i).getString("time_"),
                            jsonArrInfo.getJSONObject(i).getString("name"),
                            strings,
                            askagains);
                    lstProductInfo.add(useEtcModel);
                }
                // The list is set only after the loop, so a JSONException on any review leaves
                // assess null while the page counters stay set.
                userEtcListModel.setAssess(lstProductInfo);
            }

        } catch (JSONException e) {
            // The exception is printed and the partly filled model is returned, never null.
            e.printStackTrace();
        }
        return userEtcListModel;
    }

}
