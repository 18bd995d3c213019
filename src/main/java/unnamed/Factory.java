package unnamed;

/**
 * Load control of the player: the allocator it hands buffers from and its buffer durations, given
 * in milliseconds and kept in microseconds.
 */
public final class Factory {
    public final BufferAllocator allocator;
    public final long minBufferUs;
    public final long maxBufferUs;
    public final long bufferForPlaybackUs;
    public final long bufferForPlaybackAfterRebufferUs;

    public Factory(BufferAllocator allocator, int minBufferMs, int maxBufferMs, int bufferForPlaybackMs, int bufferForPlaybackAfterRebufferMs) {
        this.allocator = allocator;
        this.minBufferUs = minBufferMs * 1000L;
        this.maxBufferUs = maxBufferMs * 1000L;
        this.bufferForPlaybackUs = bufferForPlaybackMs * 1000L;
        this.bufferForPlaybackAfterRebufferUs = bufferForPlaybackAfterRebufferMs * 1000L;
    }
}
