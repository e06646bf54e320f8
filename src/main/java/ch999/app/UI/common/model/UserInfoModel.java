/*
 * Holds the user's profile fields, set once in the constructor. Most of them can be read through
 * getters. usersex and useremail have no getter.
 */
package ch999.app.UI.common.model;

/**
 * The signed-in user's profile as the user info request returns it.
 */
public class UserInfoModel {
	private String userrealname;
	private int usersex;
	private String userlevel;
	private String username;
	private String useremail;
	/**
	 * The balance and points are kept as text, unparsed, and handed back unchanged.
	 */
	private String accountbalance;
	private String usableintegral;
	private String usermobile;
	private String usertel;
	private String face;

	/**
	 * Ten arguments in field order, mostly Strings. A swapped pair compiles silently and shows the
	 * wrong field on screen.
	 */
	public UserInfoModel(String userrealname, int usersex, String userlevel, String username, String useremail,
			String accountbalance, String usableintegral, String usermobile, String usertel, String face) {
		this.userrealname = userrealname;
		this.usersex = usersex;
		this.userlevel = userlevel;
		this.username = username;
		this.useremail = useremail;
		this.accountbalance = accountbalance;
		this.usableintegral = usableintegral;
		this.usermobile = usermobile;
		this.usertel = usertel;
		this.face = face;
	}

	public String getUserrealname() {
		return userrealname;
	}

	public String getUserlevel() {
		return userlevel;
	}

	public String getUsername() {
		return username;
	}

	public String getAccountbalance() {
		return accountbalance;
	}

	public String getUsableintegral() {
		return usableintegral;
	}

	public String getUsermobile() {
		return usermobile;
	}

	public String getUsertel() {
		return usertel;
	}

	public String getFace() {
		return face;
	}
}
