package unnamed;

import android.net.Uri;

import com.galvoto.quanzi.ui.CreateRbActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Picked image URIs are appended to the host's selection, and run() closes the host.
 */
public final class ImagePickCallback implements DialogCallback<Object>, DeleteAction {
    public final CreateRbActivity activity;

    public ImagePickCallback(CreateRbActivity activity) {
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onResult(Object result) {
        CreateRbActivity host = activity;
        ArrayList selectedImages = host.selectedImages;
        List<Uri> uris = (List<Uri>) result;
        // Null means nothing was picked, and the view is left unchanged.
        if (uris == null) return;
        for (Uri uri : uris) {
            // Adding stops once the list holds 9 entries. Remaining URIs are dropped.
            if (selectedImages.size() >= 9) break;
            selectedImages.add(uri);
        }
        host.refreshImages();
    }

    @Override
    public void run() {
        activity.finish();
    }
}
