package unnamed;

import android.media.MediaCodec;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;

import java.util.ArrayDeque;

/**
 * A codec driven in asynchronous mode: the codec's callbacks arrive on the callback thread and
 * record which input and output buffers are free; buffers are queued from the queueing thread.
 * Dequeue calls return a recorded index, or -1 (MediaCodec.INFO_TRY_AGAIN_LATER) when none is
 * free.
 */
public final class AsyncCodecAdapter extends CodecHandle {
    public final MediaCodec codec;
    public final HandlerThread callbackThread;
    public final HandlerThread queueingThread;
    public final Object lock = new Object();
    public final ArrayDeque<Integer> inputIndices = new ArrayDeque<>();
    public final ArrayDeque<Integer> outputIndices = new ArrayDeque<>();
    public final ArrayDeque<MediaCodec.BufferInfo> outputInfos = new ArrayDeque<>();
    public MediaFormat outputFormat;
    public IllegalStateException error;
    public Handler queueingHandler;
    public boolean released;

    public AsyncCodecAdapter(MediaCodec codec, HandlerThread callbackThread, HandlerThread queueingThread) {
        super(codec);
        this.codec = codec;
        this.callbackThread = callbackThread;
        this.queueingThread = queueingThread;
    }

    /** Starts the callback thread, configures the codec, starts the queueing thread, then the codec. */
    public void initialize(MediaFormat format, Surface surface, MediaCrypto crypto) {
        callbackThread.start();
        codec.setCallback(new MediaCodec.Callback() {
            @Override
            public void onInputBufferAvailable(MediaCodec mediaCodec, int index) {
                synchronized (lock) {
                    inputIndices.add(index);
                }
            }

            @Override
            public void onOutputBufferAvailable(MediaCodec mediaCodec, int index, MediaCodec.BufferInfo info) {
                synchronized (lock) {
                    outputIndices.add(index);
                    outputInfos.add(info);
                }
            }

            @Override
            public void onError(MediaCodec mediaCodec, MediaCodec.CodecException e) {
                synchronized (lock) {
                    error = e;
                }
            }

            @Override
            public void onOutputFormatChanged(MediaCodec mediaCodec, MediaFormat mediaFormat) {
                synchronized (lock) {
                    outputFormat = mediaFormat;
                }
            }
        }, new Handler(callbackThread.getLooper()));
        TraceHelper.beginSection("configureCodec");
        codec.configure(format, surface, crypto, 0);
        TraceHelper.endSection();
        queueingThread.start();
        queueingHandler = new Handler(queueingThread.getLooper());
        TraceHelper.beginSection("startCodec");
        codec.start();
        TraceHelper.endSection();
    }

    /** The index of a free input buffer, or -1 when none is free. A codec error is rethrown. */
    public int dequeueInputBufferIndex() {
        synchronized (lock) {
            if (error != null) {
                throw error;
            }
            Integer index = inputIndices.poll();
            return index == null ? -1 : index;
        }
    }

    /** The index of a filled output buffer with its info copied into info, or -1 when none. */
    public int dequeueOutputBufferIndex(MediaCodec.BufferInfo info) {
        synchronized (lock) {
            if (error != null) {
                throw error;
            }
            Integer index = outputIndices.poll();
            if (index == null) {
                return -1;
            }
            MediaCodec.BufferInfo filled = outputInfos.poll();
            info.set(filled.offset, filled.size, filled.presentationTimeUs, filled.flags);
            return index;
        }
    }

    /** Queues the filled input buffer from the queueing thread. */
    public void queueInputBuffer(int index, int offset, int size, long presentationTimeUs, int flags) {
        queueingHandler.post(() -> {
            try {
                codec.queueInputBuffer(index, offset, size, presentationTimeUs, flags);
            } catch (RuntimeException e) {
                synchronized (lock) {
                    error = e instanceof IllegalStateException ? (IllegalStateException) e : new IllegalStateException(e);
                }
            }
        });
    }

    /** Releases the codec once and stops both threads. */
    public void release() {
        if (released) {
            return;
        }
        released = true;
        try {
            if (queueingHandler != null) {
                queueingThread.quit();
            }
            callbackThread.quit();
        } finally {
            codec.release();
        }
    }
}
