package unnamed;

/**
 * Runs the confirmed action once the user accepts a confirmation sheet; the same callback as
 * DeleteAction, under the name the dispatch classes implement.
 */
public interface ConfirmListener extends DeleteAction {
    void run();
}
