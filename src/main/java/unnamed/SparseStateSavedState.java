/*
 * Saves a sparse map of child view states through a Parcel: writeToParcel writes the count, then
 * the keys, then the states as parallel arrays, and the parcel constructor reads them back in that
 * same order to rebuild the map.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.customview.view.AbsSavedState;
import android.util.SparseArray;

public final class SparseStateSavedState extends AbsSavedState {
    public static final Parcelable.Creator<SparseStateSavedState> CREATOR = new ParcelCreator((byte) 3);
    public SparseArray childStates;

    public SparseStateSavedState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        int readInt = parcel.readInt();
        int[] iArr = new int[readInt];
        parcel.readIntArray(iArr);
        Parcelable[] readParcelableArray = parcel.readParcelableArray(classLoader);
        this.childStates = new SparseArray(readInt);
        for (int i = 0; i < readInt; i++) {
            // append is cheap here because keys come back in the ascending order keyAt wrote them.
            this.childStates.append(iArr[i], readParcelableArray[i]);
        }
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        SparseArray sparseArray = this.childStates;
        // A null map is written as size 0, so it restores as an empty map rather than null.
        int size = sparseArray != null ? sparseArray.size() : 0;
        parcel.writeInt(size);
        int[] iArr = new int[size];
        Parcelable[] parcelableArr = new Parcelable[size];
        for (int i2 = 0; i2 < size; i2++) {
            iArr[i2] = this.childStates.keyAt(i2);
            parcelableArr[i2] = (Parcelable) this.childStates.valueAt(i2);
        }
        parcel.writeIntArray(iArr);
        parcel.writeParcelableArray(parcelableArr, i);
    }

    public SparseStateSavedState(Parcelable parcelable) {
        super(parcelable);
    }
}
