/*
 * Parses a push reply into a list of PushModel entries, each holding an image url, target type,
 * url, title, ppid and dsc read from the data object's pushInfo array; once built, the objects are
 * plain getter and setter holders.
 */
package ch999.app.UI.common.model;

import ch999.app.UI.common.json.JSONArrayProcess;
import ch999.app.UI.common.json.JSONObjectProcess;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 推送封装实体
 *
 */
public class PushModel
{
	/**图片url*/
	private String imgUrl ;
	private int targettype;
	/**url*/
	private String url ;
	/**标题*/
	private String activitytitle ;
	private int ppid ;
	/**说明*/
	private String dsc ;
	
	public PushModel(String imgUrl,int targettype ,String url ,String activitytitle,int ppid,String dsc )
	{
		this.imgUrl = imgUrl;
		this.targettype = targettype;
		this.url = url;
		this.activitytitle = activitytitle;
		this.ppid = ppid;
		this.dsc = dsc;
	}
	/**
	 * 解析返回json创建集合
	 * @param json
	 * @return
	 */
	 public static List<PushModel> GetPushModel(String json)
     {
     	 // Returns the built list only when stats equals 1; any other stats value and any
     	 // JSONException both fall through to return null, and the exception is swallowed without
     	 // logging, so the caller cannot tell the two cases apart.
     	 try {
     		 JSONObjectProcess jsonObj=new JSONObjectProcess(json);
     		 if(jsonObj.getInt("stats")==1){
     			 JSONArrayProcess jsonPush= jsonObj.getJSONObject("data").getJSONArray("pushInfo");
     			 List<PushModel> list =new ArrayList<PushModel>();
     			 for (int i = 0; i<jsonPush.length(); i++) {
     				// All six keys are read for every entry; if reading any of them throws, the
     				// whole list is abandoned and null is returned rather than that one entry
     				// being skipped.
     				list.add( new PushModel( jsonPush.getJSONObject(i).getString("imgurl"),
     						jsonPush.getJSONObject(i).getInt("targettype"),
     						jsonPush.getJSONObject(i).getString("url"),
     						jsonPush.getJSONObject(i).getString("activitytitle"),
     						jsonPush.getJSONObject(i).getInt("ppid"), 
     						jsonPush.getJSONObject(i).getString("dsc")));
				 }
     		 
     		 return list;
     		 
     		 }
         }catch (JSONException e) {	} 
     	return null;
     }

	public String getImgUrl()
	{
		return imgUrl;
	}
	public void setImgUrl(String imgUrl)
	{
		this.imgUrl = imgUrl;
	}
	public int getTargettype()
	{
		return targettype;
	}
	public void setTargettype(int targettype)
	{
		this.targettype = targettype;
	}
	public String getUrl()
	{
		return url;
	}
	public void setUrl(String url)
	{
		this.url = url;
	}
	public String getActivitytitle()
	{
		return activitytitle;
	}
	public void setActivitytitle(String activitytitle)
	{
		this.activitytitle = activitytitle;
	}
	public int getPpid()
	{
		return ppid;
	}
	public void setPpid(int ppid)
	{
		this.ppid = ppid;
	}
	public String getDsc()
	{
		return dsc;
	}
	public void setDsc(String dsc)
	{
		this.dsc = dsc;
	} 
     
}
