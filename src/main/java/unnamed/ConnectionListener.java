/*
 * Callback interface with one method for a Connection connecting and one for it disconnecting.
 */
package unnamed;

public interface ConnectionListener {
    void onConnected(Connection connection);

    void onDisconnected(Connection connection);
}
