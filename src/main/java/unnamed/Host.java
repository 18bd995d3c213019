package unnamed;

/**
 * Holds one value computed once and handed out by its supplier ever after.
 */
public final class Host {
    public final Object content;

    public Host(Object content) {
        this.content = content;
    }
}
