/*
 * Runs one HTTP request with retries and passes the response text or the thrown exception to its
 * handlers. With a request key, the shared pending-request entry is removed under its lock, and
 * each callback gathered in that entry is notified. Without a key, only the given listener is
 * notified.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class RequestTask implements Runnable {
    public final HttpClient source;
    public final String name;
    public final String type;
    public final String extra;
    public final String requestKey;
    public final JsonResponseHandler listener;

    public RequestTask(HttpClient source, String name, String type, String extra, String requestKey, JsonResponseHandler listener) {
        this.source = source;
        this.name = name;
        this.type = type;
        this.extra = extra;
        this.requestKey = requestKey;
        this.listener = listener;
    }

    @Override
    public final void run() {
        HttpClient source = this.source;
        String name = this.name;
        String type = this.type;
        String extra = this.extra;
        String requestKey = this.requestKey;
        JsonResponseHandler listener = this.listener;

        String result = null;
        Exception error = null;
        try {
            result = source.requestWithRetry(name, type, extra);
        } catch (Exception e) {
            error = e;
        }

        if (requestKey != null) {
            final HashMap sessions = SessionInvalidator.sessions;
            PendingRequest session;
            synchronized (sessions) {
                session = (PendingRequest) sessions.remove(requestKey);
            }
            if (session != null) {
                // Callbacks are notified from a copy of the list, and a Throwable from one is
                // logged so the rest still run; a key with no pending entry notifies no one.
                List<JsonResponseHandler> listeners = new ArrayList<>(session.callbacks);
                for (JsonResponseHandler session2 : listeners) {
                    try {
                        session2.handleResponse(result, error);
                    } catch (Throwable t) {
                        ErrorLogger.log(t);
                    }
                }
            }
        } else {
            listener.handleResponse(result, error);
        }
    }
}
