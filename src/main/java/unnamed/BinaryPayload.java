/*
 * A named result that carries a byte array and can be sent through a Parcel. writeToParcel writes
 * the name and then the bytes, and the Parcel constructor reads them back in that same order.
 * Equality and hashing compare the array contents rather than its identity.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class BinaryPayload extends AbstractResult {
    public BinaryPayload(String name, byte[] bytes) {
        super(name);
        this.bytes = bytes;
    }

    public final byte[] bytes;
    public final static Parcelable.Creator<BinaryPayload> CREATOR = new CreatorFactory((byte)8);

    public BinaryPayload(Parcel in) {
        super(in.readString());

        int i = Util.SDK_INT;
        this.bytes = in.createByteArray();
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || BinaryPayload.class != o.getClass() || !this.name.equals(((BinaryPayload) o).name)) {
            return false;
        }
        return Arrays.equals(this.bytes, ((BinaryPayload) o).bytes);
    }

    @Override
    public final int hashCode() {
        // 527 is 17*31. For example, a name hash of 1 and an array hash of 2 give 31*528 + 2 =
        // 16370.
        return (31 * (this.name.hashCode() + 527)) + Arrays.hashCode(this.bytes);
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeByteArray(this.bytes);
    }
}
