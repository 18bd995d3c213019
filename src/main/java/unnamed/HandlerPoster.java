/*
 * Implements Schedulable by posting a DispatchRunnable with code 21 to the owner's handler.
 * isPending and scheduledTask are public state that schedule does not read or change.
 */
package unnamed;

import android.os.Handler;

public final class HandlerPoster implements Schedulable {
    public final Listener owner;
    public final SessionListener listener;
    public boolean isPending;
    public DownloadSession scheduledTask;

    public HandlerPoster(Listener owner, SessionListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void schedule() {
        Handler handler = owner.handler;
        // If the owner has no handler, the NullPointerException is thrown here instead of inside
        // Util.post.
        handler.getClass();
        Util.post(handler, new DispatchRunnable(this, (byte) 21));
    }
}
