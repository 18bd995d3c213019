/*
 * Reads a response body of known length from an HTTP/1 connection, counting down the remaining
 * bytes and signalling body completion when the count reaches zero. read() limits each chunk so it
 * never passes the body's end, and treats an early end of stream as a protocol error after
 * cancelling the exchange. close() tries to discard leftover bytes and cancels the exchange when
 * that fails.
 */
package unnamed;

import java.io.IOException;
import java.net.ProtocolException;

public final class FixedLengthSource extends BodySource {
    public long remaining;
    public final Http1Connection codec;

    public FixedLengthSource(Http1Connection connection, long length) {
        super(connection);
        this.codec = connection;
        this.remaining = length;
        // A zero-length body is complete at once, so the first read returns -1.
        if (length == 0) {
            responseBodyComplete();
        }
    }

    @Override
    public final long read(long byteCount, DataBuffer sink) {
        try {
            if (!this.closed) {
                long bytesRemaining = this.remaining;
                if (bytesRemaining == 0) {
                    return -1L;
                }
                // Each read is capped at 8192 bytes, at byteCount and at remaining, so it never takes
                // bytes past this body.
                long read = super.read(Math.min(Math.min(bytesRemaining, byteCount), 8192L), sink);
                // The stream ended before remaining reached zero, so the body is truncated: the
                // exchange is cancelled and completion is signalled before the exception is
                // thrown.
                if (read == -1) {
                    this.codec.exchange.cancel();
                    ProtocolException protocolException = new ProtocolException("unexpected end of stream");
                    responseBodyComplete();
                    throw protocolException;
                }
                this.remaining -= read;
                long left = this.remaining;
                if (left == 0) {
                    responseBodyComplete();
                }
                return read;
            } else {
                // Reading after close is reported as an illegal state through throwIllegalState.
                ResponseConverter.throwIllegalState("closed");
                return 0L;
            }
        } catch (Throwable thrown) {
            // Any throwable, checked or not, propagates unchanged through rethrow.
            throw rethrow(thrown);
        }
    }

    @Override
    public final void close() {
        if (!this.closed) {
            if (this.remaining != 0) {
                boolean discarded = false;
                try {
                    // Tries to skip the unread rest of the body, passing 100 as the limit; an
                    // IOException counts as not discarded.
                    discarded = Bytes.discard(this, 100);
                } catch (Exception e) {
                    // discard can throw IOException without declaring it
                    if (!(e instanceof IOException)) {
                        throw e;
                    }
                }
                if (!discarded) {
                    this.codec.exchange.cancel();
                    responseBodyComplete();
                }
            }
            // Every path through an open source ends here, so a second close does nothing.
            this.closed = true;
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
