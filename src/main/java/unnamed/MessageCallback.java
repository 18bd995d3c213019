/*
 * Handler callback for messages whose what is 0 or 1: both null-check message.obj with getClass()
 * and then call VipStatusParser.fail(). Every message returns false, so by the Handler contract it
 * is still passed on to the handler's own handleMessage.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

public final class MessageCallback implements Handler.Callback {
    @Override
    public final boolean handleMessage(Message message) {
        int what = message.what;
        if (what != 0) {
            if (what != 1) {
                return false;
            }
            message.obj.getClass();
            VipStatusParser.fail();
            return false;
        }
        message.obj.getClass();
        VipStatusParser.fail();
        return false;
    }
}
