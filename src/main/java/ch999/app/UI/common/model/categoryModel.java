/*
 * Parses a category listing JSON reply into a list of parent categories, each with its child
 * categories as id and name pairs. getCategoryModels wraps the text, checks that "stats" equals 1,
 * then walks the "data" array. For each entry it builds one categoryModel from "parentvalue" and
 * "childvalue". Callers get null instead of a list when stats is not 1 or parsing throws, so they
 * must check for null.
 */
package ch999.app.UI.common.model;

import ch999.app.UI.common.json.JSONArrayProcess;
import ch999.app.UI.common.json.JSONObjectProcess;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class categoryModel {

	private Key_value_Model parentName;
	private List<Key_value_Model> childNameList;
	
	public Key_value_Model getParentName() {
		return parentName;
	}
	public void setParentName(Key_value_Model parentName) {
		this.parentName = parentName;
	}
	public List<Key_value_Model> getChildNameList() {
		return childNameList;
	}
	public void setChildNameList(List<Key_value_Model> childNameList) {
		this.childNameList = childNameList;
	}
	public categoryModel(){
	}
	
	/**
	 * A JSONException on any entry drops the whole list built so far, not just that entry.
	 */
	public static List<categoryModel> getCategoryModels(String jsonString) {
		try {
			JSONObjectProcess jsonObjectProcess = new JSONObjectProcess(jsonString);
			if (jsonObjectProcess.getInt("stats") == 1) { //如果请求结果正确1
				List<categoryModel> list = new ArrayList<categoryModel>();
				JSONArrayProcess jsonArrayProcess_data = jsonObjectProcess.getJSONArray("data");
				for (int i = 0; i < jsonArrayProcess_data.length(); i++) { //遍历data数组
					JSONObjectProcess jsonObjectProcess_data = jsonArrayProcess_data.optJSONObject(i);
					
					categoryModel catModel = new categoryModel();
					// The parent object is looked up twice, once for categoryid and once for
					// value, to build a single Key_value_Model.
					catModel.setParentName(new Key_value_Model(
							jsonObjectProcess_data.getJSONObject("parentvalue").getInt("categoryid"),
							jsonObjectProcess_data.getJSONObject("parentvalue").getString("value")));
					
					List<Key_value_Model> lstStrings = new ArrayList<Key_value_Model>(); //加载每一个分类下的子分类
					// The childvalue array is fetched again on every pass and every field read. An
					// empty array still gives an empty list, never null.
					for (int j = 0; j < jsonObjectProcess_data.getJSONArray("childvalue").length(); j++) {
						lstStrings.add(new Key_value_Model(
								jsonObjectProcess_data.getJSONArray("childvalue").getJSONObject(j).getInt("categoryid"),
								jsonObjectProcess_data.getJSONArray("childvalue").getJSONObject(j).getString("value")));
					}
					catModel.setChildNameList(lstStrings); //加入改项数据
					list.add(catModel); //加入改项数据
				}
				return list;
			} 
		}catch (JSONException e) {
			e.printStackTrace();
		}
		// Reached both when stats is anything other than 1 and after a caught JSONException.
		return null;
	}
}
