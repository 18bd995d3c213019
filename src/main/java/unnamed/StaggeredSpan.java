/*
 * Serves two uses that share the same fields. Built with a StaggeredGridLayoutManager and an
 * index, it is one span of that layout: items holds the span's views, and the start line of the
 * first view and the end line of the last view are cached until clear resets them. Built with no
 * arguments, it keeps a sliding window of weighted samples capped at a total weight of 2000,
 * recycles up to five dropped samples, and reports their weighted median. Each method serves one
 * of these uses and casts owner to match.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.Collections;

public final class StaggeredSpan {

    public static final SortComparator INDEX_ORDER = new SortComparator((byte) 18);

    public static final SortComparator VALUE_ORDER = new SortComparator((byte) 19);

    /**
     * Holds the layout manager in span use, or a pool of five reusable samples in sampling use.
     */
    public final Object owner;

    public final ArrayList items;

    /**
     * In span use, Integer.MIN_VALUE in cachedStart or cachedEnd means the value has not been
     * computed yet.
     */
    public int cachedStart;

    public int cachedEnd;

    public int totalSize;

    public int index;

    public StaggeredSpan(StaggeredGridLayoutManager staggeredGridLayoutManager, int index) {
        this.owner = staggeredGridLayoutManager;
        this.items = new ArrayList<>();
        this.cachedStart = Integer.MIN_VALUE;
        this.cachedEnd = Integer.MIN_VALUE;
        this.totalSize = 0;
        this.index = index;
    }

    // In sampling mode, cachedStart holds the current sort order, cachedEnd the next sample order,
    // totalSize the summed weight and index the number of recycled samples. A sample keeps its
    // order in count, its weight in index and its value in weight.
    public void addSample(int weight, float value) {
        PositionHolder[] recycled = (PositionHolder[]) this.owner;
        ArrayList items = this.items;
        // Trimming works from the front of the list, so the list is put back in INDEX_ORDER if it
        // was last sorted some other way.
        if (this.cachedStart != 1) {
            Collections.sort(items, INDEX_ORDER);
            this.cachedStart = 1;
        }
        int recycledCount = this.index;
        PositionHolder sample;
        if (recycledCount > 0) {
            this.index = recycledCount - 1;
            sample = recycled[this.index];
        } else {
            sample = new PositionHolder();
        }
        sample.count = this.cachedEnd++;
        sample.index = weight;
        sample.weight = value;
        items.add(sample);
        this.totalSize += weight;
        // Trims until the total weight is at most 2000. For example, a total of 2050 with a front
        // sample of weight 30 drops that sample (total 2020), and then a front sample of weight 40
        // is cut to 20, leaving exactly 2000.
        while (true) {
            int excess = this.totalSize;
            if (excess <= 2000) {
                return;
            }
            excess -= 2000;
            PositionHolder oldest = (PositionHolder) items.get(0);
            int oldestWeight = oldest.index;
            if (oldestWeight <= excess) {
                this.totalSize -= oldestWeight;
                items.remove(0);
                int count = this.index;
                // A dropped sample returns to the pool only while the pool holds fewer than five;
                // beyond that it is discarded.
                if (count < 5) {
                    this.index = count + 1;
                    recycled[count] = oldest;
                }
                continue;
            }
            oldest.index = oldestWeight - excess;
            this.totalSize -= excess;
        }
    }

    public void calculateCachedEnd() {
        ArrayList items = this.items;
        // Requires at least one view; getEndLine checks for this before calling.
        View view = (View) items.get(items.size() - 1);
        StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        this.cachedEnd = primaryOrientation().getDecoratedEnd(view);
        layoutParams.getClass();
    }

    public void clear() {
        items.clear();
        cachedStart = Integer.MIN_VALUE;
        cachedEnd = Integer.MIN_VALUE;
        totalSize = 0;
    }

    public int findFirstPartiallyVisiblePosition() {
        // A reversed layout scans the views from last to first; findLastPartiallyVisiblePosition
        // does the mirror image.
        boolean reversed = ((StaggeredGridLayoutManager) this.owner).getReverseLayout();
        ArrayList items = this.items;
        if (reversed) {
            return findPartiallyVisiblePosition(items.size() - 1, -1);
        }
        return findPartiallyVisiblePosition(0, items.size());
    }

    public int findLastPartiallyVisiblePosition() {
        boolean reversed = ((StaggeredGridLayoutManager) this.owner).getReverseLayout();
        ArrayList items = this.items;
        if (reversed) {
            return findPartiallyVisiblePosition(0, items.size());
        }
        return findPartiallyVisiblePosition(items.size() - 1, -1);
    }

    // Position of the first view between from (inclusive) and to (exclusive) that is only partly inside the bounds
    public int findPartiallyVisiblePosition(int from, int to) {
        StaggeredGridLayoutManager manager = (StaggeredGridLayoutManager) this.owner;
        int start = primaryOrientation().getStartAfterPadding();
        int end = primaryOrientation().getEndAfterPadding();
        // The scan direction follows the sign of to minus from, and the result is -1 when no view
        // qualifies.
        int step = to > from ? 1 : -1;
        for (; from != to; from += step) {
            View view = (View) items.get(from);
            int childStart = primaryOrientation().getDecoratedStart(view);
            int childEnd = primaryOrientation().getDecoratedEnd(view);
            boolean startsBeforeEnd = childStart <= end;
            boolean endsAfterStart = childEnd >= start;
            // A view qualifies when it overlaps the padded area but crosses one of its bounds:
            // with bounds 0 to 1000, a view from 950 to 1100 qualifies, while one from 100 to 300
            // does not.
            if (startsBeforeEnd && endsAfterStart && (childStart < start || childEnd > end)) {
                return manager.getPosition(view);
            }
        }
        return -1;
    }

    /**
     * Returns the cached end, the default value for an empty span, or the last view's decorated
     * end, which is then cached.
     */
    public int getEndLine(int defaultValue) {
        int cachedEnd = this.cachedEnd;
        if (cachedEnd != Integer.MIN_VALUE) {
            return cachedEnd;
        }
        if (items.size() == 0) {
            return defaultValue;
        }
        calculateCachedEnd();
        return this.cachedEnd;
    }

    /**
     * For direction -1, walks from the first view while views are focusable and lie before
     * position in layout order (below it, or above it when the layout is reversed); for any other
     * direction, walks from the last view while views lie after it. Returns the last view that
     * passed, or null if the first view checked fails.
     */
    public View getFocusableViewAfter(int position, int direction) {
        StaggeredGridLayoutManager manager = (StaggeredGridLayoutManager) this.owner;
        View result = null;
        ArrayList items = this.items;
        if (direction == -1) {
            int size = items.size();
            int i = 0;
            while (i < size) {
                View candidate = (View) items.get(i);
                if (manager.getReverseLayout() && manager.getPosition(candidate) <= position
                        || !manager.getReverseLayout() && manager.getPosition(candidate) >= position
                        || !candidate.hasFocusable()) {
                    break;
                }
                i++;
                result = candidate;
            }
            return result;
        }
        int i = items.size() - 1;
        while (i >= 0) {
            View candidate = (View) items.get(i);
            if (manager.getReverseLayout() && manager.getPosition(candidate) >= position
                    || !manager.getReverseLayout() && manager.getPosition(candidate) <= position
                    || !candidate.hasFocusable()) {
                break;
            }
            i--;
            result = candidate;
        }
        return result;
    }

    // Weighted median of the collected samples
    public float getMedian() {
        ArrayList items = this.items;
        if (this.cachedStart != 0) {
            Collections.sort(items, VALUE_ORDER);
            this.cachedStart = 0;
        }
        // After sorting by VALUE_ORDER, the walk stops where the summed weight reaches half the
        // total. For samples in order with weights 3, 2, 5 and values 1.0, 2.0, 4.0, half is 5,
        // which is reached at the second sample, giving 2.0; with no samples the result is NaN.
        float half = 0.5F * totalSize;
        int accumulated = 0;
        for (int i = 0; i < items.size(); i++) {
            PositionHolder sample = (PositionHolder) items.get(i);
            accumulated += sample.index;
            if (accumulated >= half) {
                return sample.weight;
            }
        }
        if (items.isEmpty()) {
            return Float.NaN;
        }
        return ((PositionHolder) items.get(items.size() - 1)).weight;
    }

    public int getStartLine(int defaultValue) {
        int cachedStart = this.cachedStart;
        if (cachedStart != Integer.MIN_VALUE) {
            return cachedStart;
        }
        ArrayList items = this.items;
        if (items.size() == 0) {
            return defaultValue;
        }
        View view = (View) items.get(0);
        StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        this.cachedStart = primaryOrientation().getDecoratedStart(view);
        layoutParams.getClass();
        return this.cachedStart;
    }

    /** The layout manager's helper along its scroll orientation. */
    public OrientationHelper primaryOrientation() {
        // A new helper is created on every call, including once per view inside the loop in
        // findPartiallyVisiblePosition.
        StaggeredGridLayoutManager manager = (StaggeredGridLayoutManager) this.owner;
        return OrientationHelper.createOrientationHelper(manager, manager.getOrientation());
    }

    public StaggeredSpan() {
        this.owner = new PositionHolder[5];
        this.items = new ArrayList<>();
        // -1 matches neither sort state, so the first addSample or getMedian call sorts the list;
        // cachedEnd starts at 0 as the first sample's order, and index starts at 0 with an empty
        // pool.
        this.cachedStart = -1;
    }
}
