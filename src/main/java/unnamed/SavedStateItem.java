/*
 * Saves a count and an enabled flag after the superclass's own saved state. writeToParcel writes
 * the superclass state first, then count, then the flag as an int. The parcel constructor reads
 * them back in that same order, and the two must stay in step.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.customview.view.AbsSavedState;

public final class SavedStateItem extends AbsSavedState {

    // Fields
    public int count;

    public boolean enabled;

    // Static factory
    public static final Parcelable.Creator<SavedStateItem> CREATOR =
            new ParcelCreator((byte)11);

    // Constructor
    public SavedStateItem(final Parcelable source) {
        super(source);
    }

    public SavedStateItem(final Parcel parcel, final ClassLoader classLoader) {
        super(parcel, classLoader);

        this.count = parcel.readInt();
        // Any non-zero int reads back as true.
        this.enabled = (parcel.readInt() != 0);
    }

    @Override
    public final void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);

        dest.writeInt(this.count);
        dest.writeInt(this.enabled ? 1 : 0);
    }
}
