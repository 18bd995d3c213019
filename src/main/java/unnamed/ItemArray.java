/*
 * Holds a fixed array of TimedBuffer items passed as varargs.
 */
package unnamed;

public final class ItemArray {
    public final TimedBuffer[] items;

    public ItemArray(TimedBuffer... items) {
        this.items = items;
    }
}
