/*
 * Builds a two-level area tree from JSON: parent entries each hold a list of child entries in
 * items. Parents always get id 0, iskc true and empty ids, and keep their own JSON id in zid.
 * Children carry their own id, name, iskc, py and ids, copy pid and zid from their parent, and
 * have null items. GetAreaList parses a data array with fastjson. GetHotAreaList parses a result
 * array through the JSONObjectProcess wrapper after a stats check.
 */
package ch999.app.UI.common.model;

import ch999.app.UI.common.json.JSONArrayProcess;
import ch999.app.UI.common.json.JSONObjectProcess;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ShopAreaModel {
	private int id;
	private String name;
	private boolean iskc;
	private String py;
	private String ids;
	/**
	 * pid for both parents and children is copied from the parent-level JSON entry.
	 */
	private int pid;
	/**
	 * zid holds the JSON id of the parent-level entry, so every child shares its parent's zid.
	 */
	private int zid;
	/**
	 * Child list for parent entries; children themselves have null here.
	 */
	private List<ShopAreaModel> items;
	public ShopAreaModel(int id, String name, boolean iskc, String py,
			String ids, int pid, int zid,List<ShopAreaModel> items) {
		this.id = id;
		this.name = name;
		this.iskc = iskc;
		this.py = py;
		this.ids = ids;
		this.pid = pid;
		this.zid = zid;
		this.items = items;
	}

	/**
	 * Walks data, then each group's items, then each of those entries' items. The middle level
	 * becomes the returned parents and the innermost level becomes their children. An exception
	 * inside a group stops that group but keeps the parents already added from it, and later
	 * groups still run. Errors while reading data itself propagate, so this method never returns
	 * null.
	 */
	public static List<ShopAreaModel> GetAreaList(String json){
		List<ShopAreaModel> lstArea = new ArrayList<ShopAreaModel>();
		JSONArray jsonArray = JSON.parseObject(json).getJSONArray("data");
		for (int k = 0; k < jsonArray.size(); k++) {
			JSONObject json_one = jsonArray.getJSONObject(k);
			JSONArray jsonarray_one = json_one.getJSONArray("items");
			try {
				for (int i = 0; i < jsonarray_one.size(); i++) {
					// getInteger yields an Integer that is unboxed here, so a missing id or pid
					// throws inside the try and ends the current group.
					int zid = jsonarray_one.getJSONObject(i).getInteger("id");
					int pid =  jsonarray_one.getJSONObject(i).getInteger("pid");
					List<ShopAreaModel> lstItems = new ArrayList<ShopAreaModel>();
					JSONArray jsonArrDistricts = jsonarray_one.getJSONObject(i).getJSONArray("items");
					for (int j = 0; j < jsonArrDistricts.size(); j++) {
						JSONObject jsonObjDistrict = jsonArrDistricts.getJSONObject(j);
						// Example: a parent entry with id 5 and pid 2 gives each of its children
						// zid 5 and pid 2, plus the child's own id from the district entry.
						lstItems.add(new ShopAreaModel(jsonObjDistrict.getInteger("id"), jsonObjDistrict.getString("name"),
								jsonObjDistrict.getBoolean("iskc"),
								jsonObjDistrict.getString("py"),
								jsonObjDistrict.getString("ids"),
								pid,
								zid,
								null));
					}
					// The parent is added only after all its children are built, so a failing
					// child drops its parent too.
					lstArea.add(new ShopAreaModel(0, jsonarray_one.getJSONObject(i).getString("name"), true,
							jsonarray_one.getJSONObject(i).getString("py"),"",
							pid,
							zid,lstItems));
				}
			} catch (Exception e) {

			}
		}
		return lstArea;
	}
	
	/**
	 * Same tree shape as GetAreaList but one level shallower: each element of result is a parent
	 * directly. Unlike GetAreaList, it returns null when stats is not 1 or when a JSONException
	 * occurs.
	 */
	public static List<ShopAreaModel> GetHotAreaList(String json){
		List<ShopAreaModel> list;
		try {
			
			JSONObjectProcess jsonObjArea = new JSONObjectProcess(json);
			if (jsonObjArea.getInt("stats") == 1) {
				list = new ArrayList<ShopAreaModel>();
				JSONArrayProcess jsonArrArea = jsonObjArea.getJSONArray("result");
				for (int i = 0; i < jsonArrArea.length(); i++) {
					// For hot areas the parent's pid and id are read as ints and become pid and
					// zid for both the parent and its children.
					int pid = jsonArrArea.getJSONObject(i).getInt("pid");
					int zid = jsonArrArea.getJSONObject(i).getInt("id");
					List<ShopAreaModel> lstItems = new ArrayList<ShopAreaModel>();
					JSONArrayProcess jsonArrDistricts = jsonArrArea.getJSONObject(i).getJSONArray("items");
					for (int j = 0; j < jsonArrDistricts.length(); j++) {
						JSONObjectProcess jsonObjDistrict = jsonArrDistricts.getJSONObject(j);
						lstItems.add(new ShopAreaModel(jsonObjDistrict.getInt("id"), jsonObjDistrict.getString("name"),
								jsonObjDistrict.getBoolean("iskc"),
								jsonObjDistrict.getString("py"),
								jsonObjDistrict.getString("ids"),
								pid,
								zid,
								null));
					}
					list.add(new ShopAreaModel(0,jsonArrArea.getJSONObject(i).getString("name"),true,
							jsonArrArea.getJSONObject(i).getString("py"),"",
							pid,
							zid,lstItems));
				}
			} else {
				list = null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			list = null;
		}
		
		return list;
		
		
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isIskc() {
		return iskc;
	}

	public void setIskc(boolean iskc) {
		this.iskc = iskc;
	}

	public String getPy() {
		return py;
	}

	public void setPy(String py) {
		this.py = py;
	}

	public String getIds() {
		return ids;
	}

	public void setIds(String ids) {
		this.ids = ids;
	}

	public int getPid() {
		return pid;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	public int getZid() {
		return zid;
	}

	public void setZid(int zid) {
		this.zid = zid;
	}

	public List<ShopAreaModel> getItems() {
		return items;
	}

	public void setItems(List<ShopAreaModel> items) {
		this.items = items;
	}
}
