package unnamed;

/** Base of buffers and boxes carrying a set of flag bits (media3's Buffer). */
public abstract class BaseItem {
    /** Flag bits (a media3 C.BUFFER_FLAG_* combination). */
    public int flags;

    /** The four-character box type of a box (media3's Atom.type); 0 for buffers. */
    public int typeId;

    public BaseItem() {
    }

    /** A box of the given type. */
    public BaseItem(int typeId) {
        this.typeId = typeId;
    }

    /** Clears the flags. */
    public void clear() {
        flags = 0;
    }

    public final boolean hasFlag(int flag) {
        return (flags & flag) == flag;
    }

    public final void addFlag(int flag) {
        flags |= flag;
    }

    public final void setFlags(int flags) {
        this.flags = flags;
    }

    /** Whether the end-of-stream flag (4) is set. */
    public final boolean isEndOfStream() {
        return hasFlag(4);
    }

    /** Whether the key-frame flag (1) is set. */
    public final boolean isKeyFrame() {
        return hasFlag(1);
    }

    /** The four-character name of a box type, e.g. "moov". */
    public static String typeName(int type) {
        return "" + (char) ((type >> 24) & 0xFF) + (char) ((type >> 16) & 0xFF)
                + (char) ((type >> 8) & 0xFF) + (char) (type & 0xFF);
    }
}
