/*
 * Holds one Callback_gettitle and forwards call's string to it; setCallBack must come first, or
 * call throws NullPointerException.
 */
package ch999.app.UI.app.BLL;

public class Caller {
	private Callback_gettitle callBack = null;

    public void setCallBack(Callback_gettitle callBack) {
        this.callBack = callBack;
    }

    public void call(String referencetitile) {
        callBack.Callback_gettaitel(referencetitile);
    }
}
