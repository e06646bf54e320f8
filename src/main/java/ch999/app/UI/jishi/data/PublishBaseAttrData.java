/*
 * Holds three lists of strings with plain accessors. Each list stays null until its setter runs,
 * and the setters store the caller's list reference, so later edits to that list are visible here.
 */
package ch999.app.UI.jishi.data;

import java.util.List;

public class PublishBaseAttrData {
    private List<String> RomList;
    private List<String> ColorList;
    private List<String> InsourceList;

    public List<String> getRomList() {
        return RomList;
    }

    public void setRomList(List<String> RomList) {
        this.RomList = RomList;
    }

    public List<String> getColorList() {
        return ColorList;
    }

    public void setColorList(List<String> ColorList) {
        this.ColorList = ColorList;
    }

    public List<String> getInsourceList() {
        return InsourceList;
    }

    public void setInsourceList(List<String> InsourceList) {
        this.InsourceList = InsourceList;
    }
}
