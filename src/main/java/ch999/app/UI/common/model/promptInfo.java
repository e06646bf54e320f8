package ch999.app.UI.common.model;

/**
 * A search suggestion: product name, price and id.
 */
public class promptInfo {
	private String name;
	private double price;
	private int productId;

	/**
	 * Only name can be read back; price and productId have no getters.
	 */
	public promptInfo(String name, double price, int productId) {
		this.name = name;
		this.price = price;
		this.productId = productId;
	}

	public String getName() {
		return name;
	}
}
