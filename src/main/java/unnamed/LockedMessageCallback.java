/*
 * Handler callback that acts only on messages with what 0; returning false leaves other messages
 * to the Handler. A message that carries an object calls VipStatusParser.fail and also returns
 * false.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

public final class LockedMessageCallback implements Handler.Callback {
  public final MainHandlerHolder owner;

  public LockedMessageCallback(MainHandlerHolder owner) {
    this.owner = owner;
  }

  @Override
  public final boolean handleMessage(Message message) {
    if (message.what != 0) {
      return false;
    }
    MainHandlerHolder owner = this.owner;
    if (message.obj != null) {
      VipStatusParser.fail();
      return false;
    }
    synchronized (owner.lock) {
      throw null;
    }
  }
}
