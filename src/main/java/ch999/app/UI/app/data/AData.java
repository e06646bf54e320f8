/*
 * A plain holder of three strings, name, Area and userName, set and read through matching
 * accessors; each one is null until set.
 */
package ch999.app.UI.app.data;

public class AData {

	private String name;
	private String Area;
	private String userName;
	public void setName(String name) {
		this.name = name;
	}

	public void setArea(String Area) {
		this.Area = Area;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getName() {
		return name;
	}

	public String getArea() {
		return Area;
	}

	public String getUserName() {
		return userName;
	}

}
