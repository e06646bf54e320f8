/*
 * Holds one address as plain values set once in the constructor. The class has no accessors, and
 * its fields never change after the object is built.
 */
package ch999.app.UI.common.model;

/**
 * One saved delivery address of the user, as the address list returns it.
 */
public class AddressModel {
	private int id;
	private int cityid;
	private int pid;
	private int zid;
	private int did;
	private int isdefault;
	private String reciver;
	private String mobile;
	private String tel;
	private String email;
	private String zipcode;
	private String cityname;
	private String address;

	/**
	 * The arguments run in field order. Several ints and several Strings sit side by side, so a
	 * swapped pair still compiles.
	 */
	public AddressModel(int id, int cityid, int pid, int zid, int did, int isdefault, String reciver, String mobile, String tel, String email, String zipcode, String cityname, String address) {
		this.id = id;
		this.cityid = cityid;
		this.pid = pid;
		this.zid = zid;
		this.did = did;
		this.isdefault = isdefault;
		this.reciver = reciver;
		this.mobile = mobile;
		this.tel = tel;
		this.email = email;
		this.zipcode = zipcode;
		this.cityname = cityname;
		this.address = address;
	}
}
