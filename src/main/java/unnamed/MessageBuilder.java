package unnamed;

import android.os.Message;

import java.util.ArrayList;

/** Holds one Message until it is sent, then goes back to a small shared pool. */
public final class MessageBuilder {
    private static final int MAX_POOL_SIZE = 50;
    private static final ArrayList<MessageBuilder> POOL = new ArrayList<>(MAX_POOL_SIZE);

    public Message message;

    public static MessageBuilder obtain() {
        synchronized (POOL) {
            return POOL.isEmpty() ? new MessageBuilder() : POOL.remove(POOL.size() - 1);
        }
    }

    /** Sends the held message to its handler and returns this holder to the pool. */
    public void send() {
        Message m = message;
        message = null;
        if (m != null) {
            m.sendToTarget();
        }
        synchronized (POOL) {
            if (POOL.size() < MAX_POOL_SIZE) {
                POOL.add(this);
            }
        }
    }
}
