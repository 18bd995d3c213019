/*
 * Holds a mutable enabled flag and an integer count.
 */
package unnamed;

public final class RequestState {
    public boolean enabled;
    public int count;
}
