/*
 * Helpers for MediaDrm errors: one tests whether a throwable is a MediaDrm.MediaDrmStateException,
 * the other maps that exception's diagnostic info to a Media3 error code.
 */
package unnamed;

import android.media.MediaDrm;

public abstract class MediaDrmErrors {
    public static boolean isMediaDrmStateException(Throwable throwable) {
        return throwable instanceof MediaDrm.MediaDrmStateException;
    }

    
    /**
     * Casts without a check, so any throwable that isn't a MediaDrmStateException raises
     * ClassCastException; test it with isMediaDrmStateException first.
     */
    public static int getDrmErrorCode(Throwable throwable) {
        return androidx.media3.common.util.Util.getErrorCodeForMediaDrmErrorCode(
                androidx.media3.common.util.Util.getErrorCodeFromPlatformDiagnosticsInfo(
                ((MediaDrm.MediaDrmStateException) throwable).getDiagnosticInfo()));
    }
}
