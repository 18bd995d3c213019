package unnamed;

import androidx.activity.result.ActivityResultCallback;

import android.net.Uri;

import com.galvoto.quanzi.ui.CreateRadarActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * onResult adds to the activity's own list. The nine-image limit counts images already
 * chosen: with seven held and five picked, only the first two picked are added.
 */
public final class RadarPhotoCallback implements DialogCallback, DeleteAction, ActivityResultCallback {
    public final CreateRadarActivity activity;

    public RadarPhotoCallback(CreateRadarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object photos) {
        List<Uri> selected = (List<Uri>) photos;
        ArrayList urls = activity.selectedUris;
        if (selected == null) return;
        // At most nine images are kept
        for (Uri uri : selected) {
            if (urls.size() >= 9) break;
            urls.add(uri);
        }
        activity.renderImages();
    }

    @Override
    public void run() {
        activity.finish();
    }

    /** Delivered by the activity result API; handled as onResult. */
    @Override
    public void onActivityResult(Object result) {
        onResult(result);
    }
}
