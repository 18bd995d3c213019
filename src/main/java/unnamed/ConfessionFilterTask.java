/*
 * Applies one filter change to a confession list screen, chosen by the action byte. Action 0
 * reloads unconditionally, 1 clears the category, 2 clears the anonymous filter, 3 sets it to "1"
 * and any other value sets it to "0". Each filter branch acts only when the value really changes.
 * It then rebuilds the filter row, empties the adapter, hides the empty box and reloads, so
 * choosing the filter that is already active sends no request.
 */
package unnamed;

import android.view.View;

import com.galvoto.quanzi.ui.ConfessionListActivity;

public final class ConfessionFilterTask implements Runnable {
    /**
     * Fixed per instance, so each filter option needs its own task object.
     */
    public final byte action;
    public final ConfessionListActivity activity;

    public ConfessionFilterTask(ConfessionListActivity activity, byte action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        byte action = this.action;
        ConfessionListActivity activity = this.activity;
        switch (action) {
            case 0: {
                String[] keys = ConfessionListActivity.sortKeys;
                activity.reload();
                break;
            }
            case 1: {
                String[] keys = ConfessionListActivity.sortKeys;
                // An empty category is the unfiltered state, and a category that is already empty
                // leaves the screen untouched.
                if (!activity.selectedCategory.isEmpty()) {
                    activity.selectedCategory = "";
                    activity.buildFilterRow();
                    // Old results are cleared and the empty box hidden before reloading, so neither
                    // shows while the new filter loads.
                    activity.adapter.setItems(null);
                    activity.emptyBox.setVisibility(View.GONE);
                    activity.reload();
                }
                break;
            }
            case 2: {
                String[] keys = ConfessionListActivity.sortKeys;
                // Same pattern as the category branch, but for the anonymous filter, where the
                // empty string is the unfiltered state.
                if (!activity.anonymousFilter.isEmpty()) {
                    activity.anonymousFilter = "";
                    activity.buildFilterRow();
                    activity.adapter.setItems(null);
                    activity.emptyBox.setVisibility(View.GONE);
                    activity.reload();
                }
                break;
            }
            case 3: {
                String[] keys = ConfessionListActivity.sortKeys;
                // Putting the constant first compares the values without calling a method on the
                // field.
                if (!"1".equals(activity.anonymousFilter)) {
                    activity.anonymousFilter = "1";
                    activity.buildFilterRow();
                    activity.adapter.setItems(null);
                    activity.emptyBox.setVisibility(View.GONE);
                    activity.reload();
                }
                break;
            }
            default: {
                String[] keys = ConfessionListActivity.sortKeys;
                if (!"0".equals(activity.anonymousFilter)) {
                    activity.anonymousFilter = "0";
                    activity.buildFilterRow();
                    activity.adapter.setItems(null);
                    activity.emptyBox.setVisibility(View.GONE);
                    activity.reload();
                }
            }
        }
    }
}
