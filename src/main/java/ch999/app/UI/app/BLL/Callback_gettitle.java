/*
 * Single-method callback handing a reference title string to its implementer.
 */
package ch999.app.UI.app.BLL;

public interface Callback_gettitle {
	public abstract void Callback_gettaitel(String referencename);
}
