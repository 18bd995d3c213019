/*
 * Holds an AudioTrack with one AudioTimestamp created alongside it, plus two frame-position fields
 * and a system-time field that all start at zero.
 */
package unnamed;

import android.media.AudioTimestamp;
import android.media.AudioTrack;

public final class AudioTimestampTracker {
  public final AudioTrack audioTrack;

  public final AudioTimestamp timestamp;
  public long lastFramePosition;
  public long framePosition;
  public long lastSystemTime;

  public AudioTimestampTracker(AudioTrack audioTrack) {
    this.audioTrack = audioTrack;
    this.timestamp = new AudioTimestamp();
  }
}
