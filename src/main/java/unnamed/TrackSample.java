/*
 * Immutable record of one sample: its flags, track index, crypto info, timestamp and size.
 */
package unnamed;

public final class TrackSample {
    public final byte flags;
    public final ControlPayload cryptoInfo;
    public final int trackIndex;
    public final long timeUs;
    public final long size;

    public TrackSample(int flags, int trackIndex, ControlPayload cryptoInfo, long timeUs, long size) {
        // Only the low 8 bits of the flags are kept, so 0x101 is stored as 1.
        this.flags = (byte) flags;
        this.trackIndex = trackIndex;
        this.cryptoInfo = cryptoInfo;
        this.timeUs = timeUs;
        this.size = size;
    }
}
