package unnamed;

/**
 * A handle whose one action is run later or released (media3's DrmSessionReference). Implementors
 * override one of the two methods; each answers through the other.
 */
public interface Schedulable {
    /** A handle whose action does nothing. */
    Schedulable EMPTY = new Schedulable() {
        @Override
        public void schedule() {
        }
    };

    default void schedule() {
        run();
    }

    default void run() {
        schedule();
    }
}
