package unnamed;

import android.view.View;

/**
 * Receives a view and its insets and returns the insets to use.
 */
public interface WindowInsetsListener {
    InsetsCompat onApplyWindowInsets(View view, InsetsCompat insets);
}
