/*
 * Decodes subtitle buffers on a separate thread, using pools of two input and two output buffers
 * guarded by one lock. The caller takes a free input with dequeueInputBuffer, fills it and returns
 * it with queueInputBuffer. decodeLoop waits for a queued input and a free output, decodes outside
 * the lock, then queues the output for dequeueOutputBuffer or passes it to execute. flush returns
 * held and queued inputs to the pool, and its flag makes the next decode reset the decoder. A
 * decode failure is stored and rethrown on the caller's next call, and release ends the loop and
 * joins the thread.
 */
package unnamed;

import androidx.media3.extractor.text.SubtitleDecoderException;

import java.nio.ByteBuffer;
import java.util.ArrayDeque;

public final class SimpleSubtitleDecoder implements SubtitleDecoder, MediaDecoder {

    public final DecoderThread decodeThread;
    public final BufferDecoder decoder;
    /**
     * Free-input stack: slots 0 to availableInputCount - 1 hold free buffers, popped from the top
     * and pushed back on return.
     */
    public final DecoderInputBuffer[] availableInputs;
    public final ArrayDeque queuedInputs;
    /**
     * Free-output stack, used the same way through availableOutputCount.
     */
    public final TimedTask[] availableOutputs;
    public final ArrayDeque decodedOutputs;
    /**
     * Guards the queues, counts and flags. decodeLoop waits on it and is woken by notify.
     */
    public final Object lock;
    public int availableInputCount;
    public int availableOutputCount;
    /**
     * Set by flush. decodeLoop reads and clears it when taking an input, so the next decode resets
     * the decoder, and checks it again afterwards to drop output decoded across a flush.
     */
    public boolean flushing;
    public boolean released;
    /**
     * The input handed out and not yet queued, or null when none is outstanding.
     */
    public DecoderInputBuffer currentInput;
    /**
     * Written only by decodeLoop. Once it is set, every queue and dequeue call throws it.
     */
    public SubtitleDecoderException pendingError;

    public SimpleSubtitleDecoder(BufferDecoder decoder) {
        super();
        this.lock = new Object();
        this.queuedInputs = new ArrayDeque();
        this.decodedOutputs = new ArrayDeque();

        // Two of each, so at most two inputs and two outputs are ever in use at once.
        DecoderInputBuffer[] inputs = new InputBuffer[2];
        TimedTask[] outputs = new OffsetTimeline[2];
        availableInputs = inputs;
        availableInputCount = availableInputs.length;
        for (int i = 0; i < availableInputCount; i++) {
            availableInputs[i] = new InputBuffer(1);
        }

        availableOutputs = outputs;
        availableOutputCount = availableOutputs.length;
        for (int i4 = 0; i4 < availableOutputCount; i4++) {
            availableOutputs[i4] = new OffsetTimeline(this);
        }
        DecoderThread decodeThread = new DecoderThread(this);
        this.decodeThread = decodeThread;
        decodeThread.start();

        int i5 = availableInputCount;
        DecoderInputBuffer[] decoderInputBufferArr = availableInputs;
        // All inputs are still free here, so the count must equal the array length.
        ViewUtils2.checkState(i5 == decoderInputBufferArr.length);
        for (DecoderInputBuffer decoderInputBuffer : decoderInputBufferArr) {
            // Gives each input a 1024-byte data area up front.
            decoderInputBuffer.ensureSpaceForWrite(1024);
        }
        this.decoder = decoder;
    }

    @Override
    public final void release() {
        // The flag is set under the lock and notify wakes a waiting decodeLoop, which then sees
        // released and returns false.
        synchronized (lock) {
            released = true;
            lock.notify();
        }
        try {
            // Waits for the decode thread to end. If interrupted, the interrupt status is restored
            // rather than lost.
            decodeThread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public final void queueInputBuffer(InputBuffer inputBuffer) {

            synchronized (lock) {
                // An error stored by the decode thread is rethrown to the caller on the next
                // queueInputBuffer, dequeueOutputBuffer or dequeueInputBuffer.
                SubtitleDecoderException decoderException = this.pendingError;
                if (decoderException != null) {
                    throw sneakyThrow(decoderException);
                } else {
                    // Only the buffer most recently handed out by dequeueInputBuffer may be queued.
                    ViewUtils2.checkArgument(inputBuffer == currentInput);
                    queuedInputs.addLast(inputBuffer);
                    // Wakes decodeLoop only when it can proceed: an input is queued and an output
                    // is free.
                    if (!queuedInputs.isEmpty() && availableOutputCount > 0) {
                        lock.notify();
                    }
                    // Clearing currentInput lets dequeueInputBuffer hand out the next buffer.
                    currentInput = null;
                }
            }

    }

    @Override
    public final void setPositionUs(long positionUs) {
    }

    @Override
    public final Object dequeueOutputBuffer() {

            synchronized (lock) {
                SubtitleDecoderException decoderException = pendingError;
                if (decoderException != null) {
                    throw sneakyThrow(decoderException);
                } else if (decodedOutputs.isEmpty()) {
                    // null tells the caller no decoded output is ready yet.
                    return null;
                } else {
                    return (TimedTask) decodedOutputs.removeFirst();
                }
            }

    }

    @Override
    public final Object dequeueInputBuffer() {

            DecoderInputBuffer decoderInputBuffer;
            synchronized (lock) {
                SubtitleDecoderException decoderException = pendingError;
                if (decoderException != null) {
                    throw sneakyThrow(decoderException);
                } else {
                    // The caller must queue or flush the previous input before asking for another.
                    ViewUtils2.checkState(currentInput == null);
                    if (availableInputCount == 0) {
                        // With both inputs in use, the caller gets null and currentInput stays
                        // null.
                        decoderInputBuffer = null;
                    } else {
                        DecoderInputBuffer[] decoderInputBufferArr = availableInputs;
                        // Pops the top of the free stack. For example, a count of 2 hands out slot
                        // 1 and leaves 1.
                        int i = availableInputCount - 1;
                        availableInputCount = i;
                        decoderInputBuffer = decoderInputBufferArr[i];
                    }
                    currentInput = decoderInputBuffer;
                }
            }
            return decoderInputBuffer;

    }

    /**
     * Decodes the input's bytes from offset 0 to its limit into the output, resetting the decoder
     * first when reset is true. It returns the error instead of throwing so decodeLoop can store
     * it.
     */
    public final SubtitleDecoderException decode(DecoderInputBuffer inputBuffer, TimedTask outputBuffer, boolean reset) {
            InputBuffer input = (InputBuffer) inputBuffer;
            OffsetTimeline offsetTimeline = (OffsetTimeline) outputBuffer;
            try {
                // Makes the catch below legal; the decoder does not declare SubtitleDecoderException.
                if (false) {
                    throw (SubtitleDecoderException) null;
                }
                ByteBuffer byteBuffer = input.data;
                // getClass throws NullPointerException when data is null.
                byteBuffer.getClass();
                byte[] data = byteBuffer.array();
                int limit = byteBuffer.limit();
                BufferDecoder subtitleDecoder = decoder;
                if (reset) {
                    subtitleDecoder.reset();
                }
                Timeline tempSubtitle = subtitleDecoder.decode(data, 0, limit);
                long subInputBufferTimeUs = input.timeUs;
                // Long.MAX_VALUE means no subsample offset, so the buffer time is used. For
                // example, timeUs 5000000 with an offset of MAX_VALUE gives 5000000.
                long subsampleOffsetUs = input.subsampleOffsetUs == Long.MAX_VALUE ? subInputBufferTimeUs : input.subsampleOffsetUs;
                offsetTimeline.timestamp = subInputBufferTimeUs;
                offsetTimeline.delegate = tempSubtitle;
                offsetTimeline.timeOffsetUs = subsampleOffsetUs;
                offsetTimeline.flags &= 0x7fffffff;

            }  catch (SubtitleDecoderException e) {
            return e;
        }

        return null;
    }

    @Override
    public final void flush() {
        // Runs wholly under the lock, so it cannot interleave with decodeLoop's locked steps. A
        // buffer being decoded at that moment is handled by decodeLoop's own flushing check.
        synchronized (lock) {
            flushing = true;
            DecoderInputBuffer decoderInputBuffer = currentInput;
            if (decoderInputBuffer != null) {
                // An outstanding input is cleared and returned, so the caller must dequeue again
                // after a flush.
                decoderInputBuffer.clear3();
                DecoderInputBuffer[] decoderInputBufferArr = availableInputs;
                int i = availableInputCount;
                availableInputCount = i + 1;
                decoderInputBufferArr[i] = decoderInputBuffer;
                currentInput = null;
            }
            while (!queuedInputs.isEmpty()) {
                DecoderInputBuffer inputBuffer = (DecoderInputBuffer) queuedInputs.removeFirst();
                inputBuffer.clear3();
                DecoderInputBuffer[] decoderInputBufferArr2 = availableInputs;
                int i2 = availableInputCount;
                availableInputCount = i2 + 1;
                decoderInputBufferArr2[i2] = inputBuffer;
            }
            // execute is called on each decoded output the caller has not yet taken.
            while (!decodedOutputs.isEmpty()) {

                ((TimedTask) decodedOutputs.removeFirst()).execute();
            }
        }
    }

    /**
     * One step of the decode loop. It returns false when released or after a decode error, and
     * true after handling one input.
     */
    public final boolean decodeLoop() throws InterruptedException {
        DecoderInputBuffer inputBuffer;
        TimedTask timedTask;
        boolean z;
        synchronized (lock) {
            // Waits while not released and either nothing is queued or no output is free. Both
            // release and queueInputBuffer notify.
            while (!released && (queuedInputs.isEmpty() || availableOutputCount <= 0)) {
                lock.wait();
            }
            if (released) {
                return false;
            }
            inputBuffer = (DecoderInputBuffer) queuedInputs.removeFirst();
            TimedTask[] timedTaskArr = availableOutputs;
            int i = availableOutputCount - 1;
            availableOutputCount = i;
            timedTask = timedTaskArr[i];
            // Reading and clearing flushing in one locked step means exactly one decode sees each
            // reset request.
            z = flushing;
            flushing = false;

        }

        // Flag 4 marks end of stream. That output only gets the flag, and no decode runs.
        boolean endOfStream = inputBuffer.hasFlag(4);
        if (endOfStream) {
            timedTask.addFlag(4);

        } else {
            timedTask.timestamp = inputBuffer.timeUs;
            syncLock();
            if (inputBuffer.hasFlag(Integer.MIN_VALUE)) {
                timedTask.addFlag(Integer.MIN_VALUE);
            }
            if (inputBuffer.hasFlag(134217728)) {
                timedTask.addFlag(134217728);
            }
            SubtitleDecoderException anError;
            try {

                // Decoding runs outside the lock so callers can keep queuing, dequeuing and
                // flushing meanwhile.
                anError = decode(inputBuffer, timedTask, z);

            } catch (RuntimeException e) {
                anError = new SubtitleDecoderException("Unexpected decode error", e);
            } catch (OutOfMemoryError e2) {
                anError = new SubtitleDecoderException("Unexpected decode error", e2);
            }
            // The error is stored under the lock, and the caller's next queue or dequeue call
            // rethrows it.
            if (anError != null) {
                synchronized (lock) {
                    pendingError = anError;
                }
                return false;
            }
        }
        synchronized (lock) {
            // flushing is set again only if flush ran during decoding, and then this output is
            // passed to execute instead of being queued.
            if (this.flushing) {
                timedTask.execute();
            } else {
                if (!timedTask.hasFlag(4)) {
                    syncLock();
                }
                // Outputs carrying the Integer.MIN_VALUE flag are not delivered and go straight to
                // execute.
                if (!timedTask.hasFlag(Integer.MIN_VALUE)) {
                    decodedOutputs.addLast(timedTask);
                } else {
                    timedTask.execute();
                }
            }
            // The input is cleared and pushed back onto the free stack so dequeueInputBuffer can
            // hand it out again.
            inputBuffer.clear3();

            DecoderInputBuffer[] decoderInputBufferArr2 = availableInputs;
            int i2 = availableInputCount;
            availableInputCount = i2 + 1;
            decoderInputBufferArr2[i2] = inputBuffer;
        }
        return true;
    }

    // Acquires and releases the lock without doing any work.
    public final void syncLock() {
        synchronized (lock) {
            return;
        }
    }

    /**
     * T is inferred as an unchecked type where it is called, so a checked SubtitleDecoderException
     * can be thrown without a throws clause. The return type only lets callers write throw
     * sneakyThrow(...).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
