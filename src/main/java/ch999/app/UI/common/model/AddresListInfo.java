/*
 * Turns a delivery-address list response into a list of AddressModel entries. The list is filled
 * only when the "stats" field equals 1. Each element of the "data" array becomes one AddressModel,
 * and its province, zone and district ids are read from a second JSON object stored as a string in
 * "citydegree". Any other status gives an object whose list is null, and any JSON error makes the
 * whole result null.
 */
package ch999.app.UI.common.model;

import ch999.app.UI.common.json.JSONArrayProcess;
import ch999.app.UI.common.json.JSONObjectProcess;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 类用途:返回的的个人配送地址列表
 */
public class AddresListInfo {

    /**
     * Stays null until setAddresListInfos is called, and GetaddresListInfo calls it only when the
     * status is 1.
     */
    private List<AddressModel> AddresListInfos ;


    /**
     * Returns the list stored by setAddresListInfos, which is null if no list was ever set.
     */
    public List<AddressModel> getmycoupon_couponlists() {
        return AddresListInfos;
    }

    public void setAddresListInfos(List<AddressModel> Mycoupon_moneyModels) {
        this.AddresListInfos = Mycoupon_moneyModels;
    }



    /**
     * 功能:转化返回json数据为AddresListInfo
     * @param jsonData 返回的json数据
     * @return AddresListInfo 数据
     */
    public static AddresListInfo GetaddresListInfo(String jsonData) {
        AddresListInfo mycoupon_intergralListInfo = new AddresListInfo();
        try {
            JSONObjectProcess jsonObjInfo = new JSONObjectProcess(jsonData);

            // Only status 1 fills the list, so callers must check both a null result and a null
            // list inside a non-null result.
            if (jsonObjInfo.getInt("stats") == 1){
                JSONArrayProcess  jsonArrInfo=jsonObjInfo.getJSONArray("data");
                List<AddressModel> lstMycoupon_moneyModels = new ArrayList<AddressModel>();
                for (int i = 0; i < jsonArrInfo.length(); i++) {
                    // The "citydegree" value is a string that holds JSON, so it is parsed a second
                    // time to reach pid, zid and did.
                    JSONObjectProcess jsonObjInfo2 = new JSONObjectProcess(jsonArrInfo.getJSONObject(i).getString("citydegree"));
                    // The arguments must follow the parameter order of AddressModel's constructor;
                    // a missing key in any element throws and aborts the whole parse.
                    AddressModel AddressModel1 = new AddressModel(
                            jsonArrInfo.getJSONObject(i).getInt("id"),
                            jsonArrInfo.getJSONObject(i).getInt("cityid"),
                            jsonObjInfo2.getInt("pid"),
                            jsonObjInfo2.getInt("zid"),
                            jsonObjInfo2.getInt("did"),
                            jsonArrInfo.getJSONObject(i).getInt("isdefault"),
                            jsonArrInfo.getJSONObject(i).getString("reciver"),
                            jsonArrInfo.getJSONObject(i).getString("mobile"),
                            jsonArrInfo.getJSONObject(i).getString("tel"),
                            jsonArrInfo.getJSONObject(i).getString("email"),
                            jsonArrInfo.getJSONObject(i).getString("zipcode"),
                            jsonArrInfo.getJSONObject(i).getString("cityname"),
                            jsonArrInfo.getJSONObject(i).getString("address")
                    );
                    lstMycoupon_moneyModels.add(AddressModel1);
                }
                mycoupon_intergralListInfo.setAddresListInfos(lstMycoupon_moneyModels);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Any JSON error returns null rather than the addresses parsed so far.
            mycoupon_intergralListInfo = null;
        }
        return mycoupon_intergralListInfo;
    }
}
