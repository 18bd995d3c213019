/*
 * Abstract named item with a visibility flag, a connection listener slot and a timestamp that
 * starts at -1. Subclasses supply computeSize, and toString returns the name.
 */
package unnamed;

public abstract class TimedItem {

    public final String name;
    public ConnectionListener connectionListener;
    public final boolean visible;
    public long timestamp;

    public abstract long computeSize();


    @Override
    public final String toString() {
        return this.name;
    }

    public TimedItem(String str, boolean z) {
        // Calling getClass on str throws NullPointerException when the name is null.
        str.getClass();
        this.name = str;
        this.visible = z;
        this.timestamp = -1L;
    }


}
