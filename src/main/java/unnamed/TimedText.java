/*
 * Immutable value pairing a text string with a start time and an end time. The constructor takes
 * the times before the text.
 */
package unnamed;

public final class TimedText {
    public final String text;
    public final long startTime;
    public final long endTime;

    public TimedText(long startTime, long endTime, String text) {
        this.text = text;
        this.startTime = startTime;
        this.endTime = endTime;
    }
}
