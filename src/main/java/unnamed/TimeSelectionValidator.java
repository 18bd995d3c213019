package unnamed;

/**
 * Checks a time picked in the time picker. Returns a message to show when the time is refused,
 * or null once it is accepted.
 */
public interface TimeSelectionValidator {
    String onTimeSelected(int hour, int minute);
}
