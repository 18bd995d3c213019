/*
 * Static wrapper that returns a CompoundButton's button drawable by calling its own getter.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.widget.CompoundButton;

public abstract class CompoundButtonHelper  {

    public static Drawable getButtonDrawable(CompoundButton compoundButton) {
        return compoundButton.getButtonDrawable();
    }
}
