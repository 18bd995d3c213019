/*
 * Presents a delegate subtitle timeline with every timestamp moved, and doubles as a reusable
 * output object. Lookups subtract the offset before asking the delegate, and getTimeUs adds it
 * back. With an offset of 1000000, a query at 3000000 reads the delegate at 2000000. execute
 * clears the fields and returns the object to the owner chosen by the constructor.
 */
package unnamed;

import java.util.List;

/**
 * This wraps a delegate timeline shifted by timeOffsetUs. In mode 1 execute returns it to a
 * SimpleSubtitleDecoder, and in mode 0 to a TaskDispatcher's pool.
 */
public final class OffsetTimeline extends TimedTask implements Timeline {
    public final byte mode;
    public Object owner;
    public Timeline delegate;
    public long timeOffsetUs;

    public OffsetTimeline(SimpleSubtitleDecoder simpleDecoder) {
        this.mode = 1;
        this.owner = simpleDecoder;
    }

    public OffsetTimeline() {
        this.mode = 0;
    }

    @Override
    public final int floorIndex(long timeUs) {
        return this.delegate.floorIndex(timeUs - this.timeOffsetUs);
    }

    @Override
    public final long getTimeUs(int index) {
        return this.delegate.getTimeUs(index) + this.timeOffsetUs;
    }

    @Override
    public final List getCues(long timeUs) {
        return this.delegate.getCues(timeUs - this.timeOffsetUs);
    }

    @Override
    public final int size() {
        return this.delegate.size();
    }

    // Clears this instance and hands it back to its owner for reuse.
    @Override
    public final void execute() {
        switch (this.mode) {
            case 0: {
                // Mode 0 expects owner to be a TaskDispatcher whose target is a TaskPool; the
                // no-argument constructor leaves owner null, so it must be set before execute.
                TaskPool pool = (TaskPool) ((TaskDispatcher) this.owner).target;
                this.flags = 0;
                this.timestamp = 0L;
                this.delegate = null;
                pool.tasks.add(this);
                return;
            }
            default: {
                SimpleSubtitleDecoder simpleDecoder = (SimpleSubtitleDecoder) this.owner;
                // Holding the lock keeps the free-output array and its count in step; a thread
                // waiting on the lock is woken only while input is queued and an output is free.
                synchronized (simpleDecoder.lock) {
                    this.flags = 0;
                    this.timestamp = 0L;
                    this.delegate = null;
                    simpleDecoder.availableOutputs[simpleDecoder.availableOutputCount++] = this;
                    if (!simpleDecoder.queuedInputs.isEmpty() && simpleDecoder.availableOutputCount > 0) {
                        simpleDecoder.lock.notify();
                    }
                }
                return;
            }
        }
    }
}
