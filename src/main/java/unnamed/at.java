package unnamed;

import android.net.Uri;

import java.util.Map;

/**
 * Builder of a data request: a uri, b HTTP method, c body, d request headers, e position,
 * f length, g cache key, h flags.
 */
public final class at {
    public Uri a;
    public int b = 1;
    public byte[] c;
    public Map d;
    public long e;
    public long f = -1L;
    public String g;
    public int h;
}
