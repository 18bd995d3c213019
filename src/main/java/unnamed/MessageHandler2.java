package unnamed;

import android.os.Handler;

/** Wraps a Handler and hands out pooled message holders for it (media3's SystemHandlerWrapper). */
public final class MessageHandler2 {
    public final Handler handler;

    public MessageHandler2(Handler handler) {
        this.handler = handler;
    }

    /** A message holder from the shared pool, or a new one when the pool is empty. */
    public static MessageBuilder obtain() {
        return MessageBuilder.obtain();
    }

    public static MessageBuilder obtainMessageBuilder() {
        return MessageBuilder.obtain();
    }
}
