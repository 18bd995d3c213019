package unnamed;

import android.content.Context;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.EditText;

import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Base of the end-icon delegates (clear text, password toggle, dropdown). It holds the layout and
 * the icon view whose alpha and scale the delegates animate; every hook does nothing by default.
 */
public abstract class AlphaHolder {
    public final EndIconLayout endLayout;
    public final TextInputLayout textInputLayout;
    public final Context context;
    public final CheckableImageButton endIconView;

    public AlphaHolder(EndIconLayout endLayout) {
        this.endLayout = endLayout;
        this.textInputLayout = endLayout.textInputLayout;
        this.context = endLayout.getContext();
        this.endIconView = endLayout.endIconView;
    }

    public abstract int getIconDrawable();

    public abstract int getIconContentDescription();

    public void initialize() {
    }

    public void onInit() {
    }

    public void createAnimators() {
    }

    public void onEditTextFocusChanged() {
    }

    public void restorePasswordTransformation() {
    }

    public void setEditText(EditText editText) {
    }

    public void onEditTextAttached() {
    }

    public void onStateChanged(boolean visible) {
    }

    public void postIconUpdate() {
    }

    public View.OnClickListener getIconClickListener() {
        return null;
    }

    /** Falls back to getIconClickListener, so either override serves. */
    public View.OnClickListener getOnIconClickListener() {
        return getIconClickListener();
    }

    public View.OnFocusChangeListener getEditTextFocusListener() {
        return null;
    }

    /** The edit text's focus listener; falls back to getEditTextFocusListener. */
    public View.OnFocusChangeListener getFocusChangeListener() {
        return getEditTextFocusListener();
    }

    /** The icon view's focus listener. */
    public View.OnFocusChangeListener getOnFocusChangeListener() {
        return null;
    }

    public TaskDispatcher getAccessibilityDelegate() {
        return null;
    }

    public boolean isIconCheckable() {
        return false;
    }

    /** The state the icon shows: checked for a checkable icon, activated otherwise. */
    public boolean isIconVisibleForEditText() {
        return false;
    }

    public boolean isBoxBackgroundModeSupported(int boxBackgroundMode) {
        return true;
    }

    public void onAccessibilityEvent(AccessibilityEvent event) {
    }

    public void onInitializeAccessibilityNodeInfo(NodeInfoCompat info) {
    }

    /** Brings the icon's checked or activated state in line with the delegate. */
    public final void updateEndIcon() {
        if (this.endIconView == null) {
            return;
        }
        boolean state = isIconVisibleForEditText();
        if (isIconCheckable()) {
            if (this.endIconView.isChecked() != state) {
                this.endIconView.setChecked(state);
            }
        } else if (this.endIconView.isActivated() != state) {
            this.endIconView.setActivated(state);
        }
    }
}
