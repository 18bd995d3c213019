/*
 * Holds a formatter, plus request and metadata fields whose writes are volatile across threads.
 */
package unnamed;

public final class LoaderState {
    public volatile SessionCache request;
    public volatile DataResult metadata;
    public final TextFormatter owner;

    public LoaderState(TextFormatter formatter) {
        this.owner = formatter;
    }
}
