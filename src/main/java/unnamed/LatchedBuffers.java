package unnamed;

import java.util.concurrent.CountDownLatch;

/** Pairs byte buffers with a latch. */
public final class LatchedBuffers {
    /**
     * The constructor stores the given array and latch as they are.
     */
    public final byte[][] chunks; public final CountDownLatch latch;
    public LatchedBuffers(byte[][] b, CountDownLatch l) { chunks = b; latch = l; }
}
