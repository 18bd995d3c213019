package unnamed;

import java.util.ArrayList;

/**
 * One in-flight merged GET: when it started (uptimeMillis) and every caller waiting for its
 * result.
 */
public final class PendingRequest {
    public final long startTime;
    public final ArrayList<JsonResponseHandler> callbacks = new ArrayList<>();

    public PendingRequest(long startTime) {
        this.startTime = startTime;
    }
}
