/*
 * InsetsImpl variant that adds display-cutout handling over the wrapped WindowInsets. Consuming
 * the cutout builds a fresh InsetsCompat from the platform result, and the cutout is wrapped in
 * CutoutInfo when present. Equality compares both insets and consumed, while the hash uses only
 * insets, which keeps equal objects hashing alike.
 */
package unnamed;

import android.view.DisplayCutout;
import android.view.WindowInsets;

import java.util.Objects;

public class DisplayCutoutInsets extends InsetsImpl {
    public DisplayCutoutInsets(InsetsCompat insets, WindowInsets windowInsets) {
        super(insets, windowInsets);
    }

    @Override
    public InsetsCompat consumeDisplayCutoutInsets() {
        return InsetsCompat.buildForView(null, insets.consumeDisplayCutout());
    }

    @Override
    public CutoutInfo getDisplayCutoutInfo() {
        DisplayCutout displayCutout = insets.getDisplayCutout();
        // Null when the window reports no cutout.
        return displayCutout == null ? null : new CutoutInfo(displayCutout);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DisplayCutoutInsets)) return false;
        DisplayCutoutInsets that = (DisplayCutoutInsets) o;
        return Objects.equals(insets, that.insets) && Objects.equals(consumed, that.consumed);
    }

    @Override
    public int hashCode() {
        return insets.hashCode();
    }
}
