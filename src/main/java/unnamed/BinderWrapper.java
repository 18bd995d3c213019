/*
 * An IInterface whose asBinder returns whatever binder is stored in the public field, or null if
 * none is set.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;

/** 只持有一个 {@link IBinder} 的接口实现。 */
public final class BinderWrapper implements IInterface {
    public IBinder binder;

    @Override public IBinder asBinder() {
        return binder;
    }
}
