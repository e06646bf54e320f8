package ch999.app.UI.common.model;

import ch999.app.UI.common.json.JSONObjectProcess;

import org.json.JSONException;

/**
 * A delivery address: receiver, phone, city and street, with the province/city/district ids of
 * its city ("citydegree").
 */
public class ReceiveAddress {
	private String reciver;
	private String mobile;
	private int cityid;
	private String cityname;
	private String address;
	private CityDegree cityDegree;

	public ReceiveAddress(String reciver, String mobile, int cityid, String cityname, String address,
			CityDegree cityDegree) {
		this.reciver = reciver;
		this.mobile = mobile;
		this.cityid = cityid;
		this.cityname = cityname;
		this.address = address;
		this.cityDegree = cityDegree;
	}

	/**
	 * Reads a whole response; null unless "stats" is 1 and "data" holds a complete address.
	 */
	public static ReceiveAddress getReceiveAddress(String jsonData) {
		try {
			// Text that is not a JSON object throws here and yields null, as do a missing or
			// non-numeric "stats" and a missing "data".
			JSONObjectProcess jsonObj = new JSONObjectProcess(jsonData);
			if (jsonObj.getInt("stats") == 1)
				return getReceiveAddress(jsonObj.getJSONObject("data"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Reads one address object; null when a field is missing. "citydegree" is read as text and
	 * parsed again, as the address list does.
	 */
	public static ReceiveAddress getReceiveAddress(JSONObjectProcess jsonObj) {
		try {
			// citydegree is parsed again from its text form, e.g. {"pid":1,"zid":2,"did":3} gives
			// CityDegree(1, 2, 3).
			JSONObjectProcess degree = new JSONObjectProcess(jsonObj.getString("citydegree"));
			// Every field is required: one missing value or non-numeric id makes the whole result
			// null, never a partly filled address.
			return new ReceiveAddress(jsonObj.getString("reciver"), jsonObj.getString("mobile"),
					jsonObj.getInt("cityid"), jsonObj.getString("cityname"), jsonObj.getString("address"),
					new CityDegree(degree.getInt("pid"), degree.getInt("zid"), degree.getInt("did")));
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	public String getReciver() {
		return reciver;
	}

	public String getMobile() {
		return mobile;
	}

	public int getCityid() {
		return cityid;
	}

	public String getCityname() {
		return cityname;
	}

	public String getAddress() {
		return address;
	}

	public CityDegree getCityDegree() {
		return cityDegree;
	}

	/**
	 * Province (pid), city (zid) and district (did) ids.
	 */
	public static class CityDegree {
		private int pid;
		private int zid;
		private int did;

		public CityDegree(int pid, int zid, int did) {
			this.pid = pid;
			this.zid = zid;
			this.did = did;
		}

		public int getPid() {
			return pid;
		}

		public int getZid() {
			return zid;
		}

		public int getDid() {
			return did;
		}
	}
}
