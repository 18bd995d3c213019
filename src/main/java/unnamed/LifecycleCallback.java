package unnamed;

/**
 * A listener registered for the lifecycle events of the fragments of one manager.
 */
public interface LifecycleCallback {
}
