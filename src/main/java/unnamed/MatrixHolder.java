package unnamed;

import android.os.Handler;

/**
 * One DRM session event listener of a media source and the handler its events are posted to.
 * Both fields start null until assigned.
 */
public final class MatrixHolder {
    public Handler handler;
    public Object listener;
}
