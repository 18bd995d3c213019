package unnamed;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

/** Audio output capabilities as reported by an HDMI audio plug broadcast. */
public final class DeviceCapabilities {
    public final boolean plugged;
    public final int[] encodings;
    public final int maxChannelCount;

    public DeviceCapabilities(boolean plugged, int[] encodings, int maxChannelCount) {
        this.plugged = plugged;
        this.encodings = encodings == null ? new int[]{2} : encodings;
        this.maxChannelCount = maxChannelCount;
    }

    /** Reads the plug state, encodings and channel count; no intent or no plug means stereo PCM. */
    public static DeviceCapabilities fromIntent(Context context, Intent intent) {
        if (intent == null || intent.getIntExtra(AudioManager.EXTRA_AUDIO_PLUG_STATE, 0) == 0) {
            return new DeviceCapabilities(false, new int[]{2}, 2);
        }
        return new DeviceCapabilities(true, intent.getIntArrayExtra(AudioManager.EXTRA_ENCODINGS),
                intent.getIntExtra(AudioManager.EXTRA_MAX_CHANNEL_COUNT, 8));
    }

    public boolean supportsEncoding(int encoding) {
        for (int e : encodings) {
            if (e == encoding) {
                return true;
            }
        }
        return false;
    }
}
