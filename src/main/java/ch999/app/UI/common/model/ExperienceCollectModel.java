/*
 * Parses a response whose root "stats" must equal 1 into one summary of experience reviews: page
 * count, good, general and bad counts, tag-count strings and the experience list. The static
 * factory reads the "data" object, copies "tagnum" into a list in order, and hands the
 * "experience" array to ExperienceModel.GetExperience before calling the constructor. Any other
 * status or a JSONException yields null.
 */
package ch999.app.UI.common.model;

import ch999.app.UI.common.json.JSONArrayProcess;
import ch999.app.UI.common.json.JSONObjectProcess;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ExperienceCollectModel {
	private int maxpagecount;
	private int goodnum;
	private int generalnum;
	private int badnum;
	private List<String> lstTagNumList;
	private List<ExperienceModel> lstExperience;
	
	/**
	 * Returns null both for a status other than 1 and for any missing key at this level, so
	 * callers must null-check. A malformed entry inside "experience" does not reach here, because
	 * GetExperience catches its own JSONException and returns a shorter list.
	 */
	public static ExperienceCollectModel GetExperienceCollectModel(String jsondata){
		try {
			JSONObjectProcess tempJsonObjExperienceCollect = new JSONObjectProcess(jsondata);
			
			if(tempJsonObjExperienceCollect.getInt("stats") == 1){
				
				JSONObjectProcess JsonObjExperienceCollect = tempJsonObjExperienceCollect.getJSONObject("data");
				
				List<String> lstTagNum = new ArrayList<String>();
				
				JSONArrayProcess jsonArrTagnum = JsonObjExperienceCollect.getJSONArray("tagnum");
				
				// Tags keep array order; an empty "tagnum" array gives an empty list, not null.
				for(int i = 0; i < jsonArrTagnum.length(); i ++){
					lstTagNum.add(jsonArrTagnum.getString(i));
				}
				
				// The counts are read in constructor order, and one missing key aborts the whole
				// result.
				ExperienceCollectModel result = new ExperienceCollectModel(JsonObjExperienceCollect.getInt("maxpagecount"), 
																		   JsonObjExperienceCollect.getInt("goodnum"), 
																		   JsonObjExperienceCollect.getInt("generalnum"), 
																		   JsonObjExperienceCollect.getInt("badnum"), 
																		   lstTagNum, 
																		   ExperienceModel.GetExperience(JsonObjExperienceCollect.getJSONArray("experience")));
				
				return result;
			}
			else{
				
				return null;
			}
			 
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	public ExperienceCollectModel(int maxPageCount, int goodnum, int generalnum,
			int badnum, List<String> lstTagNumList,
			List<ExperienceModel> lstExperience) {
		super();
		maxpagecount = maxPageCount;
		this.goodnum = goodnum;
		this.generalnum = generalnum;
		this.badnum = badnum;
		this.lstTagNumList = lstTagNumList;
		this.lstExperience = lstExperience;
	}

	public int getGoodnum() {
		return goodnum;
	}

	public void setGoodnum(int goodnum) {
		this.goodnum = goodnum;
	}

	public int getGeneralnum() {
		return generalnum;
	}

	public void setGeneralnum(int generalnum) {
		this.generalnum = generalnum;
	}

	public int getBadnum() {
		return badnum;
	}

	public void setBadnum(int badnum) {
		this.badnum = badnum;
	}

	public List<String> getLstTagNumList() {
		return lstTagNumList;
	}

	public void setLstTagNumList(List<String> lstTagNumList) {
		this.lstTagNumList = lstTagNumList;
	}

	public List<ExperienceModel> getLstExperience() {
		return lstExperience;
	}

	public void setLstExperience(List<ExperienceModel> lstExperience) {
		this.lstExperience = lstExperience;
	}

	public int getMaxPageCount() {
		return maxpagecount;
	}

	public void setMaxPageCount(int maxPageCount) {
		this.maxpagecount = maxPageCount;
	}
}
