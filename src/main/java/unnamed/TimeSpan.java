/*
 * An immutable pairing of a SpanTarget with start and end times in milliseconds. The constructor
 * does not check that start comes before end.
 */
package unnamed;

public final class TimeSpan
{
    public final SpanTarget target;

    public final long startTimeMillis;

    public final long endTimeMillis;

    public TimeSpan(SpanTarget target, long startTimeMillis, long endTimeMillis)
    {
        this.target = target;
        this.startTimeMillis = startTimeMillis;
        this.endTimeMillis = endTimeMillis;
    }
}
