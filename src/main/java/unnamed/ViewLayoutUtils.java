/*
 * Chooses one ListUtils implementation by SDK level when the class loads, and sends
 * setLeftTopRightBottom and setTransitionAlphaCompat to it. The same static block creates
 * TRANSLATION_ALPHA_PROPERTY.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;

public abstract class ViewLayoutUtils {
    public static ListUtils IMPL;
    public static final ViewProperty TRANSLATION_ALPHA_PROPERTY;

    public static void setLeftTopRightBottom(View view, int left, int top, int right, int bottom) {
        IMPL.setLeftTopRightBottom(view, left, top, right, bottom);
    }

    public static void setTransitionAlphaCompat(View view, int alpha) {
        IMPL.setTransitionAlpha(view, alpha);
    }

    static {
        // Checks run from the newest level down. SDK 29 and up gets ViewUtilsApi, 23 to 28
        // ViewLayerCompat, 22 SafeTransformLayout, and older levels ListUtils, so SDK 28 takes the
        // second branch.
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= 29) {
            IMPL = new ViewUtilsApi((byte) 27);
        } else if (sdkInt >= 23) {
            IMPL = new ViewLayerCompat((byte) 27);
        } else if (sdkInt >= 22) {
            IMPL = new SafeTransformLayout((byte) 27);
        } else {
            IMPL = new ListUtils((byte) 27);
        }
        TRANSLATION_ALPHA_PROPERTY = new ViewProperty(Float.class, "translationAlpha", (byte) 6);
        new ViewProperty(Rect.class, "clipBounds", (byte) 7);
    }
}
