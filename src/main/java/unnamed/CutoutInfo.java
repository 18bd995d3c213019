/*
 * Passes each safe inset straight through from the wrapped DisplayCutout and defers equality and
 * hashing to it, so two wrappers of equal cutouts are equal.
 */
package unnamed;

import android.view.DisplayCutout;

/** The display cutout of a window (AndroidX's DisplayCutoutCompat). */
public final class CutoutInfo {
    public final DisplayCutout cutout;

    /**
     * The cutout is not checked: if it is null, every getter, hashCode and equals against another
     * object throw NullPointerException.
     */
    public CutoutInfo(DisplayCutout cutout) {
        this.cutout = cutout;
    }

    public int getSafeInsetTop() {
        return cutout.getSafeInsetTop();
    }

    public int getSafeInsetBottom() {
        return cutout.getSafeInsetBottom();
    }

    public int getSafeInsetLeft() {
        return cutout.getSafeInsetLeft();
    }

    public int getSafeInsetRight() {
        return cutout.getSafeInsetRight();
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof CutoutInfo && cutout.equals(((CutoutInfo) o).cutout));
    }

    @Override
    public int hashCode() {
        return cutout.hashCode();
    }
}
