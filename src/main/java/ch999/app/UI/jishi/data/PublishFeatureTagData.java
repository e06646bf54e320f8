package ch999.app.UI.jishi.data;

/**
 * A feature tag a seller can add to an item.
 */
public class PublishFeatureTagData {
    /**
     * No setter: Name stays null unless filled from outside this class.
     */
    private String Name;

    public String getName() {
        return Name;
    }
}
