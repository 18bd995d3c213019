package unnamed;

/**
 * Collects the clipping of a media entry. The defaults play the whole item: start 0 and end
 * Long.MIN_VALUE (the end of the item).
 */
public final class ClippingBuilder {
    public long startPositionMs;
    public long endPositionMs = Long.MIN_VALUE;
    public boolean relativeToLiveWindow;
    public boolean relativeToDefaultPosition;
    public boolean startsAtKeyFrame;
}
