package unnamed;

/**
 * The owner of a realtime connection: which connection it is (token, compared with
 * ForegroundMonitor.currentToken), the context to reconnect with, and what to do with messages.
 */
public abstract class SocketCallbackHost {
    public final int token;
    public final Object context;

    public SocketCallbackHost(int token, Object context) {
        this.token = token;
        this.context = context;
    }

    public abstract void handleMessage(String text);

    public abstract void handleOpen();
}
