/*
 * Holds one gift line, set once in the constructor.
 */
package ch999.app.UI.common.model;

/**
 * A gift (zengping) that comes with an ordered product.
 */
public class OrderZengping {
	private String product_name;
	private String product_img;
	/**
	 * The count and price are kept as Strings, unparsed.
	 */
	private String basket_count;
	private String ppriceid;
	private String price;
	private String type;

	public OrderZengping(String product_name, String product_img, String basket_count, String ppriceid, String price, String type) {
		this.product_name = product_name;
		this.product_img = product_img;
		this.basket_count = basket_count;
		this.ppriceid = ppriceid;
		this.price = price;
		this.type = type;
	}
}
