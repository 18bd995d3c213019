/*
 * Holds a SCTE-35 time signal's PTS and playback position, and parses the PTS from section data.
 * Both longs are parceled in field order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.media3.extractor.metadata.scte35.SpliceCommand;

/** Represents a time signal command. */
public final class TimeSignalCommand extends SpliceCommand {

  public static final Parcelable.Creator<TimeSignalCommand> CREATOR =
      new FrameCreator((byte) 1);

  /** The PTS time. */
  public final long ptsTime;

  /** The playback position in microseconds. */
  public final long playbackPositionUs;

  public TimeSignalCommand(long ptsTime, long playbackPositionUs) {
    this.ptsTime = ptsTime;
    this.playbackPositionUs = playbackPositionUs;
  }

  /**
   * Reads the flag byte; when its top bit is set, its lowest bit and the next 32-bit value form a
   * 33-bit PTS. The adjustment is added before masking, so the sum wraps: bits 0x1FFFFFFFF plus
   * adjustment 1 give 0.
   */
  public static long readPts(
      long ptsAdjustment, ByteBuffer2 sectionData) {
    long firstByte = sectionData.readUnsignedByte();
    if ((firstByte & 0x80L) != 0L) { // time_specified_flag set.
      long ptsBits = ((firstByte & 0x01L) << 32) | sectionData.readUnsignedInt();
      return ptsAdjustment + ptsBits & 0x00000001FFFFFFFFL;
    } else {
            return -9223372036854775807L;
    }
  }

  @Override
  public String toString() {
    return ViewUtils.appendLongAndString(
        new StringBuilder("SCTE-35 TimeSignalCommand { ptsTime=")
            .append(ptsTime)
            .append(", playbackPositionUs= "),
        playbackPositionUs,
        " }");
  }

  // Parcelable implementation.

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeLong(ptsTime);
    dest.writeLong(playbackPositionUs);
  }
}
