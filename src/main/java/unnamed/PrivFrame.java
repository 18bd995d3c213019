/*
 * Holds a frame named "PRIV" that carries an owner string and raw private bytes, and moves it
 * through an Android Parcel. writeToParcel writes the owner and then the bytes, and the Parcel
 * constructor reads them back in that same order. equals and hashCode compare the contents of the
 * byte array, not the array reference.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

/**
 * PRIV (private) frame.
 */
public final class PrivFrame extends AbstractResult {

  /** The owner identifier. */
  public final String owner;
  /** The private data. */
  public final byte[] data;

  /**
   * @param owner The owner identifier.
   * @param data The private data.
   */
  public PrivFrame(String owner, byte[] data) {
    super("PRIV");
    this.owner = owner;
    this.data = data;
  }

  /**
   * Reads the fields in the same order writeToParcel writes them. If one order changes without the
   * other, the owner and data are read into the wrong fields.
   */
  public PrivFrame(Parcel in) {
    super("PRIV");
    owner = in.readString();
    data = in.createByteArray();
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }
    PrivFrame other = (PrivFrame) obj;
    return Util.areEqual(owner, other.owner) && Arrays.equals(data, other.data);
  }

  @Override
  public int hashCode() {
    int result = 17;
    // A null owner adds 0. Arrays.hashCode also returns 0 for a null array, so hashing never
    // throws.
    result = 31 * result + (owner != null ? owner.hashCode() : 0);
    result = 31 * result + Arrays.hashCode(data);
    return result;
  }

  @Override
  public String toString() {
    // Only the owner is printed; the byte payload is left out.
    return name + ": owner=" + owner;
  }

  // Parcelable implementation.
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(owner);
    dest.writeByteArray(data);
  }

  public static final Parcelable.Creator<PrivFrame> CREATOR = new FrameCreator((byte) 15);
}
