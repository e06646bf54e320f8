/*
 * Holds four strings for one order row, set through the constructor or setters without validation.
 * FixListinfo fills it from each "orderlist" entry.
 */
package ch999.app.UI.common.model;

public class FixModel {
	String ordernum;
	String phonetype;
	String fixstate;
	String dodate;

	public String getOrdernum() {
		return ordernum;
	}

	public void setOrdernum(String ordernum) {
		this.ordernum = ordernum;
	}

	public String getPhonetype() {
		return phonetype;
	}

	public void setPhonetype(String phonetype) {
		this.phonetype = phonetype;
	}

	public String getFixstate() {
		return fixstate;
	}

	public void setFixstate(String fixstate) {
		this.fixstate = fixstate;
	}

	public String getDodate() {
		return dodate;
	}

	public void setDodate(String dodate) {
		this.dodate = dodate;
	}

	/**
	 * The fields are package-private, so classes in this package can also read them directly.
	 */
	public FixModel(String ordernum, String phonetype, String fixstate,
			String dodate) {
		super();
		this.ordernum = ordernum;
		this.phonetype = phonetype;
		this.fixstate = fixstate;
		this.dodate = dodate;
	}

}
