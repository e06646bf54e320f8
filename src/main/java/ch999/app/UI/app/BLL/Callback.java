/*
 * Callback receiving an int message, a Bitmap and a reference name.
 */
package ch999.app.UI.app.BLL;

import android.graphics.Bitmap;

public interface Callback {
	 public abstract void CallbackFunction(int message, Bitmap resImg, String referencename);
}
