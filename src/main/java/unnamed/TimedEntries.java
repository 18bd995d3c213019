/*
 * Parcelable list of payload entries stamped with a presentation time in microseconds.
 * -9223372036854775807 means no time is set. appendEntries and concat return new instances that
 * keep this time and extend the entries. Parceling writes the count, then the entries, then the
 * time, and the Parcel constructor reads them in the same order. equals and hashCode use both the
 * entries and the time.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.List;

public final class TimedEntries implements Parcelable {

    public static final Parcelable.Creator<TimedEntries> CREATOR;

    static {
        CREATOR = new TimedEntriesCreator((byte) 3);
    }

    public final long presentationTimeUs;

    public final PayloadParcelable[] entries;

    /**
     * Stores the given array directly, so later changes to that array show through in this
     * instance.
     */
    public TimedEntries(long j, PayloadParcelable... payloadParcelableArr) {

        this.presentationTimeUs = j;
        this.entries = payloadParcelableArr;
    }


    public TimedEntries(List<? extends PayloadParcelable> list) {
        // Copies the list into a typed array, then goes through the constructor that sets no time.
        this((PayloadParcelable[]) list.toArray(new PayloadParcelable[0]));
    }

    public TimedEntries(PayloadParcelable... payloadParcelableArr) {
        // -9223372036854775807 is Long.MIN_VALUE + 1; toString treats it as no time set.
        this(-9223372036854775807L, payloadParcelableArr);
    }

    public TimedEntries(Parcel parcel) {
        // Reads the count, then each entry, then the time, mirroring writeToParcel; changing
        // either order breaks the other.
        this.entries = new PayloadParcelable[parcel.readInt()];
        int i = 0;
        while (true) {
            PayloadParcelable[] payloadParcelableArr = this.entries;
            if (i >= payloadParcelableArr.length) {
                break;
            }
            payloadParcelableArr[i] = (PayloadParcelable) parcel.readParcelable(PayloadParcelable.class.getClassLoader());
            i++;
        }

        this.presentationTimeUs = parcel.readLong();
    }

    public final TimedEntries appendEntries(PayloadParcelable... payloadParcelableArr) {
        // Empty input returns this instance rather than a copy.
        if (payloadParcelableArr.length == 0) {
            return this;
        }
        int i = Util.SDK_INT;
        PayloadParcelable[] payloadParcelableArr2 = this.entries;
        // Copies the existing entries into a longer array and fills the tail. For example, 2
        // existing plus 3 new gives 5 entries, with the new ones at indexes 2 to 4.
        Object copyOf = Arrays.copyOf(payloadParcelableArr2, payloadParcelableArr2.length + payloadParcelableArr.length);
        System.arraycopy(payloadParcelableArr, 0, copyOf, payloadParcelableArr2.length, payloadParcelableArr.length);
        return new TimedEntries(this.presentationTimeUs, (PayloadParcelable[]) copyOf);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    public final TimedEntries concat(TimedEntries metadata) {

        if (metadata == null) {
            // A null argument returns this instance. Otherwise only the other's entries are
            // appended, and the other's time is dropped.
            return this;
        }
        return appendEntries(metadata.entries);
    }

    @Override
    public final boolean equals(Object obj) {

        if (this == obj) {
            return true;
        }
        if (obj == null || TimedEntries.class != obj.getClass()) {
            return false;
        }
        TimedEntries other = (TimedEntries) obj;
        // Arrays.equals compares the entries element by element, so their order matters.
        if (!Arrays.equals(this.entries, other.entries) || this.presentationTimeUs != other.presentationTimeUs) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return (Arrays.hashCode(this.entries) * 31) + AppUpdateHelper.hashLong(this.presentationTimeUs);
    }

    @Override
    public final String toString() {

        StringBuilder sb = new StringBuilder("entries=");
        sb.append(Arrays.toString(this.entries));

        long j = this.presentationTimeUs;
        // An unset time is left out of the string.
        if (j == -9223372036854775807L) {
            return sb.toString();
        }
        StringBuilder sb2 = new StringBuilder(", presentationTimeUs=");
        sb2.append(j);
        sb.append(sb2.toString());
        return sb.toString();
    }


    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // The write order must match the Parcel constructor's read order.
        parcel.writeInt(this.entries.length);

        PayloadParcelable[] payloadParcelableArr = this.entries;
        for (PayloadParcelable entry : payloadParcelableArr) {
            parcel.writeParcelable(entry, 0);
        }

        parcel.writeLong(this.presentationTimeUs);
    }

}
