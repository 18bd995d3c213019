/*
 * Handles the first update of a location request; it shares the one-element done flag and the
 * timeout slot with the timeout task, so whichever runs first reports, and the fix goes through
 * AppUpdateHelper.offsetCoordinates before it reaches the caller.
 */
package unnamed;

import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;

/**
 * Takes the first fresh fix of a location request. It reports only if the timeout has not
 * reported first (done[0]), then cancels the timeout and the updates.
 */
public final class LocationUpdateListener implements android.location.LocationListener {
    public final boolean[] done;
    public final LocationManager locationManager;
    public final Runnable[] timeout;
    public final Handler handler;
    public final LocationListener listener;

    public LocationUpdateListener(boolean[] done, LocationManager locationManager, Runnable[] timeout, Handler handler, LocationListener listener) {
        this.done = done;
        this.locationManager = locationManager;
        this.timeout = timeout;
        this.handler = handler;
        this.listener = listener;
    }

    @Override
    public void onLocationChanged(Location location) {
        // Updates after the first, or after the timeout has reported, are dropped here.
        if (done[0]) {
            return;
        }
        done[0] = true;
        // The timeout slot may be empty, so the callback is removed only when one is set.
        if (timeout[0] != null) {
            handler.removeCallbacks(timeout[0]);
        }
        try {
            // Any error from removeUpdates is ignored so the fix is still reported.
            locationManager.removeUpdates(this);
        } catch (Throwable ignored) {
        }
        AppUpdateHelper.offsetCoordinates(listener, location.getLatitude(), location.getLongitude());
    }

    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    public void onProviderEnabled(String provider) {
    }

    public void onProviderDisabled(String provider) {
    }
}
