/*
 * Carries an error text and an error flag through saved instance state on top of the parent view
 * state. They are written and read in the same order: super state, then the CharSequence, then the
 * flag as an int 1 or 0.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.customview.view.AbsSavedState;
import android.text.TextUtils;

/**
 * Saved State class to handle save/restore of the InstanceState.
 */
public final class ErrorSavedState extends AbsSavedState {
  public ErrorSavedState(Parcel in, ClassLoader loader) {
    super(in, loader);
    error = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
    hasError = in.readInt() == 1;
  }

  /**
   * Leaves error null and hasError false until they are set.
   */
  public ErrorSavedState(Parcelable superState) {
    super(superState);
  }

  @Override
  public String toString() {
    return "TextInputLayout.SavedState"
        + "{"
        + Integer.toHexString(System.identityHashCode(this))
        + " error="
        + error
        + "}";
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    TextUtils.writeToParcel(error, dest, flags);
    dest.writeInt(hasError ? 1 : 0);
  }

  public CharSequence error;

  public boolean hasError;

  public static final Parcelable.Creator<ErrorSavedState> CREATOR =
      new ParcelCreator((byte) 10);
}
