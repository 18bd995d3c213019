package unnamed;

/**
 * One registered fragment lifecycle listener; recursive tells whether it also hears the events
 * of child fragments.
 */
public final class ListenerEntry {
    public final LifecycleCallback item;
    public final boolean recursive;

    public ListenerEntry(LifecycleCallback item, boolean recursive) {
        this.item = item;
        this.recursive = recursive;
    }
}
