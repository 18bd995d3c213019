/*
 * Caches once, at class load, whether the device's API level is at least 28.
 */
package unnamed;

import android.os.Build;

public abstract class SdkVersion {
    public static final boolean isAndroid9OrLater;

    static {
        isAndroid9OrLater = Build.VERSION.SDK_INT >= 28;
    }
}
