/*
 * Mutable holder whose five fields build copies into a new Snapshot, in constructor argument
 * order.
 */
package unnamed;

public final class Sample {

    public long startTime;
    public long endTime;
    public long sequence;
    public float scaleX;
    public float scaleY;

    public final Snapshot build() {
        return new Snapshot(this.startTime, this.endTime, this.sequence, this.scaleX, this.scaleY);
    }
}
