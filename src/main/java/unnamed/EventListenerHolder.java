package unnamed;

/**
 * One listener of a ListenerSet with the event flags it got since its last iteration-finished
 * call (media3's ListenerSet.ListenerHolder).
 */
public final class EventListenerHolder {
    public final Object listener;
    /** Flag set builder (TypedCallback type 8) of the flags delivered since the last call. */
    public TypedCallback flagsBuilder;
    public boolean needsIterationFinishedEvent;
    public boolean released;

    public EventListenerHolder(Object listener) {
        this.listener = listener;
        this.flagsBuilder = new TypedCallback();
    }

    /** Sends the event unless released; a flag of -1 (C.INDEX_UNSET) is not recorded. */
    public final void invoke(int eventFlag, ListenerEvent event) {
        if (!released) {
            if (eventFlag != -1) {
                flagsBuilder.addKey(eventFlag);
            }
            needsIterationFinishedEvent = true;
            event.handleResult(listener);
        }
    }

    /** Tells the listener of the flags delivered since the last call, then starts a new set. */
    public final void iterationFinished(IterationListener invoker) {
        if (!released && needsIterationFinishedEvent) {
            Wrapper flags = flagsBuilder.build();
            flagsBuilder = new TypedCallback();
            needsIterationFinishedEvent = false;
            invoker.subscribe(listener, flags);
        }
    }
}
