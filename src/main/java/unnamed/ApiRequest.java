package unnamed;

import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Base of the media sources (media3's BaseMediaSource). It keeps the callers that prepared it and
 * which of them have it enabled, its two listener lists, and the last timeline it published, which
 * every caller hears through onResult.
 */
public abstract class ApiRequest {
    /** Every caller that prepared this source and has not released it. */
    public final ArrayList<ActionCallback4> callers = new ArrayList<>(1);
    /** The callers that have this source enabled. */
    public final HashSet<ActionCallback4> active = new HashSet<>(1);
    /** Load event listeners, as HandlerHolder entries. */
    public final SessionListener eventDispatcher = new SessionListener();
    /** DRM session event listeners, as MatrixHolder entries. */
    public final SessionListener auxEventDispatcher = new SessionListener();
    /** The thread the source was prepared on; null while unprepared. */
    public Looper looper;
    /** The last published timeline; null until the first one. */
    public Timeline2 timeline;
    /** The player's log session, set on prepare. */
    public LogSessionHolder logSession;

    /** Starts loading; the transfer listener may be null. */
    public abstract void prepareSourceInternal(TransferListener transferListener);

    /** Called when the first caller enables this source. */
    public void enableAll() {
    }

    /** Called when the last caller disables this source. */
    public void disableAll() {
    }

    /** Called when the last caller releases this source. */
    public abstract void unregisterAll();

    /** Throws the error that stopped the timeline from refreshing, if there is one. */
    public abstract void dispatchInit();

    /** Stores the timeline and hands it to every caller. */
    public final void publishTimeline(Timeline2 timeline) {
        this.timeline = timeline;
        for (ActionCallback4 caller : this.callers) {
            caller.onResult(this, timeline);
        }
    }

    /**
     * Prepares this source for a caller. The first caller starts loading; a later one is enabled
     * and hears the current timeline at once, if there is one. All callers must be on one thread.
     */
    public final void prepareSource(ActionCallback4 caller, TransferListener transferListener, LogSessionHolder logSession) {
        Looper looper = Looper.myLooper();
        Checks.checkArgument(this.looper == null || this.looper == looper);
        this.logSession = logSession;
        Timeline2 timeline = this.timeline;
        this.callers.add(caller);
        if (this.looper == null) {
            this.looper = looper;
            this.active.add(caller);
            prepareSourceInternal(transferListener);
        } else if (timeline != null) {
            resume(caller);
            caller.onResult(this, timeline);
        }
    }

    /** Enables this source for a prepared caller. */
    public final void resume(ActionCallback4 caller) {
        Checks.checkNotNull(this.looper);
        boolean wasDisabled = this.active.isEmpty();
        this.active.add(caller);
        if (wasDisabled) {
            enableAll();
        }
    }

    /** Disables this source for a caller. */
    public final void disableInternal(ActionCallback4 caller) {
        boolean wasEnabled = !this.active.isEmpty();
        this.active.remove(caller);
        if (wasEnabled && this.active.isEmpty()) {
            disableAll();
        }
    }

    /** Releases this source for a caller; the last release resets it to unprepared. */
    public final void release(ActionCallback4 caller) {
        this.callers.remove(caller);
        if (this.callers.isEmpty()) {
            this.looper = null;
            this.timeline = null;
            this.logSession = null;
            this.active.clear();
            unregisterAll();
        } else {
            disableInternal(caller);
        }
    }

    /** Removes every registration of the load event listener. */
    public final void removeEventListener(TransferEventListener listener) {
        for (Object entry : this.eventDispatcher.listeners) {
            if (((HandlerHolder) entry).listener == listener) {
                this.eventDispatcher.listeners.remove(entry);
            }
        }
    }

    /** Removes every registration of the DRM session event listener. */
    public final void removeDrmEventListener(Object listener) {
        for (Object entry : this.auxEventDispatcher.listeners) {
            if (((MatrixHolder) entry).listener == listener) {
                this.auxEventDispatcher.listeners.remove(entry);
            }
        }
    }
}
