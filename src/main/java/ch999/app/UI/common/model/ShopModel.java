/*
 * Maps the result array of a shop-list response to ShopModel entries. Each entry carries an id,
 * the first phone number, the address, the area name, the hours and a url. GetShopModel uses the
 * six-argument constructor, so distance and json stay null on parsed entries. The seven-argument
 * constructor sets json, and setDistance sets distance.
 */
package ch999.app.UI.common.model;

import ch999.app.UI.common.json.JSONArrayProcess;
import ch999.app.UI.common.json.JSONObjectProcess;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ShopModel {
	/**
	 * No constructor sets this field; only setDistance writes it.
	 */
	private String distance;
	private int id;
	private String company_address;
	private String company_tel1;
	private String area_name;
	private String hours;
	private String url;
	/**
	 * Set only by the seven-argument constructor or by setJson.
	 */
	private String json;

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	/**
	 * The phone number comes before the address here, the reverse of the field declaration order,
	 * so positional callers must follow this order.
	 */
	public ShopModel(int id, String company_tel1,String company_address, String area_name,
			String hours, String url) {
		this.id = id;
		this.company_address = company_address;
		this.company_tel1 = company_tel1;
		this.area_name = area_name;
		this.hours = hours;
		this.url = url;
	}
	
	public ShopModel(int id, String company_tel1,String company_address, String area_name,
			String hours, String url,String json) {
		this.id = id;
		this.company_address = company_address;
		this.company_tel1 = company_tel1;
		this.area_name = area_name;
		this.hours = hours;
		this.url = url;
		this.json = json;
	}

	/**
	 * Returns null when stats is not 1. A JSONException from any element also discards the entries
	 * already built and returns null.
	 */
	public static List<ShopModel> GetShopModel(String json) {
		List<ShopModel> lstShop = new ArrayList<ShopModel>();
		try {

			JSONObjectProcess jsonShop = new JSONObjectProcess(json);
			if (jsonShop.getInt("stats") == 1) {
				JSONArrayProcess jsonArrShop = jsonShop.getJSONArray("result");

				// Each element is read with the same six keys, and output order follows the result
				// array.
				for (int i = 0; i <jsonArrShop.length(); i++) {
					JSONObjectProcess tempJsonShop = jsonArrShop.getJSONObject(i);
					lstShop.add(new ShopModel(
							tempJsonShop.getInt("id"),
							tempJsonShop.getString("company_tel1"),
							tempJsonShop.getString("company_address"),
							tempJsonShop.getString("area_name"),
							tempJsonShop.getString("hours"),
							tempJsonShop.getString("url")));
				}
			} else {
				lstShop = null;
			}

		} catch (JSONException e) {
			e.printStackTrace();
			lstShop = null;
		}
		
		return lstShop;

	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCompany_tel1() {
		return company_tel1;
	}

	public void setCompany_tel1(String company_tel1) {
		this.company_tel1 = company_tel1;
	}

	public String getCompany_address() {
		return company_address;
	}

	public void setCompany_address(String company_address) {
		this.company_address = company_address;
	}

	public String getArea_name() {
		return area_name;
	}

	public void setArea_name(String area_name) {
		this.area_name = area_name;
	}

	public String getHours() {
		return hours;
	}

	public void setHours(String hours) {
		this.hours = hours;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getJson() {
		return json;
	}

	public void setJson(String json) {
		this.json = json;
	}
}
