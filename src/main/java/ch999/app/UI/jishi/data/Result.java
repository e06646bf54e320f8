/*
 * Wraps a JSON response envelope: parse reads a status code, a message and a payload, and the
 * typed readers turn that payload text into model objects with Gson. Call parse (or the
 * constructor) first. getGsonList parses data again on each call and leaves the array in
 * jsonArray, which toString also prints. The overloads that take a DataResponse hand their result
 * to it on the Android main thread.
 */
package ch999.app.UI.jishi.data;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.scorpio.frame.request.DataResponse;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class Result {

    private int stats;
    private String msg;
    /**
     * Payload kept as raw JSON text; every reader parses it again rather than caching objects.
     */
    private String data;
    /**
     * Null until getGsonList(Class) runs; afterwards it holds the most recently parsed array.
     */
    private JSONArray jsonArray;

    public <T> T getGsonObject(Class<T> mClass){
        T mModel;
        // data must be JSON for a single object; if data is null, Gson returns null instead of
        // throwing.
        mModel = new Gson().fromJson(getData(),mClass);
        return mModel;
    }


    public <T> List<T> getGsonList(Class<T> mClass){
        // data must be a JSON array here. Fastjson only splits it: each element is turned back
        // into text and Gson builds the model. Example: data "[{...},{...}]" gives a two-element
        // list; "[]" gives an empty list.
        setJsonArray(JSON.parseArray(getData()));
        List<T> mList=new ArrayList<>();
        for (int i=0;i<getJsonArray().size();i++){
            JSONObject jsonObject=getJsonArray().getJSONObject(i);
            T mModel;
            mModel = new Gson().fromJson(jsonObject.toString(),mClass);
            mList.add(mModel);
        }
        return mList;
    }

    public <T> void getGsonList(final Class<T> mClass, final DataResponse dr){

        // The list is built before just receives it, so parsing runs on the calling thread and a
        // parse exception is thrown to the caller rather than passed to onError. observeOn moves
        // only the delivery to dr onto the main thread.
        Observable.just(getGsonList(mClass)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<T>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                dr.onFail(e.getLocalizedMessage());
            }

            @Override
            public void onNext(List<T> ts) {
                dr.onSucc(ts);
            }
        });
    }

    public <T> void getGsonObject(final Class<T> mClass, final DataResponse dr){
        // Same flow as the list overload: the object is parsed on the calling thread, and onSucc
        // receives it on the main thread.
        Observable.just(getGsonObject(mClass)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<T>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                dr.onFail(e.getLocalizedMessage());
            }

            @Override
            public void onNext(T t) {
                dr.onSucc(t);
            }
        });
    }

    public String getString(){
        return getData();
    }

    /**
     * The payload key is the first one present, in the order info, Data, result, then data; keys
     * are case-sensitive. Example: {"stats":1,"msg":"ok","Data":[1,2]} has no info key, so data
     * becomes "[1,2]" and isSucc is true. stats must be present because its Integer is unboxed
     * into the int constructor argument. response.toString() must yield JSON object text.
     */
    public static Result parse(Object response){

        Result r;
        JSONObject jo = JSON.parseObject(response.toString());
        if (jo.containsKey("info")) {
            r = new Result(jo.getInteger("stats"), jo.getString("msg"), jo.getString("info"));
        }else if (jo.containsKey("Data")){
            r = new Result(jo.getInteger("stats"), jo.getString("msg"), jo.getString("Data"));
        }else if (jo.containsKey("result")){
            r = new Result(jo.getInteger("stats"),jo.getString("msg"),jo.getString("result"));
        }else {
            r = new Result(jo.getInteger("stats"),jo.getString("msg"),jo.getString("data"));
        }
        return r;
    }

    public Result(int stats, String msg, String data) {
        setStats(stats);
        setMsg(msg);
        setData(data);
    }

    public JSONArray getJsonArray() {
        return jsonArray;
    }

    public void setJsonArray(JSONArray jsonArray) {
        this.jsonArray = jsonArray;
    }

    public boolean isSucc(){
        return stats==1;
    }
    public int getStats() {
        return stats;
    }

    public void setStats(int stats) {
        this.stats = stats;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "Result{" +
                "stats=" + stats +
                ", msg='" + msg + '\'' +
                ", data='" + data + '\'' +
                ", jsonArray=" + jsonArray +
                '}';
    }
}
