/*
 * Fails every pending request at once. Under the sessions lock it gathers the callbacks of each
 * non-null PendingRequest and empties the map. After releasing the lock, it calls
 * handleResponse(null, error) on each callback with one shared IllegalStateException.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public abstract class SessionInvalidator {
    public static final HashMap sessions = new HashMap();

    public static void invalidateSessions() {
        ArrayList allCallbacks = new ArrayList<>();
        HashMap map = sessions;
        synchronized (map) {
            Collection values = map.values();
            Iterator it = values.iterator();
            while (it.hasNext()) {
                Object value = it.next();
                PendingRequest pr = (PendingRequest) value;
                if (pr != null) {
                    allCallbacks.addAll(pr.callbacks);
                }
            }
            map = sessions;
            map.clear();
        }
        // Deliver a login-state-changed error to all pending callbacks
        IllegalStateException error = new IllegalStateException("\u767b\u5f55\u72b6\u6001\u5df2\u53d8\u66f4\uff0c\u8bf7\u91cd\u65b0\u64cd\u4f5c");
        // Callbacks run outside the lock, so they see an empty map and do not hold up other
        // threads waiting on sessions. A Throwable from one callback is reported to ErrorLogger,
        // and the loop moves on to the rest.
        Iterator it = allCallbacks.iterator();
        while (it.hasNext()) {
            Object obj = it.next();
            JsonResponseHandler cb = (JsonResponseHandler) obj;
            try {
                cb.handleResponse(null, error);
            } catch (Throwable t) {
                ErrorLogger.report(t);
            }
        }
    }
}
