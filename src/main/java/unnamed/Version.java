/*
 * Holds an immutable major.minor.patch triple that orders, compares, hashes, prints and parcels by
 * those three ints. Field keys are base-36 strings of 0, 1 and 2, which gives "0", "1" and "2".
 * The parcel constructor must read the ints in the same order that writeToParcel writes them.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class Version implements Comparable, Parcelable, Bundleable {
    public static final Parcelable.Creator<Version> CREATOR;
    public static final String FIELD_MAJOR;
    public static final String FIELD_MINOR;
    public static final String FIELD_PATCH;
    public final int major;
    public final int minor;
    public final int patch;

    static {
        int i = Util.SDK_INT;
        FIELD_MAJOR = Integer.toString(0, 36);
        FIELD_MINOR = Integer.toString(1, 36);
        FIELD_PATCH = Integer.toString(2, 36);
        // The creator is a CreatorFactory built with kind 27.
        CREATOR = new CreatorFactory((byte) 27);
    }

    public Version(int major, int minor, int patch) {
        this.major = major;
        this.minor = minor;
        this.patch = patch;
    }

    @Override // java.lang.Comparable
    public final int compareTo(Object obj) {
        // Compares major first, then minor, then patch, returning the first nonzero difference.
        // For example, 1.2.3 against 1.4.0 gives major 0, then minor −2, so the result is −2.
        Version other = (Version) obj;
        int diff = this.major - other.major;
        if (diff == 0) {
            int minorDiff = this.minor - other.minor;
            return minorDiff == 0 ? this.patch - other.patch : minorDiff;
        }
        return diff;
    }

    @Override // android.os.Parcelable
    public final int describeContents() {
        return 0;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            // Requires the exact Version class and equal values in all three fields.
            if (obj != null && Version.class == obj.getClass()) {
                Version other = (Version) obj;
                if (this.major == other.major && this.minor == other.minor && this.patch == other.patch) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // For example, 1.2.3 hashes to (1·31 + 2)·31 + 3 = 1026.
        return (((this.major * 31) + this.minor) * 31) + this.patch;
    }

    public final String toString() {
        return this.major + "." + this.minor + "." + this.patch;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int flags) {
        // The write order here sets the read order of the Parcel constructor: major, minor, patch.
        parcel.writeInt(this.major);
        parcel.writeInt(this.minor);
        parcel.writeInt(this.patch);
    }

    public Version(Parcel parcel) {
        this.major = parcel.readInt();
        this.minor = parcel.readInt();
        this.patch = parcel.readInt();
    }
}
