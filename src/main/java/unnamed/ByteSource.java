package unnamed;

import java.io.Closeable;
import java.io.Flushable;

/**
 * A receiver of bytes (okio's Sink): write moves byteCount bytes out of source, flush pushes
 * buffered bytes on, and close releases it. Its Timeout bounds each operation.
 */
public interface ByteSource extends Closeable, Flushable {
    void write(long byteCount, okio.Buffer source);

    @Override
    void flush();

    Timeout timeout();
}
