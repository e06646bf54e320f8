/*
 * Holds a reply id and its add-time string, both read by GetProductExpReplyModel from the nested
 * data object of a server JSON reply.
 */
package ch999.app.UI.common.model;

import ch999.app.UI.common.json.JSONObjectProcess;

import org.json.JSONException;

public class ProductExpReplyModel
{
    private int newreplyid;
	private String replyaddtime;
	
	public ProductExpReplyModel(int newreplyid,String replyaddtime)
	{
	    this.newreplyid=newreplyid;
	    this.replyaddtime=replyaddtime;
	}
	
	public int getNewreplyid()
	{
		return newreplyid;
	}

	public void setNewreplyid(int newreplyid)
	{
		this.newreplyid = newreplyid;
	}

	public String getReplyaddtime()
	{
		return replyaddtime;
	}

	public void setReplyaddtime(String replyaddtime)
	{
		this.replyaddtime = replyaddtime;
	}
	/**
	 * 获取实例
	 * @param json
	 * @return
	 */
	public static ProductExpReplyModel GetProductExpReplyModel(String json)
	{
		// Stays null unless stats equals 1 and both fields are read without error, so callers must
		// null-check: a stats of 0 and a caught JSONException both end with null being returned.
		ProductExpReplyModel model=null;
		try
        {
            JSONObjectProcess jsonObj=new JSONObjectProcess(json);
            if(jsonObj.getInt("stats")==1){
            	model=new ProductExpReplyModel(jsonObj.getJSONObject("data").getInt("newreplyid"),
                        jsonObj.getJSONObject("data").getString("replyaddtime"));
            }
            
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
		return model;
	}
}
