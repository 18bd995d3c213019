/*
 * Radio button that can tint its button drawable with colors taken from the current theme.
 * setUseMaterialThemeColors stores the flag and installs or clears the tint through
 * CompoundButtonTintCompat. onAttachedToWindow puts the tint back when the flag is on but the
 * button tint has been cleared. The ColorStateList is built on first use and cached in tintList,
 * so a later theme change is not reflected unless tintList is set back to null.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.galvoto.quanzi.R;

public final class MaterialThemeButton extends AppCompatRadioButton {
    /**
     * Order matters: ColorStateList uses the first state set that matches, and the color array
     * built below is filled by index in this same order, from enabled checked to disabled
     * unchecked.
     */
    public static final int[][] STATE_COMBINATIONS = {
        {android.R.attr.state_enabled, android.R.attr.state_checked},
        {android.R.attr.state_enabled, -android.R.attr.state_checked},
        {-android.R.attr.state_enabled, android.R.attr.state_checked},
        {-android.R.attr.state_enabled, -android.R.attr.state_checked}
    };

    public ColorStateList tintList;
    public boolean useMaterialThemeColors;

    /**
     * Returns the cached list when there is one. Otherwise it resolves three theme attributes and
     * derives one color per state with AvatarLoader.blendColors, using the weights 1, 0.54 and
     * 0.38.
     */
    private ColorStateList getMaterialThemeColorsTintList() {
        if (tintList != null) {
            return tintList;
        }

        // One color for each entry of STATE_COMBINATIONS.
        final int[] doSth = new int[STATE_COMBINATIONS.length];

        int colorControlActivated = AvatarLoader.resolveColorAttr(R.attr.colorControlActivated, this);
        int colorOnSurface = AvatarLoader.resolveColorAttr(R.attr.colorOnSurface, this);
        int colorSurface = AvatarLoader.resolveColorAttr(R.attr.colorSurface, this);

        // Local variable androidColor is just a temp for assigning a color value
        int androidColor;

        // checked state enabled
        androidColor = AvatarLoader.blendColors(1f, colorSurface, colorControlActivated);
        doSth[0] = androidColor;

        // unchecked state enabled
        androidColor = AvatarLoader.blendColors(0.54f, colorSurface, colorOnSurface);
        doSth[1] = androidColor;

        // checked state disabled
        androidColor = AvatarLoader.blendColors(0.38f, colorSurface, colorOnSurface);
        doSth[2] = androidColor;

        // unchecked state disabled
        androidColor = AvatarLoader.blendColors(0.38f, colorSurface, colorOnSurface);
        // Both disabled states get the same weight and colors, so a disabled button looks the same
        // checked or unchecked.
        doSth[3] = androidColor;

        tintList = new ColorStateList(STATE_COMBINATIONS, doSth);
        return tintList;
    }

    public MaterialThemeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-apply the material theme tint if the button tint has been cleared.
        if (useMaterialThemeColors && CompoundButtonTintCompat.getButtonTintList(this) == null) {
            setUseMaterialThemeColors(true);
        }
    }

    /**
     * The flag is stored before the tint changes so that onAttachedToWindow knows whether to
     * restore it. Passing false removes any button tint, including one set elsewhere.
     */
    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialThemeColors = useMaterialThemeColors;
        if (useMaterialThemeColors) {
            CompoundButtonTintCompat.setButtonTintList(this, getMaterialThemeColorsTintList());
        } else {
            CompoundButtonTintCompat.setButtonTintList(this, null);
        }
    }
}
