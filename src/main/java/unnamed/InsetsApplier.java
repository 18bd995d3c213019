package unnamed;

import android.view.View;

/**
 * Applies window insets to a view, given the padding the view had before any insets.
 */
public interface InsetsApplier {
    InsetsCompat applyWindowInsets(View view, InsetsCompat insets, PaddingState initialPadding);
}
