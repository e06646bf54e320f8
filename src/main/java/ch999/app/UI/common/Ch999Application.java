/*
 * Sets up the app process at start: an image loader, an HTTP client bound to BASE_URL, the
 * messaging and map SDKs, and then a background task for the sharing SDK, an HTTP response cache,
 * a cookie handler and the log tag. The static ch999Application field makes the instance reachable
 * from anywhere, and it carries shared state: the last latitude and longitude (which LocateManage
 * writes), a locate result model, a stored Class and a flag for showing pictures.
 */
package ch999.app.UI.common;

import android.content.Context;
import android.os.AsyncTask;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import ch999.app.UI.app.UI.MyImReciver;
import ch999.app.UI.app.request.DataControl;
import ch999.app.UI.common.model.LocateResultModel;

import cn.jpush.im.android.api.JMessageClient;
import cn.sharesdk.framework.ShareSDK;

import com.baidu.mapapi.SDKInitializer;
import com.scorpio.frame.util.AsynImageUtil;

import java.io.File;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;

import library.HttpCore.MyHttp;
import library.Util.Logs;

public class Ch999Application extends MultiDexApplication {

    /**
     * Passed to MyHttp.init in onCreate as the client's base address.
     */
    public static String BASE_URL = "https://m.9ji.com/app/2_0/ProductSearch.aspx";
    public static String OTHER_URL = "https://m.9ji.com/m/ClientProductImg.aspx";

    public MyHttp clent;
    /**
     * Assigned in onCreate, so it is null until the application has been created; LocateManage
     * writes coordinates through it.
     */
    public static Ch999Application ch999Application; //全局变量
    public String dialogid;
    DataControl pdc;
    public String staffid;
    /**
     * Locatelat and Locatelng hold 0.0 until a location fix or IP lookup in LocateManage stores
     * real values.
     */
    private Double Locatelat = 0.0;
    private Double Locatelng = 0.0;

    private LocateResultModel locateResultModel;

    private Class clazzz;
    private boolean isPicture = true;

    @Override
    public void onCreate() {
        super.onCreate();
        AsynImageUtil.init(getApplicationContext());
        MultiDex.install(this);
        pdc = new DataControl(getApplicationContext());
        // The instance is published before the SDKs start, so code they trigger can already reach
        // it.
        ch999Application = this;
        clent = new MyHttp();
        MyHttp.init(getApplicationContext(), BASE_URL);
          //在使用SDK各组件之前初始化context信息，传入ApplicationContext
        JMessageClient.init(getApplicationContext());
        clent.setConnectTimeout(30);
        SDKInitializer.initialize(getApplicationContext());
        JMessageClient.init(getApplicationContext());
        dialogid = "";
        staffid = "";
        MyImReciver msgs = new MyImReciver(getApplicationContext());

        //异步初始化数据
        AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... params) {
                ShareSDK.initSDK(getApplicationContext());
                pdc = new DataControl(getApplicationContext());
                //开启缓存模式
                enableHttpResponseCache();
                // ACCEPT_ALL keeps cookies from every host, and setDefault makes this manager the
                // handler for every java.net connection in the process.
                CookieManager manager = new CookieManager();
                manager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
                CookieHandler.setDefault(manager);
                Logs.setTag("ch999");
                return null;
            }
        };
        task.execute();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    /**
     * Looks up HttpResponseCache by reflection and calls its static install(File, long) with a 100
     * MiB cache under cacheDir/http; if the class is missing or the call fails, the error is
     * logged and requests go uncached.
     */
    private void enableHttpResponseCache() {
        long httpCacheSize = 100 * 1024 * 1024; // 100 MiB
        try {
            File httpCacheDir = new File(getCacheDir(), "http");
            Class.forName("android.net.http.HttpResponseCache")
                    .getMethod("install", File.class, long.class)
                    .invoke(null, httpCacheDir, httpCacheSize);
        } catch (Exception e) {
            Log.e("===>",e.getMessage(),e);
        }
    }



    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    public Double getLocatelat() {
        return Locatelat;
    }

    public void setLocatelat(Double locatelat) {
        Locatelat = locatelat;
    }

    public Double getLocatelng() {
        return Locatelng;
    }

    public void setLocatelng(Double locatelng) {
        Locatelng = locatelng;
    }


    public LocateResultModel getLocateResultModel() {
        return locateResultModel;
    }

    public void setLocateResultModel(LocateResultModel locateResultModel) {
        this.locateResultModel = locateResultModel;
    }

    public void setClass(Class clazzz) {
        this.clazzz = clazzz;
    }

    /**
     * Returns the class last given to setClass, or null if it was never set.
     */
    public Class getforntClass() {
        return clazzz;
    }

    /**
     * Starts out true, so pictures show until setPicture(false) is called.
     */
    public boolean isPicture() {
        /**
         * 是否显示图片
         */
        return isPicture;
    }

    public void setPicture(boolean picture) {
        isPicture = picture;
    }
}
