package unnamed;

/**
 * Receives the day picked in a date picker, as epoch millis.
 */
public interface DateSelectedListener {
    void onDateSelected(long selection);
}
