package unnamed;

import androidx.activity.result.ActivityResultCallback;

/**
 * Result of an image or video pick: a list of Uris or a single Uri, depending on the picker.
 */
public interface PickResultCallback extends ActivityResultCallback {
    void onImagesPicked(Object result);

    @Override
    default void onActivityResult(Object result) {
        onImagesPicked(result);
    }
}
