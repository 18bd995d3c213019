/*
 * Gives default decoration that does nothing: every item gets zero offsets and nothing is drawn,
 * so subclasses override only the hooks they need.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Decorates a RecyclerView's items (RecyclerView.ItemDecoration's shape): offsets and drawing. */
public abstract class RecyclerItemDecoration {
    /**
     * The view's layout params must be ItemLayoutParams with a non-null viewHolder; otherwise the
     * call throws before the rect is zeroed.
     */
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView) {
        ((ItemLayoutParams) view.getLayoutParams()).viewHolder.getClass();
        rect.set(0, 0, 0, 0);
    }

    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
    }

    public void onDraw(Canvas canvas, RecyclerView recyclerView) {
    }
}
