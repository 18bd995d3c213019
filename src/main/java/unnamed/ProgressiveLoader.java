package unnamed;

/**
 * A media period loaded progressively from one stream. Once the stream's seek index is known
 * (CallbackTask kind 28) the duration, seekability and liveness are reported to the listener and
 * preparation is finished.
 */
public abstract class ProgressiveLoader {

    /** Told the source's duration, whether it can seek and whether it is live. */
    public interface Listener {
        void onSourceInfoChanged(long durationUs, boolean seekable, boolean live);
    }

    public final Listener listener;
    /** The seek index in use; null until the stream provides one. */
    public SeekMap2 seekIndex;
    /** The stream's metadata headers; a stream with headers is not seekable. Null when none. */
    public Object metadataHeaders;
    /** -9223372036854775807L while unknown. */
    public long durationUs = -9223372036854775807L;
    /** Whether the stream's length is known. */
    public boolean lengthKnown;
    public boolean live;
    /** The data type reported with loads: 1 for media, 7 for a live stream's media. */
    public int dataType = 1;
    public boolean prepared;

    public ProgressiveLoader(Listener listener) {
        this.listener = listener;
    }

    /** Finishes preparation once everything it needs is known; does nothing before that. */
    public abstract void tryFinishPrepare();
}
