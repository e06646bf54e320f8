package ch999.app.UI.common.model;

import ch999.app.UI.common.json.JSONObjectProcess;

import org.json.JSONException;

/**
 * 配送方式实体类
 */
public class DeliveryPayModel {
	private int deliveryid;
	private String delivery;
	private String area;
	private int zitiid;
	private int payid;
	private String pay;
	/**
	 * The fee is kept as the server's string, not a number.
	 */
	private String fee;

	public DeliveryPayModel(int deliveryid, String delivery, String area, int zitiid, int payid, String pay, String fee) {
		super();
		this.deliveryid = deliveryid;
		this.delivery = delivery;
		this.area = area;
		this.zitiid = zitiid;
		this.payid = payid;
		this.pay = pay;
		this.fee = fee;
	}

	/**
	 * Only "area" and "zitiid" are optional. A missing "area" stays null, a missing "zitiid"
	 * becomes -1, and any other missing field makes this return null.
	 */
	public static DeliveryPayModel GetDeliveryPay(JSONObjectProcess jsonObjDeliveryPay) {
		try {
			JSONObjectProcess jsonObj = jsonObjDeliveryPay;
			return new DeliveryPayModel(jsonObj.getInt("deliveryid"),jsonObj.getString("delivery"),
					jsonObj.getStringOrNull("area"), jsonObj.getIntOrNull("zitiid") == null ? -1 : jsonObj.getIntOrNull("zitiid"),
					jsonObj.getInt("payid"), jsonObj.getString("pay"),jsonObj.getString("fee"));
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
	/**
	 * @return the deliveryid
	 */
	public int getDeliveryid() {
		return deliveryid;
	}

	/**
	 * @param deliveryid the deliveryid to set
	 */
	public void setDeliveryid(int deliveryid) {
		this.deliveryid = deliveryid;
	}

	/**
	 * @return the delivery
	 */
	public String getDelivery() {
		return delivery;
	}

	/**
	 * @param delivery the delivery to set
	 */
	public void setDelivery(String delivery) {
		this.delivery = delivery;
	}

	/**
	 * @return the area
	 */
	public String getArea() {
		return area;
	}

	/**
	 * @param area the area to set
	 */
	public void setArea(String area) {
		this.area = area;
	}

	/**
	 * @return the zitiid
	 */
	public int getZitiid() {
		return zitiid;
	}

	/**
	 * @param zitiid the zitiid to set
	 */
	public void setZitiid(int zitiid) {
		this.zitiid = zitiid;
	}

	/**
	 * @return the payid
	 */
	public int getPayid() {
		return payid;
	}

	/**
	 * @param payid the payid to set
	 */
	public void setPayid(int payid) {
		this.payid = payid;
	}

	/**
	 * @return the pay
	 */
	public String getPay() {
		return pay;
	}

	/**
	 * @param pay the pay to set
	 */
	public void setPay(String pay) {
		this.pay = pay;
	}

	/**
	 * @return the fee
	 */
	public String getFee() {
		return fee;
	}

	/**
	 * @param fee the fee to set
	 */
	public void setFee(String fee) {
		this.fee = fee;
	}

}
