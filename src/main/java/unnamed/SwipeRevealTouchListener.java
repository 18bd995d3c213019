package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

import com.galvoto.quanzi.util.SwipeRevealLayout;

/**
 * Closes the row whose remove action is swiped open when the list is touched elsewhere, or when
 * the list is dragged vertically by more than the touch slop. Touches are never consumed.
 */
public final class SwipeRevealTouchListener implements RecyclerView.OnItemTouchListener {
    public final int touchSlop;
    public float downY;

    public SwipeRevealTouchListener(int touchSlop) {
        this.touchSlop = touchSlop;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        SwipeRevealLayout open = SwipeRevealLayout.openedLayout;
        if (open == null) {
            return false;
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = e.getY();
                View row = rv.findChildViewUnder(e.getX(), e.getY());
                if (row == null || !contains(row, (View) open)) {
                    close(open);
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(e.getY() - downY) > touchSlop) {
                    close(open);
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    /** True when view is row itself or lies inside it. */
    private static boolean contains(View row, View view) {
        View v = view;
        while (v != null) {
            if (v == row) return true;
            ViewParent p = v.getParent();
            v = p instanceof View ? (View) p : null;
        }
        return false;
    }

    private static void close(SwipeRevealLayout layout) {
        View content = layout.contentView;
        if (content != null) {
            content.animate().translationX(0f).start();
        }
        if (SwipeRevealLayout.openedLayout == layout) {
            SwipeRevealLayout.openedLayout = null;
        }
    }
}
