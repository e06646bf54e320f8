package ch999.app.UI.app.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.scorpio.frame.request.DataResponse;

/**
 * Quick one-shot position for LocateManage, delivered to response.onSucc as a BD-09 Gps like
 * GPSLocation's. No AMap SDK is present, so the fix is the configured position (System
 * properties stub.location.lat / stub.location.lng, the same setting the location stand-in
 * uses, taken as given) or else the device's last known WGS-84 location converted to BD-09;
 * with neither, onFail.
 */
public class AMapLocation {

    public static void start(Context context, DataResponse response) {
        // Configured values are passed on as they are, with no conversion, so they must already be
        // BD-09 degrees.
        String lat = System.getProperty("stub.location.lat");
        String lng = System.getProperty("stub.location.lng");
        if (lat != null && lng != null) {
            response.onSucc(new Gps(Double.parseDouble(lat), Double.parseDouble(lng)));
            return;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location last = null;
        if (manager != null) {
            try {
                // Only enabled providers are asked. The newest fix by getTime wins whatever its
                // accuracy.
                for (String provider : manager.getProviders(true)) {
                    Location location = manager.getLastKnownLocation(provider);
                    if (location != null && (last == null || location.getTime() > last.getTime())) {
                        last = location;
                    }
                }
            } catch (SecurityException e) {
                // Without location permission the lookup throws SecurityException. That counts as
                // no fix and leads to onFail.
                last = null;
            }
        }
        if (last == null) {
            response.onFail("定位失败");
            return;
        }
        // Order matters: gcj02_To_Bd09 expects GCJ-02 input, so the WGS-84 fix goes through GCJ-02
        // first.
        Gps gcj = PositionUtil.gps84_To_Gcj02(last.getLatitude(), last.getLongitude());
        response.onSucc(PositionUtil.gcj02_To_Bd09(gcj.getWgLat(), gcj.getWgLon()));
    }
}
