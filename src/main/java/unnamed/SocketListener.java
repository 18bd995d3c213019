/*
 * WebSocket callbacks for one SocketClient. Opening marks the client connected, releases its latch
 * and notifies the host; text messages go to the host; closing and failure share handleDisconnect,
 * which may restart ForegroundMonitor. Exceptions from host calls are caught and dropped so they
 * never propagate out of these callbacks.
 */
package unnamed;

import android.content.Context;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public final class SocketListener extends WebSocketListener {
    public final SocketClient client;

    public SocketListener(SocketClient client) {
        this.client = client;
    }

    /**
     * The connected flag and latch are updated before any reconnect logic, so waiters wake
     * whatever happens next. Unless the user closed the client, and only if the host's token
     * equals ForegroundMonitor's current token, the monitor's active state is cleared, a pending
     * retry is cancelled, and the monitor restarts unless it is stopped; a stale client's
     * mismatched token leaves the monitor alone.
     */
    private void handleDisconnect() {
        this.client.connected = false;
        this.client.latch.countDown();
        if (!this.client.closedByUser) {
            try {
                SocketCallbackHost host = this.client.host;
                if (host.token == ForegroundMonitor.currentToken) {
                    ForegroundMonitor.connected = false;
                    ForegroundMonitor.activeClient = null;
                    RetryTask pendingTask = ForegroundMonitor.pendingTask;
                    if (pendingTask != null) {
                        ForegroundMonitor.handler.removeCallbacks(pendingTask);
                        ForegroundMonitor.pendingTask = null;
                    }
                    if (!ForegroundMonitor.stopped) {
                        ForegroundMonitor.start((Context) host.context);
                    }
                }
            } catch (Throwable ignored) {
            }
        }

    }

    public final void onClosed(WebSocket socket, int code, String reason) {
        this.handleDisconnect();
    }

    /**
     * Replies to the server's close with normal closure code 1000; onClosed then runs the
     * disconnect path.
     */
    public final void onClosing(WebSocket socket, int code, String reason) {
        try {
            socket.close(1000, null);
        } catch (Throwable ignored) {
        }

    }

    public final void onFailure(WebSocket socket, Throwable error, Response response) {
        this.handleDisconnect();
    }

    public final void onMessage(WebSocket socket, String text) {
        try {
            this.client.host.handleMessage(text);
        } catch (Throwable ignored) {
        }

    }

    public final void onOpen(WebSocket socket, Response response) {
        this.client.connected = true;
        // The latch is also counted down on close and failure, so a waiter is released whether the
        // connection opens or fails.
        this.client.latch.countDown();

        try {
            this.client.host.handleOpen();
        } catch (Throwable ignored) {
        }

    }
}
