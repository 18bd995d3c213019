/*
 * Consumer2 that replays one stored event on a PlayerListener: kind 0 reports payload as a
 * PlaybackItem inserted at index, and every other kind reports a play-when-ready change, passing
 * index along with the PlaybackInfo's flag.
 */
package unnamed;

public final class ConsumerAdapter implements Consumer2 {
    public final byte kind;
    /**
     * Its runtime type must match kind, or the cast in accept throws ClassCastException.
     */
    public final Object payload;
    public final int index;

    public ConsumerAdapter(Object payload, int index, byte kind) {
        this.kind = kind;
        this.payload = payload;
        this.index = index;
    }

    /**
     * Accepts a listener and applies an operation on it.
     *
     * @param listener Listener to accept.
     */
    @Override
    public final void accept(Object listener) {
        switch (kind) {
            case 0:
                var item = (PlaybackItem) payload;
                ((PlayerListener) listener).onItemInserted(item, index);
                break;
            default:
                var state = (PlaybackInfo) payload;
                ((PlayerListener) listener).onPlayWhenReadyChanged(index, state.playWhenReady);
                break;
        }
    }
}
