package unnamed;

/** The set of player events reported together to a listener. */
public final class EventFlags {
    public final Wrapper flags;

    public EventFlags(Wrapper flags) {
        this.flags = flags;
    }

    public final boolean contains(int event) {
        return flags.contains(event);
    }
}
