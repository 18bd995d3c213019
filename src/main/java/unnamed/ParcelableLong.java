/*
 * Parcelable wrapper around one long value. It is written with writeLong, and its CREATOR comes
 * from CreatorFactory with code 13. Equality and hashing use the value alone.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class ParcelableLong implements Parcelable {
  public static final Parcelable.Creator<ParcelableLong> CREATOR = new CreatorFactory((byte) 13);

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof ParcelableLong)) {
      return false;
    }
    ParcelableLong that = (ParcelableLong) obj;
    return value == that.value;
  }

  @Override
  public int hashCode() {
    // The value is boxed into a one-element array, so the hash is 31 + Long.hashCode(value). For
    // example, value 5 gives 36.
    return Arrays.hashCode(new Object[] {value});
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeLong(value);
  }

  public ParcelableLong(long value) {
    this.value = value;
  }

  public final long value;
}
