package unnamed;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

/**
 * Platform node provider that hands node creation, focus lookup and actions to a compat provider
 * (DispatchWrapper), for releases before API 26.
 */
public class DispatchWrapperLegacy extends AccessibilityNodeProvider {
    public final DispatchWrapper compat;

    public DispatchWrapperLegacy(DispatchWrapper compat) {
        this.compat = compat;
    }

    @Override
    public AccessibilityNodeInfo createAccessibilityNodeInfo(int virtualViewId) {
        NodeInfoCompat info = compat.getTrackGroup(virtualViewId);
        return info == null ? null : info.unwrap();
    }

    @Override
    public AccessibilityNodeInfo findFocus(int focus) {
        NodeInfoCompat info = compat.getAdapter(focus);
        return info == null ? null : info.unwrap();
    }

    @Override
    public boolean performAction(int virtualViewId, int action, Bundle arguments) {
        return compat.onCommand(virtualViewId, action, arguments);
    }
}
