package ch999.app.UI.common.model;

/**
 * An id with its display value, and for product attributes whether a product exists for it.
 */
public class Key_value_Model {
	private int id;
	private String value;
	private boolean hasProduct;

	/**
	 * Built with this constructor, hasProduct stays false, so getHasproduct reports no product.
	 */
	public Key_value_Model(int id, String value) {
		this.id = id;
		this.value = value;
	}

	public Key_value_Model(int id, String value, boolean hasProduct) {
		this(id, value);
		this.hasProduct = hasProduct;
	}

	public int getId() {
		return id;
	}

	public String getValue() {
		return value;
	}

	public boolean getHasproduct() {
		return hasProduct;
	}
}
