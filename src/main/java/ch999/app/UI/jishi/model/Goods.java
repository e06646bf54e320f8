/*
 * Holds one listed item: its seller, place, times, prices, photos, counts and check flags. Most
 * values are read-only, but the interest count, the interested flag and display have setters. A
 * row can therefore be changed in place without building a new Goods.
 */
package ch999.app.UI.jishi.model;

import java.util.List;

/**
 * A marketplace item in the recommended or nearby lists. display is set on the client once its row
 * has been shown.
 */
public class Goods {
    private int Id;
    private int UserId;
    private String UserName;
    private String UserAvatarUri;
    private String SellName;
    private String District;
    /**
     * Time and ServerTime are both kept as strings, so any comparison between them needs the
     * caller to parse them first.
     */
    private String Time;
    private String ServerTime;
    private double Distance;
    private double Price;
    private double IndicativePrice;
    private List<String> PhotoUrls;
    /**
     * setInterestCount and setIsInterested are separate, so a caller changing one must change the
     * other itself. Marking interest on a count of 4 means calling setIsInterested(true) and
     * setInterestCount(5).
     */
    private int InterestCount;
    private int MessageCount;
    private boolean IsInterested;
    private boolean IsYanji;
    private boolean IsSupportYanji;
    /**
     * False for each new Goods until setDisplay(true) is called.
     */
    private boolean display;

    public int getId() {
        return Id;
    }

    public int getUserId() {
        return UserId;
    }

    public String getUserName() {
        return UserName;
    }

    public String getUserAvatarUri() {
        return UserAvatarUri;
    }

    public String getSellName() {
        return SellName;
    }

    public String getDistrict() {
        return District;
    }

    public String getTime() {
        return Time;
    }

    public String getServerTime() {
        return ServerTime;
    }

    public double getDistance() {
        return Distance;
    }

    public double getPrice() {
        return Price;
    }

    public double getIndicativePrice() {
        return IndicativePrice;
    }

    public List<String> getPhotoUrls() {
        return PhotoUrls;
    }

    public int getInterestCount() {
        return InterestCount;
    }

    public void setInterestCount(int InterestCount) {
        this.InterestCount = InterestCount;
    }

    public int getMessageCount() {
        return MessageCount;
    }

    public boolean isIsInterested() {
        return IsInterested;
    }

    public void setIsInterested(boolean IsInterested) {
        this.IsInterested = IsInterested;
    }

    public boolean isIsYanji() {
        return IsYanji;
    }

    public boolean isIsSupportYanji() {
        return IsSupportYanji;
    }

    public boolean isDisplay() {
        return display;
    }

    public void setDisplay(boolean display) {
        this.display = display;
    }
}
