/*
 * Drives the clear-text icon at the end of a text field. The icon is wanted only while the field
 * has text and either the field or the icon has focus. The icon appears through an animator set
 * that plays a 0.8 to 1.0 scale, using the emphasized curve, together with a 0 to 1 fade on the
 * linear curve. It disappears through a separate 1 to 0 fade. createAnimators must run before
 * animateIcon, because both animator fields are null until then. One focus listener instance
 * serves both the field and the icon.
 */
package unnamed;

import android.animation.AnimatorSet;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.View;
import android.widget.EditText;

import com.galvoto.quanzi.R;

public final class ClearTextEndIconDelegate extends AlphaHolder {
    public AnimatorSet animatorSet;
    public final int alphaDuration;
    public final ClickAction clickListener = new ClickAction(this, (byte) 2);
    public final TimeInterpolator emphasizedInterpolator;
    public final FocusChangeHandler focusListener = new FocusChangeHandler(this, (byte) 0);
    public final TimeInterpolator linearInterpolator;
    public EditText editText;
    public final int scaleDuration;
    public ValueAnimator fadeOutAnimator;

    public ClearTextEndIconDelegate(EndIconLayout endIconHost) {
        super(endIconHost);
        // Both durations read the same theme attribute and differ only in their fallbacks. A theme
        // that defines the attribute therefore gives the scale and the fade equal lengths.
        this.alphaDuration = DateFormatter.resolveInteger(endIconHost.getContext(), R.attr.motionDurationShort3, 100);
        this.scaleDuration = DateFormatter.resolveInteger(endIconHost.getContext(), R.attr.motionDurationShort3, 150);
        this.linearInterpolator = ResourceUtils.resolveInterpolator(endIconHost.getContext(), R.attr.motionEasingLinearInterpolator, Interpolations.linearInterpolator);
        this.emphasizedInterpolator = ResourceUtils.resolveInterpolator(endIconHost.getContext(), R.attr.motionEasingEmphasizedInterpolator, Interpolations.presetDefault);
    }

    @Override
    public final void initialize() {
        if (this.endIconView != null) {
            return;
        }
        animateIcon(shouldShowIcon());
    }

    @Override
    public final int getIconContentDescription() {
        return R.string.clear_text_end_icon_content_description;
    }

    @Override
    public final int getIconDrawable() {
        return R.drawable.mtrl_ic_cancel;
    }

    /**
     * The same listener is returned here and by getEditTextFocusListener, so focus changes on the
     * icon and on the field feed one handler.
     */
    @Override
    public final View.OnFocusChangeListener getOnFocusChangeListener() {
        return this.focusListener;
    }

    @Override
    public final View.OnClickListener getOnIconClickListener() {
        return this.clickListener;
    }

    @Override
    public final View.OnFocusChangeListener getEditTextFocusListener() {
        return this.focusListener;
    }

    @Override
    public final void setEditText(EditText editText) {
        // Visibility is set directly, with no animation, so the icon starts in the right state for
        // the attached field.
        this.editText = editText;
        this.textInputLayout.setEndIconVisible(shouldShowIcon());
    }

    @Override
    public final void onStateChanged(boolean z) {
        if (this.endIconView == null) {
            return;
        }
        animateIcon(z);
    }

    @Override
    public final void createAnimators() {
        // The scale starts at 0.8 rather than 0, so the icon grows slightly while it fades in
        // instead of popping from nothing.
        ValueAnimator scaleAnimator = ValueAnimator.ofFloat(0.8f, 1.0f);
        scaleAnimator.setInterpolator(this.emphasizedInterpolator);
        scaleAnimator.setDuration(this.scaleDuration);
        scaleAnimator.addUpdateListener(new ViewAnimationUpdater(this, (byte) 1));
        ValueAnimator fadeInAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
        fadeInAnimator.setInterpolator(this.linearInterpolator);
        fadeInAnimator.setDuration(this.alphaDuration);
        fadeInAnimator.addUpdateListener(new ViewAnimationUpdater(this, (byte) 0));
        AnimatorSet animatorSet = new AnimatorSet();
        this.animatorSet = animatorSet;
        animatorSet.playTogether(scaleAnimator, fadeInAnimator);
        this.animatorSet.addListener(new IconAnimatorListener(this, (byte) 0));
        ValueAnimator fadeOutAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
        fadeOutAnimator.setInterpolator(this.linearInterpolator);
        fadeOutAnimator.setDuration(this.alphaDuration);
        fadeOutAnimator.addUpdateListener(new ViewAnimationUpdater(this, (byte) 0));
        this.fadeOutAnimator = fadeOutAnimator;
        // The listener kinds differ (0 for show, 1 for hide), letting one listener class react
        // differently to the end of each animation.
        fadeOutAnimator.addListener(new IconAnimatorListener(this, (byte) 1));
    }

    @Override
    public final void postIconUpdate() {
        EditText editText = this.editText;
        if (editText != null) {
            // The update is posted to the field's message queue rather than run at once. Without a
            // field nothing is scheduled.
            editText.post(new DispatchRunnable(this, (byte) 6));
        }
    }

    public final void animateIcon(boolean z) {
        // Jump straight to the end state when the icon is already in the requested state
        boolean skipAnimation = this.textInputLayout.isEndIconVisible() == z;
        if (z) {
            // A show that is already playing is left alone, so that repeated focus or text events
            // do not restart it.
            if (this.animatorSet.isRunning()) {
                return;
            }
            // The opposite animation is cancelled before starting, so the fade-in and fade-out
            // never both write the icon's alpha.
            this.fadeOutAnimator.cancel();
            this.animatorSet.start();
            if (skipAnimation) {
                this.animatorSet.end();
                return;
            }
            return;
        }
        this.animatorSet.cancel();
        this.fadeOutAnimator.start();
        if (skipAnimation) {
            this.fadeOutAnimator.end();
        }
    }

    public final boolean shouldShowIcon() {
        EditText editText = this.editText;
        // This needs non-empty text plus focus on the field or the icon. With a focused but empty
        // field the result is false.
        return editText != null && (editText.hasFocus() || this.endIconView.hasFocus()) && this.editText.getText().length() > 0;
    }
}
