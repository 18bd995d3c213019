/*
 * Holds reader state and an 8-byte scratch array used to decode big-endian integers of up to eight
 * bytes.
 */
package unnamed;

import java.util.ArrayDeque;

public final class ScratchBuffer {
    public long position;
    public final byte[] scratch = new byte[8];
    public final LoadResultHandler reader = new LoadResultHandler((byte) 0);
    public final ArrayDeque pending = new ArrayDeque();
    public byte variant;
    public int size;
    public MultiTargetCallback extractor;

    public final long readBigEndianLong(PeekableInput audioBufferWrapper, int n) {
        byte[] bArr = this.scratch;
        audioBufferWrapper.readFully(bArr, 0, n);
        long j = 0;
        for (int i2 = 0; i2 < n; i2++) {
            // Each byte is masked to 0..255 and shifted in from the right, so bytes 0x01 0x02 with
            // n of 2 give 258.
            j = (j << 8) | (bArr[i2] & 255);
        }
        return j;
    }
}
