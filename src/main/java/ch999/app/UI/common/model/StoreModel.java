/*
 * Serializable store record filled from a bare JSON array of store objects by getStoreModel. That
 * method reads no stats flag: the input text must itself be an array. The parser uses the
 * twelve-argument constructor. The three-argument constructor sets only id, address and area name,
 * and the empty one sets nothing, leaving strings null and numbers 0.
 */
package ch999.app.UI.common.model;

import ch999.app.UI.common.json.JSONArrayProcess;
import ch999.app.UI.common.json.JSONObjectProcess;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * With no declared serialVersionUID, Java derives one from the class structure, so adding or
 * removing fields changes it for previously serialized instances.
 */
public class StoreModel implements Serializable {
	private int id;
	private String company_address;
	private String area_name;
	private String company_tel1;
	private String company_tel2;
	private String company_qq;
	private String area;//地区编号
	private String hours;
	private String url;
	/**
	 * Numeric distance read with getDouble, unlike ShopModel, which keeps distance as a string.
	 */
	private double distance;
	private String position;
	private String duty;//负责区域

	public StoreModel() {

	}

	/**
	 * Positional order is tel1, tel2, address, qq, area_name, area, hours, url, distance,
	 * position, duty, and most are strings, so a swap still compiles.
	 */
	public StoreModel(int id, String company_tel1,String company_tel2,
			String company_address, String company_qq, String area_name,
			String area, String hours, String url,double distance,String position,String duty) {
		this.id = id;
		this.company_tel1 = company_tel1;
		this.company_tel2 = company_tel2;
		this.company_address = company_address;
		this.company_qq = company_qq;
		this.area_name = area_name;
		this.area = area;
		this.hours = hours;
		this.url = url;
		this.distance = distance;
		this.position = position;
		this.duty = duty;
	}

	/**
	 * Leaves phones, hours, url, position and duty null and distance 0.
	 */
	public StoreModel(int id, String company_address, String area_name) {
		this.id = id;
		this.company_address = company_address;
		this.area_name = area_name;
	}

	/**
	 * Returns null on any JSONException. An empty array gives an empty list, not null.
	 */
	public static List<StoreModel> getStoreModel(String jsonData) {

		List<StoreModel> list;
		try {

			// A top-level object or malformed text fails here and leads to a null result.
			JSONArrayProcess jsonArrayStore = new JSONArrayProcess(jsonData);

			list = new ArrayList<StoreModel>();

			for (int i = 0; i <jsonArrayStore.length(); i++) {
				JSONObjectProcess jsonObjStore = jsonArrayStore.getJSONObject(i);
				// area is the one field read through getStringOrNull. Every other string field
				// uses getString, and distance uses getDouble.
				list.add(new StoreModel(jsonObjStore.getInt("id"), jsonObjStore
						.getString("company_tel1"), jsonObjStore
						.getString("company_tel2"), jsonObjStore
						.getString("company_address"), jsonObjStore
						.getString("company_qq"), jsonObjStore
						.getString("area_name"), jsonObjStore.getStringOrNull("area"),
						jsonObjStore.getString("hours"), jsonObjStore
						.getString("url"),jsonObjStore.getDouble("distance"),
						jsonObjStore.getString("position"),jsonObjStore.getString("duty")));
			}

		} catch (JSONException e) {
			// The trace is printed and entries parsed before the failure are dropped along with
			// the list.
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

	public String getCompany_tel1() {
		return company_tel1;
	}

	public void setCompany_tel1(String company_tel1) {
		this.company_tel1 = company_tel1;
	}

	public String getCompany_tel2() {
		return company_tel2;
	}

	public void setCompany_tel2(String company_tel2) {
		this.company_tel2 = company_tel2;
	}

	public String getCompany_address() {
		return company_address;
	}

	public void setCompany_address(String company_address) {
		this.company_address = company_address;
	}

	public String getCompany_qq() {
		return company_qq;
	}

	public void setCompany_qq(String company_qq) {
		this.company_qq = company_qq;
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

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getDuty() {
		return duty;
	}

	public void setDuty(String duty) {
		this.duty = duty;
	}
}
