package unnamed;

/** Told, per listener, once a round of queued events has been delivered, with their flags. */
public interface IterationListener {
    void subscribe(Object listener, Wrapper flags);
}
