package unnamed;

import androidx.activity.result.ActivityResultCallback;

/**
 * Receives the outcome of a dialog or of a screen started for a result; as an activity-result
 * callback it hands the result to onResult.
 */
public interface DialogCallback extends ActivityResultCallback {
    void onResult(Object result);

    @Override
    default void onActivityResult(Object result) {
        onResult(result);
    }
}
