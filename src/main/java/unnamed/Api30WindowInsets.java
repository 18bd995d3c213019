/*
 * Answers inset and visibility queries by converting the type mask with EventTypes.toPlatformType
 * and delegating to the wrapped platform WindowInsets.
 */
package unnamed;

import android.view.View;
import android.view.WindowInsets;

public final class Api30WindowInsets extends WindowInsetsImpl {
    /**
     * Shared wrapper around the platform's consumed-insets constant, built with no view.
     */
    public static final InsetsCompat CONSUMED_INSETS = InsetsCompat.buildForView((View) null, WindowInsets.CONSUMED);

    public Api30WindowInsets(InsetsCompat windowInsetsCompat, WindowInsets windowInsets) {
        super(windowInsetsCompat, windowInsets);
    }

    @Override
    public EventPayload getInsets(int i) {
        return EventPayload.of(this.platformInsets.getInsets(EventTypes.toPlatformType(i)));
    }

    @Override
    public boolean isVisible(int i) {
        return this.platformInsets.isVisible(EventTypes.toPlatformType(i));
    }

    @Override
    public final void copyWindowDataInto(View view) {
    }
}
