package unnamed;

import android.view.View;
import android.view.ViewGroup;

/**
 * Layout listener of the player control view. When the view gets too small for the full controls
 * it switches to compact mode (and back), and when its width changes the bottom bar is laid out
 * again; both run as posted ControlViewTasks (1 and 2).
 */
public final class ProgressUpdater implements View.OnLayoutChangeListener {
    public final PlaybackControlsController controller;
    public final byte kind;

    public ProgressUpdater(PlaybackControlsController controller, byte kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom,
            int oldLeft, int oldTop, int oldRight, int oldBottom) {
        PlaybackControlsController c = this.controller;
        boolean compact = useCompactMode(c);
        if (c.compactMode != compact) {
            c.compactMode = compact;
            v.post(new ControlViewTask(c, (byte) 1));
        }
        boolean widthChanged = (right - left) != (oldRight - oldLeft);
        if (!c.compactMode && widthChanged) {
            v.post(new ControlViewTask(c, (byte) 2));
        }
    }

    /** Compact when the view is no wider or taller than the full controls need. */
    public static boolean useCompactMode(PlaybackControlsController c) {
        View owner = c.owner;
        int width = owner.getWidth() - owner.getPaddingLeft() - owner.getPaddingRight();
        int height = owner.getHeight() - owner.getPaddingBottom() - owner.getPaddingTop();
        ViewGroup center = c.centerControls;
        int centerWidth = PlaybackControlsController.getViewWidthWithMargins(center)
                - (center != null ? center.getPaddingLeft() + center.getPaddingRight() : 0);
        int centerHeight = heightWithMargins(center)
                - (center != null ? center.getPaddingTop() + center.getPaddingBottom() : 0);
        int minWidth = Math.max(centerWidth, PlaybackControlsController.getViewWidthWithMargins(c.timeView)
                + PlaybackControlsController.getViewWidthWithMargins(c.overflowShow));
        int minHeight = centerHeight + 2 * heightWithMargins(c.bottomBar);
        return width <= minWidth || height <= minHeight;
    }

    public static int heightWithMargins(View view) {
        if (view == null) {
            return 0;
        }
        int height = view.getHeight();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            height += ((ViewGroup.MarginLayoutParams) params).topMargin
                    + ((ViewGroup.MarginLayoutParams) params).bottomMargin;
        }
        return height;
    }
}
