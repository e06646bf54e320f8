package ch999.app.UI.common.model;

/**
 * 收藏关注列表Model
 * 
 */
public class MyfollowModel {
    // 名字
    private String name;
    // 描述
    private String desc;
    // 品牌ID
    private String priveid;
    // 图片URL
    private String imgurl;

    /**
     * The argument order is name, desc, priveid, imgurl; all are stored as given, and nulls are
     * allowed.
     */
    public MyfollowModel(String name, String desc, String priveid, String imgurl) {
        this.name = name;
        this.desc = desc;
        this.priveid = priveid;
        this.imgurl = imgurl;
    }

    /**
     * Leaves every field null until its setter is called.
     */
    public MyfollowModel() {

    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPriveid() {
        return priveid;
    }

    public void setPriveid(String priveid) {
        this.priveid = priveid;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

}
