package ch999.app.UI.common.model;

/**
 * One payment method: its id, name and description.
 */
public class PaymentModel {
	private int id;
	private String payName;
	private String dsc;

	/**
	 * dsc has no getter; only id and name can be read back.
	 */
	public PaymentModel(int id, String payName, String dsc) {
		this.id = id;
		this.payName = payName;
		this.dsc = dsc;
	}

	public int getId() {
		return id;
	}

	public String getPayName() {
		return payName;
	}
}
