package ch999.app.UI.common.model;

/**
 * A plain name/value string pair.
 */
public class ArgumentInfoModel {
    private String argname;
    private String argvalue;

    public ArgumentInfoModel(String argname, String argvalue){
        super();
        this.argname = argname;
        this.argvalue = argvalue;
    }
    /**
     * @return argname : return the property argname.
     */
    public String getArgname() {
        return argname;
    }

    /**
     * @param argname : set the property argname.
     */
    public void setArgname(String argname) {
        this.argname = argname;
    }

    /**
     * @return argvalue : return the property argvalue.
     */
    public String getArgvalue() {
        return argvalue;
    }

    /**
     * @param argvalue : set the property argvalue.
     */
    public void setArgvalue(String argvalue) {
        this.argvalue = argvalue;
    }

}
