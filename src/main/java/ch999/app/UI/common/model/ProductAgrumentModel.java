/*
 * Turns a product parameter reply into a list of titled groups. Here data is an array of objects,
 * each with a title and an args array of argname and argvalue pairs that become ArgumentInfoModel
 * entries. getProductAgrument returns an empty list when stats is not 1, and null after a
 * JSONException.
 */
package ch999.app.UI.common.model;

import ch999.app.UI.common.json.JSONArrayProcess;
import ch999.app.UI.common.json.JSONObjectProcess;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 商品参数
 */
public class ProductAgrumentModel {

    private String title;

    public ProductAgrumentModel(String title,List<ArgumentInfoModel> lstArgumentInfo)
    {
        this.title=title;
        this.lstArgumentInfo = lstArgumentInfo;
    }

    private List<ArgumentInfoModel> lstArgumentInfo;

    /**
     * The return sits in finally, so the method hands back lstProductAgrument whatever happened in
     * try. By Java rules this also stops any unchecked exception from propagating, returning the
     * groups built so far.
     */
    public static List<ProductAgrumentModel> getProductAgrument(String jsonData)
    {

        List<ProductAgrumentModel> lstProductAgrument = new ArrayList<>();
        try {
            JSONObjectProcess jsonObjProductArgument = new JSONObjectProcess(jsonData);
            if (jsonObjProductArgument.getInt("stats") == 1) {
                JSONArrayProcess jsonArrProductArgument = jsonObjProductArgument.getJSONArray("data");
                for (int i = 0; i < jsonArrProductArgument.length(); i++) {
                    String title=jsonArrProductArgument.getJSONObject(i).getString("title");//标题
                    JSONArrayProcess jsonArrArgument=jsonArrProductArgument.getJSONObject(i).getJSONArray("args");//属性值数组

                    List<ArgumentInfoModel> lstArgs = new ArrayList<ArgumentInfoModel>();

                    // A group whose args array is empty still appears, with an empty argument
                    // list.
                    for(int j=0;j<jsonArrArgument.length();j++)//循环数组了
                    {
                     ArgumentInfoModel argInfo =new ArgumentInfoModel(jsonArrArgument.getJSONObject(j).getString("argname"),
                         jsonArrArgument.getJSONObject(j).getString("argvalue"));
                        lstArgs.add(argInfo);
                    }
                    ProductAgrumentModel productArg=new ProductAgrumentModel(title,lstArgs);
                    lstProductAgrument.add(productArg);
                }
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
            // Replaces the groups already collected, so a failure in any group yields null rather
            // than a shorter list.
            lstProductAgrument=null;
        }finally{
            return lstProductAgrument;
        }
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<ArgumentInfoModel> getLstArgumentInfo() {
        return lstArgumentInfo;
    }

    public void setLstArgumentInfo(List<ArgumentInfoModel> lstArgumentInfo) {
        this.lstArgumentInfo = lstArgumentInfo;
    }
}
