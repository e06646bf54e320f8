/*
 * Parses one page of product comments from a JSON reply into page counts and a list of
 * commentModel, each carrying its follow-up exchanges. getCommentDisplay checks that "stats"
 * equals 1 and reads the "data" object. It walks that object's "comment" array, building each
 * entry's nested "asked" list before it constructs the comment itself. The view list is never
 * filled by this parser and must be set separately.
 */
package ch999.app.UI.common.model;

import android.view.View;

import ch999.app.UI.common.json.JSONArrayProcess;
import ch999.app.UI.common.json.JSONObjectProcess;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class commentDisplayInfoModel {

	private int maxpagecount;
	private int curpagecount;
	List<commentModel> lstComment;
	List<View> lstCommentView;

	/**
	 * Returns null when stats is not 1 or a JSONException is raised, so a partly parsed page is
	 * never returned.
	 */
	public static commentDisplayInfoModel getCommentDisplay(String jsonData) {
		try {
			JSONObjectProcess jsonObj = new JSONObjectProcess(jsonData);
			if (jsonObj.getInt("stats") == 1) {
				JSONObjectProcess jsonObjCommentDisplay = jsonObj.getJSONObject("data");
				JSONArrayProcess jsonArrComment = jsonObjCommentDisplay.getJSONArray("comment");
				List<commentModel> lstComment = new ArrayList<commentModel>(); //评论列表
				for (int i = 0; i < jsonArrComment.length(); i++) {
					// Stays null when the asked array is empty. For example, "asked": [] leaves
					// the comment with a null list rather than an empty one.
					List<AskAgqinModel> lstCommentAsked = null;
					JSONArrayProcess jsonArrAsked = jsonArrComment.getJSONObject(i).getJSONArray("asked");
					if (jsonArrAsked.length() > 0) {
						lstCommentAsked = new ArrayList<AskAgqinModel>();
						for (int j = 0; j < jsonArrAsked.length(); j++) {
							lstCommentAsked.add(new AskAgqinModel(
									jsonArrAsked.getJSONObject(j).getString("author"),
									jsonArrAsked.getJSONObject(j).getString("question"),
									jsonArrAsked.getJSONObject(j).getString("answer")));

						}
					}
					lstComment.add(new commentModel(
							jsonArrComment.getJSONObject(i).getInt("id"),
							jsonArrComment.getJSONObject(i).getString("author"),
							jsonArrComment.getJSONObject(i).getString("writetime"),
							jsonArrComment.getJSONObject(i).getString("question"),
							jsonArrComment.getJSONObject(i).getString("answer"),
							lstCommentAsked));
				}
				// maxpagecount and curpagecount are read from the same data object that holds the
				// comment array.
				return new commentDisplayInfoModel(
						jsonObjCommentDisplay.getInt("maxpagecount"),
						jsonObjCommentDisplay.getInt("curpagecount"),
						lstComment);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Leaves lstCommentView null until setLstCommentView is called.
	 */
	public commentDisplayInfoModel(int maxpagecount, int curpagecount, List<commentModel> lstComment) {
		super();
		this.maxpagecount = maxpagecount;
		this.curpagecount = curpagecount;
		this.lstComment = lstComment;
	}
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
	public List<commentModel> getLstComment() {
		return lstComment;
	}
	public void setLstComment(List<commentModel> lstComment) {
		this.lstComment = lstComment;
	}
	
	public List<View> getLstCommentView() {
		return lstCommentView;
	}
	public void setLstCommentView(List<View> lstCommentView) {
		this.lstCommentView = lstCommentView;
	}



}
