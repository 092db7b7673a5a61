/*
 * Wraps a location tracker in static state. initLocationUtils must run first: it stores the
 * context and builds a tracker that hands each found location to the caller's listener.
 * startGetLocation then starts listening only when location permission is granted, and
 * stopGetLocation ends it. The context, settings and tracker are static, so a later init replaces
 * the tracker and listener for every caller.
 */
package com.alrera.ouyu.positioning;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import com.alrera.ouyu.utils.MyLog;

import fr.quentinklein.slt.LocationTracker;
import fr.quentinklein.slt.TrackerSettings;

public class LocationUtils {
    private static Context context;
    /**
     * GPS, network and passive providers are all enabled, and updates are throttled to 1000*60*5 =
     * 300000 ms (five minutes) and 1000 metres.
     */
    private static TrackerSettings settings=new TrackerSettings()
            .setUseGPS(true)
            .setUseNetwork(true)
            .setUsePassive(true)
            .setTimeBetweenUpdates(1000*60*5)
            .setMetersBetweenUpdates(1000);
    private static LocationTracker tracker;
    public static void initLocationUtils(Context cont,final LocationListener listener){
        context=cont;
        // The anonymous tracker captures the listener from this call, so locations go straight to
        // that callback.
        tracker=new LocationTracker(context, settings) {
            @Override
            public void onLocationFound(@NonNull Location location) {
                listener.getResult(location);
            }

            @Override
            public void onTimeout() {
                // A timeout is only logged, and the listener is not called.
                MyLog.myLog("获取地理位置超时");
            }
        };
    }
    public static void startGetLocation(){
        // Returns silently only when both fine and coarse permissions are missing, so either one
        // alone is enough to continue.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // The isListening check keeps a repeated call from starting the tracker twice.
        if(!tracker.isListening())
            tracker.startListening();
    }
    public static void stopGetLocation(){
        // The null check lets stop run before init without failing.
        if(tracker!=null)
            tracker.stopListening();
    }
    public interface LocationListener{
        void getResult(Location location);
    }
}
