package unnamed;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * A bottom-sheet callback in the app's argument order: the behaviour's state and slide events are
 * passed on to onStateChanged(int, View) and onSlide(View).
 */
public abstract class BottomSheetCallback extends BottomSheetBehavior.BottomSheetCallback {

    public abstract void onStateChanged(int newState, View sheet);

    public abstract void onSlide(View sheet);

    /** Called once the sheet has settled at its position; does nothing by default. */
    public void onSettled(View sheet) {
    }

    @Override
    public final void onStateChanged(View sheet, int newState) {
        onStateChanged(newState, sheet);
    }

    @Override
    public final void onSlide(View sheet, float slideOffset) {
        onSlide(sheet);
    }
}
