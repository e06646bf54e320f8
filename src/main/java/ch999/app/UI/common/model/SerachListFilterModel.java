/*
 * Turns a search-filter JSON response into filter groups for category, brand and price. Each group
 * pairs a request key with a display title and a list of options. getSerachFilter checks the stats
 * flag, then reads the categoryinfo, brandinfo and priceinfo arrays in that order. A successful
 * parse therefore always yields those three groups in that order. Parsed instances are plain
 * holders exposed through getters and setters.
 */
package ch999.app.UI.common.model;

import ch999.app.UI.common.json.JSONArrayProcess;
import ch999.app.UI.common.json.JSONObjectProcess;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class SerachListFilterModel {
	/**
	 * Request key of the group, set by the parser to cid, bid or price.
	 */
	private String name;
	/**
	 * Display title shown for the group, set alongside the request key.
	 */
	private String filterName;
	/**
	 * Package-private option list, kept in response order after the leading catch-all entry.
	 */
	List<Value_Value_Model> lstFilter;

	public SerachListFilterModel(String name, String filterName,
			List<Value_Value_Model> lstFilter) {
		this.name = name;
		this.filterName = filterName;
		this.lstFilter = lstFilter;
	}

	/**
	 * Returns null when stats is not 1, or when any read throws JSONException, such as a missing
	 * categoryinfo, brandinfo or priceinfo array. Otherwise it returns a fresh list holding all
	 * three groups.
	 */
	public static List<SerachListFilterModel> getSerachFilter(
			String jsonData) {
		List<SerachListFilterModel> list;
		try {

			JSONObjectProcess jsonObjSerachFilter = new JSONObjectProcess(jsonData);
			if (jsonObjSerachFilter.getInt("stats") == 1) {
				list = new ArrayList<SerachListFilterModel>();

				JSONArrayProcess jsonArrTemp = jsonObjSerachFilter
						.getJSONArray("categoryinfo");
				List<Value_Value_Model> lstCidFilter = new ArrayList<Value_Value_Model>();
				// Each option list starts with a fixed label paired with an empty id, ahead of the
				// server's entries. A list built from an empty array therefore still has one
				// option.
				lstCidFilter
						.add(new Value_Value_Model("全部", ""));
				for (int i = 0; i < jsonArrTemp.length(); i++) {
					// Each array element supplies its name as the label and its id as the value,
					// and both are read as strings.
					lstCidFilter.add(new Value_Value_Model(jsonArrTemp
							.getJSONObject(i).getString("name"), jsonArrTemp
							.getJSONObject(i).getString("id")));
				}
				// The list already holds the leading entry at this point, so the category group is
				// added even when categoryinfo is empty.
				if (lstCidFilter != null && lstCidFilter.size() > 0) {
					list.add(new SerachListFilterModel("cid", "分类", lstCidFilter));
				}

				// jsonArrTemp is reused for the brand array, which follows the same label-and-id
				// pattern as categories.
				jsonArrTemp = jsonObjSerachFilter.getJSONArray("brandinfo");
				List<Value_Value_Model> lstBanFilter = new ArrayList<Value_Value_Model>();
				lstBanFilter
						.add(new Value_Value_Model("全部", ""));
				for (int i = 0; i < jsonArrTemp.length(); i++) {
					lstBanFilter.add(new Value_Value_Model(jsonArrTemp
							.getJSONObject(i).getString("name"), jsonArrTemp
							.getJSONObject(i).getString("id")));
				}
				if (lstBanFilter != null && lstBanFilter.size() > 0) {
					list.add(new SerachListFilterModel("bid", "品牌", lstBanFilter));
				}

				// Price options come from priceinfo and are read with the same name and id keys as
				// the other two arrays.
				jsonArrTemp = jsonObjSerachFilter.getJSONArray("priceinfo");
				List<Value_Value_Model> lstPriFilter = new ArrayList<Value_Value_Model>();
				lstPriFilter
						.add(new Value_Value_Model("全部", ""));
				for (int i = 0; i < jsonArrTemp.length(); i++) {
					lstPriFilter.add(new Value_Value_Model(jsonArrTemp
							.getJSONObject(i).getString("name"), jsonArrTemp
							.getJSONObject(i).getString("id")));
				}
				if (lstPriFilter != null && lstPriFilter.size() > 0) {
					list.add(new SerachListFilterModel("price", "价格",
							lstPriFilter));
				}


			} else {
				list = null;
			}
		} catch (JSONException e) {
			// The stack trace is only printed; callers see nothing but the null return.
			e.printStackTrace();
			list = null;
		}

		return list;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<Value_Value_Model> getLstFilter() {
		return lstFilter;
	}

	public void setLstFilter(List<Value_Value_Model> lstFilter) {
		this.lstFilter = lstFilter;
	}

	public String getFilterName() {
		return filterName;
	}

	public void setFilterName(String filterName) {
		this.filterName = filterName;
	}
}
