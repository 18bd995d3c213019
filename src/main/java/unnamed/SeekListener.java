package unnamed;

/**
 * Receives the hour and minute picked in a time picker and returns an error message to show, or
 * null when the time is accepted; the same callback as TimeSelectionValidator.
 */
public interface SeekListener extends TimeSelectionValidator {
}
