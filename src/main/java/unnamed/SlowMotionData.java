/*
 * Wraps a list of slow motion segments as parcelable metadata and rejects at construction any list
 * whose segments overlap or are out of order. Equality, hashing and parceling all depend on the
 * segment list alone.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/** The relevant part of the slow motion metadata for a video track. */
public final class SlowMotionData implements PayloadParcelable {
  public static final Parcelable.Creator<SlowMotionData> CREATOR = new CreatorFactory((byte) 19);
  public final ArrayList segments;

  /**
   * Carries no attributes or payload, so both getters return null and setAttributes does nothing.
   */
  @Override
  public ControlPayload getAttributes() {
    return null;
  }

  @Override
public void setAttributes(DataWriter formatBuilder) {}

  @Override
  public byte[] getPayload() {
    return null;
  }

  public SlowMotionData(ArrayList segments) {
    this.segments = segments;
    boolean z = segments.isEmpty();
    boolean z2 = false;
    // Each segment must start at or after the previous segment's end. For example, [0,100] then
    // [100,200] passes, [0,100] then [50,150] fails the check below, and an empty list passes.
    if (!z) {
      long j =
          ((androidx.media3.extractor.metadata.mp4.SlowMotionData.Segment) segments.get(0)).endTimeMs;
      int i = 1;
      while (true) {
        if (i >= segments.size()) {
          break;
        }
        long j2 =
            ((androidx.media3.extractor.metadata.mp4.SlowMotionData.Segment) segments.get(i)).startTimeMs;
        long j3 =
            ((androidx.media3.extractor.metadata.mp4.SlowMotionData.Segment) segments.get(i)).endTimeMs;
        if (j2 < j) {
          z2 = true;
          break;
        } else {
          j = j3;
          i++;
        }
      }
    }
    ViewUtils2.checkArgument(!z2);
  }

  @Override
public int describeContents() {
    return 0;
  }

  @Override
public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || SlowMotionData.class != obj.getClass()) {
      return false;
    }
    return segments.equals(
        ((SlowMotionData) obj).segments);
  }

  @Override
public int hashCode() {
    return segments.hashCode();
  }

  @Override
public String toString() {
    return "SlowMotion: segments=" + segments;
  }

  @Override
public void writeToParcel(Parcel parcel, int i) {
    // Only the segment list is written.
    parcel.writeList(segments);
  }
}
