package ch999.app.UI.app.data;

import java.io.Serializable;

/**
 * An activity (promotion) whose id selects the list ActFragment loads.
 */
public class ActData implements Serializable {
    /**
     * There is no setter; the id only comes from the data, and the object is Serializable so it
     * can travel in an Intent.
     */
    private int id;

    public int getId() {
        return id;
    }
}
