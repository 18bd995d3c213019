/*
 * Holds a Handler together with a TransferEventListener in mutable public fields.
 */
package unnamed;

import android.os.Handler;

public final class HandlerHolder {
    public Handler handler;
    public TransferEventListener listener;
}
