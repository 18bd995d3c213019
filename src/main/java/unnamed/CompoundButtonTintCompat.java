/*
 * Static helpers that pass reads and writes of a button's tint list and tint mode straight to the
 * CompoundButton's own methods, with no added logic.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.widget.CompoundButton;

/**
 * Declared abstract and holding only static methods, so it is used without an instance.
 */
public abstract class CompoundButtonTintCompat {
    public static void setButtonTintList(CompoundButton compoundButton, ColorStateList tint) {
        compoundButton.setButtonTintList(tint);
    }

    public static ColorStateList getButtonTintList(CompoundButton compoundButton) {
        return compoundButton.getButtonTintList();
    }

    public static void setButtonTintMode(CompoundButton compoundButton, PorterDuff.Mode tintMode) {
        compoundButton.setButtonTintMode(tintMode);
    }

    public static PorterDuff.Mode getButtonTintMode(CompoundButton compoundButton) {
        return compoundButton.getButtonTintMode();
    }
}
