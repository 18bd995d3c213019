/*
 * Callback pair fired when a Connection starts and when it stops.
 */
package unnamed;

public interface PlaybackListener {
    void onStarted(Connection connection);
    void onStopped(Connection connection);
}
