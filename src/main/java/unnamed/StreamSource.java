/*
 * Is the read side of a byte stream: read fills sink with up to byteCount bytes, and timeout gives
 * the limits that apply to it.
 */
package unnamed;

import java.io.Closeable;

public interface StreamSource extends Closeable
{
    Timeout timeout();
    
    long read(final long byteCount, final okio.Buffer sink);
}
