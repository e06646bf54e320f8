package ch999.app.UI.common.model;

import ch999.app.UI.common.json.JSONObjectProcess;

import org.json.JSONException;

/**
 * 定位结果
 */
public class LocateResultModel {
    // 状态值
    private int stats;
    /**
     * These fields are read and stored as integers, and 0 stands for an absent value.
     */
    private int pidc;
    private int zidc;
    private int didc;
    private String ids;
    // 城市ID
    private int cityid;
    // 城市名
    private String cityname;

    public LocateResultModel(int stats, int pidc, int zidc, int didc,
            String ids, int cityid, String cityname) {
        this.stats = stats;
        this.pidc = pidc;
        this.zidc = zidc;
        this.didc = didc;
        this.ids = ids;
        this.cityid = cityid;
        this.cityname = cityname;
    }

    /**
     * 转换成实例
     *
     * @param jsonData Json数据
     * @return 该实例
     */
    public static LocateResultModel getLocateResult(String jsonData) {
        // Returns null when the JSON cannot be parsed or when "stats" is missing; only "stats" is
        // required.
        try {
            // Json解析对象
            JSONObjectProcess jsonObj = new JSONObjectProcess(jsonData);
            // Each optional field is fetched twice; an absent or null int becomes 0 and an absent
            // string becomes "", so the model never holds null strings.
            return new LocateResultModel(jsonObj.getInt("stats"),
                    jsonObj.getIntOrNull("pidc") == null ? 0 : jsonObj
                            .getIntOrNull("pidc"), jsonObj
                            .getIntOrNull("zidc") == null ? 0 : jsonObj
                            .getIntOrNull("zidc"), jsonObj
                            .getIntOrNull("didc") == null ? 0 : jsonObj
                            .getIntOrNull("didc"), jsonObj
                            .getStringOrNull("ids") == null ? "" : jsonObj
                            .getStringOrNull("ids"), jsonObj
                            .getIntOrNull("cityid") == null ? 0 : jsonObj
                            .getIntOrNull("cityid"), jsonObj
                            .getStringOrNull("cityname") == null ? "" : jsonObj
                            .getStringOrNull("cityname"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * 状态值
     * @return the stats
     */
    public int getStats() {
        return stats;
    }

    /**
     * 状态值
     * @param stats the stats to set
     */
    public void setStats(int stats) {
        this.stats = stats;
    }

    /**
     * @return the pidc
     */
    public int getPidc() {
        return pidc;
    }

    /**
     * @param pidc the pidc to set
     */
    public void setPidc(int pidc) {
        this.pidc = pidc;
    }

    /**
     * @return the zidc
     */
    public int getZidc() {
        return zidc;
    }

    /**
     * @param zidc the zidc to set
     */
    public void setZidc(int zidc) {
        this.zidc = zidc;
    }

    /**
     * @return the didc
     */
    public int getDidc() {
        return didc;
    }

    /**
     * @param didc the didc to set
     */
    public void setDidc(int didc) {
        this.didc = didc;
    }

    /**
     * 城市ID
     * @return the cityid
     */
    public int getCityid() {
        return cityid;
    }

    /**
     * 城市ID
     * @param cityid the cityid to set
     */
    public void setCityid(int cityid) {
        this.cityid = cityid;
    }

    /**
     * 城市名
     * @return the cityname
     */
    public String getCityname() {
        return cityname;
    }

    /**
     * 城市名
     * @param cityname the cityname to set
     */
    public void setCityname(String cityname) {
        this.cityname = cityname;
    }

    /**
     * @return the ids
     */
    public String getIds() {
        return ids;
    }

    /**
     * @param ids the ids to set
     */
    public void setIds(String ids) {
        this.ids = ids;
    }

}
