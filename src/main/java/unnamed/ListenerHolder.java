package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * With the payload-only constructor the holder starts disabled with kind 4; with the other payload
 * constructor it starts enabled.
 */
public final class ListenerHolder {
    public boolean enabled;
    public final CopyOnWriteArrayList listeners;
    public byte kind;
    public Object payload;
    public Invokable target;

    public ListenerHolder(androidx.fragment.app.l payload) {
        this(false);
        this.kind = (byte) 4;
        this.payload = payload;
    }

    public ListenerHolder(Object payload, byte kind) {
        this(true);
        this.kind = kind;
        this.payload = payload;
    }

    public ListenerHolder(boolean enabled) {
        this.enabled = enabled;
        // The list is copy-on-write, so listeners can be added or removed while others iterate
        // over it.
        this.listeners = new CopyOnWriteArrayList();
    }
}
