/*
 * Holds one floor's display data as plain getters and setters with no logic: a category name, a
 * title image, an int style, a font color and two product lists. ProductlistEntity and
 * JiShilistEntity are the element types of those lists, and every price in both is kept as a
 * String. Nothing is validated or copied, so the fields stay null, or 0 for floorstyle, until they
 * are set.
 */
package ch999.app.UI.app.data;

import java.util.List;

public class FloorData {
	private String categoryname;
	private String titleImg;
	private int floorstyle;
	private String FontColor;
	private List<ProductlistEntity> productlist;
	private List<JiShilistEntity> jishiProduct;
	public String getCategoryname() {
		return categoryname;
	}
	public void setCategoryname(String categoryname) {
		this.categoryname = categoryname;
	}
	public int getFloorstyle() {
		return floorstyle;
	}
	public void setFloorstyle(int floorstyle) {
		this.floorstyle = floorstyle;
	}
	public String getFontColor() {
		return FontColor;
	}
	/**
	 * Assigns without this because the parameter's lowercase name differs in case from the field
	 * FontColor.
	 */
	public void setFontColor(String fontColor) {
		FontColor = fontColor;
	}
	public String getTitleImg() {
		return titleImg;
	}
	public void setTitleImg(String titleImg) {
		this.titleImg = titleImg;
	}

	public List<ProductlistEntity> getProductlist() {
		return productlist;
	}
	public List<JiShilistEntity> getJishiProduct() {
		return jishiProduct;
	}



	/**
	 * Stores the caller's list itself, not a copy, so later changes to that list show through
	 * getProductlist.
	 */
	public void setProductlist(List<ProductlistEntity> productlist) {
		this.productlist = productlist;
	}
	public void setJishiProduct(List<JiShilistEntity> jishilist) {
		this.jishiProduct = jishilist;
	}

	/**
	 * Element type of productlist; price is text, so any arithmetic on it needs parsing first.
	 */
	public static class ProductlistEntity {
		private String imgurl;
		private String url;
		private String price;

		private String activitytitle;


		public String getImgurl() {
			return imgurl;
		}
		public void setImgurl(String imgurl) {
			this.imgurl = imgurl;
		}
		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getActivitytitle() {
			return activitytitle;
		}
		public void setActivitytitle(String activitytitle) {
			this.activitytitle = activitytitle;
		}
		public String getPrice() {
			return price;
		}
		public void setPrice(String price) {
			this.price = price;
		}

	}



	public static class JiShilistEntity {
		private String ProductUrl;
		private String ProductName;
		private String Link;
		private String Price;

		public String getProductUrl() {
			return ProductUrl;
		}

		public void setProductUrl(String productUrl) {
			ProductUrl = productUrl;
		}

		public String getProductName() {
			return ProductName;
		}

		public void setProductName(String productName) {
			ProductName = productName;
		}

		public String getLink() {
			return Link;
		}

		public void setLink(String link) {
			Link = link;
		}

		public String getPrice() {
			return Price;
		}

		public void setPrice(String price) {
			Price = price;
		}
	}
}
