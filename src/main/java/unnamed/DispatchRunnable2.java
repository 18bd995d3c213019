/*
 * Runnable that passes a session's id and payload to one listener callback chosen by kind: 0 calls
 * onComplete, 1 calls onStart and any other value calls onRelease. The session fields are read
 * when run executes, not at construction.
 */
package unnamed;

public final class DispatchRunnable2 implements Runnable {
    public final TaskListener listener;
    public final SessionListener session;

    public DispatchRunnable2(final SessionListener session, final TaskListener listener, byte kind) {
        this.kind = kind;
        this.session = session;
        this.listener = listener;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                this.listener.onComplete(this.session.id, this.session.payload);
                break;
            case 1:
                this.listener.onStart(this.session.id, this.session.payload);
                break;
            default:
                this.listener.onRelease(this.session.id, this.session.payload);
        }

    }

    public final byte kind;
}
