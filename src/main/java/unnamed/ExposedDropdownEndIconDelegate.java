/*
 * Drives the end icon of a text field that acts as an exposed dropdown menu. It requires an
 * AutoCompleteTextView, opens or closes its popup from icon clicks, touches and accessibility
 * events, and fades the icon with two animators. dropdownPopupActive holds the believed popup
 * state, while popupPendingClick and lastTouchTime swallow a second toggle that arrives within 300
 * ms of the first. onEditTextFocusChanged builds the animators and fetches the
 * AccessibilityManager. setEditText, onEditTextAttached, onAccessibilityEvent and
 * setDropdownPopupActive dereference those, so it has to run before them.
 */
package unnamed;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.os.Build;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;

import com.galvoto.quanzi.R;

import java.util.WeakHashMap;

public final class ExposedDropdownEndIconDelegate extends AlphaHolder {
    public AutoCompleteTextView autoCompleteTextView;
    public AccessibilityManager accessibilityManager;
    /**
     * Each listener object is built once per delegate and handed out by the getters below; the
     * byte selects its behaviour.
     */
    public final TaskDispatcher accessibilityDelegate = new TaskDispatcher(this, (byte) 18);
    public final ClickAction clickListener = new ClickAction(this, (byte) 5);
    public final FocusChangeHandler focusChangeListener = new FocusChangeHandler(this, (byte) 1);
    public final int hideDuration;
    public final TimeInterpolator interpolator;
    public boolean popupPendingClick = false;
    public boolean hasFocusedDropdown = false;
    public boolean dropdownPopupActive = false;
    public ValueAnimator fadeOutAnimator;
    public ValueAnimator fadeInAnimator;
    public final int showDuration;
    /**
     * Starts at Long.MAX_VALUE, so the first elapsed-time check in toggleDropdownPopup is negative
     * and clears any pending flag.
     */
    public long lastTouchTime = Long.MAX_VALUE;

    public ExposedDropdownEndIconDelegate(EndIconLayout endIconLayout) {
        super(endIconLayout);
        // The show and hide durations come from the same motion attribute, with 67 passed for show
        // and 50 for hide.
        this.showDuration = DateFormatter.resolveDuration(endIconLayout.getContext(), R.attr.motionDurationShort3, 67);
        this.hideDuration = DateFormatter.resolveDuration(endIconLayout.getContext(), R.attr.motionDurationShort3, 50);
        this.interpolator = CommonUtils.loadInterpolator(endIconLayout.getContext(), R.attr.motionEasingLinearInterpolator, Interpolations.linearInterpolator);
    }

    @Override // unnamed.AlphaHolder
    public final void restorePasswordTransformation() {
        // Detaches only the touch and dismiss listeners that setEditText installed; a delegate
        // whose field was never set is left alone.
        if (this.autoCompleteTextView != null) {
            this.autoCompleteTextView.setOnTouchListener(null);
            this.autoCompleteTextView.setOnDismissListener(null);
        }
    }

    @Override // unnamed.AlphaHolder
    public final int getIconContentDescription() {
        return R.string.exposed_dropdown_menu_content_description;
    }

    @Override // unnamed.AlphaHolder
    public final int getIconDrawable() {
        return R.drawable.mtrl_dropdown_arrow;
    }

    @Override // unnamed.AlphaHolder
    public final TaskDispatcher getAccessibilityDelegate() {
        return this.accessibilityDelegate;
    }

    @Override // unnamed.AlphaHolder
    public final View.OnClickListener getIconClickListener() {
        return this.clickListener;
    }

    @Override // unnamed.AlphaHolder
    public final View.OnFocusChangeListener getFocusChangeListener() {
        return this.focusChangeListener;
    }

    @Override // unnamed.AlphaHolder
    public final boolean isBoxBackgroundModeSupported(int i) {
        // Accepts every box background mode except 0.
        return i != 0;
    }

    @Override // unnamed.AlphaHolder
    public final boolean isIconVisibleForEditText() {
        return this.dropdownPopupActive;
    }

    @Override // unnamed.AlphaHolder
    public final void onAccessibilityEvent(AccessibilityEvent accessibilityEvent) {
        if (this.accessibilityManager.isEnabled()) {
            // Only non-editable fields (input type 0) react here; a field the user can type into
            // keeps its default accessibility handling.
            if (this.autoCompleteTextView.getInputType() != 0) {
                return;
            }
            // Event types 32768 and 8 are accessibility focus and view focus. They count only when
            // the state says active but the popup is not showing, so focus reopens a popup that
            // closed on its own.
            boolean z = (accessibilityEvent.getEventType() == 32768 || accessibilityEvent.getEventType() == 8) && this.dropdownPopupActive && !this.autoCompleteTextView.isPopupShowing();
            // Type 1 is a view click. After toggling, the pending flag and timestamp turn a
            // matching touch or click within 300 ms into a no-op.
            if (accessibilityEvent.getEventType() == 1 || z) {
                toggleDropdownPopup();
                this.popupPendingClick = true;
                this.lastTouchTime = System.currentTimeMillis();
            }
        }
    }

    @Override // unnamed.AlphaHolder
    public final void onEditTextAttached() {
        // With touch exploration on, an editable field's dropdown is dismissed unless the end icon
        // holds focus.
        if (this.accessibilityManager.isTouchExplorationEnabled() && this.autoCompleteTextView.getInputType() != 0 && !this.endIconView.hasFocus()) {
            this.autoCompleteTextView.dismissDropDown();
        }
        this.autoCompleteTextView.post(new FontLoaderTask(this, (byte) 0));
    }

    @Override // unnamed.AlphaHolder
    public final void onEditTextFocusChanged() {
        ValueAnimator ofFloat = ValueAnimator.ofFloat(0.0f, 1.0f);
        ofFloat.setInterpolator(this.interpolator);
        ofFloat.setDuration(this.showDuration);
        ofFloat.addUpdateListener(new ValueAnimatorListener(this, (byte) 1));
        this.fadeInAnimator = ofFloat;
        ValueAnimator ofFloat2 = ValueAnimator.ofFloat(1.0f, 0.0f);
        ofFloat2.setInterpolator(this.interpolator);
        ofFloat2.setDuration(this.hideDuration);
        ofFloat2.addUpdateListener(new ValueAnimatorListener(this, (byte) 1));
        this.fadeOutAnimator = ofFloat2;
        // Only the fade-out animator also gets an IconAnimatorListener.
        ofFloat2.addListener(new IconAnimatorListener(this, (byte) 2));
        this.accessibilityManager = (AccessibilityManager) this.context.getSystemService("accessibility");
    }

    @Override // unnamed.AlphaHolder
    public final void onInitializeAccessibilityNodeInfo(NodeInfoCompat nodeInfoCompat) {
        if (this.autoCompleteTextView.getInputType() == 0) {
            nodeInfoCompat.setClassName(Spinner.class.getName());
        }
        // API 26 and later read the hint-showing flag directly, and older releases read it through
        // a boolean property of the compat wrapper; when it is set, the hint text is removed from
        // the node.
        if (Build.VERSION.SDK_INT >= 26 ? nodeInfoCompat.info.isShowingHintText() : nodeInfoCompat.getBooleanProperty(4)) {
            nodeInfoCompat.setHintText(null);
        }
    }

    @Override // unnamed.AlphaHolder
    public final void setEditText(EditText editText) {
        if (!(editText instanceof AutoCompleteTextView)) {
            // Any other EditText type is rejected, because every popup call in this class needs an
            // AutoCompleteTextView.
            throw new RuntimeException("EditText needs to be an AutoCompleteTextView if an Exposed Dropdown Menu is being used.");
        }
        this.autoCompleteTextView = (AutoCompleteTextView) editText;
        this.autoCompleteTextView.setOnTouchListener(new TouchListener(this, (byte) 2));
        this.autoCompleteTextView.setOnDismissListener(new AutoCompleteDismissListener(this));
        // Threshold 0 lets the suggestion list show before anything is typed.
        this.autoCompleteTextView.setThreshold(0);
        this.textInputLayout.setErrorIconDrawable(null);
        if (editText.getInputType() == 0 && this.accessibilityManager.isTouchExplorationEnabled()) {
            WeakHashMap weakHashMap = ViewCompat.viewMap;
            // 2 is IMPORTANT_FOR_ACCESSIBILITY_NO, which hides the icon from touch exploration on
            // a non-editable field that handles accessibility clicks itself.
            this.endIconView.setImportantForAccessibility(2);
        }
        this.textInputLayout.setEndIconVisible(true);
    }

    public final void setDropdownPopupActive(boolean z) {
        // A call with the current value does nothing; a real change cancels the fade-in and starts
        // the fade-out.
        if (this.dropdownPopupActive != z) {
            this.dropdownPopupActive = z;
            this.fadeInAnimator.cancel();
            this.fadeOutAnimator.start();
        }
    }

    public final void toggleDropdownPopup() {
        if (this.autoCompleteTextView == null) {
            return;
        }
        // Example: the flag is set at t, and a call at t+120 ms finds 120 elapsed, keeps the flag,
        // consumes it and skips the toggle. A call at t+450 ms clears it and toggles. A negative
        // elapsed time also clears it.
        long currentTimeMillis = System.currentTimeMillis() - this.lastTouchTime;
        if (currentTimeMillis < 0 || currentTimeMillis > 300) {
            this.popupPendingClick = false;
        }
        if (!this.popupPendingClick) {
            setDropdownPopupActive(!this.dropdownPopupActive);
            if (this.dropdownPopupActive) {
                // Opening requests focus on the field and then shows the list; closing only
                // dismisses it.
                this.autoCompleteTextView.requestFocus();
                this.autoCompleteTextView.showDropDown();
            } else {
                this.autoCompleteTextView.dismissDropDown();
            }
        } else {
            this.popupPendingClick = false;
        }
    }
}
