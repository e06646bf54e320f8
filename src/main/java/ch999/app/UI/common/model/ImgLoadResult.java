package ch999.app.UI.common.model;

import android.graphics.Bitmap;

/**
 * A downloaded image with its url and the size it was requested at.
 */
public class ImgLoadResult {
	private String imgUrl;
	private Bitmap bitmap;
	private int targetWidth;
	private int targetHeight;

	/**
	 * The target size is the one requested; nothing here makes it match the bitmap's own width and
	 * height.
	 */
	public ImgLoadResult(String imgUrl, Bitmap bitmap, int targetWidth, int targetHeight) {
		this.imgUrl = imgUrl;
		this.bitmap = bitmap;
		this.targetWidth = targetWidth;
		this.targetHeight = targetHeight;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public int getTargetWidth() {
		return targetWidth;
	}

	public int getTargetHeight() {
		return targetHeight;
	}
}
