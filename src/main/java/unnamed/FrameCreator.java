/*
 * Rebuilds one of three Parcelable types, chosen by the kind byte fixed at construction.
 * createFromParcel and newArray branch the same way, and any other kind throws
 * IllegalStateException from both.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/** The Parcelable.Creator of TimeSignalCommand (kind 1), LocationLookupFrame (kind 4) and PrivFrame (kind 15): reads what its writeToParcel wrote. */
public final class FrameCreator implements Parcelable.Creator {
    public final byte kind;

    public FrameCreator(byte kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        // Two longs are read straight into the constructor in parcel order. Kinds 4 and 15 hand
        // the whole parcel to their own constructors.
        if (kind == 1) return new TimeSignalCommand(parcel.readLong(), parcel.readLong());
        if (kind == 4) return new LocationLookupFrame(parcel);
        if (kind == 15) return new PrivFrame(parcel);
        throw new IllegalStateException("Unknown creator kind " + kind);
    }

    @Override
    public Object[] newArray(int size) {
        if (kind == 1) return new TimeSignalCommand[size];
        if (kind == 4) return new LocationLookupFrame[size];
        if (kind == 15) return new PrivFrame[size];
        throw new IllegalStateException("Unknown creator kind " + kind);
    }
}
