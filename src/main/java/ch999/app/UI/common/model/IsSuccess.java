package ch999.app.UI.common.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 接口调用是否成功判断类
 * <p/>
 * 可直接通过返回的json字符串来判断成功还是失败并获取相关信息
 */

public class IsSuccess {
    // 是否成功
    private boolean result;
    // 日志
    private String mes;
    // 状态值
    private int stats;

    /**
     * Starts as success with an empty message, so an instance built without parsing reads as a
     * successful call.
     */
    public IsSuccess() {
        super();
        result = true;
        mes = "";
    }

    /**
     * 转换成实例
     *
     * @param jsondata Json数据
     * @return 该类实例
     */
    public static IsSuccess getIsSuccess(String jsondata) {
        IsSuccess isSuccess = new IsSuccess();

        JSONObject jsonObject = JSON.parseObject(jsondata);

        // A missing or null "stats" makes getInteger return null, and unboxing it into setStats
        // throws a NullPointerException.
        isSuccess.setStats(jsonObject.getInteger("stats"));

        // Only a stats value of exactly 1 counts as success; any other value gives a false result.
        if (jsonObject.getInteger("stats") == 1) {
            isSuccess.setResult(true);
        } else {
            isSuccess.setResult(false);
        }

        // The message comes from the first key present in the order msg, data, result, so a "msg"
        // key hides any "data".
        if (jsonObject.containsKey("msg")) {
            isSuccess.setMes(jsonObject.getString("msg"));
        } else if (jsonObject.containsKey("data")) {
            isSuccess.setMes(jsonObject.getString("data"));
        } else if (jsonObject.containsKey("result")) {
            isSuccess.setMes(jsonObject.getString("result"));
        } else {
            // With none of the three keys, the message is empty rather than null.
            isSuccess.setMes("");
        }

        return isSuccess;
    }

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public String getMes() {
        return mes;
    }

    public void setMes(String mes) {
        this.mes = mes;
    }

    public int getStats() {
        return stats;
    }

    public void setStats(int stats) {
        this.stats = stats;
    }

}
