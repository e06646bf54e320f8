/*
 * Parses a search-suggestion response into the term w, a type code and a list of promptInfo
 * entries in the order of data.info. getSerachPrompt returns null when stats is not 1 or when any
 * read throws JSONException.
 */
package ch999.app.UI.common.model;

import ch999.app.UI.common.json.JSONArrayProcess;
import ch999.app.UI.common.json.JSONObjectProcess;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class SerachPrompt {
	private String w;
	private int type;

	/**
	 * Package-private list of suggestions, each built from a name, a price and a productId.
	 */
	List<promptInfo> lstPromptInfo;

	public SerachPrompt(String w, int type,
			List<promptInfo> lstPromptInfo) {
		this.w = w;
		this.type = type;
		this.lstPromptInfo = lstPromptInfo;
	}

	public static SerachPrompt getSerachPrompt (String jsonData) {
		SerachPrompt prompt;
		try {

			JSONObjectProcess jsonObjPrompt = new JSONObjectProcess(jsonData);
			if (jsonObjPrompt.getInt("stats") == 1) {
				String w = jsonObjPrompt.getString("w");
				// w is read from the top-level object, while type and the info array both come
				// from the nested data object.
				int type = jsonObjPrompt.getJSONObject("data").getInt("type");
				JSONArrayProcess jsonArrInfo = jsonObjPrompt.getJSONObject("data").getJSONArray("info");
				List<promptInfo> lstPromptInfoTemp = new ArrayList<promptInfo>();
				for (int i = 0; i < jsonArrInfo.length(); i++) {
					// promptInfo receives name as a string, price as a double and productId as an
					// int, in that order. A missing key in any element discards the whole result.
					lstPromptInfoTemp.add(new promptInfo(jsonArrInfo.getJSONObject(i).getString("name"),jsonArrInfo.getJSONObject(i).getDouble("price"),jsonArrInfo.getJSONObject(i).getInt("productId")));
				}
				prompt = new SerachPrompt(w,type,lstPromptInfoTemp);


			} else {
				prompt = null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			prompt = null;
		}

		return prompt;

	}

	public String getW() {
		return w;
	}

	public void setW(String w) {
		this.w = w;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public List<promptInfo> getLstPromptInfo() {
		return lstPromptInfo;
	}

	public void setLstPromptInfo(List<promptInfo> lstPromptInfo) {
		this.lstPromptInfo = lstPromptInfo;
	}

}
