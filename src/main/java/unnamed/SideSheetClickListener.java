package unnamed;

import android.view.View;

import com.google.android.material.sidesheet.SideSheetBehavior;

/**
 * A ViewPredicate that calls the sheet's v with the stored state whenever tested, and always
 * returns true.
 */
public final class SideSheetClickListener implements ViewPredicate {
    public final SideSheetBehavior sheet;
    public final byte state;

    public SideSheetClickListener(SideSheetBehavior sideSheetBehavior, int state) {
        this.sheet = sideSheetBehavior;
        // Narrowed to a byte, so values outside -128..127 wrap.
        this.state = (byte)state;
    }

    @Override
    public final boolean test(View view) {
        this.sheet.v(this.state);
        return true;
    }
}
