package unnamed;

public final class HashState {
    public final FrameReader engine;
    public final SubtitleBuilder sink;
    public final ParsableBitArray buffer;
    public boolean locked;
    public boolean busy;
    public boolean finalized;

    /**
     * Each instance gets its own fresh 64-byte buffer, and all three flags start false.
     */
    public HashState(FrameReader engine, SubtitleBuilder sink) {
        this.engine = engine;
        this.sink = sink;
        this.buffer = new ParsableBitArray(new byte[64], 64);
    }
}
