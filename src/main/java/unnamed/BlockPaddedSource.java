/*
 * Reads payload from an upstream DataSource while pulling out side blocks placed inside it. After
 * every blockSize payload bytes, the stream holds one length byte and then that length times 16
 * bytes of block data. read returns only payload to its caller, and each non-empty block, with
 * trailing zero bytes trimmed, is written to the SampleWriter's track output as one sample.
 * secondsLeftUntilDeadline carries the count of payload bytes left before the next length byte
 * from one call to the next. Metadata and listeners are passed to the upstream source, while open
 * and close are unsupported.
 */
package unnamed;

import android.net.Uri;

import java.util.Map;
import java.util.Objects;

public final class BlockPaddedSource implements DataSource {

    public final int blockSize;

    public final DataSource upstream;

    public final byte[] scratchBuffer;

    public int secondsLeftUntilDeadline;

    public final SampleWriter listenerHolder;

    @Override
    public final Map getResponseHeaders() {
        return this.upstream.getResponseHeaders();
    }

    @Override
    public final long open(DataSpec dataSpec) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Uri getUri() {
        return this.upstream.getUri();
    }

    @Override
    public final void addTransferListener(TransferListener transferListener) {
        Objects.requireNonNull(transferListener);
        this.upstream.addTransferListener(transferListener);
    }

    /**
     * The counter starts at blockSize, so the stream begins with a full run of payload before the
     * first length byte; blockSize must be positive.
     */
    public BlockPaddedSource(DataSource dataSource, int i, SampleWriter listenerHolder) {
        Checks.checkArgument(i > 0);
        this.upstream = dataSource;
        this.blockSize = i;
        this.listenerHolder = listenerHolder;
        this.scratchBuffer = new byte[1];
        this.secondsLeftUntilDeadline = i;
    }

    @Override
    public final void close() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final int read(byte[] buffer, int offset, int length) throws SourceException, ParserException, ReadException, HttpIoException, DecodeException, ApiException2 {
        if (this.secondsLeftUntilDeadline == 0) {
            if (this.upstream.read(this.scratchBuffer, 0, 1) == -1) {
                return -1;
            }
            // The length byte counts 16-byte units: 0x03 gives 48 bytes and 0xFF gives 4080, while
            // a zero byte means no block follows and only the counter is reset.
            int blockCount = (this.scratchBuffer[0] & 255) << 4;
            if (blockCount != 0) {
                byte[] blockBuffer = new byte[blockCount];
                int writeOffset = 0;
                int chunkRead;
                for (int remaining = blockCount; remaining > 0; remaining -= chunkRead) {
                    chunkRead = this.upstream.read(blockBuffer, writeOffset, remaining);
                    if (chunkRead == -1) {
                        return -1;
                    }
                    writeOffset += chunkRead;
                }
                // Trailing zero bytes are dropped, so a block made only of zeros ends empty and
                // writes no sample.
                while (blockCount > 0 && blockBuffer[blockCount - 1] == 0) {
                    blockCount--;
                }
                if (blockCount > 0) {
                    ByteBuffer2 parsableBuffer = new ByteBuffer2(blockBuffer, blockCount);
                    SampleWriter listenerHolder = this.listenerHolder;
                    // Once a sample has been written, its time is the later of the owner's largest
                    // queued timestamp and lastTimestamp; before that, lastTimestamp alone is
                    // used.
                    long nowMs = listenerHolder.started ? Math.max(listenerHolder.owner.getLargestQueuedTimestamp(true), listenerHolder.lastTimestamp) : listenerHolder.lastTimestamp;
                    int bytesUsed = parsableBuffer.bytesUsed();
                    TrackWriter output = listenerHolder.trackOutput;
                    output.writeData(parsableBuffer, bytesUsed, 0);
                    output.writeSample(nowMs, 1, bytesUsed, 0, null);
                    listenerHolder.started = true;
                }
            }
            this.secondsLeftUntilDeadline = this.blockSize;
        }
        // Asking for at most the remaining count keeps a payload read from running into the next
        // length byte.
        int bytesRead = this.upstream.read(buffer, offset, Math.min(this.secondsLeftUntilDeadline, length));
        if (bytesRead != -1) {
            this.secondsLeftUntilDeadline -= bytesRead;
        }
        return bytesRead;
    }
}
