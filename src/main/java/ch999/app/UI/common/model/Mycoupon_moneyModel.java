/*
 * Holds one saved-money entry exactly as received, set once in the constructor.
 */
package ch999.app.UI.common.model;

/**
 * One entry of the user's saved-money record.
 */
public class Mycoupon_moneyModel {
	private String comment;
	private String dtime;
	private String id;
	private String inuser;
	/**
	 * The amounts stay as text, so nothing here parses or checks them as numbers.
	 */
	private String money;
	private String smoney;
	private String sub_id;

	public Mycoupon_moneyModel(String comment, String dtime, String id, String inuser, String money, String smoney, String sub_id) {
		this.comment = comment;
		this.dtime = dtime;
		this.id = id;
		this.inuser = inuser;
		this.money = money;
		this.smoney = smoney;
		this.sub_id = sub_id;
	}
}
