package ch999.app.UI.common.model;

/**
 * 类用途:从网络取到的json数据+参数
 */
public class AskObjResultModel {
    private String resultJson;//返回的json数据
    /**
     * The caller's parameter is carried back unchanged with the response, so the handler can
     * relate the result to its request.
     */
    private Object obj;//传进来的参数
    public AskObjResultModel(String resultJson, Object obj) {
        this.resultJson = resultJson;
        this.obj=obj;
    }
    /**
     * @return resultJson : return the property resultJson.
     */
    public String getResultJson() {
        return resultJson;
    }
    /**
     * @param resultJson : set the property resultJson.
     */
    public void setResultJson(String resultJson) {
        this.resultJson = resultJson;
    }
    /**
     * @return obj : return the property obj.
     */
    public Object getObj() {
        return obj;
    }
    /**
     * @param obj : set the property obj.
     */
    public void setObj(Object obj) {
        this.obj = obj;
    }
}
