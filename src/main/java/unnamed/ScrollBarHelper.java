package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Scroll bar state of a recycler view: the track lengths of both axes, whether each axis shows a
 * bar, and each thumb's offset and length along its track. state is 0 while hidden, 1 while
 * visible and 2 while the thumb is dragged. Bars are shown only for tracks at least minTrack long.
 */
public final class ScrollBarHelper {
    public final RecyclerView recyclerView;
    public final View hostView;
    public final Drawable thumbDrawable;
    public final Drawable trackDrawable;
    public final int minTrack;
    public int verticalTrack;
    public int horizontalTrack;
    public boolean verticalVisible;
    public boolean horizontalVisible;
    public int verticalThumbOffset;
    public int verticalThumbLength;
    public int horizontalThumbOffset;
    public int horizontalThumbLength;
    public int state;

    public ScrollBarHelper(RecyclerView recyclerView, Drawable thumbDrawable, Drawable trackDrawable, int minTrack) {
        this.recyclerView = recyclerView;
        this.hostView = recyclerView;
        this.thumbDrawable = thumbDrawable;
        this.trackDrawable = trackDrawable;
        this.minTrack = minTrack;
    }

    /**
     * Moves to the given state. A visible or dragged bar is drawn fully opaque; every change
     * redraws the host so the bar appears or disappears at once.
     */
    public final void setState(int state) {
        if (state != 0) {
            this.thumbDrawable.setAlpha(255);
            this.trackDrawable.setAlpha(255);
        }
        this.state = state;
        this.hostView.invalidate();
    }
}
