/*
 * Reports whether any current audio output device has a type from a fixed set, and that set grows
 * with the platform SDK level. hasPrivateAudioDevice fetches the devices and checks each one
 * against the list that getPrivateDeviceTypes rebuilds on every call.
 */
package unnamed;

import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;

/** 检查当前是否连接了蓝牙类音频输出设备。 */
public abstract class AudioDeviceHelper {

    public static final boolean hasPrivateAudioDevice(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService("audio");
        // Throws NullPointerException here if the audio service lookup returned null, before any
        // device query runs.
        audioManager.getClass();
        AudioDeviceInfo[] devices = AndroidCompat.getAudioDevices(audioManager);
        FrozenList privateDeviceTypes = getPrivateDeviceTypes();
        for (int i = 0; i < devices.length; ++i) {
            // Returns on the first match, so the order of devices doesn't matter and later devices
            // aren't checked.
            if (privateDeviceTypes.contains(Integer.valueOf(devices[i].getType()))) {

                return true;

            }
        }
        return false;
    }

    private static final FrozenList getPrivateDeviceTypes() {
        ImmutableListBuilder listBuilder = new ImmutableListBuilder();
        // Every SDK level gets these two base types, and the later branches only append. SDK 30
        // yields 2 types, SDK 31 or 32 yields 4, and SDK 33 or higher yields 5.
        listBuilder.addAll(new Integer[]{Integer.valueOf(8), Integer.valueOf(7)});
        if (Util.SDK_INT >= 31) {

            listBuilder.addAll(new Integer[]{Integer.valueOf(26), Integer.valueOf(27)});

        }
        if (Util.SDK_INT >= 33) {

            listBuilder.add(30);

        }
        return listBuilder.build();
    }
}
