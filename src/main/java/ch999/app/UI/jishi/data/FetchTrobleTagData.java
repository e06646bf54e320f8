/*
 * Carries one tag record made of an int Id, a Name and two picture strings, one for the selected
 * state and one for the unselected state.
 */
package ch999.app.UI.jishi.data;

import java.io.Serializable;

/**
 * Implements Serializable, so it can go through Java serialization as long as its fields stay
 * String and int.
 */
public class FetchTrobleTagData implements Serializable {

    private String SelectPic;
    private String UnSelectPic;
    private int Id;
    private String Name;

    public void setSelectPic(String SelectPic) {
        this.SelectPic = SelectPic;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public void setUnSelectPic(String UnSelectPic) {
        this.UnSelectPic = UnSelectPic;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getSelectPic() {
        return SelectPic;
    }

    public int getId() {
        return Id;
    }

    public String getUnSelectPic() {
        return UnSelectPic;
    }

    public String getName() {
        return Name;
    }


}
