/*
 * A track output that drops everything it receives. Format and sample commit calls do nothing.
 * Sample bytes are either skipped in a ByteBuffer2 or read into one reused 4096-byte scratch
 * buffer and thrown away.
 */
package unnamed;

import java.io.EOFException;

public final class DiscardingTrackOutput implements ActivityContext {
    public final byte[] buffer = new byte[4096];

    @Override
    public final void setFormat(ControlPayload controlPayload) {
    }

    @Override
    public final int readSource(InputReader dataSource, int n, boolean bl) {
        try {
            byte[] byArray = this.buffer;
            // Each call reads at most 4096 bytes, e.g. a request for 10000 reads up to 4096, so
            // callers must loop to consume the rest.
            int n2 = dataSource.read(byArray, 0, Math.min(byArray.length, n));
            if (n2 == -1) {
                // At end of input, -1 is returned only when bl allows it; otherwise EOFException
                // is thrown.
                if (!bl) throw new EOFException();
                n2 = -1;
            }
            return n2;
        }
        catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    public final void skipBytes(int n, ByteBuffer2 byteBuffer2) {
        byteBuffer2.skipBytes(n);
    }

    @Override
    public final void commitSample(long l, int n, int n2, int n3, SampleEncryptionInfo encryptionInfo) {
    }

    @Override
    public final void skipSampleData(ByteBuffer2 byteBuffer2, int n, int n2) {
        byteBuffer2.skipBytes(n);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
