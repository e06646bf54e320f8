package ch999.app.UI.common.model;

/**
 * A paid shop service that can be added to a cart item.
 */
public class ch999ServerModel {
	private int id;
	private double price;
	private String name;

	/**
	 * price is a double exactly as given; nothing rounds it here.
	 */
	public ch999ServerModel(int id, double price, String name) {
		this.id = id;
		this.price = price;
		this.name = name;
	}
}
