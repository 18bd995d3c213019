package unnamed;

import androidx.media3.exoplayer.upstream.DefaultAllocator;

/**
 * The load control's allocator (media3's DefaultAllocator): 64 KiB segments, trimmed on reset.
 */
public final class BufferAllocator {
    public final byte kind;
    public final DefaultAllocator allocator;

    public BufferAllocator(byte kind) {
        this.kind = kind;
        this.allocator = new DefaultAllocator(true, 65536);
    }
}
