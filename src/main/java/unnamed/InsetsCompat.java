/*
 * Wraps platform WindowInsets behind an implementation object picked by SDK level, and reads the
 * side insets, equality and hash through it. buildForView creates the wrapper and, for an attached
 * host, stores the host's root insets and root view on that object. consumeInsets shrinks a set of
 * insets by given amounts, clamped at zero. A shared CONSUMED instance is chosen once when the
 * class loads.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

import java.util.Objects;

public final class InsetsCompat {
    /**
     * Set once in the static block: the API 30 consumed instance on SDK 30 and up, otherwise the
     * base one.
     */
    public static InsetsCompat CONSUMED;
    /**
     * Every getter, equals and hashCode delegate here. It is assigned once in a constructor.
     */
    public final InsetsImpl impl;

    /**
     * Each side becomes max(0, side - amount). For example, left 24 minus 32 gives 0 and top 48
     * minus 16 gives 32. When nothing changes, the same object is returned rather than a new one.
     */
    public static EventPayload consumeInsets(EventPayload insets, int left, int top, int right, int bottom) {
        int nl = Math.max(0, insets.left - left);
        int nt = Math.max(0, insets.top - top);
        int nr = Math.max(0, insets.right - right);
        int nb = Math.max(0, insets.bottom - bottom);
        return (nl == insets.left && nt == insets.top && nr == insets.right && nb == insets.bottom) ? insets : EventPayload.of(nl, nt, nr, nb);
    }

    public static InsetsCompat buildForView(View host, WindowInsets winInsets) {

        // requireNonNull makes a null platform insets fail here instead of deeper in the
        // implementation.
        InsetsCompat result = new InsetsCompat(Objects.requireNonNull(winInsets));
        // Root insets are read only for an attached host. A null or detached host yields a wrapper
        // holding the given insets alone.
        if (host != null && host.isAttachedToWindow()) {
            InsetsCompat compat = ViewCompat.getWindowInsets(host);
            InsetsImpl delegate = result.impl;
            delegate.setRootWindowInsets(compat);
            delegate.setRootView(host.getRootView());
        }
        return result;
    }

    /**
     * Holds a base implementation with no platform insets behind it.
     */
    public InsetsCompat() {
        this.impl = new InsetsImpl(this);
    }

    public InsetsCompat(WindowInsets rootWindowInsets) {
        // Checks the newest level first: 30 and up, then 29, then 28, then a base implementation
        // for anything older.
        if (Build.VERSION.SDK_INT >= 30) {
            this.impl = new Api30WindowInsets(this, rootWindowInsets);
        } else if (Build.VERSION.SDK_INT >= 29) {
            this.impl = new Api29WindowInsets(this, rootWindowInsets);
        } else if (Build.VERSION.SDK_INT >= 28) {
            this.impl = new DisplayCutoutInsets(this, rootWindowInsets);
        } else {
            this.impl = new BaseWindowInsets(this, rootWindowInsets);
        }
    }

    public final int getBottom() {
        return this.impl.getInsets().bottom;
    }

    public final int getLeft() {
        return this.impl.getInsets().left;
    }

    public final int getRight() {
        return this.impl.getInsets().right;
    }

    public final int getTop() {
        return this.impl.getInsets().top;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof InsetsCompat)) {
            return false;
        }
        InsetsCompat c = (InsetsCompat) o;
        // Equality depends entirely on the implementations' equals.
        return Objects.equals(this.impl, c.impl);
    }

    public final WindowInsets toWindowInsets() {
        InsetsImpl windowInsetsCompat = this.impl;
        // Only implementations backed by platform insets can return them. Any other kind yields
        // null.
        if (windowInsetsCompat instanceof WindowInsetsImpl) {
            return ((WindowInsetsImpl) windowInsetsCompat).platformInsets;
        }
        return null;
    }

    @Override
    public final int hashCode() {
        InsetsImpl i = this.impl;
        // The null check mirrors Objects.equals in equals, keeping the two consistent.
        return i == null ? 0 : i.hashCode();
    }

    static {
        if (Build.VERSION.SDK_INT >= 30) {
            CONSUMED = Api30WindowInsets.CONSUMED_INSETS;
        } else {
            CONSUMED = InsetsImpl.CONSUMED;
        }
    }
}
