/*
 * Reports whether the app may read location, accepting either precision, as the PackageManager
 * constants so callers compare the result with PERMISSION_GRANTED.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/** Location permission check: 0 (granted) when fine or coarse location is granted, else -1. */
public final class LocationPermissions {
    private LocationPermissions() {
    }

    public static int checkPermission(Context context) {
        // Fine location is checked first, and coarse alone is enough, so a user who allowed only
        // approximate location still gets 0.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            return PackageManager.PERMISSION_GRANTED;
        }
        return PackageManager.PERMISSION_DENIED;
    }
}
