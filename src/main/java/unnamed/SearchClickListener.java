/*
 * Handles two kinds of search screen click, chosen by the type byte. Types 0, 1 and 2 all do the
 * same thing: put query into the search box with the cursor at its end, record it in search
 * history, reload the history, and flush the input watcher. Any other type treats query as a type
 * filter. Choosing a new filter re-renders the type tabs, and when a keyword has already been
 * searched, clears the results, cancels pending tasks, shows loading and runs that keyword again
 * under the new filter.
 */
package unnamed;

import android.view.View;

import com.galvoto.quanzi.ui.SearchActivity;

import java.util.Collections;

public final class SearchClickListener implements View.OnClickListener {
    public final byte type;
    public final SearchActivity activity;
    public final String query;

    /**
     * query must be non-null, because every branch reads its length or calls equals on it.
     */
    public SearchClickListener(SearchActivity activity, String query, byte i) {
        this.type = i;
        this.activity = activity;
        this.query = query;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        byte i = this.type;
        String str = this.query;
        SearchActivity searchActivity = this.activity;
        switch (i) {
            case 0:
                String[][] strArr = SearchActivity.SEARCH_TYPES;
                searchActivity.searchInput.setText(str);
                searchActivity.searchInput.setSelection(str.length());
                // The query is saved before loadHistory runs, so the reloaded history already
                // contains it.
                ResourceUtils.addSearchHistory(searchActivity, str);
                searchActivity.loadHistory();
                SearchTextWatcher historyTextWatcher = searchActivity.inputWatcher;
                historyTextWatcher.flush();
                return;
            case 1:
                String[][] strArr2 = SearchActivity.SEARCH_TYPES;
                searchActivity.searchInput.setText(str);
                searchActivity.searchInput.setSelection(str.length());
                ResourceUtils.addSearchHistory(searchActivity, str);
                searchActivity.loadHistory();
                SearchTextWatcher historyTextWatcher2 = searchActivity.inputWatcher;
                historyTextWatcher2.flush();
                return;
            case 2:
                String[][] strArr3 = SearchActivity.SEARCH_TYPES;
                searchActivity.searchInput.setText(str);
                searchActivity.searchInput.setSelection(str.length());
                ResourceUtils.addSearchHistory(searchActivity, str);
                searchActivity.loadHistory();
                SearchTextWatcher historyTextWatcher3 = searchActivity.inputWatcher;
                historyTextWatcher3.flush();
                return;
            default:
                String[][] strArr4 = SearchActivity.SEARCH_TYPES;
                String str2 = searchActivity.typeFilter;
                // Clicking the filter that is already selected does nothing.
                if (!str.equals(str2)) {
                    searchActivity.typeFilter = str;
                    searchActivity.renderTypeTabs();
                    String current = searchActivity.lastKeyword;
                    // With no earlier keyword, only the tabs change; otherwise the results are
                    // emptied and loading is shown before the same keyword is searched again.
                    if (current != null && !current.isEmpty()) {
                        searchActivity.adapter.setItems(Collections.EMPTY_LIST);
                        searchActivity.cancelPendingTasks();
                        searchActivity.adapter.setLoading(true);
                        searchActivity.search(searchActivity.lastKeyword);
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
