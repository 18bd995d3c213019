package unnamed;

import android.os.Handler;
import android.os.Looper;

/** Factory for {@link Handler}s. */
public final class HandlerClockFactory {

  /** Shared instance; creates real {@link Handler} instances. */
  public static final HandlerClockFactory INSTANCE = new HandlerClockFactory();

  public final MessageHandler2 createClock(Looper looper, Handler.Callback eventCallback) {
    // Each call wraps a new Handler on the given looper. Its messages go to eventCallback.
    return new MessageHandler2(new Handler(looper, eventCallback));
  }
}
