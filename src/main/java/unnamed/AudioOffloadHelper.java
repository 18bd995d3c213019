package unnamed;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;

public abstract class AudioOffloadHelper {
    public static OffloadConfig resolveOffloadConfig(AudioFormat audioFormat, AudioAttributes audioAttributes, boolean isGapless) {
        int offloadSupport = AudioManager.getPlaybackOffloadSupport(audioFormat, audioAttributes);
        // A support level of 0 means offload is not available, so no config is built.
        if (offloadSupport == 0) {
            return OffloadConfig.NONE;
        }
        OffloadConfigBuilder builder = new OffloadConfigBuilder();

        // Speed change is marked supported only above SDK 32, and only when the support level is
        // exactly 2.
        boolean speedChange = (Util.SDK_INT > 32 && offloadSupport == 2);
        builder.enabled = true;
        builder.speedChangeSupported = speedChange;
        builder.isGapless = isGapless;
        return builder.build();
    }
}
