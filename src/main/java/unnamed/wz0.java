package unnamed;

/**
 * The player that reports events to analytics listeners.
 */
public interface wz0 {
}
