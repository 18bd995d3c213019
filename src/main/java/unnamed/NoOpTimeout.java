/*
 * A Timeout that never expires: throwIfReached does nothing and both setters return this
 * unchanged, only checking that the time unit is non-null.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

public final class NoOpTimeout extends Timeout {
    @Override
    public final void throwIfReached() {
    }

    @Override
    public final Timeout deadlineNanos(long j) {
        return this;
    }

    @Override
    public final Timeout timeout(long j, TimeUnit timeUnit) {
        timeUnit.getClass();
        return this;
    }
}
