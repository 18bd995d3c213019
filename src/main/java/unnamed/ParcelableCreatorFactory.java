/*
 * A single Parcelable.Creator serves several parcelable types: the mode byte decides which type
 * createFromParcel builds and which array type newArray returns. Both switches use the same
 * mapping, so each creator instance stays consistent.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableCreatorFactory implements Parcelable.Creator {

  public final byte mode;

  public ParcelableCreatorFactory(byte b) {
    mode = b;
  }

  @Override
  public final Object createFromParcel(Parcel p) {
    switch (mode) {
      case 0:
        // Parcel reads happen in argument order, so the writer must write the four ints, or mode
        // 1's two longs, in the same order.
        return new QuadIntParcelable(p.readInt(), p.readInt(), p.readInt(), p.readInt());
      case 1:
        return new TimeSignalCommand(p.readLong(), p.readLong());
      case 2:
        return new ParcelableHistory(p);
      case 3:
        return new ParcelableSettings(p);
      default:
        return new ParcelableState(p);
    }
  }

  @Override
  public final Object[] newArray(int x) {
    return switch (mode) {
      case 0 -> new QuadIntParcelable[x];
      case 1 -> new TimeSignalCommand[x];
      case 2 -> new ParcelableHistory[x];
      case 3 -> new ParcelableSettings[x];
      default -> new ParcelableState[x];
    };
  }
}
