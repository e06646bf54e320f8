/*
 * Holds one reply under a review: its id, the id of the review it belongs to, the text, the
 * author, a time string and the user it answers, with plain getters and setters.
 */
package ch999.app.UI.common.model;

public class UseEtcAskagain {

    /**
     * Id, Reviewid, Repcontent, Username, Addtime, Tousername
     */
    private int id;
    private int Reviewid;
    private String Repcontent;
    private String Username;

    private String Addtime;
    private String Tousername;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getReviewid() {
        return Reviewid;
    }

    public void setReviewid(int reviewid) {
        Reviewid = reviewid;
    }

    public String getRepcontent() {
        return Repcontent;
    }

    public void setRepcontent(String repcontent) {
        Repcontent = repcontent;
    }

    public String getUsername() {
        return Username;
    }

    public void setUsername(String username) {
        Username = username;
    }




    public String getAddtime() {
        return Addtime;
    }

    public void setAddtime(String addtime) {
        Addtime = addtime;
    }

    public String getTousername() {
        return Tousername;
    }

    public void setTousername(String tousername) {
        Tousername = tousername;
    }

    /**
     * Assigns every field in one step. The class has no no-arg constructor, so this is the only
     * way to create one, and UseEtcListModel passes Tousername here from getStringOrNull.
     */
    public UseEtcAskagain(int id, int reviewid, String repcontent, String username, String addtime, String tousername) {
        this.id = id;
        Reviewid = reviewid;
        Repcontent = repcontent;
        Username = username;
        Addtime = addtime;
        Tousername = tousername;
    }
}
