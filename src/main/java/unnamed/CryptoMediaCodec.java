/*
 * Wraps a MediaCodec and its HandlerThread, passing encrypted input to an EnqueueHandler as
 * messages. queueSecureInputBuffer first rethrows any error stored in pendingError. It then fills
 * a pooled MessageParams with the index, time and crypto info, and posts it as message 1. flush,
 * active only while isReleasing is set, drops pending messages, posts message 2 and blocks until
 * the BusyFlag opens. The constructor does not set handler, so it must be assigned before either
 * method runs. The frame pool is static, so all instances share it under framePool's monitor.
 */
package unnamed;

import android.media.MediaCodec;
import android.os.HandlerThread;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

public final class CryptoMediaCodec {

    public static final ArrayDeque framePool = new ArrayDeque();

    public static final Object poolLock = new Object();

    public final MediaCodec codec;

    public final HandlerThread handlerThread;

    public EnqueueHandler handler;

    public final BusyFlag condition;

    public boolean isReleasing;

    public CryptoMediaCodec(MediaCodec mediaCodec, HandlerThread handlerThread) {
        BusyFlag conditionVariable = new BusyFlag();
        this.codec = mediaCodec;
        this.handlerThread = handlerThread;
        this.condition = conditionVariable;
        this.pendingError = new AtomicReference();
    }

    /**
     * Reuses a pooled frame when one is available, so repeated queueing avoids allocations.
     * recycleFrame returns frames to the pool.
     */
    public static MessageParams obtainFrame() {
        synchronized (framePool) {
            if (framePool.isEmpty()) {
                return new MessageParams();
            }
            return (MessageParams) framePool.removeFirst();
        }
    }

    public static void recycleFrame(MessageParams frame) {
        synchronized (framePool) {
            framePool.add(frame);
        }
    }

    /**
     * Does nothing unless isReleasing is true.
     */
    public final void flush() {
        if (this.isReleasing) {
            try {
                EnqueueHandler handler = this.handler;
                Objects.requireNonNull(handler);
                // Pending messages are removed and the condition reset before message 2 is posted.
                // Otherwise stale frames could still run, or the wait could return at once from an
                // earlier open state.
                handler.removeCallbacksAndMessages(null);
                BusyFlag conditionVariable = this.condition;
                conditionVariable.release();
                EnqueueHandler handler2 = this.handler;
                Objects.requireNonNull(handler2);
                handler2.obtainMessage(2).sendToTarget();
                // Wait until the handler thread has processed the message above.
                synchronized (conditionVariable) {
                    // The loop re-checks isOpen after each wake-up, so spurious wake-ups do not
                    // end the wait early.
                    while (!conditionVariable.isOpen) {
                        conditionVariable.wait();
                    }
                }
            } catch (InterruptedException e) {
                // Restores the interrupt status before the exception is rethrown unchecked.
                Thread.currentThread().interrupt();
                throw new IllegalStateException(e);
            }
        }
    }

    public final AtomicReference pendingError;

    public final void queueSecureInputBuffer(int index, FormatHolder formatHolder, long presentationTimeUs) {
        // getAndSet both reads and clears the stored error, so each error is thrown exactly once.
        RuntimeException andSet = (RuntimeException) this.pendingError.getAndSet(null);
        if (andSet != null) {
            throw andSet;
        }
        MessageParams frame = obtainFrame();
        frame.index = index;
        frame.offset = 0;
        frame.presentationTimeUs = presentationTimeUs;
        frame.flags = 0;
        MediaCodec.CryptoInfo cryptoInfo = frame.cryptoInfo;
        cryptoInfo.numSubSamples = formatHolder.numSubSamples;
        int[] clearData = formatHolder.numBytesOfClearData;
        if (clearData != null) {
            int[] clearTarget = cryptoInfo.numBytesOfClearData;
            // An existing array is reused when it is long enough. A clear-data array of length 3
            // into a target of length 5 overwrites the first three entries and leaves the last two
            // as they were. A target of length 2 is replaced with a fresh copy of length 3.
            if (clearTarget == null || clearTarget.length < clearData.length) {
                clearTarget = Arrays.copyOf(clearData, clearData.length);
            } else {
                System.arraycopy(clearData, 0, clearTarget, 0, clearData.length);
            }
            cryptoInfo.numBytesOfClearData = clearTarget;
        }
        int[] encryptedData = formatHolder.numBytesOfEncryptedData;
        if (encryptedData != null) {
            int[] encryptedTarget = cryptoInfo.numBytesOfEncryptedData;
            if (encryptedTarget == null || encryptedTarget.length < encryptedData.length) {
                encryptedTarget = Arrays.copyOf(encryptedData, encryptedData.length);
            } else {
                System.arraycopy(encryptedData, 0, encryptedTarget, 0, encryptedData.length);
            }
            cryptoInfo.numBytesOfEncryptedData = encryptedTarget;
        }
        byte[] key = formatHolder.key;
        byte[] keyTarget = cryptoInfo.key;
        // A null source key keeps the frame's existing key. If both are null, requireNonNull below
        // throws NullPointerException.
        if (key != null) {
            if (keyTarget != null && keyTarget.length >= key.length) {
                System.arraycopy(key, 0, keyTarget, 0, key.length);
            } else {
                keyTarget = Arrays.copyOf(key, key.length);
            }
        }
        Objects.requireNonNull(keyTarget);
        cryptoInfo.key = keyTarget;
        byte[] iv = formatHolder.iv;
        byte[] ivTarget = cryptoInfo.iv;
        if (iv != null) {
            if (ivTarget != null && ivTarget.length >= iv.length) {
                System.arraycopy(iv, 0, ivTarget, 0, iv.length);
            } else {
                ivTarget = Arrays.copyOf(iv, iv.length);
            }
        }
        Objects.requireNonNull(ivTarget);
        cryptoInfo.iv = ivTarget;
        cryptoInfo.mode = formatHolder.mode;
        // MediaCodec.CryptoInfo.Pattern exists only from API 24, so on older devices the pattern
        // is skipped.
        if (Util.SDK_INT >= 24) {
            int encryptBlocks = formatHolder.encryptBlocks;
            int skipBlocks = formatHolder.skipBlocks;
            cryptoInfo.setPattern(new MediaCodec.CryptoInfo.Pattern(encryptBlocks, skipBlocks));
        }
        // The frame is owned by the handler from here on; this method does not recycle it.
        this.handler.obtainMessage(1, frame).sendToTarget();
    }
}
