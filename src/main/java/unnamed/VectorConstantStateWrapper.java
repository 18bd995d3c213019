/*
 * Wraps a platform ConstantState. Each newDrawable variant builds a fresh CompatVectorDrawable
 * whose delegate is the VectorDrawable made by the wrapped state. Queries about theming and
 * changing configurations go straight through to the wrapped state.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;

// 包装 VectorDrawable 的 ConstantState，newDrawable 时套一层 CompatVectorDrawable
public final class VectorConstantStateWrapper extends Drawable.ConstantState
{
    /**
     * This state must produce VectorDrawable instances, because each newDrawable casts its result
     * and would throw ClassCastException otherwise.
     */
    public final Drawable.ConstantState wrapped;

    public VectorConstantStateWrapper(final Drawable.ConstantState wrapped)
    {
        this.wrapped = wrapped;
    }

    @Override
    public final boolean canApplyTheme()
    {
        return wrapped.canApplyTheme();
    }

    @Override
    public int getChangingConfigurations()
    {
        return this.wrapped.getChangingConfigurations();
    }

    @Override
    public final Drawable newDrawable()
    {
        final CompatVectorDrawable vectorDrawableCompat = new CompatVectorDrawable();
        vectorDrawableCompat.delegate = (VectorDrawable) this.wrapped.newDrawable();
        return vectorDrawableCompat;
    }

    @Override
    public final Drawable newDrawable(final Resources res)
    {
        final CompatVectorDrawable vectorDrawableCompat = new CompatVectorDrawable();
        vectorDrawableCompat.delegate = (VectorDrawable) this.wrapped.newDrawable(res);
        return vectorDrawableCompat;
    }

    /**
     * The res and theme arguments go unchanged to the wrapped state, so the theme is applied when
     * the platform drawable is created, not by the wrapper.
     */
    @Override
    public final Drawable newDrawable(final Resources res, final Resources.Theme theme)
    {
        final CompatVectorDrawable vectorDrawableCompat = new CompatVectorDrawable();
        vectorDrawableCompat.delegate = (VectorDrawable) this.wrapped.newDrawable(res, theme);
        return vectorDrawableCompat;
    }
}
