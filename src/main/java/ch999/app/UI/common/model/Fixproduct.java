/*
 * Holds four strings for one item of a maintenance list. Fixproductlist fills it from each
 * "maintainlist" entry, taking the last value from the entry's "stats" key.
 */
package ch999.app.UI.common.model;

public class Fixproduct {
	private String id;
	private String name;
	private String baoxiudata;
	private String chulidata;
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBaoxiudata() {
		return baoxiudata;
	}

	public void setBaoxiudata(String baoxiudata) {
		this.baoxiudata = baoxiudata;
	}

	public String getChulidata() {
		return chulidata;
	}

	public void setChulidata(String chulidata) {
		this.chulidata = chulidata;
	}


	/**
	 * Stores the four values as given, without checks.
	 */
	public Fixproduct(String id, String name, String baoxiudata,
			String chulidata) {
		super();
		this.id = id;
		this.name = name;
		this.baoxiudata = baoxiudata;
		this.chulidata = chulidata;
	}

}
