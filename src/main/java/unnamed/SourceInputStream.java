/*
 * Adapts a byte source to java.io.InputStream; kind, fixed at construction, decides how source is
 * treated. With kind 0 it is cast to Buffer2 and read directly, and close does nothing. With any
 * other value it is cast to BufferedInput and read through that object's buffer. The buffer is
 * refilled from the underlying source with 8192-byte requests only when empty. Every method
 * switches on kind, so source must be the class matching kind, or the cast throws
 * ClassCastException. Reads and available on a closed BufferedInput go to
 * StateChecks.fail("closed").
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

/** 把数据源包装为 InputStream：kind 为 0 时读内存缓冲，否则读带缓冲的源 */
public final class SourceInputStream extends InputStream {
    public final byte kind;
    public final bg source;

    public SourceInputStream(bg source, byte n) {
        this.kind = n;
        this.source = source;
    }

    private void noop() {}

    @Override
    public final int available() {
        switch (kind) {
            case 0:
                // The long buffer size is clamped to int, so a 3 GB buffer reports 2147483647.
                return (int) Math.min(((Buffer2) source).size, 2147483647L);
            default:
                BufferedInput bufferedInput = (BufferedInput) source;
                if (!bufferedInput.closed) {
                    return (int) Math.min(bufferedInput.buffer.size, 2147483647L);
                }
                StateChecks.fail("closed");
                return 0;
        }
    }

    @Override  // java.io.InputStream, java.io.Closeable, java.lang.AutoCloseable
    public final void close() throws IOException {
        switch (kind) {
            case 0:
                // A plain buffer has nothing to release, so its data stays readable after close.
                break;
            default:
                ((BufferedInput) source).close();
                break;
        }
    }

    @Override
    public final int read() {
        switch (kind) {
            case 0: {
                Buffer2 buffer = (Buffer2) source;
                // & 0xff turns the signed byte into 0..255, so a 0xFF byte returns 255 and -1 only
                // ever means end of data.
                return buffer.size > 0L ? buffer.readByte() & 0xff : -1;
            }
            default: {
                BufferedInput bufferedInput = (BufferedInput) source;
                Buffer2 buffer = bufferedInput.buffer;
                if (bufferedInput.closed) {
                    StateChecks.fail("closed");
                    return 0;
                }
                // 缓冲为空时先从源补充
                if (buffer.size != 0L || bufferedInput.source.read(8192L, buffer) != -1L) {
                    return buffer.readByte() & 0xff;
                }
                return -1;
            }
        }
    }

    @Override
    public final String toString() {
        switch (kind) {
            case 0:
                return ((Buffer2) source) + ".inputStream()";
            default:
                return ((BufferedInput) source) + ".inputStream()";
        }
    }

    @Override
    public final int read(byte[] b, int off, int len) {
        switch (kind) {
            case 0:
                return ((Buffer2) source).read(b, off, len);
            default: {
                BufferedInput bufferedInput = (BufferedInput) source;
                Buffer2 buffer = bufferedInput.buffer;
                if (bufferedInput.closed) {
                    StateChecks.fail("closed");
                    return 0;
                }
                // Offset and length are checked against the array before any refill, so bad
                // arguments never consume source data.
                RangeChecks.checkBounds(b.length, off, len);
                // At most one refill happens per call, and -1 is returned only when the buffer is
                // empty and the source is exhausted.
                return buffer.size == 0L && bufferedInput.source.read(8192L, buffer) == -1L
                        ? -1 : buffer.read(b, off, len);
            }
        }
    }
}
