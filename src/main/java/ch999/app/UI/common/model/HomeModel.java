/*
 * Assembles home data from one response. The category list comes from
 * categoryDetailModel.GetCategoryDetailList, and the focus images come from the "focusimg" array
 * under "data".
 */
package ch999.app.UI.common.model;

import ch999.app.UI.common.json.JSONObjectProcess;

import java.util.List;

import org.json.JSONException;

public class HomeModel {

	List<categoryDetailModel> categoryDetailList;
	List<FocusImgModel> focusImgList;
	
	/**
	 * Returns null for a status other than 1, a null "data" object, or a JSONException from these
	 * calls. The category parser is passed the whole root object, while the focus images are read
	 * from "data".
	 */
	public static HomeModel getHome(String jsonData){
		HomeModel homeModel;
		
		try {
			JSONObjectProcess jsonObjectProcess=new JSONObjectProcess(jsonData);
			
			if (jsonObjectProcess.getInt("stats")==1) {
				if (jsonObjectProcess.getJSONObject("data")!=null) {
					homeModel=new HomeModel(categoryDetailModel.GetCategoryDetailList(jsonObjectProcess),
							FocusImgModel.GetFocusImg(jsonObjectProcess.getJSONObject("data").getJSONArray("focusimg")));
				}
				else {
					homeModel=null;
				}	
			}
			else {
				homeModel=null;
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			homeModel=null;
		}
		
		return homeModel;
	}
	
	public HomeModel(List<categoryDetailModel> categoryDetailList,
			List<FocusImgModel> focusImgList) {
		super();
		this.categoryDetailList = categoryDetailList;
		this.focusImgList = focusImgList;
	}
	public List<categoryDetailModel> getCategoryDetailList() {
		return categoryDetailList;
	}
	public void setCategoryDetailList(List<categoryDetailModel> categoryDetailList) {
		this.categoryDetailList = categoryDetailList;
	}
	public List<FocusImgModel> getFocusImgList() {
		return focusImgList;
	}
	public void setFocusImgList(List<FocusImgModel> focusImgList) {
		this.focusImgList = focusImgList;
	} 
}
