/*
 * A plain mutable holder for the settings of a single request. It has no constructor or logic, so
 * callers set each field directly.
 */
package unnamed;

import android.net.Uri;

import java.util.Map;

public final class NetworkRequest
{
    public byte[] body;

    public byte kind;

    public Uri uri;

    public Map headers;

    public String requestTag;

    public long connectTimeout;

    public long readTimeout;

    public byte priority;
}
