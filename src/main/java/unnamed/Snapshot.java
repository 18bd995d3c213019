package unnamed;

/** What a Sample builds: its times, sequence number and scales, fixed at build time. */
public final class Snapshot {
    public final long startTime;
    public final long endTime;
    public final long sequence;
    public final float scaleX;
    public final float scaleY;

    public Snapshot(long startTime, long endTime, long sequence, float scaleX, float scaleY) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.sequence = sequence;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }
}
