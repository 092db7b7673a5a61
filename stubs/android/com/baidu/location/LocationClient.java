// Stand-in for the Baidu location SDK's LocationClient: reads Android's LocationManager and Geocoder instead of Baidu's servers.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * start() takes the last known fix (GPS first when the option opens it, then network),
 * reverse-geocodes it for what the option asks and reports it on the main thread; with a scan span
 * of 1000 ms or more it repeats until stop(). No fix gives TypeCriteriaException, a failing
 * geocoder TypeServerError.
 */
public class LocationClient {

    private static Geocoder geocoder;
    private static Context geocoderContext;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable locateTask = new Runnable() {
        @Override
        public void run() {
            BDLocation location = locate();
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
            if (started && option.scanSpan >= 1000) {
                mainHandler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The one Geocoder every client of this application reverse-geocodes with (a test host may shadow it). */
    public static synchronized Geocoder getGeocoder(Context context) {
        if (geocoder == null || geocoderContext != context.getApplicationContext()) {
            geocoderContext = context.getApplicationContext();
            geocoder = new Geocoder(geocoderContext, Locale.getDefault());
        }
        return geocoder;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (!started) {
            started = true;
            mainHandler.post(locateTask);
        }
    }

    public void stop() {
        started = false;
        mainHandler.removeCallbacks(locateTask);
    }

    public boolean isStarted() {
        return started;
    }

    private BDLocation locate() {
        BDLocation result = new BDLocation();
        result.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location fix = null;
        try {
            if (option.openGps) {
                fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                result.locType = BDLocation.TypeGpsLocation;
            }
            if (fix == null) {
                fix = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                result.locType = BDLocation.TypeNetWorkLocation;
            }
        } catch (SecurityException e) {
            fix = null;
        }
        if (fix == null) {
            result.locType = BDLocation.TypeCriteriaException;
            return result;
        }
        result.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(fix.getTime()));
        // Latitude and longitude are the platform provider's WGS-84 values, passed on unconverted,
        // unlike the Baidu SDK, which returns GCJ-02 or BD-09 coordinates as its coordinate-type
        // option asks.
        result.latitude = fix.getLatitude();
        result.longitude = fix.getLongitude();
        result.radius = fix.getAccuracy();
        result.speed = fix.getSpeed();
        result.altitude = fix.getAltitude();
        result.direction = fix.getBearing();
        result.satelliteNumber = fix.getExtras() == null ? 0 : fix.getExtras().getInt("satellites");
        if (option.isNeedAddress || option.isNeedLocationPoiList || option.isNeedLocationDescribe) {
            List<Address> found;
            try {
                found = getGeocoder(context).getFromLocation(result.latitude, result.longitude, 1);
            } catch (IOException | IllegalArgumentException e) {
                result.locType = BDLocation.TypeServerError;
                return result;
            }
            if (found != null && !found.isEmpty()) {
                fillAddress(result, found.get(0));
            }
        }
        return result;
    }

    private void fillAddress(BDLocation result, Address address) {
        String feature = address.getFeatureName();
        if (option.isNeedAddress) {
            result.province = address.getAdminArea();
            result.city = address.getLocality();
            result.addrStr = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0)
                    : join(address.getAdminArea(), address.getLocality(), address.getThoroughfare());
        }
        if (option.isNeedLocationPoiList) {
            result.poiList = new ArrayList<>();
            if (feature != null) {
                // At most one place is listed: the geocoder's feature name, with its name's hash
                // as id and a fixed rank of 1.0; the Baidu SDK instead lists nearby places from
                // its servers with their own ids.
                result.poiList.add(new Poi(String.valueOf(Math.abs(feature.hashCode())), feature, 1.0));
            }
        }
        if (option.isNeedLocationDescribe && feature != null) {
            result.locationDescribe = "在" + feature + "附近";
        }
    }

    private static String join(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (part != null) {
                sb.append(part);
            }
        }
        return sb.toString();
    }
}
