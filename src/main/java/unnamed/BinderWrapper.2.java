package unnamed;

import android.os.IBinder;

public final class BinderWrapper implements BinderInterface {
    public IBinder binder;

    /**
     * Returns the public binder field as set by callers; null until assigned.
     */
    @Override
    public final IBinder asBinder() {
        return binder;
    }
}
