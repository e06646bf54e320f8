/*
 * Finds the device's location and resolves it to an area record from the server, reporting through
 * a LocationBack callback. The first constructor starts the Baidu client at once, asking for a fix
 * every second. The second wraps an RxJava Subscriber in a LocationBack and waits for GetLocation,
 * which also starts the AMap and GPS lookups through DataHandler. A usable fix stores its
 * coordinates in the application and in cookies and goes to GetAreaInfo; the first area response
 * sets isGetAreaInfo and stops the client. Any other fix type reports status 0 and falls back to
 * the IP lookup in GetAddrByIp and getResult.
 */
package ch999.app.UI.common;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import ch999.app.UI.app.UI.AllCityFragment;
import ch999.app.UI.app.request.DataControl;
import ch999.app.UI.app.utils.AMapLocation;
import ch999.app.UI.app.utils.GPSLocation;
import ch999.app.UI.app.utils.Gps;
import ch999.app.UI.app.utils.Tools;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.scorpio.frame.event.BusProvider;
import com.scorpio.frame.event.PostEvent;
import com.scorpio.frame.request.DataResponse;

import library.Util.Logs;

import rx.Subscriber;

public class LocateManage {
    public LocationClient mLocationClient = null;
    private Context context;
    /**
     * When false, each usable Baidu fix is also reported at once with status 1 and empty json,
     * before the area lookup answers.
     */
    private boolean isGetJson = true;
    LocationBack locationBack;
    DataHandler handler;
    Subscriber<JSONObject> scheduler;
    /**
     * Set true by the first area response and never reset; after that, AMap and GPS results no
     * longer start area lookups.
     */
    private boolean isGetAreaInfo = false;

    public LocateManage(Context context, boolean getJson, LocationBack locationBack) {
        this.context = context;
        this.locationBack = locationBack;
        this.isGetJson = getJson;
        mLocationClient = new LocationClient(context.getApplicationContext());
        handler = new DataHandler();
        LocationClientOption mOption = new LocationClientOption();
        mOption.setOpenGps(true);
        mOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // A 1000 ms scan span gives a new fix every second while the client runs, and each usable
        // one starts an area lookup until GetAreaInfo stops the client.
        mOption.setScanSpan(1000);
        mOption.setCoorType("bd09ll");
        mOption.setIsNeedAddress(true);
        mLocationClient.setLocOption(mOption);
        mLocationClient.registerLocationListener(new MyLocationListener());
        // If the client is already running, a fix is requested before start; start and
        // requestLocation then follow either way.
        if (mLocationClient.isStarted())
            mLocationClient.requestLocation();
        mLocationClient.start();
        mLocationClient.requestLocation();
    }

    /**
     * Configures a client with a 5 s scan span but does not start it; GetLocation starts it.
     * Results reach the subscriber through onNext; a failure is passed as an object whose stats is 0.
     */
    public LocateManage(Context context, boolean getJson, Subscriber<JSONObject> scheduler) {
        this.context = context;
        this.scheduler = scheduler;
        this.locationBack = new LocationBack() {
            @Override
            public void callBackFunction(Gps value, int status, String json) {
                // A status-1 result with empty json, such as the early report when isGetJson is
                // false, is dropped; statuses other than 0 and 1 are ignored too.
                if (status == 1 && json != null && json.length() > 0) {
                    LocateManage.this.scheduler.onNext(JSON.parseObject(json));
                } else if (status == 0) {
                    JSONObject failed = new JSONObject();
                    failed.put("stats", 0);
                    LocateManage.this.scheduler.onNext(failed);
                }
            }
        };
        this.isGetJson = getJson;
        mLocationClient = new LocationClient(context.getApplicationContext());
        handler = new DataHandler();
        LocationClientOption mOption = new LocationClientOption();
        mOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        mOption.setCoorType("bd09ll");
        mOption.setScanSpan(5000);
        mOption.setIsNeedAddress(true);
        mOption.setNeedDeviceDirect(true);
        mOption.disableCache(false);
        mOption.setPriority(1);
        mLocationClient.setLocOption(mOption);
        mLocationClient.registerLocationListener(new MyLocationListener());
    }

    /**
     * The handler was created on the thread that built this object, so the AMap and GPS lookups
     * begin on that thread's Looper after this method returns.
     */
    public void GetLocation() {
        if (!mLocationClient.isStarted())
            mLocationClient.start();
        mLocationClient.requestLocation();
        handler.obtainMessage(0).sendToTarget();
    }

    public void stopLocationClient() {
        if (mLocationClient.isStarted())
            mLocationClient.stop();
    }

    /**
     * Every caller passes latitude first, then longitude, both sent as decimal strings. On a
     * response the client is stopped before parsing, so one answer ends the repeated fixes. stats
     * 1 posts event 10030 with the JSONObject and reports status 1 with the raw text. Any other
     * stats value, a missing stats key or a parse error reports status 0. A failed request
     * produces no callback.
     */
    private void GetAreaInfo(final double gps1, final double gps2) {
        DataControl.GetAreaId(context, gps1 + "", gps2 + "", new DataResponse() {
            @Override
            public void onSucc(Object data) {
                try {
                    isGetAreaInfo = true;
                    stopLocationClient();
                    JSONObject jsonObject = JSON.parseObject(data.toString());
                    if (jsonObject.containsKey("stats")) {
                        if (jsonObject.getInteger("stats") == 1) {
                            PostEvent event = new PostEvent();
                            event.setAction(10030);
                            event.setObject(jsonObject);
                            BusProvider.getInstance().post(event);
                            mLocationClient.stop();
                            Gps gps = new Gps(gps1, gps2);
                            locationBack.callBackFunction(gps, 1, data.toString());
                        } else {
                            locationBack.callBackFunction(null, 0, "");
                        }
                    } else {
                        locationBack.callBackFunction(null, 0, "");
                    }
                } catch (Exception ex) {
                    locationBack.callBackFunction(null, 0, "");
                }


            }

            @Override
            public void onFail(String error) {

            }
        });
    }

    /**
     * Asks the server for a location based on the IP address; a response stops the Baidu client
     * and goes to getResult, while a failure is ignored.
     */
    public void GetAddrByIp() {
        DataControl.GetipAddress(context, new DataResponse() {
            @Override
            public void onSucc(Object data) {
                stopLocationClient();
                JSONObject json = JSON.parseObject(data.toString());
                getResult(json);
            }

            @Override
            public void onFail(String s) {

            }
        });
    }

    /**
     * Acts only when stats is 1; for any other value nothing is stored and no callback is made.
     */
    public void getResult(JSONObject json) {
        Logs.Debug("json2222222===" + json);
        if (json.containsKey("stats") && json.getInteger("stats") == 1) {
            BDLocation location = new BDLocation();
            // point is "longitude,latitude": for "114.1,22.5", index 0 gives longitude 114.1 and
            // index 1 gives latitude 22.5.
            String[] log_lat = json.getJSONObject("data").getString("point").split(",");
            location.setLongitude(Double.parseDouble(log_lat[0]));
            location.setLatitude(Double.parseDouble(log_lat[1]));
            Ch999Application.ch999Application.setLocatelat(location.getLatitude());
            Ch999Application.ch999Application.setLocatelng(location.getLongitude());
            CommonFun.setCookie(context, CommonFun.getCookieUrl(), "latitude=" + location.getLatitude());
            CommonFun.setCookie(context, CommonFun.getCookieUrl(), "longitude=" + location.getLongitude());
            // Copies the province, district, city and shop fields from data into a flat object
            // marked with stats 1.
            JSONObject result = new JSONObject();
            result.put("stats", 1);
            result.put("pidc", json.getJSONObject("data").getInteger("pidc"));
            result.put("zidc", json.getJSONObject("data").getInteger("zidc"));
            result.put("didc", json.getJSONObject("data").getInteger("didc"));
            result.put("cityid", json.getJSONObject("data").getInteger("cityid"));
            result.put("ids", json.getJSONObject("data").getString("ids"));
            result.put("cityname", json.getJSONObject("data").getString("cityname"));
            result.put("pname", json.getJSONObject("data").getString("pname"));
            result.put("zname", json.getJSONObject("data").getString("zname"));
            result.put("hasShop", json.getJSONObject("data").getBoolean("hasShop"));
            // The area is saved only while no county id is stored (0), so an area the user picked
            // is never overwritten.
            if (PreferencesProcess.preGetCountyid(context) == 0) {
                PreferencesProcess.prePutCountyid(context, json.getJSONObject("data").getInteger("cityid"));
                PreferencesProcess.prePutCountyname(context, json.getJSONObject("data").getString("cityname"));
            }
            // Any exception from the static fragment instance, including one from an unset
            // instance, is ignored, so the event and callback below still run.
            try {
                AllCityFragment._stance.setLocation(result.toString(),
                        location.getLatitude(), location.getLongitude());
            } catch (Exception ex) {

            }

            //同步city数据
            PostEvent event = new PostEvent();
            // Here the event carries a String, while GetAreaInfo posts the same action with a
            // JSONObject, so receivers of 10030 may get either type.
            event.setAction(10030);
            event.setObject(result.toString());
            BusProvider.getInstance().post(event);
            Gps gps = new Gps(location.getLatitude(), location.getLongitude());
            locationBack.callBackFunction(gps, 1, result.toString());
        }

    }

    public interface LocationBack {
        void callBackFunction(Gps value, int status, String json);
    }

    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Only GPS and network fixes count as usable; every other fix type goes to the
            // fallback branch.
            if (location.getLocType() == BDLocation.TypeGpsLocation || location.getLocType() == BDLocation.TypeNetWorkLocation) {
                Gps gps = new Gps(location.getLatitude(), location.getLongitude());
                if (!isGetJson) {
                    locationBack.callBackFunction(gps, 1, "");
                }
                Ch999Application.ch999Application.setLocatelat(location.getLatitude());
                Ch999Application.ch999Application.setLocatelng(location.getLongitude());

                CommonFun.setCookie(context, CommonFun.getCookieUrl(), "latitude=" + location.getLatitude());
                CommonFun.setCookie(context, CommonFun.getCookieUrl(), "longitude=" + location.getLongitude());
                // Shows the latitude and longitude of the fix as a message on screen.
                Tools.showMsg(context, "百度定位成功\n纬度" + location.getLatitude() + "\n经度" + location.getLongitude());
                GetAreaInfo(location.getLatitude(), location.getLongitude());
            } else {
                // With the subscriber constructor, this emits a stats 0 object first; the client
                // is then restarted and an IP lookup runs alongside it.
                locationBack.callBackFunction(null, 0, "");
                mLocationClient.start();
                mLocationClient.requestLocation();
                GetAddrByIp();
            }

        }

        @Override
        public void onReceivePoi(BDLocation poiLocation) {

        }
    }


    /**
     * Message 0 starts the AMap and GPS lookups side by side; GetLocation is the only sender
     * shown.
     */
    private class DataHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    AMapLocation.start(context, new DataResponse() {
                        @Override
                        public void onSucc(Object data) {
                            Gps result = (Gps) data;
                            // isGetAreaInfo changes only once a response arrives, so AMap and GPS
                            // results that both come before it each start their own area lookup.
                            if (!isGetAreaInfo)
                                GetAreaInfo(result.getWgLat(), result.getWgLon());
                        }

                        @Override
                        public void onFail(String error) {

                        }
                    });
                    GPSLocation.start(context, new DataResponse() {
                        @Override
                        public void onSucc(Object data) {
                            Gps result = (Gps) data;
                            if (!isGetAreaInfo) {
                                GetAreaInfo(result.getWgLat(), result.getWgLon());
                            }
                        }

                        @Override
                        public void onFail(String error) {
                            // A GPS failure shows its error text on screen, while an AMap failure
                            // is silent.
                            Tools.showMsg(context,error);
                        }
                    });
                    break;
            }
        }
    }


}
