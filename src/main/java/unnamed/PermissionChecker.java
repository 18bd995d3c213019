package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Clears the ripple foreground set on clickable author views (View.setForeground needs API 23).
 */
public final class PermissionChecker {
    private PermissionChecker() {
    }

    public static void clearImageForeground(ImageView view) {
        view.setForeground(null);
    }

    public static void clearTextForeground(TextView view) {
        view.setForeground(null);
    }
}
