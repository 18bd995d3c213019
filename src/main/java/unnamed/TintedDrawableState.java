/*
 * Constant state for TintedDrawable that wraps another drawable's constant state together with
 * tint settings, so that new tinted drawables can be created from it.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

public final class TintedDrawableState extends Drawable.ConstantState {
    public int changingConfigurations;
    public Drawable.ConstantState drawableState;
    public ColorStateList tint;
    public PorterDuff.Mode tintMode;

    @Override
    public final int getChangingConfigurations() {
        int i = this.changingConfigurations;
        Drawable.ConstantState constantState = this.drawableState;
        // This state's own configuration flags are ORed with those of the wrapped state; without a
        // wrapped state only its own flags count.
        return i | (constantState != null ? constantState.getChangingConfigurations() : 0);
    }

    @Override
    public final Drawable newDrawable() {
        return newDrawable(null);
    }

    @Override
    public final Drawable newDrawable(Resources resources) {
        TintedDrawable tintedDrawable = new TintedDrawable();
        // The new drawable holds this very state object and gets a wrapped drawable only when a
        // wrapped state exists; the no-argument form passes null resources.
        tintedDrawable.state = this;
        Drawable.ConstantState constantState = this.drawableState;
        if (constantState != null) {
            tintedDrawable.setDrawable(constantState.newDrawable(resources));
        }
        TintedDrawable.initializeTintFields();
        return tintedDrawable;
    }
}
