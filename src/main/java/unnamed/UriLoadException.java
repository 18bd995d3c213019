/*
 * Wraps a failure while loading a URI as an IOException. The constructor hands only the cause to
 * the superclass, so the message comes from that cause.
 */
package unnamed;

import android.net.Uri;

import java.io.IOException;
import java.util.Map;

public final class UriLoadException extends IOException {
    public UriLoadException(DataSpec dataSpec, Uri uri,
                            Map responseHeaders, long bytesLoaded, Exception cause) {
        super(cause);
    }
}
