package unnamed;

import android.graphics.RectF;

/**
 * The size of a shape corner for given bounds (Material's CornerSize). Implementors override one
 * of the two methods; each answers through the other.
 */
public interface SizeFunction {
    default float getCornerSize(RectF bounds) {
        return evaluate(bounds);
    }

    default float evaluate(RectF bounds) {
        return getCornerSize(bounds);
    }
}
