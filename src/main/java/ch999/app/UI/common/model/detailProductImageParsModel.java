/*
 * Holds one image URL with a show flag and a location index. The field defaults of false and -1
 * are always overwritten, because the only constructor sets every field.
 */
package ch999.app.UI.common.model;

public class detailProductImageParsModel {
	private String imgUrl;
	private boolean isshow = false;
	private int loc = -1;
	
	public detailProductImageParsModel(String imgUrl, boolean isShow, int loc) {
		super();
		this.imgUrl = imgUrl;
		this.isshow = isShow;
		this.loc = loc;
	}

	public String getImgUrl() {
		return imgUrl;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	public boolean isShow() {
		return isshow;
	}
	public void setShow(boolean isShow) {
		this.isshow = isShow;
	}
	public int getLoc() {
		return loc;
	}
	public void setLoc(int loc) {
		this.loc = loc;
	}
	
	
	
}
