/*
 * Parses a paged list whose root "stats" equals 1. It reads "profitpages" and "allpages" from
 * "data", then builds one Fixproduct per "maintainlist" entry from its "id", "name", "baoxiu" and
 * "stats" keys.
 */
package ch999.app.UI.common.model;

import ch999.app.UI.common.json.JSONArrayProcess;
import ch999.app.UI.common.json.JSONObjectProcess;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class Fixproductlist {
	private List<Fixproduct> maintainlist;

	public List<Fixproduct> getMaintainlist() {
		return maintainlist;
	}

	public void setMaintainlist(List<Fixproduct> maintainlist) {
		this.maintainlist = maintainlist;
	}

	private int profitpages;
	private int allpages;

	public int getProfitpages() {
		return profitpages;
	}

	public void setProfitpages(int profitpages) {
		this.profitpages = profitpages;
	}

	public int getAllpages() {
		return allpages;
	}

	public void setAllpages(int allpages) {
		this.allpages = allpages;
	}

	/**
	 * Always returns an object: with another status, the counts stay 0 and maintainlist stays
	 * null. A JSONException in the loop also leaves maintainlist null, since the list is set only
	 * after every entry has been read.
	 */
	public static Fixproductlist GetFixproductlist(String jsonData) {
		
		Fixproductlist fixproductlist = new Fixproductlist();
		
		try {
			
			JSONObjectProcess jsonObjInfo=new JSONObjectProcess(jsonData);
			
			if (jsonObjInfo.getInt("stats")==1) {
				
				fixproductlist.setProfitpages(jsonObjInfo.getJSONObject("data").getInt("profitpages"));
				fixproductlist.setAllpages(jsonObjInfo.getJSONObject("data").getInt("allpages"));
				
				JSONArrayProcess jsonArrInfo = jsonObjInfo.getJSONObject("data").getJSONArray("maintainlist");
				
				List<Fixproduct> fixproducts = new ArrayList<Fixproduct>();

					for (int j = 0; j < jsonArrInfo.length(); j++) {
						// The entry-level "stats" is read with getStringOrNull, while the other
						// three keys use getString.
						Fixproduct fixproduct=new Fixproduct(jsonArrInfo.getJSONObject(j).getString("id"),
								jsonArrInfo.getJSONObject(j).getString("name"),
								jsonArrInfo.getJSONObject(j).getString("baoxiu"),
								jsonArrInfo.getJSONObject(j).getStringOrNull("stats"));
						fixproducts.add(fixproduct);
					}
					fixproductlist.setMaintainlist(fixproducts);	
					
			}
			
		} catch (JSONException e) {
			
			e.printStackTrace();
			
		}
		
		 return fixproductlist;
		 
	}

}
