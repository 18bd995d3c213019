/*
 * Gives a Chip's view the outline of its ChipDrawable, so shadow and clipping follow the
 * drawable's shape.
 */
package unnamed;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipDrawable;

public final class ChipOutlineProvider extends ViewOutlineProvider
{
    public final Chip chip;

    public ChipOutlineProvider(final Chip chip) {
        super();
        this.chip = chip;
    }

    @Override
    public final void getOutline(final View view, final Outline outline) {
        final ChipDrawable chipDrawable = (ChipDrawable) this.chip.getChipDrawable();
        if (chipDrawable != null) {
            chipDrawable.getOutline(outline);
        }
        else {
            // With no drawable, the outline is made fully transparent, which leaves the view
            // without a shadow.
            outline.setAlpha(0.0f);
        }
    }
}
