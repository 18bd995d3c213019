/*
 * Serves as both a delete action and an index-selection listener for one CreateConfessionActivity.
 * Running the action finishes the activity, and an index change stores the new category index on
 * it, then asks it to refresh its category label.
 */
package unnamed;

import com.galvoto.quanzi.ui.CreateConfessionActivity;

public final class ConfessionActivityCallback implements DeleteAction, IndexSelectionListener {
    public final CreateConfessionActivity activity;

    public ConfessionActivityCallback(CreateConfessionActivity confession) {
        this.activity = confession;
    }

    @Override
    public void run() {
        this.activity.finish();
    }

    @Override
    public void onIndexChanged(int newIndex) {
        CreateConfessionActivity postActivity = this.activity;
        postActivity.categoryIndex = newIndex;
        postActivity.refreshCategoryLabel();
    }
}
