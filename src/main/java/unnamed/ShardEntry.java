/*
 * Holds a Timeline2 handle with an int index and a long timestamp, each set once by the
 * constructor.
 */
package unnamed;

public final class ShardEntry {
    public final Timeline2 handle;
    public final int index;
    public final long timestamp;

    public ShardEntry(Timeline2 handle, int index, long timestamp) {
        this.handle = handle;
        this.index = index;
        this.timestamp = timestamp;
    }
}
