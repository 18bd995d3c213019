/*
 * Value object keyed by period uid, ad position, window sequence number and next ad group index,
 * with -1 marking an unset index or sequence number. Every constructor funnels into the
 * five-argument one. The copy methods return this when nothing would change, and equals and
 * hashCode compare all five values.
 */
package unnamed;

/**
 * Identifies a media period (media3's MediaPeriodId): the period's uid, the ad it plays if any,
 * and the sequence number of the window it belongs to.
 */
public class HttpRequest {
    public final Object periodUid;
    /** The period uid, as read under its short name. */
    public final Object uid;
    public final int adGroupIndex;
    public final int adIndexInAdGroup;
    public final long sequenceNumber;
    public final int nextAdGroupIndex;

    /**
     * A plain content period: both ad indexes, the sequence number and the next ad group index are
     * all -1.
     */
    public HttpRequest(Object periodUid) {
        this(periodUid, -1L);
    }

    public HttpRequest(Object periodUid, long sequenceNumber) {
        this(periodUid, -1, -1, sequenceNumber, -1);
    }

    /**
     * A content period that knows which ad group comes next. The ad indexes stay -1, so isAd is
     * false.
     */
    public HttpRequest(Object periodUid, long sequenceNumber, int nextAdGroupIndex) {
        this(periodUid, -1, -1, sequenceNumber, nextAdGroupIndex);
    }

    public HttpRequest(Object periodUid, int adGroupIndex, int adIndexInAdGroup, long sequenceNumber) {
        this(periodUid, adGroupIndex, adIndexInAdGroup, sequenceNumber, -1);
    }

    public HttpRequest(Object periodUid, int adGroupIndex, int adIndexInAdGroup, long sequenceNumber, int nextAdGroupIndex) {
        this.periodUid = periodUid;
        // uid aliases periodUid, so both fields always hold the same object, including in copies.
        this.uid = periodUid;
        this.adGroupIndex = adGroupIndex;
        this.adIndexInAdGroup = adIndexInAdGroup;
        this.sequenceNumber = sequenceNumber;
        this.nextAdGroupIndex = nextAdGroupIndex;
    }

    /** Whether this period plays an ad. */
    public final boolean isAd() {
        // Only adGroupIndex is consulted; adIndexInAdGroup plays no part here.
        return adGroupIndex != -1;
    }

    public final HttpRequest copyWithPeriodUid(Object newPeriodUid) {
        // periodUid.equals throws NullPointerException when periodUid is null, as equals and
        // hashCode also do. An equal uid returns this instead of a new object.
        return periodUid.equals(newPeriodUid) ? this
                : new HttpRequest(newPeriodUid, adGroupIndex, adIndexInAdGroup, sequenceNumber, nextAdGroupIndex);
    }

    public final HttpRequest copyWithUid(Object newPeriodUid) {
        return copyWithPeriodUid(newPeriodUid);
    }

    public final HttpRequest copyWithSequenceNumber(long newSequenceNumber) {
        return sequenceNumber == newSequenceNumber ? this
                : new HttpRequest(periodUid, adGroupIndex, adIndexInAdGroup, newSequenceNumber, nextAdGroupIndex);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof HttpRequest)) {
            return false;
        }
        HttpRequest that = (HttpRequest) obj;
        // All five values must match; the uid alias needs no check because it always equals
        // periodUid.
        return periodUid.equals(that.periodUid) && adGroupIndex == that.adGroupIndex
                && adIndexInAdGroup == that.adIndexInAdGroup && sequenceNumber == that.sequenceNumber
                && nextAdGroupIndex == that.nextAdGroupIndex;
    }

    @Override
    public int hashCode() {
        int result = 17;
        result = 31 * result + periodUid.hashCode();
        result = 31 * result + adGroupIndex;
        result = 31 * result + adIndexInAdGroup;
        // The cast keeps only the low 32 bits. Sequence numbers 1 and 4294967297 therefore hash
        // alike, yet they remain unequal.
        result = 31 * result + (int) sequenceNumber;
        result = 31 * result + nextAdGroupIndex;
        return result;
    }
}
