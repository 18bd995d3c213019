package unnamed;

/**
 * Receives the newly selected index.
 */
public interface ActivityListener {
    void onIndexChanged(int index);
}
