/*
 * Turns a JSON array of experience reviews into ExperienceModel objects, each carrying its scalar
 * fields, its tag list and its replies as expReply items. GetExperience walks the array in order
 * and fills a fresh model through the setters. Replies are built inline with the parent expid and
 * a 1-based position. The rest of the class is plain getters and setters.
 */
package ch999.app.UI.common.model;

import ch999.app.UI.common.json.JSONArrayProcess;
import ch999.app.UI.common.json.JSONObjectProcess;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ExperienceModel {

	private int expid;
	private int stars;
	private String writetime;
	private List<String> tag;
	private String exp;
	private String buyinfo;
	private String author;
	private int usefulnum;
	private int replynum;
	/**
	 * Stays null until setLstExpReply is called; GetExperience always calls it, with an empty list
	 * when there are no replies.
	 */
	private List<expReply> lstExpReply;
	
	/**
	 * One try wraps the whole loop, so a JSONException stops parsing and returns the items
	 * finished so far. For example, if the third entry lacks "stars", the result holds the first
	 * two. The list itself is always returned.
	 */
	public static List<ExperienceModel> GetExperience(JSONArrayProcess exps){
		
		List<ExperienceModel> lstExperience = new ArrayList<ExperienceModel>();
		
		try {
			
			for(int i = 0; i < exps.length(); i ++){
				ExperienceModel tempExperienceModel = new ExperienceModel();
				
				JSONObjectProcess jsonObjExperience = exps.getJSONObject(i);
				
				// Kept in a local because each reply built below is tagged with the parent expid.
				int expid = jsonObjExperience.getInt("expid");
				
				tempExperienceModel.setExpid(expid);
				
				tempExperienceModel.setStars(jsonObjExperience.getInt("stars"));
				
				tempExperienceModel.setWritetime(jsonObjExperience.getString("writetime"));
				
				List<String> temptag = new ArrayList<String>();
				
				JSONArrayProcess jsonArrTag = jsonObjExperience.getJSONArray("tag");
				
				for(int j = 0; j < jsonArrTag.length(); j ++){
					temptag.add(jsonArrTag.getString(j));
				}
				
				tempExperienceModel.setTag(temptag);
				
				tempExperienceModel.setExp(jsonObjExperience.getString("exp"));
				
				tempExperienceModel.setBuyinfo(jsonObjExperience.getString("buyinfo"));
				
				tempExperienceModel.setAuthor(jsonObjExperience.getString("author"));
				
				tempExperienceModel.setUsefulnum(jsonObjExperience.getInt("usefulnum"));
				
				tempExperienceModel.setReplynum(jsonObjExperience.getInt("replynum"));
				
				List<expReply> tempexpReply = new ArrayList<expReply>();
				
				JSONArrayProcess jsonArrReplyContent = jsonObjExperience.getJSONArray("replycontent");
				
				for(int j = 0; j < jsonArrReplyContent.length(); j ++){
					

					// A target of "" or the literal text "null" both become "", so callers only
					// need to test for the empty string.
					String replyTarget = jsonArrReplyContent.getJSONObject(j).getString("replytarget");
					
					// The last argument, j + 1, gives each reply its 1-based position within this
					// experience; the first reply gets 1.
					expReply tempExpReply = new expReply(
							expid,
							jsonArrReplyContent.getJSONObject(j).getInt("repid"), 
							jsonArrReplyContent.getJSONObject(j).getString("replyauthor"), 
							"".equals(replyTarget) || "null".equals(replyTarget) ? "" : replyTarget, 
							jsonArrReplyContent.getJSONObject(j).getString("replycontent"), 
							j + 1);
					
					tempexpReply.add(tempExpReply);
				}
				
				tempExperienceModel.setLstExpReply(tempexpReply);
				
				lstExperience.add(tempExperienceModel);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return lstExperience;
	}
	
	public int getExpid() {
		return expid;
	}
	public void setExpid(int expid) {
		this.expid = expid;
	}
	public int getStars() {
		return stars;
	}
	public void setStars(int stars) {
		this.stars = stars;
	}
	public String getWritetime() {
		return writetime;
	}
	public void setWritetime(String writetime) {
		this.writetime = writetime;
	}
	public List<String> getTag() {
		return tag;
	}
	public void setTag(List<String> tag) {
		this.tag = tag;
	}
	public String getExp() {
		return exp;
	}
	public void setExp(String exp) {
		this.exp = exp;
	}
	public String getBuyinfo() {
		return buyinfo;
	}
	public void setBuyinfo(String buyinfo) {
		this.buyinfo = buyinfo;
	}
	public String getAuthor() {
		return author;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	public int getUsefulnum() {
		return usefulnum;
	}
	public void setUsefulnum(int usefulnum) {
		this.usefulnum = usefulnum;
	}
	public int getReplynum() {
		return replynum;
	}
	public void setReplynum(int replynum) {
		this.replynum = replynum;
	}
	public List<expReply> getLstExpReply() {
		return lstExpReply;
	}
	public void setLstExpReply(List<expReply> lstExpReply) {
		this.lstExpReply = lstExpReply;
	}
}
