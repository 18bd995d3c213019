/*
 * Immutable value object holding a start and an end, each made of a time, a Timeline2, an index
 * and an HttpRequest, plus a window start and end; equality and hashing cover all ten fields.
 */
package unnamed;

import java.util.Objects;

public final class RangeState
{
    public final long endTime;
    public final Timeline2 endGroup;
    public final int endIndex;
    public final HttpRequest endSource;
    public final long startTime;
    public final Timeline2 startGroup;
    public final int startIndex;
    public final HttpRequest startSource;
    public final long windowStart;
    public final long windowEnd;

    /**
     * The busy parameter is stored as startSource; all arguments are stored as given, with no
     * checks.
     */
    public RangeState(long startTime, Timeline2 startGroup, int startIndex, HttpRequest busy, long endTime, Timeline2 endGroup, int endIndex, HttpRequest endSource, long windowStart, long windowEnd)
    {
        this.startTime = startTime;
        this.startGroup = startGroup;
        this.startIndex = startIndex;
        this.startSource = busy;
        this.endTime = endTime;
        this.endGroup = endGroup;
        this.endIndex = endIndex;
        this.endSource = endSource;
        this.windowStart = windowStart;
        this.windowEnd = windowEnd;
    }


    @Override
    public boolean equals(Object that)
    {
        if (this == that)
        {
            return true;
        }
        // Requires an exact class match rather than instanceof; since the class is final, the two
        // behave alike.
        if ((that == null) || (this.getClass() != that.getClass()))
        {
            return false;
        }
        final RangeState state = (RangeState) that;
        // Objects.equals handles null group and source fields; two states are equal only when all
        // ten fields match.
        return (this.startTime == state.startTime) && Objects.equals(this.startGroup, state.startGroup) && (this.startIndex == state.startIndex) && Objects.equals(this.startSource, state.startSource) && (this.endTime == state.endTime) && Objects.equals(this.endGroup, state.endGroup) && (this.endIndex == state.endIndex) && Objects.equals(this.endSource, state.endSource) && (this.windowStart == state.windowStart) && (this.windowEnd == state.windowEnd);
    }

    @Override
    public int hashCode()
    {
        // Hashes the same ten fields that equals compares, so equal states always hash alike.
        return Objects.hash(this.startTime, this.startGroup, this.startIndex, this.startSource, this.endTime, this.endGroup, this.endIndex, this.endSource, this.windowStart, this.windowEnd);
    }
}
