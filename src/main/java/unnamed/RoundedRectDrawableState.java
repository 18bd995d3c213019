/*
 * Constant state for a clipped shape drawable that carries a RectF bounds along with its
 * superclass state. The copy constructor shares the same RectF instead of copying it, and
 * newDrawable builds a ClipRectDrawable tied to this state and invalidates it.
 */
package unnamed;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public final class RoundedRectDrawableState extends kn0 {
    public final RectF bounds;

    public RoundedRectDrawableState(RoundedRectDrawableState roundedRectDrawableState) {
        super(roundedRectDrawableState);
        this.bounds = roundedRectDrawableState.bounds;
    }

    public RoundedRectDrawableState(ShapeAppearance shapeAppearance, RectF bounds) {
        super(shapeAppearance);
        this.bounds = bounds;
    }

    @Override
    public final Drawable newDrawable() {
        ClipRectDrawable clipRectDrawable = new ClipRectDrawable(this);
        clipRectDrawable.state = this;
        clipRectDrawable.invalidateSelf();
        return clipRectDrawable;
    }
}
