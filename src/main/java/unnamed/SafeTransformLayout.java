package unnamed;

import android.view.View;

public class SafeTransformLayout extends ListUtils {
    /**
     * Shared by all instances. Once cleared, no instance calls View.setLeftTopRightBottom again for the rest
     * of the process.
     */
    public static boolean transformSupported = true;

    @Override
    public void applyTransform(View view, int translationX, int translationY, int scaleX, int scaleY) {
        if (transformSupported) {
            try {
                view.setLeftTopRightBottom(translationX, translationY, scaleX, scaleY);
            } catch (NoSuchMethodError e) {
                // Stop trying once the platform lacks the method.
                transformSupported = false;
            }
        }
    }

    public SafeTransformLayout(byte flags) {
        super(flags);
    }
}
