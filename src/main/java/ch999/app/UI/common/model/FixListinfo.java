/*
 * Parses a paged order list whose root "stats" equals 1. The page counts come from "data", and
 * each "orderlist" entry becomes a FixModel built from four string keys passed in constructor
 * order. The parser does not touch the fixModel field.
 */
package ch999.app.UI.common.model;

import ch999.app.UI.common.json.JSONArrayProcess;
import ch999.app.UI.common.json.JSONObjectProcess;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class FixListinfo {
	private FixModel fixModel;
	private List<FixModel> lists;
	private int profitPages;
	private int allPages;
	
	public FixModel getFixModel() {
		return fixModel;
	}
	public void setFixModel(FixModel fixModel) {
		this.fixModel = fixModel;
	}
	public List<FixModel> getLists() {
		return lists;
	}
	public void setLists(List<FixModel> lists) {
		this.lists = lists;
	}
	public int getProfitPages() {
		return profitPages;
	}
	public void setProfitPages(int profitPages) {
		this.profitPages = profitPages;
	}
	public int getAllPages() {
		return allPages;
	}
	public void setAllPages(int allPages) {
		this.allPages = allPages;
	}
	/**
	 * Always returns an object: with another status, both page counts stay 0 and lists stays null.
	 * Because setLists runs after the loop, a JSONException inside the loop leaves lists null even
	 * though the page counts may already be set.
	 */
	public static FixListinfo GetFixListinfo(String jsonData){
		FixListinfo fixListinfo=new FixListinfo();
		try {
			
			JSONObjectProcess jsonObjInfo=new JSONObjectProcess(jsonData);
			if (jsonObjInfo.getInt("stats")==1) {
				fixListinfo.setProfitPages(jsonObjInfo.getJSONObject("data").getInt("profitpages"));
				fixListinfo.setAllPages(jsonObjInfo.getJSONObject("data").getInt("allpages"));
				JSONArrayProcess jsonArrInfo = jsonObjInfo.getJSONObject("data").getJSONArray("orderlist");
				List<FixModel> lstmoneys = new ArrayList<FixModel>();

					for (int j = 0; j < jsonArrInfo.length(); j++) {
						FixModel fixModel=new FixModel(jsonArrInfo.getJSONObject(j).getString("sub_number"),
								jsonArrInfo.getJSONObject(j).getString("realcost"),
								jsonArrInfo.getJSONObject(j).getString("sub_check"),
								jsonArrInfo.getJSONObject(j).getString("sub_date"));
						lstmoneys.add(fixModel);
					}
					fixListinfo.setLists(lstmoneys);	
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		 return fixListinfo;
	}
	

}
