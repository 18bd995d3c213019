package unnamed;

/** A task handed to an EventSink; it declares no members. */
public interface EventTask {
}
