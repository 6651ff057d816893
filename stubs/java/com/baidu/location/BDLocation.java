// Plain stand-in for the Baidu location device: one fix, made from an android.location.Location
// (no address or carrier lookup: getCity/getAddrStr are null, getOperators is 0).
package com.baidu.location;

import android.location.Location;
import android.location.LocationManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BDLocation {

    public static final int TypeGpsLocation = 61;
    public static final int TypeNetWorkLocation = 161;

    private final Location location;

    BDLocation(Location location) {
        this.location = location;
    }

    public String getTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(location.getTime()));
    }

    public int getLocType() {
        // Any provider other than GPS is reported as a network fix. Unlike the Baidu SDK, this
        // stub never returns its failure location types.
        return LocationManager.GPS_PROVIDER.equals(location.getProvider()) ? TypeGpsLocation : TypeNetWorkLocation;
    }

    public double getLatitude() {
        return location.getLatitude();
    }

    public double getLongitude() {
        return location.getLongitude();
    }

    public float getRadius() {
        return location.getAccuracy();
    }

    /** In km/h. */
    public float getSpeed() {
        return location.getSpeed() * 3.6f;
    }

    public int getSatelliteNumber() {
        return location.getExtras() == null ? 0 : location.getExtras().getInt("satellites");
    }

    public float getDirection() {
        return location.getBearing();
    }

    public String getCity() {
        return null;
    }

    public String getAddrStr() {
        return null;
    }

    public int getOperators() {
        return 0;
    }
}
