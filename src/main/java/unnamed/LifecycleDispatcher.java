package unnamed;

import androidx.lifecycle.LifecycleRegistry;

/**
 * Lifecycle of the whole process, derived from its activities: counts of started and resumed
 * activities, and whether a pause or stop was already sent after the last one went away.
 */
public final class LifecycleDispatcher {
    public final LifecycleRegistry registry;
    public int startedCount;
    public int resumedCount;
    public boolean pausePending = true;
    public boolean stopPending = true;

    public LifecycleDispatcher(LifecycleRegistry registry) {
        this.registry = registry;
    }
}
