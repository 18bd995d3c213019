package unnamed;

import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.TextView;

import java.util.WeakHashMap;

/**
 * Listens for accessibility touch exploration state changes. For a text view without input type,
 * the end icon view is hidden from accessibility while touch exploration is enabled and made
 * important otherwise.
 */
public final class TouchExplorationListener
        implements AccessibilityManager.TouchExplorationStateChangeListener {

    public final TaskDispatcher host;

    public TouchExplorationListener(TaskDispatcher host) {
        this.host = host;
    }

    /**
     * Listeners with the same host are equal, so one can stand for another when registering or
     * removing.
     */
    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof TouchExplorationListener)) return false;
        return this.host.equals(((TouchExplorationListener) other).host);
    }

    @Override
    public final int hashCode() {
        return this.host.hashCode();
    }

    @Override
    public final void onTouchExplorationStateChanged(boolean enabled) {
        DropdownEndIcon delegate =
                (DropdownEndIcon) this.host.target;
        TextView autoCompleteTextView = delegate.autoCompleteTextView;
        // Does nothing without a text view, or when the text view has a nonzero input type.
        if (autoCompleteTextView == null) return;
        if (autoCompleteTextView.getInputType() != 0) return;

        View endIconView = delegate.endIconView;
        // 2 hides the end icon from accessibility while exploration is on. 1 marks it important.
        int importance = enabled ? 2 : 1;
        WeakHashMap weakHashMap = ViewSupport.viewMap;
        endIconView.setImportantForAccessibility(importance);
    }
}
