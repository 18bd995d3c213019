/*
 * Supplies a new, unstarted HandlerThread on each get call, named by StringConcat.concat from a
 * prefix and the index: the async adapter prefix for type 0 and the queueing prefix for any other
 * type.
 */
package unnamed;

import android.os.HandlerThread;

public final class HandlerThreadFactory implements Provider2 {
    public final byte type;
    public final int index;

    public HandlerThreadFactory(int index, byte type) {
        this.type = type;
        this.index = index;
    }

    @Override // unnamed.Provider2
    public final Object get() {
        byte b = this.type;
        int i = this.index;
        // Every non-zero type takes the default branch, so only 0 selects the adapter name; the
        // caller must start the returned thread before using its Looper.
        switch (b) {
            case 0:
                return new HandlerThread(StringConcat.concat("ExoPlayer:MediaCodecAsyncAdapter:", i));
            default:
                return new HandlerThread(StringConcat.concat("ExoPlayer:MediaCodecQueueingThread:", i));
        }
    }
}
