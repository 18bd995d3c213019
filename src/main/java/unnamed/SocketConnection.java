/*
 * Holds one connection's socket, buffered streams, host, port and a ResponseHandler state that
 * starts at EMPTY.
 */
package unnamed;

import java.net.Socket;

public final class SocketConnection {
    public final DispatchConfig config;
    public Socket socket;
    public BufferedInput outgoing;
    public BufferedOutput incoming;
    public int port;
    public String host;
    public ResponseHandler state;

    public SocketConnection(DispatchConfig dispatchQueue) {
        // getClass() throws NullPointerException for a null config.
        dispatchQueue.getClass();
        this.config = dispatchQueue;
        this.state = ResponseHandler.EMPTY;
    }
}
