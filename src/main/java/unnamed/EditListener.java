package unnamed;

/**
 * Confirm check of a custom-view sheet: the same query as ReadyCheck (true closes the sheet), under
 * the name its implementers use.
 */
public interface EditListener extends ReadyCheck {
}
