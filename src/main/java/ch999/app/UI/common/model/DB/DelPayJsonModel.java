/*
 * Holds one stored JSON payload keyed by a sign and a city id, together with when it was saved and
 * when it stops being valid. The constructor turns the given validity span into an absolute expiry
 * time by adding the span to the save time.
 */
package ch999.app.UI.common.model.DB;

public class DelPayJsonModel {
	private int _id;
	private String sign;
	private String cityid;
	private String json;
	private long savetime;
	private long Valid;

	public DelPayJsonModel(String sign, String cityid, String json, long savetime, long Valid) {
		super();
		this.sign = sign;
		this.cityid = cityid;
		this.json = json;
		this.savetime = savetime;
		// For example, savetime 1000 and Valid 500 store 1500. setValid stores its argument as
		// given, with no addition.
		this.Valid = savetime + Valid;
	}

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getCityid() {
		return cityid;
	}

	public void setCityid(String cityid) {
		this.cityid = cityid;
	}

	public String getJson() {
		return json;
	}

	public void setJson(String json) {
		this.json = json;
	}

	public long getSavetime() {
		return savetime;
	}

	public void setSavetime(long savetime) {
		this.savetime = savetime;
	}

	public long getValid() {
		return Valid;
	}

	public void setValid(long valid) {
		Valid = valid;
	}

	
	
}
