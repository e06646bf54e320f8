package ch999.app.UI.common.model;

import ch999.app.UI.common.json.JSONObjectProcess;

import org.json.JSONException;

/**
 * 登录操作返回
 */
public class LoginResult {
    // 登录结果
    private boolean isssucces;
    // 返回数据
    private String result;
    /**
     * Filled only when stats is 1; otherwise it is an empty string.
     */
    private String marked;

    public LoginResult(boolean isssucces, String result, String marked) {
        this.isssucces = isssucces;
        this.result = result;
        this.marked = marked;
    }

    /**
     * 转换成实例
     *
     * @param json Json数据
     * @return 该实例
     */
    public static LoginResult GetLoginResult(String json) {
        LoginResult result;
        // Never returns null: a parse failure gives a failed result with empty data and marked.
        try {
            JSONObjectProcess jsonObj = new JSONObjectProcess(json);
            if (jsonObj.getInt("stats") == 1) {
                // On success both "data" and "marked" are required; if "marked" is missing, the
                // catch turns the whole result into a failure.
                result = new LoginResult(true, jsonObj.getString("data"),
                        jsonObj.getString("marked"));
            } else {
                // On failure "data" still carries the server's text, which is usually the reason
                // shown to the user.
                result = new LoginResult(false, jsonObj.getString("data"), "");
            }
        } catch (JSONException e) {
            result = new LoginResult(false, "", "");
        }

        return result;
    }

    public boolean isIsssucces() {
        return isssucces;
    }

    public void setIsssucces(boolean isssucces) {
        this.isssucces = isssucces;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMarked() {
        return marked;
    }

    public void setMarked(String marked) {
        this.marked = marked;
    }

}
