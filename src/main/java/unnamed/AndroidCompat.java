/*
 * Gathers static wrappers around Activity permission checks and requests, StaticLayout.Builder
 * text direction and AudioManager device listing. All of these platform methods exist only from
 * API 23, so callers on older platforms must not reach them.
 */
package unnamed;

import android.app.Activity;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;

import com.galvoto.quanzi.ui.CreateLoudspeakerActivity;
import com.galvoto.quanzi.ui.CreatePostActivity;

public abstract class AndroidCompat {
    public static int checkNotificationPermission(Activity activity) {
        // Returns PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED, so callers compare the
        // result against those constants.
        int result = activity.checkSelfPermission("android.permission.POST_NOTIFICATIONS");
        return result;
    }

    public static int checkRecordAudioPermission(CreateLoudspeakerActivity loudspeakerActivity) {
        int result = loudspeakerActivity.checkSelfPermission("android.permission.RECORD_AUDIO");
        return result;
    }

    public static int checkPostNotificationPermission(CreatePostActivity postActivity) {
        int result = postActivity.checkSelfPermission("android.permission.POST_NOTIFICATIONS");
        return result;
    }

    public static void requestActivityPermissions(Activity activity, String[] strArr) {
        // The result comes back to the activity's onRequestPermissionsResult carrying this same
        // request code, so the handler there must match it. The loudspeaker and post variants
        // below use their own codes.
        activity.requestPermissions(strArr, 23072);
    }

    public static void setTextDirection(StaticLayout.Builder builder, TextDirectionHeuristic textDirectionHeuristic) {
        builder.setTextDirection(textDirectionHeuristic);
    }

    public static void requestLoudspeakerPermissions(CreateLoudspeakerActivity loudspeakerActivity, String[] strArr) {
        loudspeakerActivity.requestPermissions(strArr, 39696);
    }

    public static void requestPostPermissions(CreatePostActivity postActivity, String[] strArr) {
        postActivity.requestPermissions(strArr, 39682);
    }

    public static AudioDeviceInfo[] getAudioDevices(AudioManager audioManager) {
        // Passes flag 2 to getDevices, and the returned array may be empty.
        AudioDeviceInfo[] audioDeviceInfoArr = audioManager.getDevices(2);
        return audioDeviceInfoArr;
    }
}
