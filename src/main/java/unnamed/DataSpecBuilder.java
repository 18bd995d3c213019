package unnamed;

import android.net.Uri;

import java.util.Map;

/**
 * Builder of a data request (media3's DataSpec.Builder): uri, HTTP method, body, request
 * headers, position, length, cache key and flags.
 */
public final class DataSpecBuilder {
    public Uri uri;
    public int httpMethod = 1;
    public byte[] httpBody;
    public Map httpRequestHeaders;
    public long position;
    public long length = -1L;
    public String key;
    public int flags;
}
