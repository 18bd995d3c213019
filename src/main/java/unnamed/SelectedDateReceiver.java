package unnamed;

/**
 * Receives a selected date, in milliseconds since the epoch.
 */
public interface SelectedDateReceiver {
    void onDateSelected(long selection);
}
