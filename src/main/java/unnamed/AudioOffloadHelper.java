/*
 * Maps the platform's offload support level for a format and attributes onto a Media3
 * AudioOffloadSupport. Level 0 gives the unsupported default. Any other level marks the format
 * supported, copies the caller's speed-change flag and sets gapless as the rule below decides.
 */
package unnamed;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;

import androidx.media3.exoplayer.audio.AudioOffloadSupport;

public abstract class AudioOffloadHelper {
    public static AudioOffloadSupport resolveOffloadConfig(AudioFormat audioFormat, AudioAttributes audioAttributes, boolean isVariableRateSupported) {
        int offloadSupport = AudioManager.getPlaybackOffloadSupport(audioFormat, audioAttributes);
        // For example, level 1 on SDK 33 yields format supported, gapless false, and speed change
        // as passed in.
        if (offloadSupport == 0) {
            return AudioOffloadSupport.DEFAULT_UNSUPPORTED;
        }
        AudioOffloadSupport.Builder builder = new AudioOffloadSupport.Builder();

        // Gapless is marked supported only above SDK 32, and only when the support level is
        // exactly 2.
        boolean gaplessSupported = (Util.SDK_INT > 32 && offloadSupport == 2);
        builder.setIsFormatSupported(true);
        builder.setIsSpeedChangeSupported(isVariableRateSupported);
        builder.setIsGaplessSupported(gaplessSupported);
        return builder.build();
    }
}
