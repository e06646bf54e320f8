/*
 * Holds one user review of a product: numeric ids and degree, content and time strings, the
 * reviewer name, a tag list and the replies under it. The values are filled once through the
 * constructor and exposed by getters and setters.
 */
package ch999.app.UI.common.model;

import java.util.ArrayList;
import java.util.List;

public class UseEtcModel {

    /**
     * "id", "productid", "ppriceid", "degree", "content_", "time_", "name", "tag", "replys"
     */

    private int id;
    private int productid;
    private int ppriceid;
    private int degree;

    private String content_;
    private String time_;
    private String name;
    /**
     * The reply list is stored as passed, not copied, so later changes to the caller's list show
     * here.
     */
    private List<UseEtcAskagain> replys;
    /**
     * Declared as ArrayList rather than List, so the setter and the constructor need an ArrayList.
     */
    private ArrayList<String> tag;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getProductid() {
        return productid;
    }

    public void setProductid(int productid) {
        this.productid = productid;
    }

    public int getPpriceid() {
        return ppriceid;
    }

    public void setPpriceid(int ppriceid) {
        this.ppriceid = ppriceid;
    }

    public int getDegree() {
        return degree;
    }

    public void setDegree(int degree) {
        this.degree = degree;
    }

    public String getContent_() {
        return content_;
    }

    public void setContent_(String content_) {
        this.content_ = content_;
    }

    public String getTime_() {
        return time_;
    }

    public void setTime_(String time_) {
        this.time_ = time_;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<String> getTag() {
        return tag;
    }

    public void setTag(ArrayList<String> tag) {
        this.tag = tag;
    }

    public List<UseEtcAskagain> getReplys() {
        return replys;
    }

    public void setReplys(List<UseEtcAskagain> replys) {
        this.replys = replys;
    }

    /**
     * Argument order matches the parser in UseEtcListModel; tag comes before replys, the reverse
     * of the field order.
     */
    public UseEtcModel(int id, int productid, int ppriceid, int degree, String content_, String time_, String name, ArrayList<String> tag, List<UseEtcAskagain> replys) {
        this.id = id;
        this.productid = productid;
        this.ppriceid = ppriceid;
        this.degree = degree;
        this.content_ = content_;
        this.time_ = time_;
        this.name = name;
        this.tag = tag;
        this.replys = replys;
    }
}
