/*
 * Wraps one AccessibilityNodeInfo and forwards calls to it. On top of that it stores boolean
 * properties as bits of a single int in the node's extras bundle, and it maps standard action ids
 * to their names. Equality and hash follow the wrapped node, so two wrappers of equal nodes count
 * as equal.
 */
package unnamed;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;

/** Wraps an AccessibilityNodeInfo (AndroidX's AccessibilityNodeInfoCompat). */
public class NodeInfoCompat {
    /** Bundle key of the boolean properties (AndroidX's extra key). */
    public static final String BOOLEAN_PROPERTY_KEY = "androidx.view.accessibility.AccessibilityNodeInfoCompat.BOOLEAN_PROPERTY_KEY";

    /**
     * The same node is stored in three final fields, all set together in the constructor, so they
     * always agree.
     */
    public final AccessibilityNodeInfo info;
    /** The wrapped node, as read under other names. */
    public final AccessibilityNodeInfo nodeInfo;
    public final AccessibilityNodeInfo node;

    public NodeInfoCompat(AccessibilityNodeInfo info) {
        this.info = info;
        this.nodeInfo = info;
        this.node = info;
    }

    /** The node's bounds in its parent's coordinates. */
    @SuppressWarnings("deprecation")
    public void getBounds(android.graphics.Rect outBounds) {
        // The platform marks this getter as deprecated, which is why the warning is suppressed;
        // the bounds are written into outBounds rather than returned.
        info.getBoundsInParent(outBounds);
    }

    public AccessibilityNodeInfo unwrap() {
        return info;
    }

    public void setContentDescription(CharSequence description) {
        info.setContentDescription(description);
    }

    public void setHintText(CharSequence hintText) {
        info.setHintText(hintText);
    }

    public boolean isShowingHintText() {
        return info.isShowingHintText();
    }

    public void setClassName(CharSequence className) {
        info.setClassName(className);
    }

    public boolean performAction(int action, Bundle arguments) {
        return info.performAction(action, arguments);
    }

    public boolean performAction(int action) {
        return info.performAction(action);
    }

    /** Whether the boolean property bit is set in the node's extras. */
    public boolean getBooleanProperty(int property) {
        Bundle extras = info.getExtras();
        // Missing extras count as all bits clear. Every bit of the property must be set: with
        // stored flags 5, property 4 gives true, but property 6 gives false because 5 & 6 is 4.
        return extras != null && (extras.getInt(BOOLEAN_PROPERTY_KEY, 0) & property) == property;
    }

    public void setBooleanProperty(int property, boolean value) {
        Bundle extras = info.getExtras();
        // When the node has no extras bundle, nothing is stored and the call does nothing.
        if (extras != null) {
            // The property's bits are cleared first and set again only for true: stored flags 5
            // with property 4 become 1 when set false, and 5 when set true.
            int flags = extras.getInt(BOOLEAN_PROPERTY_KEY, 0) & ~property;
            extras.putInt(BOOLEAN_PROPERTY_KEY, flags | (value ? property : 0));
        }
    }

    /** The symbolic name of a standard action id, as AccessibilityNodeInfo names it. */
    public static String actionName(int action) {
        // Each id at or below 2097152 is a single bit; the larger values are the ids of the newer
        // actions. Any other value, including two bits together such as 3, gives ACTION_UNKNOWN.
        switch (action) {
            case 1: return "ACTION_FOCUS";
            case 2: return "ACTION_CLEAR_FOCUS";
            case 4: return "ACTION_SELECT";
            case 8: return "ACTION_CLEAR_SELECTION";
            case 16: return "ACTION_CLICK";
            case 32: return "ACTION_LONG_CLICK";
            case 64: return "ACTION_ACCESSIBILITY_FOCUS";
            case 128: return "ACTION_CLEAR_ACCESSIBILITY_FOCUS";
            case 256: return "ACTION_NEXT_AT_MOVEMENT_GRANULARITY";
            case 512: return "ACTION_PREVIOUS_AT_MOVEMENT_GRANULARITY";
            case 1024: return "ACTION_NEXT_HTML_ELEMENT";
            case 2048: return "ACTION_PREVIOUS_HTML_ELEMENT";
            case 4096: return "ACTION_SCROLL_FORWARD";
            case 8192: return "ACTION_SCROLL_BACKWARD";
            case 16384: return "ACTION_COPY";
            case 32768: return "ACTION_PASTE";
            case 65536: return "ACTION_CUT";
            case 131072: return "ACTION_SET_SELECTION";
            case 262144: return "ACTION_EXPAND";
            case 524288: return "ACTION_COLLAPSE";
            case 1048576: return "ACTION_DISMISS";
            case 2097152: return "ACTION_SET_TEXT";
            case 16908342: return "ACTION_SHOW_ON_SCREEN";
            case 16908343: return "ACTION_SCROLL_TO_POSITION";
            case 16908344: return "ACTION_SCROLL_UP";
            case 16908345: return "ACTION_SCROLL_LEFT";
            case 16908346: return "ACTION_SCROLL_DOWN";
            case 16908347: return "ACTION_SCROLL_RIGHT";
            case 16908348: return "ACTION_CONTEXT_CLICK";
            case 16908349: return "ACTION_SET_PROGRESS";
            case 16908354: return "ACTION_MOVE_WINDOW";
            case 16908356: return "ACTION_SHOW_TOOLTIP";
            case 16908357: return "ACTION_HIDE_TOOLTIP";
            case 16908358: return "ACTION_PAGE_UP";
            case 16908359: return "ACTION_PAGE_DOWN";
            case 16908360: return "ACTION_PAGE_LEFT";
            case 16908361: return "ACTION_PAGE_RIGHT";
            case 16908362: return "ACTION_PRESS_AND_HOLD";
            case 16908372: return "ACTION_IME_ENTER";
            default: return "ACTION_UNKNOWN";
        }
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof NodeInfoCompat && Util.areEqual(info, ((NodeInfoCompat) o).info));
    }

    @Override
    public int hashCode() {
        // A null node hashes to 0, matching equals, which compares wrapped nodes.
        return info == null ? 0 : info.hashCode();
    }

    @Override
    public String toString() {
        // String.valueOf gives "null" for a null node instead of throwing.
        return String.valueOf(info);
    }
}
