package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvoto.quanzi.ui.SearchActivity;
import com.galvoto.quanzi.ui.SettingsActivity;
import com.galvoto.quanzi.util.WheelView;

/**
 * Work posted to run after layout or after a delay, picked by kind: 2 scroll the calendar's year
 * list to a position, 5 show the search skeleton if search number value is still the current
 * one, 6 report a finished cache clean and measure the cache again, 7 cap a sheet's scroll area
 * at value px high, 8 scroll a wheel so row value sits in the middle.
 */
public final class DelayedLoadingRunnable implements Runnable {

    public final Object target;
    public final int value;
    public final byte kind;

    public DelayedLoadingRunnable(Object target, int value, byte kind) {
        this.target = target;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 2: {
                RecyclerView grid = ((CalendarPicker) target).yearGrid;
                if (grid != null) {
                    grid.scrollToPosition(value);
                }
                return;
            }
            case 5: {
                SearchActivity a = (SearchActivity) target;
                a.loadingRunnable = null;
                // A newer search or a cleared box has taken over; nothing to show.
                if (value != a.requestId || a.isFinishing()) {
                    return;
                }
                a.adapter.isLoading = true;
                a.adapter.notifyDataSetChanged();
                return;
            }
            case 6: {
                SettingsActivity a = (SettingsActivity) target;
                if (a.isFinishing() || a.isDestroyed()) {
                    return;
                }
                TipBar.showTip(a, value > 0 ? "缓存已清理" : "缓存已是最干净");
                a.cacheSizeText = "计算中…";
                a.refreshSettings();
                try {
                    a.executor.execute(new CacheSizeTask(a, a.getApplicationContext(), (byte) 1));
                } catch (Exception ignored) {
                }
                return;
            }
            case 7: {
                View scroll = (View) target;
                if (scroll.getHeight() > value) {
                    ViewGroup.LayoutParams lp = scroll.getLayoutParams();
                    lp.height = value;
                    scroll.setLayoutParams(lp);
                }
                return;
            }
            default: {
                WheelView wheel = (WheelView) target;
                RecyclerView.LayoutManager lm = wheel.getLayoutManager();
                // Rows are placed under two padding rows, so offset 0 puts the row in the middle.
                if (lm instanceof LinearLayoutManager) {
                    ((LinearLayoutManager) lm).scrollToPositionWithOffset(value, 0);
                } else {
                    wheel.scrollToPosition(value);
                }
                wheel.pendingScroll = false;
                wheel.updateItemStyles();
                return;
            }
        }
    }
}
