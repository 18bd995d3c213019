/*
 * Interface for a session manager that is prepared with a Looper, reports a crypto type per
 * format, and acquires or preacquires sessions for a listener and format; release only delegates
 * to dispose.
 */
package unnamed;

import android.os.Looper;

public interface DrmSessionManager {
    PostFavoriteHelper DUMMY = new PostFavoriteHelper((byte) 11);

    void prepare(Looper looper, LogSessionHolder logSessionHolder);

    int getCryptoType(ControlPayload format);

    void reset();

    void dispose();

    /** Same as dispose. */
    default void release() {
        dispose();
    }

    DownloadSession acquireSession(SessionListener sessionListener, ControlPayload format);

    Schedulable preacquireSession(SessionListener sessionListener, ControlPayload format);
}
