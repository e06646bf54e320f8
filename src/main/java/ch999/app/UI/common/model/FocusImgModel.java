/*
 * Builds focus-image entries from JSON objects; each entry has an image URL, a link URL and an
 * activity title. GetSingleFocusImg handles one object and GetFocusImg an array. Neither sets
 * targettype or ppid, so both stay 0 unless their setters are called.
 */
package ch999.app.UI.common.model;

import ch999.app.UI.common.json.JSONArrayProcess;
import ch999.app.UI.common.json.JSONObjectProcess;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class FocusImgModel {

	private String imgUrl;
	private String url;
	private int targettype;
	private String activitytitle;
	
	private int ppid;
	/**
	 * Takes three of the five fields.
	 */
	public FocusImgModel(String imgUrl, String url, String title) {
		super();
		this.imgUrl = imgUrl;
		this.url = url;
		this.activitytitle = title;
	}
	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	
	/**
	 * Returns null when any of the three keys fails, and the exception is dropped without logging.
	 */
	public static FocusImgModel GetSingleFocusImg(JSONObjectProcess focusImgJson){
		FocusImgModel focusImgModel=null;
		
		try {
			focusImgModel=new FocusImgModel(focusImgJson.getString("imgurl"),focusImgJson.getString("url"),focusImgJson.getString("activitytitle"));
		} catch (JSONException e) {
		}
		
		return focusImgModel;
	}
	
	/**
	 * Only "imgurl" uses getString here; "url" and "activitytitle" use getStringOrNull. A
	 * JSONException stops the loop and returns the images read so far.
	 */
	public static List<FocusImgModel> GetFocusImg(JSONArrayProcess focusImgArrayJson){
		List<FocusImgModel> focusImgList=new ArrayList<FocusImgModel>();
		FocusImgModel focusImgModel;
		
		try {
			for (int i = 0; i < focusImgArrayJson.length(); i++) {
				focusImgModel=new FocusImgModel(focusImgArrayJson.optJSONObject(i).getString("imgurl"),focusImgArrayJson.optJSONObject(i).getStringOrNull("url"),
						focusImgArrayJson.optJSONObject(i).getStringOrNull("activitytitle"));
				focusImgList.add(focusImgModel);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return focusImgList;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public int getPpid() {
		return ppid;
	}
	public void setPpid(int ppid) {
		this.ppid = ppid;
	}
	public String getActivitytitle() {
		return activitytitle;
	}
	public void setActivitytitle(String activitytitle) {
		this.activitytitle = activitytitle;
	}
	public int getTargettype() {
		return targettype;
	}
	public void setTargettype(int targettype) {
		this.targettype = targettype;
	}
}
