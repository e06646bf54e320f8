/*
 * Holds one message record as a mutable bean: ids, text, link, image, a kind given both as a
 * number and as a nested object, read/deleted/ended flags, two time strings, a total page count
 * and an app link. Every setter stores its argument as given and every getter returns it
 * unchanged, with no validation, conversion or cross-field checks.
 */
package ch999.app.UI.app.data;

public class U_msgData {

    private int Id;
    private int UserID;
    private String Title;
    private String Content;
    private String Link;
    private String Img;
    private int KindID;
    /**
     * Kind and KindID are set separately, and nothing here makes Kind's own id match KindID.
     */
    private KindEntity Kind;
    private boolean IsRead;
    private boolean IsDel;
    /**
     * AddTime and EndTime are kept as plain strings and never parsed, so any ordering or
     * comparison of times has to convert them first.
     */
    private String AddTime;
    private String EndTime;
    /**
     * IsEnd is independent of EndTime; setting one never changes the other.
     */
    private boolean IsEnd;

    public void setId(int Id) {
        this.Id = Id;
    }

    public void setUserID(int UserID) {
        this.UserID = UserID;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }

    public void setLink(String Link) {
        this.Link = Link;
    }

    public void setImg(String Img) {
        this.Img = Img;
    }

    public void setKindID(int KindID) {
        this.KindID = KindID;
    }

    public void setKind(KindEntity Kind) {
        this.Kind = Kind;
    }

    public void setIsRead(boolean IsRead) {
        this.IsRead = IsRead;
    }

    public void setIsDel(boolean IsDel) {
        this.IsDel = IsDel;
    }

    public void setAddTime(String AddTime) {
        this.AddTime = AddTime;
    }

    public void setEndTime(String EndTime) {
        this.EndTime = EndTime;
    }

    public void setIsEnd(boolean IsEnd) {
        this.IsEnd = IsEnd;
    }

    public int getId() {
        return Id;
    }

    public int getUserID() {
        return UserID;
    }

    public String getTitle() {
        return Title;
    }

    public String getContent() {
        return Content;
    }

    public String getLink() {
        return Link;
    }

    public String getImg() {
        return Img;
    }

    public int getKindID() {
        return KindID;
    }

    public KindEntity getKind() {
        return Kind;
    }

    /**
     * The boolean getters use a get prefix, so code that looks only for is-prefixed accessors will
     * not find them.
     */
    public boolean getIsRead() {
        return IsRead;
    }

    public boolean getIsDel() {
        return IsDel;
    }

    public String getAddTime() {
        return AddTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public boolean getIsEnd() {
        return IsEnd;
    }

    public int getTotalpage() {
        return totalpage;
    }

    public void setTotalpage(int totalpage) {
        this.totalpage = totalpage;
    }

    /**
     * totalpage is 0 until setTotalpage is called, and each record carries its own copy.
     */
    private int totalpage;

    public String getAppLink() {
        return AppLink;
    }

    public void setAppLink(String appLink) {
        AppLink = appLink;
    }

    private String AppLink;

    /**
     * Plain holder for a kind's id, name and sort value; Sort takes any int, with no range
     * enforced.
     */
    public static class KindEntity {

        private int Id;
        private String Name;
        private int Sort;

        public void setId(int Id) {
            this.Id = Id;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public void setSort(int Sort) {
            this.Sort = Sort;
        }

        public int getId() {
            return Id;
        }

        public String getName() {
            return Name;
        }

        public int getSort() {
            return Sort;
        }
    }
}
