package unnamed;

/**
 * Applies the current choice; returns true once it has been applied.
 */
public interface ChoiceListener {
    boolean applyDeadline();
}
