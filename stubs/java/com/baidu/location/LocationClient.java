// Plain stand-in for the Baidu location device: between start() and stop() it hands on the fixes
// of Android's own LocationManager (GPS when the option opens it, and network), every scanSpan ms
// at most, to the registered listeners on the main thread. A Robolectric test feeds a fix with
// shadowOf(locationManager).simulateLocation(location) (provider enabled).
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final LocationManager manager;
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final LocationListener deviceListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            BDLocation fix = new BDLocation(location);
            for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                listener.onReceiveLocation(fix);
            }
            if (option.scanSpan < 1000) {
                stop();
            }
        }
    };

    public LocationClient(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        List<String> providers = new ArrayList<String>();
        if (option.openGps) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        providers.add(LocationManager.NETWORK_PROVIDER);
        for (String provider : providers) {
            try {
                manager.requestLocationUpdates(provider, Math.max(option.scanSpan, 0), 0, deviceListener,
                        Looper.getMainLooper());
            } catch (IllegalArgumentException | SecurityException e) {
                Log.w("LocationClient", "no updates from " + provider, e);
            }
        }
    }

    public void stop() {
        if (started) {
            started = false;
            manager.removeUpdates(deviceListener);
        }
    }
}
