package unnamed;

import java.io.InterruptedIOException;
import java.util.concurrent.TimeUnit;

/** A time limit and an optional deadline for an I/O operation (okio's Timeout). */
public class Timeout {
    /** A timeout that never expires. */
    public static final Timeout NONE = new NoOpTimeout();

    public boolean hasDeadline;
    public long deadlineNanoTime;
    public long timeoutNanos;

    /** Waits at most timeout for each operation; 0 waits without limit. */
    public Timeout timeout(long timeout, TimeUnit unit) {
        if (timeout < 0) {
            throw new IllegalArgumentException("timeout < 0: " + timeout);
        }
        this.timeoutNanos = unit.toNanos(timeout);
        return this;
    }

    public long timeoutNanos() {
        return timeoutNanos;
    }

    public boolean hasDeadline() {
        return hasDeadline;
    }

    public long deadlineNanoTime() {
        if (!hasDeadline) {
            throw new IllegalStateException("No deadline");
        }
        return deadlineNanoTime;
    }

    /** Sets the time (System.nanoTime based) by which all work must be done. */
    public Timeout deadlineNanos(long deadlineNanoTime) {
        this.hasDeadline = true;
        this.deadlineNanoTime = deadlineNanoTime;
        return this;
    }

    public Timeout clearTimeout() {
        this.timeoutNanos = 0;
        return this;
    }

    public Timeout clearDeadline() {
        this.hasDeadline = false;
        return this;
    }

    /** Throws if the thread was interrupted or the deadline has passed. */
    public void throwIfReached() throws InterruptedIOException {
        if (Thread.interrupted()) {
            Thread.currentThread().interrupt();
            throw new InterruptedIOException("interrupted");
        }
        if (hasDeadline && deadlineNanoTime - System.nanoTime() <= 0) {
            throw new InterruptedIOException("deadline reached");
        }
    }
}
