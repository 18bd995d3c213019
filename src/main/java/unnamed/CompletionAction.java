package unnamed;

/** Something that finishes when told to, e.g. a pending effect once its animation ended. */
public interface CompletionAction {
    void onComplete();
}
