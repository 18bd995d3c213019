/*
 * Holds one process-wide AtomicLong counter that starts at zero and is shared through a public
 * static field.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicLong;

public final class IdGenerator {
    public static final AtomicLong idCounter = new AtomicLong();
}
