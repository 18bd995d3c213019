/*
 * Holds one MLLT frame as a Parcelable value: the byte spacing between references, the bit widths
 * used for byte and millisecond deviations, and two int arrays of reference values. The Parcel
 * constructor reads the fields in the same order writeToParcel writes them, and CREATOR builds
 * instances from a Parcel; equals and hashCode cover all five fields, comparing the arrays by
 * content.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class LocationLookupFrame extends AbstractResult {
   public static final Parcelable.Creator<LocationLookupFrame> CREATOR = new FrameCreator((byte) 4);
   public final int bitsForByteDeviation;
   public final int bitsForMillisecondsDeviation;
   public final int bytesBetweenReferences;
   public final int[] referenceBytes;
   public final int[] referenceMillis;

   public LocationLookupFrame(int bytesBetweenReferences, int bitsForByteDeviation, int bitsForMillisecondsDeviation, int[] corf, int[] corMllt) {
      super("MLLT");
      this.bytesBetweenReferences = bytesBetweenReferences;
      this.bitsForByteDeviation = bitsForByteDeviation;
      this.bitsForMillisecondsDeviation = bitsForMillisecondsDeviation;
      // Both arrays are kept as passed, not copied, so changing them later also changes this
      // frame's equality and hash.
      this.referenceBytes = corf;
      this.referenceMillis = corMllt;
   }

   public LocationLookupFrame(Parcel in) {
      super("MLLT");
      // Read order must match writeToParcel exactly; swapping two ints would silently swap the
      // fields.
      this.bytesBetweenReferences = in.readInt();
      this.bitsForByteDeviation = in.readInt();
      this.bitsForMillisecondsDeviation = in.readInt();
      this.referenceBytes = in.createIntArray();
      this.referenceMillis = in.createIntArray();
   }

   public boolean equals(Object obj) {
      if (this == obj) {
         return true;
      } else if (obj == null || this.getClass() != obj.getClass()) {
         return false;
      }
      LocationLookupFrame other = (LocationLookupFrame)obj;
      return this.bytesBetweenReferences == other.bytesBetweenReferences && this.bitsForByteDeviation == other.bitsForByteDeviation && this.bitsForMillisecondsDeviation == other.bitsForMillisecondsDeviation && Arrays.equals(this.referenceBytes, other.referenceBytes) && Arrays.equals(this.referenceMillis, other.referenceMillis);
   }

   public int hashCode() {
      // A 31-multiplier chain seeded with 17, with arrays hashed by content so it agrees with the
      // Arrays.equals checks in equals.
      int hash = 17 * 31 + this.bytesBetweenReferences;
      int hash1 = hash * 31 + this.bitsForByteDeviation;
      int hash2 = hash1 * 31 + this.bitsForMillisecondsDeviation;
      hash2 = 31 * hash2 + Arrays.hashCode(this.referenceBytes);
      return 31 * hash2 + Arrays.hashCode(this.referenceMillis);
   }

   public int describeContents() {
      return 0;
   }

   public void writeToParcel(Parcel dest, int flags) {
      dest.writeInt(this.bytesBetweenReferences);
      dest.writeInt(this.bitsForByteDeviation);
      dest.writeInt(this.bitsForMillisecondsDeviation);
      dest.writeIntArray(this.referenceBytes);
      dest.writeIntArray(this.referenceMillis);
   }
}
