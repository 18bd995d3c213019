/*
 * Extends SparseArray so that it can travel in a Parcel. The parcel holds the size, then the int
 * keys, then the values as a Parcelable array. The constructor reads them back in that same order.
 * Every value must be a Parcelable when written.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

/**
 * SparseArray of Parcelables that can be written to and read from parcels.
 */
public final class ParcelableSparseArray extends SparseArray<Object> implements Parcelable {

  public static final Creator<ParcelableSparseArray> CREATOR = new ParcelCreator((byte) 7);

  /**
   * The class loader is passed through when the values are read.
   */
  public ParcelableSparseArray(Parcel in, ClassLoader classLoader) {
    int size = in.readInt();
    int[] keys = new int[size];
    in.readIntArray(keys);
    Parcelable[] values = in.readParcelableArray(classLoader);
    for (int i = 0; i < size; i++) {
      // Keys and values pair up by index, so the i-th key gets the i-th value.
      this.put(keys[i], values[i]);
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int parcelableFlags) {
    int size = size();
    int[] keys = new int[size];
    Parcelable[] values = new Parcelable[size];
    for (int i = 0; i < size; i++) {
      keys[i] = keyAt(i);
      // A value that is not a Parcelable fails here with a ClassCastException.
      values[i] = (Parcelable) valueAt(i);
    }
    dest.writeInt(size);
    dest.writeIntArray(keys);
    dest.writeParcelableArray(values, parcelableFlags);
  }

  public ParcelableSparseArray() {}
}
