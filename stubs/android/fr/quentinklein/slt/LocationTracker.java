// Stand-in for the Simple Location Tracker library's LocationTracker: listens to Android's LocationManager.
package fr.quentinklein.slt;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

/**
 * startListening() requests updates from each provider the settings enable and the device has
 * on; every update calls onLocationFound. Without a fix within the settings' timeout, onTimeout
 * is called once. Callers must hold a location permission.
 */
public abstract class LocationTracker {

    private final LocationManager locationManager;
    private final TrackerSettings settings;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean listening;
    private boolean found;

    private final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            found = true;
            mainHandler.removeCallbacks(timeoutTask);
            onLocationFound(location);
        }
    };

    private final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            if (listening && !found) {
                onTimeout();
            }
        }
    };

    public LocationTracker(Context context, TrackerSettings settings) {
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        this.settings = settings;
    }

    public abstract void onLocationFound(@NonNull Location location);

    public abstract void onTimeout();

    public boolean isListening() {
        return listening;
    }

    @SuppressWarnings("MissingPermission")
    public void startListening() {
        if (listening) {
            return;
        }
        listening = true;
        found = false;
        request(settings.shouldUseGPS(), LocationManager.GPS_PROVIDER);
        request(settings.shouldUseNetwork(), LocationManager.NETWORK_PROVIDER);
        request(settings.shouldUsePassive(), LocationManager.PASSIVE_PROVIDER);
        if (settings.getTimeout() != -1) {
            mainHandler.postDelayed(timeoutTask, settings.getTimeout());
        }
    }

    @SuppressWarnings("MissingPermission")
    private void request(boolean wanted, String provider) {
        if (wanted && locationManager.isProviderEnabled(provider)) {
            locationManager.requestLocationUpdates(provider, settings.getTimeBetweenUpdates(),
                    settings.getMetersBetweenUpdates(), listener, Looper.getMainLooper());
        }
    }

    @SuppressWarnings("MissingPermission")
    public void stopListening() {
        if (listening) {
            locationManager.removeUpdates(listener);
            mainHandler.removeCallbacks(timeoutTask);
            listening = false;
        }
    }
}
