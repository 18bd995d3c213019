package unnamed;

import android.view.ViewGroup;
import android.view.Window;
import android.widget.PopupWindow;

import androidx.appcompat.widget.ActionBarContextView;
import androidx.core.view.ViewPropertyAnimatorCompat;

/**
 * The action-mode part of an activity's AppCompat delegate (AppCompatDelegateImpl): the context
 * bar view, its popup when the mode floats, the running fade and the sub-decor that re-applies
 * insets.
 */
public abstract class ActivityDelegate {
    public Window window;
    /** The sub-decor container holding the content and the context bar. */
    public ViewGroup decorContainer;
    /** The context bar of the current action mode; null before one was shown. */
    public ActionBarContextView contentView;
    /** Holds contentView when the mode floats over the window; null otherwise. */
    public PopupWindow popupWindow;
    /** Shows popupWindow once the decor view is laid out; posted on the decor view. */
    public Runnable showActionModePopup;
    /** The fade of contentView that is running, or null. */
    public ViewPropertyAnimatorCompat fadeAnimator;
    /** The action mode shown, or null. */
    public ActionBarHost actionMode;

    /** Enables or disables the back handling that closes the action mode, as one is shown or not. */
    public abstract void updateBackCallback();
}
