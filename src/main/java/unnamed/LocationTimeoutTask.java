package unnamed;

import android.location.Location;
import android.location.LocationManager;

/**
 * Ends a location request that got no fix in time: stops the updates and falls back to the older
 * last-known fix when there is one, else reports the failure.
 */
public final class LocationTimeoutTask implements Runnable {
    public final boolean[] done;
    public final LocationManager locationManager;
    public final LocationUpdateListener updates;
    public final Location fallback;
    public final LocationListener listener;
    public final byte kind;

    public LocationTimeoutTask(boolean[] done, LocationManager locationManager, LocationUpdateListener updates, Location fallback, LocationListener listener, byte kind) {
        this.done = done;
        this.locationManager = locationManager;
        this.updates = updates;
        this.fallback = fallback;
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (done[0]) {
            return;
        }
        done[0] = true;
        try {
            locationManager.removeUpdates(updates);
        } catch (Throwable ignored) {
        }
        if (fallback != null) {
            AppUpdateHelper.offsetCoordinates(listener, fallback.getLatitude(), fallback.getLongitude());
        } else {
            listener.onLocationError("定位超时，请手动选择位置");
        }
    }
}
