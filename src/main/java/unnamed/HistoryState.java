/*
 * Parcelable holder for a list of names and a list of typed entries, created through ParcelCreator
 * kind 6. writeToParcel writes the two lists in the same order the parcel constructor reads them,
 * and the two must stay matched.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class HistoryState implements Parcelable {

  public final ArrayList<String> names;
  public final ArrayList<androidx.fragment.app.b> entries;

  public static final Creator<HistoryState> CREATOR = new ParcelCreator((byte) 6);

  public HistoryState(Parcel parcel) {
    names = parcel.createStringArrayList();
    entries = parcel.createTypedArrayList(androidx.fragment.app.b.CREATOR);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    parcel.writeStringList(names);
    parcel.writeTypedList(entries);
  }
}
