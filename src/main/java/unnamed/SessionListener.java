package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Dispatches DRM session events of one media period to registered listeners (media3's
 * DrmSessionEventListener.EventDispatcher). The window index is also read as id or taskType, and
 * the period id as payload or request.
 */
public final class SessionListener {
    public final CopyOnWriteArrayList listeners;
    public final int windowIndex;
    public final HttpRequest mediaPeriodId;
    public final int id;
    public final int taskType;
    public final HttpRequest payload;
    public final HttpRequest request;

    public SessionListener() {
        this(new CopyOnWriteArrayList(), 0, null);
    }

    public SessionListener(CopyOnWriteArrayList listeners, int windowIndex, HttpRequest mediaPeriodId) {
        this.listeners = listeners;
        this.windowIndex = windowIndex;
        this.mediaPeriodId = mediaPeriodId;
        this.id = windowIndex;
        this.taskType = windowIndex;
        this.payload = mediaPeriodId;
        this.request = mediaPeriodId;
    }

    /** A dispatcher sharing the listeners, for another window and period. */
    public SessionListener withParameters(int windowIndex, HttpRequest mediaPeriodId) {
        return new SessionListener(listeners, windowIndex, mediaPeriodId);
    }
}
