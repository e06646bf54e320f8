// Stand-in for Baidu Location SDK's com.baidu.location.LocationClient (the device's position). There
// is no location service here: once started, the client gives one fix (a GPS fix, radius 30 m) to its
// listeners on the main thread for start() / requestLocation(), several calls in a row giving one fix;
// it does not repeat at the scan span. The fix is taken from the System properties stub.location.lat /
// stub.location.lng when set, else the fixed default below.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private static final double DEFAULT_LAT = 25.0406;
    private static final double DEFAULT_LNG = 102.7123;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private boolean started;
    private boolean pending;
    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            pending = false;
            BDLocation fix = new BDLocation();
            fix.setLatitude(Double.parseDouble(System.getProperty("stub.location.lat", String.valueOf(DEFAULT_LAT))));
            fix.setLongitude(Double.parseDouble(System.getProperty("stub.location.lng", String.valueOf(DEFAULT_LNG))));
            fix.radius = 30f;
            fix.locType = BDLocation.TypeGpsLocation;
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(fix);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        started = true;
        requestLocation();
    }

    public void requestLocation() {
        if (started && !pending) {
            pending = true;
            handler.post(deliver);
        }
    }

    public boolean isStarted() {
        return started;
    }

    public void stop() {
        started = false;
        pending = false;
        handler.removeCallbacks(deliver);
    }
}
