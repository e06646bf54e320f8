/*
 * A Serializable holder of a token, an openID string and SubscribeDate. SubscribeDate is stored as
 * an int rather than a date type. The values read 0 or null until set.
 */
package ch999.app.UI.app.data;

import java.io.Serializable;

public class AttentData implements Serializable{

	private String token;
	private int SubscribeDate;
	private String openID;

	public void setToken(String token) {
		this.token = token;
	}

	public void setSubscribeDate(int SubscribeDate) {
		this.SubscribeDate = SubscribeDate;
	}

	public void setOpenID(String openID) {
		this.openID = openID;
	}

	public String getToken() {
		return token;
	}

	public int getSubscribeDate() {
		return SubscribeDate;
	}

	public String getOpenID() {
		return openID;
	}
	
}
