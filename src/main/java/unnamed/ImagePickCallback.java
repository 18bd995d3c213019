package unnamed;

import androidx.activity.result.ActivityResultCallback;

import android.net.Uri;

import com.galvoto.quanzi.ui.CreateMemoryActivity;
import com.galvoto.quanzi.ui.CreateRbActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Picked image URIs are appended to the host's selection, and run() closes the host. The host is
 * the create red/black post screen or the create-memory screen.
 */
public final class ImagePickCallback implements DialogCallback, DeleteAction, ActivityResultCallback {
    public final CreateRbActivity activity;
    /** Set instead of activity when the host is the create-memory screen. */
    public final CreateMemoryActivity memoryActivity;

    public ImagePickCallback(CreateRbActivity activity) {
        this.activity = activity;
        this.memoryActivity = null;
    }

    public ImagePickCallback(CreateMemoryActivity memoryActivity) {
        this.activity = null;
        this.memoryActivity = memoryActivity;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onResult(Object result) {
        if (memoryActivity != null) {
            onMemoryImagesPicked((List<Uri>) result);
            return;
        }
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

    /** The memory screen counts its saved and new images together against the limit of 9. */
    public final void onMemoryImagesPicked(List<Uri> uris) {
        CreateMemoryActivity host = memoryActivity;
        if (uris == null) return;
        for (Uri uri : uris) {
            if (host.existingImages.size() + host.newImageUris.size() >= 9) break;
            host.newImageUris.add(uri);
        }
        host.refreshImages();
    }

    @Override
    public void run() {
        if (memoryActivity != null) {
            memoryActivity.finish();
            return;
        }
        activity.finish();
    }

    /** Delivered by the activity result API; handled as onResult. */
    @Override
    public void onActivityResult(Object result) {
        onResult(result);
    }
}
