package ch999.app.UI.common.model;

import ch999.app.UI.common.json.JSONArrayProcess;
import ch999.app.UI.common.json.JSONObjectProcess;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/*
 * 筛选条件项（列表页面筛选功能）
 */
public class ListFilterModel {

    private int id;
    private String name;
    List<Key_value_Model> lstFilter;

    public ListFilterModel(int id, String name, List<Key_value_Model> lstfilter) {
        this.id = id;
        this.name = name;
        this.lstFilter = lstfilter;
    }

    /**
     * 转换成实例
     *
     * @param jsondata
     * @return 多个该实例，key：筛选项的id；value：该实例
     */
    public static Map<String, ListFilterModel> getListDilter(String jsondata) {
        // Returns null when stats is not 1 or on any JSONException, so callers must check for
        // null.
        try {
            // LinkedHashMap keeps the filters in the order the server sends them, which fixes the
            // display order.
            Map<String, ListFilterModel> map = new LinkedHashMap<String, ListFilterModel>();
            // Json解析对象（最外围）
            JSONObjectProcess jsonObjListFilter = new JSONObjectProcess(
                    jsondata);
            // 状态值
            if (jsonObjListFilter.getInt("stats") == 1) {
                // Json解析对象（数组）
                JSONArrayProcess jsonArrListFilter = jsonObjListFilter
                        .getJSONArray("data");
                for (int i = 0; i < jsonArrListFilter.length(); i++) {
                    List<Key_value_Model> lstkvmFilter = new ArrayList<Key_value_Model>();
                    // Each filter item must carry a "value" array; a missing one throws and drops
                    // the whole result.
                    JSONArrayProcess jsonArrFilter = jsonArrListFilter
                            .getJSONObject(i).getJSONArray("value");
                    for (int j = 0; j < jsonArrFilter.length(); j++) {
                        lstkvmFilter.add(new Key_value_Model(jsonArrFilter
                                .getJSONObject(j).getInt("id"), jsonArrFilter
                                .getJSONObject(j).getString("name")));
                    }
                    // The map key is the item id read as a string, while the model stores it as an
                    // int; a repeated id replaces the earlier entry.
                    map.put(jsonArrListFilter.getJSONObject(i).getString("id"),
                            new ListFilterModel(jsonArrListFilter
                                    .getJSONObject(i).getInt("id"),
                                    jsonArrListFilter.getJSONObject(i)
                                            .getString("name"), lstkvmFilter));
                }

                return map;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Key_value_Model> getLstFilter() {
        return lstFilter;
    }

    public void setLstFilter(List<Key_value_Model> lstFilter) {
        this.lstFilter = lstFilter;
    }

}
