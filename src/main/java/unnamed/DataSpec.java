package unnamed;

import android.net.Uri;
import java.util.Collections;
import java.util.Map;

/** Describes the region of a resource to read (media3's DataSpec). */
public final class DataSpec {
    public final Uri uri;
    /** The position in the resource where reading starts. */
    public final long position;
    /** The number of bytes to read, or -1 for all to the end. */
    public final long length;
    public final String key;
    public final Map httpRequestHeaders;
    public final int flags;

    public DataSpec(Uri uri) {
        this(uri, 0L, -1L, null, Collections.emptyMap(), 0);
    }

    public DataSpec(Uri uri, long position, long length) {
        this(uri, position, length, null, Collections.emptyMap(), 0);
    }

    public DataSpec(Uri uri, long position, long length, String key, Map httpRequestHeaders, int flags) {
        this.uri = uri;
        this.position = position;
        this.length = length;
        this.key = key;
        this.httpRequestHeaders = httpRequestHeaders;
        this.flags = flags;
    }

    @Override
    public String toString() {
        return "DataSpec[" + uri + ", " + position + ", " + length + ", " + key + ", " + flags + "]";
    }
}
