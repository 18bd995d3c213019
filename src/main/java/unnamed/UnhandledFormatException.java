/*
 * Checked exception whose message names the audio input format that was not handled.
 */
package unnamed;

import androidx.media3.common.audio.AudioProcessor;

public final class UnhandledFormatException extends Exception {

  public UnhandledFormatException(AudioProcessor.AudioFormat inputFormat) {
    super("Unhandled input format: " + inputFormat);
  }

}
