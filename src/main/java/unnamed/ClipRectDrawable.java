/*
 * Draws the base shape with a rectangle cut out of it, taking the rectangle from state.bounds.
 * drawShape applies the cut-out only while that rectangle is non-empty. setClipRect changes the
 * rectangle and asks for a redraw. mutate replaces state with a new state built from the current
 * one.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.os.Build;

public final class ClipRectDrawable extends BottomSheetStyle {

    public static final int INITIAL_VALUE;

    static {
        INITIAL_VALUE = 0;
    }

    public RoundedRectDrawableState state;

    public ClipRectDrawable(ShapeModel shapeModel) {
        super(shapeModel);
    }

    @Override
    public final void drawShape(Canvas canvas) {
        // An empty rectangle means there is nothing to cut, so the save, clip and restore steps
        // are skipped.
        if (this.state.bounds.isEmpty()) {
            super.drawShape(canvas);
            return;
        }
        // The save and restore pair keeps the cut-out clip from affecting later drawing on the
        // same canvas.
        canvas.save();
        // cut the clip rect out of the drawn shape
        if (Build.VERSION.SDK_INT >= 26) {
            CompatHelper.clipOutRect(canvas, this.state.bounds);
        } else {
            canvas.clipRect(this.state.bounds, Region.Op.DIFFERENCE);
        }
        super.drawShape(canvas);
        canvas.restore();
    }

    @Override
    public final Drawable mutate() {
        this.state = new RoundedRectDrawableState(this.state);
        return this;
    }

    public final void setClipRect(float f, float f2, float f3, float f4) {
        RectF rectF = this.state.bounds;
        // Each edge is compared first, so setting the same rectangle again causes no redraw.
        if (f != rectF.left || f2 != rectF.top || f3 != rectF.right || f4 != rectF.bottom) {
            rectF.set(f, f2, f3, f4);
            invalidateSelf();
        }
    }
}
