/*
 * Value pair of two Rects, equal only when both rects match in the same order.
 */
package unnamed;

import android.graphics.Rect;

public final class RectPair {
    public final Rect first;
    public final Rect second;

    public RectPair(Rect rect, Rect rect2) {
        this.first = rect;
        this.second = rect2;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof RectPair)) {
            return false;
        }
        RectPair rectPair = (RectPair) obj;
        if (!rectPair.first.equals(this.first) || !rectPair.second.equals(this.second)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // XOR gives (a, b) and (b, a) the same hash, but equals still tells them apart because it
        // compares first with first and second with second.
        return this.first.hashCode() ^ this.second.hashCode();
    }

    @Override
    public final String toString() {
        return "Pair{" + this.first + " " + this.second + "}";
    }
}
