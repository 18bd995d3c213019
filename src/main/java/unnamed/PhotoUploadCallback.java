package unnamed;

import androidx.activity.result.ActivityResultCallback;

import android.net.Uri;

import com.galvoto.quanzi.ui.DatingEditActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Helper of the dating edit screen: receives picked photos, reports upload failures, hides the
 * profile once confirmed and takes the picked birthday.
 */
public final class PhotoUploadCallback implements DialogCallback, DeleteAction, DateSelectedListener, ActivityResultCallback {
    public final DatingEditActivity activity;

    public PhotoUploadCallback(DatingEditActivity activity) {
        this.activity = activity;
    }

    /** Picked photos are copied to local files; at most six photos are kept. */
    public void onResult(Object result) {
        List picked = (List) result;
        if (picked == null || picked.isEmpty()) return;
        DatingEditActivity act = this.activity;
        for (Object o : picked) {
            if (act.photoList.size() >= 6) break;
            File file = AppUpdateHelper.copyUriToCache(act, (Uri) o);
            if (file == null) {
                TipBar.showTip(act, "有一张照片读取失败");
                continue;
            }
            LocalFileEntry entry = new LocalFileEntry();
            entry.file = file;
            act.photoList.add(entry);
        }
        act.renderPhotos();
    }

    /** Ends a failed save: the button is usable again and the reason is shown. */
    public void showError(String message) {
        if (!activity.isAlive()) return;
        activity.setSaving(null, false);
        TipBar.showTip(activity, message);
    }

    /** Confirmed hiding: the profile leaves the dating list until it is saved again. */
    @Override
    public void run() {
        DatingEditActivity act = this.activity;
        act.setSaving("隐藏中…", true);
        ((HttpClient) ApiClientFactory.create(act)).request("DELETE", "dating/profile", null,
                new TypedConverter((byte) 26), new SaveCallback(act, (byte) 2));
    }

    @Override
    public void onDateSelected(long selection) {
        activity.birthday = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(selection));
        activity.renderBirthday();
    }

    /** Delivered by the activity result API; handled as onResult. */
    @Override
    public void onActivityResult(Object result) {
        onResult(result);
    }
}
