package ch999.app.UI.app.data;

/**
 * One instalment plan: monthly payment (yuegong), fee note (icon) and explanation. name, the plan
 * group (e.g. 学生), is set by hand after parsing.
 */
public class FqiData {
    private String yuegong;
    private String icon;
    private String explain;
    /**
     * Never filled by parsing; it stays null until setName is called.
     */
    private String name;

    public String getYuegong() {
        return yuegong;
    }

    public String getIcon() {
        return icon;
    }

    public String getExplain() {
        return explain;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
