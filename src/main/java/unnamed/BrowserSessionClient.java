/*
 * Adds no behavior of its own; the constructor passes the context, component name and connection
 * holder straight to MediaBrowserConnector.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;

public class BrowserSessionClient extends MediaBrowserConnector {
    public BrowserSessionClient(Context context, ComponentName componentName, ConnectionHolder connectionHolder) {
        super(context, componentName, connectionHolder);
    }
}
