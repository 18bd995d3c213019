package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A drawable that draws another one in its place; the wrapped drawable can be swapped (e.g. for a
 * tiled copy) without changing the wrapper that views hold.
 */
public class WrappedDrawable extends Drawable implements Drawable.Callback {
    /** Null when nothing is wrapped; then nothing is drawn. */
    public Drawable wrapped;

    public WrappedDrawable(Drawable drawable) {
        setWrappedDrawable(drawable);
    }

    /** Replaces the wrapped drawable; the new one takes the wrapper's bounds and state. */
    public void setWrappedDrawable(Drawable drawable) {
        if (wrapped != null) {
            wrapped.setCallback(null);
        }
        wrapped = drawable;
        if (drawable != null) {
            drawable.setCallback(this);
            drawable.setBounds(getBounds());
            drawable.setState(getState());
            drawable.setLevel(getLevel());
        }
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        if (wrapped != null) {
            wrapped.draw(canvas);
        }
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        if (wrapped != null) {
            wrapped.setBounds(bounds);
        }
    }

    @Override
    public boolean isStateful() {
        return wrapped != null && wrapped.isStateful();
    }

    @Override
    protected boolean onStateChange(int[] state) {
        return wrapped != null && wrapped.setState(state);
    }

    @Override
    protected boolean onLevelChange(int level) {
        return wrapped != null && wrapped.setLevel(level);
    }

    @Override
    public void setAlpha(int alpha) {
        if (wrapped != null) {
            wrapped.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        if (wrapped != null) {
            wrapped.setColorFilter(colorFilter);
        }
    }

    @Override
    public int getOpacity() {
        // -2 is PixelFormat.TRANSLUCENT, the safe answer when nothing is wrapped.
        return wrapped != null ? wrapped.getOpacity() : -2;
    }

    @Override
    public int getIntrinsicWidth() {
        return wrapped != null ? wrapped.getIntrinsicWidth() : -1;
    }

    @Override
    public int getIntrinsicHeight() {
        return wrapped != null ? wrapped.getIntrinsicHeight() : -1;
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        invalidateSelf();
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        scheduleSelf(what, when);
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        unscheduleSelf(what);
    }
}
