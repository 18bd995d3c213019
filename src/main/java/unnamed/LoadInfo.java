package unnamed;

import android.net.Uri;

import java.util.Map;

/**
 * What one media load did: its task id, the request, the URI finally read (after redirects), the
 * response headers, when it ended, how long it ran and how many bytes it read.
 */
public final class LoadInfo {
    public final long loadTaskId;
    public final DataSpec dataSpec;
    public final Uri uri;
    public final Map responseHeaders;
    public final long elapsedRealtimeMs;
    public final long loadDurationMs;
    public final long bytesLoaded;

    public LoadInfo(long loadTaskId, DataSpec dataSpec, Uri uri, Map responseHeaders,
                    long elapsedRealtimeMs, long loadDurationMs, long bytesLoaded) {
        this.loadTaskId = loadTaskId;
        this.dataSpec = dataSpec;
        this.uri = uri;
        this.responseHeaders = responseHeaders;
        this.elapsedRealtimeMs = elapsedRealtimeMs;
        this.loadDurationMs = loadDurationMs;
        this.bytesLoaded = bytesLoaded;
    }
}
