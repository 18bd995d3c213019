/*
 * Answers accessibility queries and actions for a chip's virtual children by delegating to the
 * shared TouchExplorationHelper host. Node requests return copies of the host's node info. Focus
 * queries read the host's focused ids. Actions either change those ids and send the matching
 * events, or act on the chip directly. Integer.MIN_VALUE in either id means nothing holds that
 * kind of focus.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;

import com.google.android.material.chip.Chip;

import java.util.WeakHashMap;

public final class ChipAccessibilityHelper extends DispatchWrapper {
    public final TouchExplorationHelper host;

    public ChipAccessibilityHelper(TouchExplorationHelper touchExplorationHelper) {
        super((byte) 0);
        this.host = touchExplorationHelper;
    }

    @Override
    public final NodeInfoCompat getTrackGroup(int i) {
        // Wraps a fresh AccessibilityNodeInfo.obtain copy, so the caller gets its own node rather
        // than the one the host built.
        return new NodeInfoCompat(AccessibilityNodeInfo.obtain(this.host.obtainNodeInfo(i).info));
    }

    @Override
    public final NodeInfoCompat getAdapter(int i) {
        int i2;
        TouchExplorationHelper touchExplorationHelper = this.host;
        // 2 is AccessibilityNodeInfo.FOCUS_ACCESSIBILITY; any other value reads keyboard focus
        // instead.
        if (i == 2) {
            i2 = touchExplorationHelper.accessibilityFocusedId;
        } else {
            i2 = touchExplorationHelper.keyboardFocusedId;
        }
        if (i2 == Integer.MIN_VALUE) {
            return null;
        }
        return getTrackGroup(i2);
    }

    @Override
    public final boolean onCommand(int virtualViewId, int action, Bundle bundle) {
        TouchExplorationHelper touchExplorationHelper = this.host;
        View view = touchExplorationHelper.view;
        // -1 denotes the host view itself, whose actions go to the view's own
        // performAccessibilityAction at the end.
        if (virtualViewId != -1) {
            switch (action) {
                // Action 1 is ACTION_FOCUS and 2 is ACTION_CLEAR_FOCUS, both handled by the host's
                // keyboard-focus logic.
                case 1:
                    return touchExplorationHelper.requestKeyboardFocus(virtualViewId);
                case 2:
                    return touchExplorationHelper.clearKeyboardFocus(virtualViewId);
                case 16:
                    Chip chip = touchExplorationHelper.chip;
                    // Virtual id 0 clicks the chip body. Id 1 is the close icon: it plays the
                    // click sound, calls the close listener if one is set, and sends a click event
                    // when the touch helper is enabled. The result is true only if a listener ran.
                    if (virtualViewId == 0) {
                        return chip.performClick();
                    }
                    boolean clicked = false;
                    if (virtualViewId == 1) {
                        chip.playSoundEffect(0);
                        View.OnClickListener onClickListener = chip.onCloseIconClickListener;
                        if (onClickListener != null) {
                            onClickListener.onClick(chip);
                            clicked = true;
                        }
                        if (chip.touchHelperEnabled) {
                            chip.touchHelper.sendEventForVirtualView(1, 1);
                        }
                    }
                    return clicked;
                case 64:
                    // Action 64 takes accessibility focus only while touch exploration is on. A
                    // previous holder first loses focus with a 65536 focus-cleared event, then the
                    // new id gets a 32768 focused event. The result is false if this id already
                    // had focus.
                    AccessibilityManager accessibilityManager = touchExplorationHelper.accessibilityManager;
                    boolean z = false;
                    if (!accessibilityManager.isEnabled() || !accessibilityManager.isTouchExplorationEnabled()) {
                        return false;
                    }
                    int i2 = touchExplorationHelper.accessibilityFocusedId;
                    if (i2 != virtualViewId) {
                        if (i2 != Integer.MIN_VALUE) {
                            touchExplorationHelper.accessibilityFocusedId = Integer.MIN_VALUE;
                            view.invalidate();
                            touchExplorationHelper.sendEventForVirtualView(i2, 65536);
                        }
                        touchExplorationHelper.accessibilityFocusedId = virtualViewId;
                        view.invalidate();
                        touchExplorationHelper.sendEventForVirtualView(virtualViewId, 32768);
                        z = true;
                    }
                    return z;
                case 128:
                    // Action 128 clears accessibility focus only from the id that holds it, then
                    // redraws and sends the cleared event.
                    if (touchExplorationHelper.accessibilityFocusedId != virtualViewId) {
                        return false;
                    }
                    touchExplorationHelper.accessibilityFocusedId = Integer.MIN_VALUE;
                    view.invalidate();
                    touchExplorationHelper.sendEventForVirtualView(virtualViewId, 65536);
                    return true;
                default:
                    return false;
            }
        }
        WeakHashMap weakHashMap = ViewTagStore.tags;
        return view.performAccessibilityAction(action, bundle);
    }
}
