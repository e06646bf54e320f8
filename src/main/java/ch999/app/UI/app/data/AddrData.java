/*
 * A plain bean for a resolved location: three int codes, an ids string, a city id and name, an IP,
 * a point string and a shop flag, each with a setter and a getter.
 */
package ch999.app.UI.app.data;

/**
 * Unlike several beans in this package, this one doesn't implement Serializable, so it can't go
 * through Java serialization as it is.
 */
public class AddrData {

	private int pidc;
	private int zidc;
	private int didc;
	private String ids;
	private int cityid;
	private String cityname;
	private boolean hasShop;
	private String ip;
	private String point;
	
	public void setPidc(int pidc) {
		this.pidc = pidc;
	}
	public void setZidc(int zidc) {
		this.zidc = zidc;
	}
	public void setDidc(int didc) {
		this.didc = didc;
	}
	public void setIds(String ids) {
		this.ids = ids;
	}
	public void setCityid(int cityid) {
		this.cityid = cityid;
	}
	public void setCityname(String cityname) {
		this.cityname = cityname;
	}
	public void setHasShop(boolean hasShop) {
		this.hasShop = hasShop;
	}
	public void setIp(String ip) {
		this.ip = ip;
	}
	public void setPoint(String point) {
		this.point = point;
	}
	
	public int getPidc() {
		return pidc;
	}
	public int getZidc() {
		return zidc;
	}
	public int getDidc() {
		return didc;
	}
	public String getIds() {
		return ids;
	}
	public int getCityid() {
		return cityid;
	}
	public String getCityname() {
		return cityname;
	}
	/**
	 * Named getHasShop rather than isHasShop. It returns false when never set.
	 */
	public boolean getHasShop() {
		return hasShop;
	}
	public String getIp() {
		return ip;
	}
	public String getPoint() {
		return point;
	}
}
