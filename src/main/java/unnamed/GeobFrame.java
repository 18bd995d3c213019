/*
 * Immutable GEOB metadata entry that holds a MIME type, a filename, a description and raw bytes.
 * It supports value equality, hashing and writing to and reading from a Parcel. The Parcel
 * constructor and writeToParcel must use the same field order for a round trip to restore the same
 * values.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class GeobFrame extends AbstractResult {
    public static final Parcelable.Creator<GeobFrame> CREATOR;
    public final byte[] data;
    public final String description;
    public final String filename;
    public final String mimeType;

    public GeobFrame(Parcel parcel) {
        super("GEOB");
        // The read order mimeType, filename, description, data must match writeToParcel exactly.
        // Reordering either side swaps the strings after unparcelling.
        String string = parcel.readString();
        int i = Util.SDK_INT;
        this.mimeType = string;
        this.filename = parcel.readString();
        this.description = parcel.readString();
        this.data = parcel.createByteArray();
    }

    public GeobFrame(String str, String str2, String str3, byte[] bArr) {
        super("GEOB");
        this.mimeType = str;
        this.filename = str2;
        this.description = str3;
        this.data = bArr;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Needs an exact class match, so a subclass instance never compares equal. The bytes are
        // compared by content, not by reference.
        if (obj == null || GeobFrame.class != obj.getClass()) {
            return false;
        }
        GeobFrame geobFrame = (GeobFrame) obj;
        return Util.areEqual(this.mimeType, geobFrame.mimeType) && Util.areEqual(this.filename, geobFrame.filename) && Util.areEqual(this.description, geobFrame.description) && Arrays.equals(this.data, geobFrame.data);
    }

    @Override
    public int hashCode() {
        String str = this.mimeType;
        // A null string adds 0. For example, all-null strings and null data give 527*31 = 16337,
        // then 506447, then 15699857, plus Arrays.hashCode(null) = 0.
        int hashCode = (527 + (str != null ? str.hashCode() : 0)) * 31;
        String str2 = this.filename;
        int hashCode2 = (hashCode + (str2 != null ? str2.hashCode() : 0)) * 31;
        String str3 = this.description;
        return ((hashCode2 + (str3 != null ? str3.hashCode() : 0)) * 31) + Arrays.hashCode(this.data);
    }

    @Override
    public String toString() {
        // Starts with the inherited name, and the data bytes are left out of the text.
        return this.name + ": mimeType=" + this.mimeType + ", filename=" + this.filename + ", description=" + this.description;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.mimeType);
        parcel.writeString(this.filename);
        parcel.writeString(this.description);
        parcel.writeByteArray(this.data);
    }

    static {
        CREATOR = new CreatorFactory((byte) 20);
    }
}
