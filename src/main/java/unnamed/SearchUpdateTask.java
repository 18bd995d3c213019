/*
 * A posted runnable that clears the activity's pending suggestRunnable and then shows results only
 * while requestId still matches the activity's current request, so results from a superseded query
 * are dropped.
 */
package unnamed;

import com.galvoto.quanzi.ui.SearchActivity;

import java.util.List;

public final class SearchUpdateTask implements Runnable {
    public SearchUpdateTask(SearchResultCallback holder, int requestId, List results, String query) {
        this.holder = holder;
        this.requestId = requestId;
        this.results = results;
        this.query = query;
    }

    @Override
    public final void run() {
        SearchActivity activity = (SearchActivity) holder.activity;
        activity.suggestRunnable = null;
        if (requestId != activity.requestId) {
            return;
        }
        activity.showResults(results, query);
    }

    public final SearchResultCallback holder;
    public final int requestId;
    public final List results;
    public final String query;
}
