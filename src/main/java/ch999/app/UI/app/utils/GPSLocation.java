package ch999.app.UI.app.utils;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.scorpio.frame.request.DataResponse;

import java.util.List;

import library.Util.Logs;

/**
 * locationManager is static, so a second start call replaces the reference used by the listeners
 * of earlier calls.
 */
public class GPSLocation {
    static LocationManager locationManager;
    public static void start(Context mContext, final DataResponse response) {

        locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        // These criteria pick the provider used for the updates below (getBestProvider relaxes
        // them when none matches); the passive provider is used only when none is enabled.
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        criteria.setAltitudeRequired(false);
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        criteria.setBearingRequired(false);
        String bestProvider = locationManager.getBestProvider(criteria, true);
        // The provider list is only logged, as a debug aid.
        List<String> providers = locationManager.getAllProviders();
        for (String provider : providers) {
            Logs.Debug("providers===" + provider);
        }
        // With the passive fallback, fixes arrive only when another app or the system requests
        // them, so the response may be slow or never come. The arguments 1000 and 2 mean at least
        // 1000 ms and 2 m between updates.
        locationManager.requestLocationUpdates(bestProvider != null ? bestProvider : LocationManager.PASSIVE_PROVIDER, 1000,
                2, new LocationListener() {

                    @Override
                    public void onStatusChanged(String provider, int status, Bundle extras) {

                    }

                    @Override
                    public void onProviderEnabled(String provider) {
                        Logs.Debug("onProviderEnabled===" + provider);
                    }

                    @Override
                    public void onProviderDisabled(String provider) {
                        Logs.Debug("onProviderDisabled===" + provider);
                       // Stops updates once the provider is turned off, so no listener is left
                       // registered.
                       locationManager.removeUpdates(this);
                    }

                    @Override
                    public void onLocationChanged(Location location) {
                        Logs.Debug("THIS THIS THIS===" + location.getLatitude() + "===" + location.getLongitude());
                        // Two conversions in sequence: first from WGS-84 to GCJ-02, then from
                        // GCJ-02 to BD-09; the caller receives BD-09.
                        Gps gps = PositionUtil.gps84_To_Gcj02(location.getLatitude(), location.getLongitude());
                        // This result is discarded; the same conversion is computed again on the
                        // next line and that value is passed on.
                        PositionUtil.gcj02_To_Bd09(gps.getWgLat(), gps.getWgLon());
                        response.onSucc(PositionUtil.gcj02_To_Bd09(gps.getWgLat(), gps.getWgLon()));

                        // One fix is enough; stop listening
                        locationManager.removeUpdates(this);
                    }
                });
    }
}
