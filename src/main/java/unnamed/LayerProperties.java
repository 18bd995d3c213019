package unnamed;

import android.graphics.drawable.LayerDrawable;

/** Copies the per-layer layout of a layer list (API 23 and up). */
public final class LayerProperties {

    private LayerProperties() {
    }

    /** Gives layer index of target the gravity, size and insets it has in source. */
    public static void copy(LayerDrawable source, LayerDrawable target, int index) {
        target.setLayerGravity(index, source.getLayerGravity(index));
        target.setLayerWidth(index, source.getLayerWidth(index));
        target.setLayerHeight(index, source.getLayerHeight(index));
        target.setLayerInsetLeft(index, source.getLayerInsetLeft(index));
        target.setLayerInsetRight(index, source.getLayerInsetRight(index));
        target.setLayerInsetTop(index, source.getLayerInsetTop(index));
        target.setLayerInsetBottom(index, source.getLayerInsetBottom(index));
        target.setLayerInsetStart(index, source.getLayerInsetStart(index));
        target.setLayerInsetEnd(index, source.getLayerInsetEnd(index));
    }
}
