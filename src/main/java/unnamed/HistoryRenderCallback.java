package unnamed;

import com.galvoto.quanzi.ui.SearchActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives the server's search history: the local words (already shown) come first, then the
 * server's words not yet among them, at most ten in all; the merged list replaces the shown one.
 */
public final class HistoryRenderCallback {
    public final SearchActivity activity;
    public final ArrayList<String> localHistory;
    public final byte kind;

    public HistoryRenderCallback(SearchActivity activity, ArrayList<String> localHistory, byte kind) {
        this.activity = activity;
        this.localHistory = localHistory;
        this.kind = kind;
    }

    public final void accept(Object serverHistory) {
        SearchActivity activity = this.activity;
        if (activity.isFinishing() || activity.isDestroyed()) return;
        ArrayList<String> merged = new ArrayList<>(localHistory);
        if (serverHistory instanceof List) {
            for (Object o : (List) serverHistory) {
                if (merged.size() >= 10) break;
                String word = o == null ? "" : o.toString().trim();
                if (!word.isEmpty() && !merged.contains(word)) merged.add(word);
            }
        }
        // Nothing new from the server leaves the local list on screen as it is.
        if (merged.size() == localHistory.size()) return;
        activity.renderHistory(merged);
    }
}
