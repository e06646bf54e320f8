/*
 * Groups product cards by category from an already parsed reply. GetCategoryDetailList walks
 * data.products, turns up to five productlist entries of each into FocusImgModel objects and pairs
 * them with the category name. The returned list is never null; on a JSONException it holds the
 * categories completed before the failure.
 */
package ch999.app.UI.common.model;

import ch999.app.UI.common.json.JSONArrayProcess;
import ch999.app.UI.common.json.JSONObjectProcess;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class categoryDetailModel {
    /*
    data.products[]: { categoryname, productlist[] }
     */
    private String categoryname;
    private List<FocusImgModel> contentList;

    public categoryDetailModel(String categoryname, List<FocusImgModel> contentList) {
        this.categoryname = categoryname;
        this.contentList = contentList;
    }

    /**
     * Takes a JSONObjectProcess rather than a string, so the caller does the parsing.
     */
    public static List<categoryDetailModel> GetCategoryDetailList(JSONObjectProcess cgyDetailJson)
    {
        JSONArrayProcess cgyDetailArrayJson;
        JSONObjectProcess jsonDetailModel;
        List<categoryDetailModel> categoryDetailList = new ArrayList<>();//最外层类集合
        List<FocusImgModel> tempContentList;
        try
        {
            cgyDetailArrayJson = cgyDetailJson.getJSONObject("data").getJSONArray("products");//取出节点products的json数据
            for(int i = 0; i < cgyDetailArrayJson.length(); i++)
            {
                //遍历products里数据
                jsonDetailModel = cgyDetailArrayJson.getJSONObject(i);
                // A fresh list for each category keeps one category's cards out of the next.
                tempContentList = new ArrayList<>();
                //遍历productlist的内容，最多取5个
                for(int j = 0; j < jsonDetailModel.getJSONArray("productlist").length() && j < 5; j++)
                {
                    // Null results from GetSingleFocusImg are skipped but still use up one of the
                    // five slots; seven entries with the second one null give four cards.
                    FocusImgModel focusImgModel = FocusImgModel.GetSingleFocusImg(jsonDetailModel.getJSONArray("productlist").getJSONObject(j));
                    if(focusImgModel != null)
                    {
                        tempContentList.add(focusImgModel);
                    }
                }
                //将productlist数据和外层categoryname数据绑定
                categoryDetailList.add(new categoryDetailModel(jsonDetailModel.getString("categoryname"), tempContentList));
            }
        }
        catch (JSONException e)
        {
            // Categories added before the failure stay in the returned list. The failing one is
            // dropped, because it is added only after its name is read.
            e.printStackTrace();
        }

        return categoryDetailList;
    }

    public String getCategoryname() {
        return categoryname;
    }

    public void setCategoryname(String categoryname) {
        this.categoryname = categoryname;
    }

    public List<FocusImgModel> getContentList() {
        return contentList;
    }

    public void setContentList(List<FocusImgModel> contentList) {
        this.contentList = contentList;
    }
}
