/*
 * Holds one support flag and a notify message through plain accessors; the flag reads false and
 * the message null until set.
 */
package ch999.app.UI.jishi.model;

public class SupporyHdfk {


    /**
     * IsSupportHdfk : true
     * NotifyMsg :
     */

    private boolean IsSupportHdfk;
    private String NotifyMsg;

    public boolean isIsSupportHdfk() {
        return IsSupportHdfk;
    }

    public void setIsSupportHdfk(boolean IsSupportHdfk) {
        this.IsSupportHdfk = IsSupportHdfk;
    }

    public String getNotifyMsg() {
        return NotifyMsg;
    }

    public void setNotifyMsg(String NotifyMsg) {
        this.NotifyMsg = NotifyMsg;
    }
}
