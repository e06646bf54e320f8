package ch999.app.UI.app.data;

/**
 * The home page's new-shop bar: shown when show is 1; img holds its text, link the page it opens.
 */
public class NewShopData {
    /**
     * An int compared with 1, not a boolean. An absent key binds to 0.
     */
    private int show;
    private String link;
    private String img;

    public int getShow() {
        return show;
    }

    public String getLink() {
        return link;
    }

    public String getImg() {
        return img;
    }
}
