/*
 * Implements Callback_gettitle with an empty body, so calls through it do nothing.
 */
package ch999.app.UI.app.BLL;

public class Callback_gettitleListener implements Callback_gettitle {

	@Override
	public void Callback_gettaitel(String referencetitile) {
		
		
	}

}
