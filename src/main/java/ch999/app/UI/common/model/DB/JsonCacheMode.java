package ch999.app.UI.common.model.DB;

/**
 * One row of the jsoncache table: JSON text kept under a sign, with its save time and absolute
 * expiry (valid).
 */
public class JsonCacheMode {
	private String sign;
	private String json;
	private long savetime;
	private long valid;

	/**
	 * Leaves every field unset: sign and json null, savetime and valid 0.
	 */
	public JsonCacheMode() {
	}

	/**
	 * savetime and valid stay 0 until their setters run.
	 */
	public JsonCacheMode(String sign, String json) {
		this.sign = sign;
		this.json = json;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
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
		return valid;
	}

	public void setValid(long valid) {
		this.valid = valid;
	}
}
