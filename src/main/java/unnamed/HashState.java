/*
 * Bundles a PlayerEventListener and a TimestampAdjuster with a 64-byte ParsableBitArray work
 * buffer and three flags, each starting false.
 */
package unnamed;

public final class HashState {
    public final PlayerEventListener engine;
    public final TimestampAdjuster sink;
    public final androidx.media3.common.util.ParsableBitArray buffer;
    public boolean locked;
    public boolean busy;
    public boolean finalized;

    public HashState(PlayerEventListener engine, TimestampAdjuster sink) {
        this.engine = engine;
        this.sink = sink;
        // The buffer wraps a new 64-byte array, and its limit is set to the whole array.
        this.buffer = new androidx.media3.common.util.ParsableBitArray(new byte[64], 64);
    }
}
