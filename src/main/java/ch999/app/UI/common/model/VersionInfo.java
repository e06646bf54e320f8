/*
 * Builds an app update record from a JSON reply's data object. getVersionInfo reads a forced flag,
 * a version number, a file name, a file url and a change log into one VersionInfo, which the
 * getters then expose.
 */
package ch999.app.UI.common.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class VersionInfo {

    /**
     * Parameter order puts isforced first, unlike the field order, and getVersionInfo follows this
     * order.
     */
    public VersionInfo(int isforced,int version, String name, String url, String dsc) {
        this.isforced=isforced;
        this.version = version;
        this.name = name;
        this.url = url;
        this.dsc = dsc;
    }

    private int version;
    private String name;
    private String url;
    private String dsc;
    private int isforced;
    /*
     version int 版本
     name string 文件名
     url string 文件地址
     dsc string 更新日志
     */
    public static VersionInfo getVersionInfo(String json)
    {
        // Parsing happens before the try block, so a malformed string throws to the caller. A
        // missing data object instead fails inside the try and yields null.
        JSONObject jsonVersionInfo= JSON.parseObject(json).getJSONObject("data");
        VersionInfo info=null;
        try
        {
            // getInteger returns a boxed Integer; if isforced or version is absent, unboxing
            // throws, the exception is swallowed and null is returned.
            info=new VersionInfo(jsonVersionInfo.getInteger("isforced"),jsonVersionInfo.getInteger("version"), jsonVersionInfo.getString("name"), jsonVersionInfo.getString("url"), jsonVersionInfo.getString("dsc"));
        }
        catch (Exception ex)
        {

        }
        return info;
    }


    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDsc() {
        return dsc;
    }

    public void setDsc(String dsc) {
        this.dsc = dsc;
    }

    public int getIsforced() {
        return isforced;
    }

    public void setIsforced(int isforced) {
        this.isforced = isforced;
    }
}
