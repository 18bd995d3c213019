package unnamed;

import okhttp3.Request;

/** A built HTTP request, ready for HttpCall2. */
public final class ConnectionHolder {
    public final Request request;

    public ConnectionHolder(Request request) {
        this.request = request;
    }
}
