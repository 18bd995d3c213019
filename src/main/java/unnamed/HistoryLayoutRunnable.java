package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.galvoto.quanzi.ui.SearchActivity;

import java.util.ArrayList;

/**
 * Runs once the history box has been measured: counts again how many chips fit in two rows at the
 * real width and, when that differs from the count laid out before, lays the chips out again.
 */
public final class HistoryLayoutRunnable implements Runnable {
    public final SearchActivity activity;
    public final ArrayList<View> chips;
    public final int shown;

    public HistoryLayoutRunnable(SearchActivity activity, ArrayList<View> chips, int shown) {
        this.activity = activity;
        this.chips = chips;
        this.shown = shown;
    }

    @Override
    public final void run() {
        SearchActivity activity = this.activity;
        if (activity.isFinishing() || activity.isDestroyed() || activity.historyExpanded) return;
        if (activity.historyBox.getWidth() <= 0) return;
        int fit = activity.countFittingChips(chips);
        if (fit == shown) return;
        activity.historyBox.removeAllViews();
        // The chips still sit in the old rows, so they are detached before being placed again.
        for (View chip : chips) {
            if (chip.getParent() instanceof ViewGroup) ((ViewGroup) chip.getParent()).removeView(chip);
        }
        activity.layoutChipsInRows(activity.historyBox, chips, fit);
        if (activity.btnExpandHistory != null) {
            activity.btnExpandHistory.setVisibility(fit < chips.size() ? View.VISIBLE : View.GONE);
        }
    }
}
