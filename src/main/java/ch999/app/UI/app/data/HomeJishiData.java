package ch999.app.UI.app.data;

import java.io.Serializable;

/**
 * The setter takes an int while the field and getter use double, so a fractional price cannot be
 * set through it; 12.5 must be passed as 12 or 13 and reads back as 12.0 or 13.0.
 */
public class HomeJishiData implements Serializable {

	private String ProductName;
	private double Price;
	private String ProductUrl;
	private String Link;
	public void setProductName(String productName) {
		this.ProductName = productName;
	}
	public void setPrice(int price) {
		this.Price = price;
	}
	public void setProductUrl(String productUrl) {
		this.ProductUrl = productUrl;
	}
	public void setLink(String link) {
		this.Link = link;
	}
	public String getProductName() {
		return ProductName;
	}
	public double getPrice() {
		return Price;
	}
	public String getProductUrl() {
		return ProductUrl;
	}
	public String getLink() {
		return Link;
	}

}
