/*
 * A layout listener in which the kind byte picks the behaviour. For any non-zero kind the target
 * is a BadgeAnchorHolder, and each layout pass resizes its badge to the anchor's drawing rect and
 * then repositions it against the anchor.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

import com.google.android.material.badge.BadgeDrawable;

/** 锚点视图布局变化时，把徽标 drawable 的边界同步为锚点的绘制区域。 */
public final class DrawableBoundsUpdater implements View.OnLayoutChangeListener {
    public final byte kind;
    public final Object target;
    public DrawableBoundsUpdater(Object target, byte kind) { this.kind = kind; this.target = target; }
    @Override public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
        switch (kind) {
        case 0: throw null;
        default: { BadgeAnchorHolder self = (BadgeAnchorHolder) target; {
        View anchor = self.anchorView;
        // A hidden or gone anchor, or a missing badge, leaves the badge bounds as they were.
        if (anchor.getVisibility() != View.VISIBLE) return;
        BadgeDrawable badge = self.badge;
        if (badge == null) return;
        Rect bounds = new Rect();
        anchor.getDrawingRect(bounds);
        badge.setBounds(bounds);
        badge.updateBadgeCoordinates(anchor);
        } return; }
        }
    }
}
