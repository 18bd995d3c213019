package unnamed;

/**
 * Running counts of a video decoder: output buffers rendered and dropped. Writers update them
 * under the instance lock; a reader synchronizes on it to see the latest values.
 */
public final class DecoderStats {
    public int renderedBuffers;
    public int droppedBuffers;
}
