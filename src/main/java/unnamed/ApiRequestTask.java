package unnamed;

import java.util.ArrayList;

/**
 * Runs one request on the request pool and hands the body or the error to the handlers. With a
 * requestKey (a merged GET) the pending entry is taken out of SessionInvalidator.sessions and every
 * caller that joined it gets the same result.
 */
public final class ApiRequestTask implements Runnable {
    public final HttpClient client;
    public final String method;
    public final String path;
    public final String body;
    public final String requestKey;
    public final JsonResponseHandler handler;

    public ApiRequestTask(HttpClient client, String method, String path, String body, String requestKey, JsonResponseHandler handler) {
        this.client = client;
        this.method = method;
        this.path = path;
        this.body = body;
        this.requestKey = requestKey;
        this.handler = handler;
    }

    @Override
    public final void run() {
        String result = null;
        Exception error = null;
        try {
            result = client.requestWithRetry(method, path, body);
        } catch (Exception e) {
            error = e;
        }
        if (requestKey == null) {
            handler.handleResponse(result, error);
            return;
        }
        PendingRequest pending;
        // Taking the entry out under the lock lets exactly one run deliver for it; an entry
        // already cleared by SessionInvalidator has had its callbacks told.
        synchronized (SessionInvalidator.sessions) {
            pending = (PendingRequest) SessionInvalidator.sessions.remove(requestKey);
        }
        if (pending == null) {
            return;
        }
        for (JsonResponseHandler waiting : new ArrayList<>(pending.callbacks)) {
            try {
                waiting.handleResponse(result, error);
            } catch (Throwable t) {
                ErrorLogger.logException(t);
            }
        }
    }
}
