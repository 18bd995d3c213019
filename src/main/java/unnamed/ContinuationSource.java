package unnamed;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Presents a header block split over HTTP/2 CONTINUATION frames as one continuous stream.
 * bytesLeft counts the unread payload of the current frame; when it reaches zero, padding is
 * skipped and, unless the last frame carried END_HEADERS, the next 9-byte frame header is parsed.
 * Each following frame must have type 9 (CONTINUATION) and the same stream id as the frame before
 * it, or reading fails.
 */
public final class ContinuationSource implements StreamSource {
    public final BufferedSource source;
    public int bytesLeft;
    public int flags;
    public int length;
    public int padding;
    public int streamId;

    public ContinuationSource(BufferedSource source) {
        this.source = source;
    }

    @Override
    public final Timeout timeout() {
        return this.source.timeout();
    }

    @Override
    public final void close() {
    }

    @Override
    public final long read(long byteCount, okio.Buffer sink) {
        try {
            int previousStreamId;
            int newStreamId;
            do {
                int left = this.bytesLeft;
                BufferedSource bufferedSource = this.source;
                if (left == 0) {
                    bufferedSource.skip(this.padding);
                    this.padding = 0;
                    // END_HEADERS flag: no further continuation frames follow
                    if ((this.flags & 4) != 0) {
                        return -1L;
                    }
                    previousStreamId = this.streamId;
                    // Frame header layout: 24-bit length, type byte, flags byte, then a 32-bit
                    // stream id whose reserved top bit is masked off.
                    int readMedium = Bytes.readMedium(bufferedSource);
                    this.length = readMedium;
                    this.bytesLeft = readMedium;
                    int buildRequest = bufferedSource.readByte() & 255;
                    this.flags = bufferedSource.readByte() & 255;
                    Logger logger = okhttp3.internal.http2.Http2Reader.Companion.getLogger();
                    if (logger.isLoggable(Level.FINE)) {
                        logger.fine(okhttp3.internal.http2.Http2.INSTANCE.frameLog(true, this.streamId, this.length, buildRequest, this.flags));
                    }
                    newStreamId = bufferedSource.readInt() & 2147483647;
                    this.streamId = newStreamId;
                    // The frame header is fully consumed before this check, so the error reports
                    // the actual type byte read.
                    if (buildRequest != 9) {
                        throw new IOException(buildRequest + " != TYPE_CONTINUATION");
                    }
                } else {
                    // Reads at most the smallest of 8192, byteCount and the bytes left in this
                    // frame, so a read never runs into the next frame header.
                    long read = bufferedSource.read(Math.min(Math.min(8192L, byteCount), left), sink);
                    if (read != -1) {
                        this.bytesLeft -= (int) read;
                        return read;
                    }
                    return -1L;
                }
            } while (newStreamId == previousStreamId);
            // Reached only when a continuation frame names a different stream.
            ListResponseCallback.fail("TYPE_CONTINUATION streamId changed");
            return 0L;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    // Rethrows checked I/O exceptions without declaring them on the overridden method.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
