/*
 * Chooses the media browser connection implementation for the running Android version at
 * construction and keeps it in a final field.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.util.Log;

public final class MediaBrowserHelper {
    public static final int defaultFlags;

    public final MediaBrowserConnector mediaBrowserConnector;

    static {
        defaultFlags = 0;
        Log.isLoggable("MediaBrowserCompat", 3);
    }

    public MediaBrowserHelper(Context context, ComponentName componentName, ConnectionHolder connectionHolder) {
        // API 26 and up get BoundServiceSession, 23 to 25 BrowserSessionClient, and older versions
        // the base MediaBrowserConnector; all get the same three arguments.
        if (Build.VERSION.SDK_INT >= 26) {
            this.mediaBrowserConnector = new BoundServiceSession(context, componentName, connectionHolder);
        } else if (Build.VERSION.SDK_INT >= 23) {
            this.mediaBrowserConnector = new BrowserSessionClient(context, componentName, connectionHolder);
        } else {
            this.mediaBrowserConnector = new MediaBrowserConnector(context, componentName, connectionHolder);
        }
    }
}
