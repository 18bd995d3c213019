package unnamed;

/**
 * An input buffer for subtitle data. subsampleOffsetUs is added to the times of the decoded
 * subtitle; Long.MAX_VALUE means it is not set and the buffer's own time is used.
 */
public final class InputBuffer extends DecoderInputBuffer {
    public long subsampleOffsetUs;

    public InputBuffer(int bufferReplacementMode) {
        super(bufferReplacementMode);
    }
}
