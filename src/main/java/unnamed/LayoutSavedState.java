package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.customview.view.AbsSavedState;

/**
 * A saved state that ParcelCreator restores; nothing in the app adds fields to it, so it carries
 * only the super state that AbsSavedState writes and reads.
 */
public final class LayoutSavedState extends AbsSavedState {
    public LayoutSavedState(Parcel parcel, ClassLoader loader) {
        super(parcel, loader);
    }

    public LayoutSavedState(Parcelable superState) {
        super(superState);
    }
}
