package ch999.app.UI.app.data;

/**
 * One message-centre entry: type (1..6) picks the page, conment [sic] is the latest text, count the
 * unread number, url the icon.
 */
public class MsgCenterData {
    private int type;
    private String title;
    /**
     * Spelled as the answer spells the key. Gson binds by field name, so correcting the spelling
     * would leave it null.
     */
    private String conment;
    private int count;
    private String url;

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getConment() {
        return conment;
    }

    public void setConment(String conment) {
        this.conment = conment;
    }

    public int getCount() {
        return count;
    }

    public String getUrl() {
        return url;
    }
}
