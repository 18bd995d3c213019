/*
 * Callback interface notified when a Connection is established and when it is lost.
 */
package unnamed;

public interface Listener2 {
    void onConnected(Connection connection);
    void onDisconnected(Connection connection);
}
