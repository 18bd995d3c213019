/*
 * Holds one item's request scope, built from an ApiRequest and a video flag, plus a listener list,
 * upload progress, a finished flag and a private lock. The TimelineEntry methods return the
 * scope's timeline and that lock.
 */
package unnamed;

import java.util.ArrayList;

public final class PostItemState implements TimelineEntry {
    public final RequestScope request;
    public final ArrayList listeners;
    public final Object lock;

    public int uploadProgress;
    public boolean finished;

    public PostItemState(ApiRequest board, boolean video) {
        this.request = new RequestScope(board, video);
        this.listeners = new ArrayList<>();
        this.lock = new Object();
    }

    @Override
    public final Timeline2 getPostBoard() {
        return request.timeline;
    }
    @Override public final Object getLock() { return lock; }
}
