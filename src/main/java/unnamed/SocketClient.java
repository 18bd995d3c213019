package unnamed;

import java.util.concurrent.CountDownLatch;

import okhttp3.WebSocket;

/**
 * State of one realtime connection. latch opens once the first attempt has either opened or
 * failed; closedByUser marks a close the app asked for, which is not retried.
 */
public final class SocketClient {
    public final SocketCallbackHost host;
    public final CountDownLatch latch = new CountDownLatch(1);
    public volatile boolean connected;
    public volatile boolean closedByUser;
    public volatile WebSocket socket;

    public SocketClient(SocketCallbackHost host) {
        this.host = host;
    }
}
