/*
 * Lets Parcelable unmarshalling rebuild TimedEntries: createFromParcel hands the parcel to the
 * TimedEntries Parcel constructor, and newArray allocates an array of the asked size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/** Parcelable creator of TimedEntries (kind 3). */
public final class TimedEntriesCreator implements Parcelable.Creator<TimedEntries> {
    public final byte kind;

    public TimedEntriesCreator(byte kind) {
        this.kind = kind;
    }

    @Override
    public TimedEntries createFromParcel(Parcel parcel) {
        return new TimedEntries(parcel);
    }

    @Override
    public TimedEntries[] newArray(int size) {
        return new TimedEntries[size];
    }
}
