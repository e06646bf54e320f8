/*
 * Carries one product's name, numeric price, product URL and link as a Serializable bean with no
 * logic.
 */
package ch999.app.UI.app.data;

import java.io.Serializable;

public class HomeJishiData implements Serializable {

	private String ProductName;
	/**
	 * This is a double, unlike the String Price in FloorData.JiShilistEntity, so mapping between
	 * the two needs a conversion.
	 */
	private double Price;
	private String ProductUrl;
	private String Link;
	public void setProductName(String productName) {
		this.ProductName = productName;
	}
	public void setPrice(double price) {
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
