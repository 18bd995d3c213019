/*
 * Immutable value holding a track number narrowed to a short, an encryption flag and a block
 * count.
 */
package unnamed;

public final class FrameHeader {
    public final short trackNumber;
    public final boolean isEncrypted;
    public final int numBlocks;

    public FrameHeader(int trackNumber, boolean isEncrypted, int numBlocks) {
        this.trackNumber = (short)trackNumber;
        this.isEncrypted = isEncrypted;
        this.numBlocks = numBlocks;
    }
}
