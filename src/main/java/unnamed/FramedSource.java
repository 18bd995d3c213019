/*
 * Supplies the readable side of one HTTP/2 stream: read drains readBuffer under the stream's lock
 * and blocks in wait until there is data, end of stream, an error, or a close. Reading feeds flow
 * control by sending a stream window update once enough consumed bytes go unacknowledged. Close
 * discards unread bytes and credits them back to the connection window. The stream object is the
 * shared lock and wait/notify monitor, so any state change that read depends on must be made while
 * holding it.
 */
package unnamed;

import java.io.IOException;
import java.io.InterruptedIOException;

public final class FramedSource implements StreamSource {
    public final Buffer2 readBuffer = new Buffer2();
    public final Buffer2 receiveBuffer = new Buffer2();

    public final Http2Stream stream;
    public final long maxByteCount;

    public FramedSource(Http2Stream stream, long maxByteCount, boolean finished) {
        this.stream = stream;
        this.maxByteCount = maxByteCount;
        this.finished = finished;
    }

    /**
     * Set by close, after which any read throws "stream closed".
     */
    public boolean closed;
    /**
     * Set when no more data will come. With an empty buffer, read then returns -1 instead of
     * waiting.
     */
    public boolean finished;

    @Override
    public Timeout timeout() {
        return this.stream.readTimeout;
    }

    @Override
    public void close() {
        Http2Stream stream = this.stream;
        long bytesDiscarded;
        // Setting closed under the lock and calling notifyAll wakes any reader blocked in wait, so
        // it sees closed and throws.
        synchronized (stream) {
            this.closed = true;
            bytesDiscarded = this.readBuffer.size;
            this.readBuffer.clear();
            this.stream.notifyAll();
        }
        // Dropped bytes never pass through read, so they are credited to the connection window
        // here. For example, 500 unread bytes give a window update of 500.
        if (bytesDiscarded > 0) {
            byte[] emptyBytes = HttpUtil.EMPTY_BYTES;
            this.stream.connection.windowUpdate(bytesDiscarded);
        }
        this.stream.finishIfComplete();
    }

    @Override
    public long read(long byteCount, Buffer2 sink) {
        if (sink == null) {
            throw null;
        }
        Http2Stream stream;
        IOException errorException;
        boolean waited;
        long read;
        do {
            stream = this.stream;
            synchronized (stream) {
                // The read timeout covers each pass, including time spent in wait, and the finally
                // block always exits it.
                stream.readTimeout.enter();
                try {
                    errorException = null;
                    // A stream error is only recorded at this point: buffered bytes are still
                    // returned first, and the error is thrown once the buffer is empty. While
                    // finished is set, the error code is ignored.
                    if (stream.getErrorCode() != 0 && !this.finished) {
                        errorException = stream.errorException;
                        if (errorException == null) {
                            int code = stream.getErrorCode();
                            if (code == 0) {
                                throw null;
                            } else {
                                errorException = new StreamResetException(code);
                            }
                        }
                    }
                    if (this.closed) {
                        throw sneakyThrow(new IOException("stream closed"));
                    }
                    if (readBuffer.size > 0) {
                        // Each call reads at most 8192 bytes. For example, a byteCount of 20000
                        // with 10000 bytes buffered reads 8192.
                        read = this.readBuffer.read(Math.min(byteCount, Math.min(8192, this.readBuffer.size)), sink);
                        stream.bytesRead += read;
                        long unacknowledgedBytesRead = stream.bytesRead - stream.bytesReadAcknowledged;
                        // A window update is sent once unacknowledged bytes reach half our own
                        // initial window, e.g. 32767 of 65535. It is skipped while an error is
                        // pending.
                        if (errorException == null && unacknowledgedBytesRead >= ((long) (stream.connection.okHttpSettings.getInitialWindowSize() / 2))) {
                            stream.connection.streamWindowUpdate(stream.id, unacknowledgedBytesRead);
                            stream.bytesReadAcknowledged = stream.bytesRead;
                        }
                        waited = false;
                    } else if (finished || errorException != null) {
                        read = -1L;
                        waited = false;
                    } else {
                        try {
                            // wait releases the lock. After waking, waited makes the loop check
                            // everything again from the top, and the -1 here is never returned
                            // directly.
                            stream.wait();
                            waited = true;
                            read = -1L;
                        } catch (InterruptedException e) {
                            Thread.currentThread().interrupt();
                            throw sneakyThrow(new InterruptedIOException());
                        }
                    }
                } finally {
                    stream.readTimeout.exit();
                }
            }
        } while (waited);
        if (read != -1L) {
            return read;
        }
        // If the data has ended with an error pending, the error is thrown. A clean end returns
        // -1.
        if (errorException != null) {
            throw sneakyThrow(errorException);
        }
        return -1L;
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
