/*
 * Manages the caption row under a TextInputLayout: an error view and a helper view, shown one at a
 * time through captionState, where 0 is none, 1 the error and 2 the helper. Caption views go into
 * a row built on first use, with slots 0 and 1 stacked in a weighted frame. A state change either
 * runs an AnimatorSet that fades the old caption out and then fades and slides the new one in, or
 * swaps visibility at once. Durations and easings come from motion theme attributes read once in
 * the constructor.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvoto.quanzi.R;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.WeakHashMap;

public final class TextFieldIndicatorController {

    public final Context context;
    public final TextInputLayout inputLayout;
    public LinearLayout captionLayout;
    public int captionCount;
    public FrameLayout errorFrame;
    public CharSequence errorText;
    public boolean errorEnabled;
    public StyledTextView errorView;
    public CharSequence errorDescription;
    public int errorTextAppearance;
    public int errorLiveRegion;
    public ColorStateList errorTextColor;
    public CharSequence helperText;
    public boolean helperEnabled;
    public StyledTextView helperView;
    public int helperTextAppearance;
    public ColorStateList helperTextColor;
    public Typeface captionTypeface;
    public AnimatorSet animatorSet;
    public final int showDuration;
    public final int mediumDuration;
    public final int hideDuration;
    public final float captionTranslationY;
    public final TimeInterpolator translateInterpolator;
    public final TimeInterpolator fadeInInterpolator;
    public final TimeInterpolator fadeOutInterpolator;
    /**
     * Caption shown now, as 0, 1 or 2 in the sense getCaptionView gives them.
     */
    public byte captionState;
    /**
     * Caption the next transition aims for; hideError sets it and shouldAnimate compares it with
     * captionState.
     */
    public byte pendingState;

    public TextFieldIndicatorController(TextInputLayout textInputLayout) {
        this.context = textInputLayout.getContext();
        this.inputLayout = textInputLayout;
        this.captionTranslationY = this.context.getResources().getDimensionPixelSize(R.dimen.design_textinput_caption_translate_y);
        this.showDuration = DateFormatter.resolveInt(this.context, R.attr.motionDurationShort4, 217);
        this.mediumDuration = DateFormatter.resolveInt(this.context, R.attr.motionDurationMedium4, 167);
        this.hideDuration = DateFormatter.resolveInt(this.context, R.attr.motionDurationShort4, 167);
        this.translateInterpolator = ResourceUtils.resolveInterpolator(this.context, R.attr.motionEasingEmphasizedDecelerateInterpolator, Interpolations.presetDefault);
        LinearInterpolator linear = Interpolations.linearInterpolator;
        this.fadeInInterpolator = ResourceUtils.resolveInterpolator(this.context, R.attr.motionEasingEmphasizedDecelerateInterpolator, linear);
        this.fadeOutInterpolator = ResourceUtils.resolveInterpolator(this.context, R.attr.motionEasingLinearInterpolator, linear);
    }

    public final void addCaptionView(StyledTextView view, int index) {
        // The row and the frame are built together on the first add and kept afterwards, even once
        // every view is removed again.
        if (this.captionLayout == null && this.errorFrame == null) {
            this.captionLayout = new LinearLayout(this.context);
            this.captionLayout.setOrientation(LinearLayout.HORIZONTAL);
            this.inputLayout.addView(this.captionLayout, -1, -2);
            this.errorFrame = new FrameLayout(this.context);
            // Zero width with weight 1 lets the frame take whatever space the row has left after
            // the views added beside it.
            LinearLayout.LayoutParams frameParams = new LinearLayout.LayoutParams(0, -2, 1.0F);
            this.captionLayout.addView(this.errorFrame, frameParams);
            if (this.inputLayout.getEditText() != null) {
                this.updateCaptionPadding();
            }
        }

        // Indexes 0 and 1 share the frame and so sit in the same spot; any other index is appended
        // to the row at its natural size.
        if (index != 0 && index != 1) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            this.captionLayout.addView(view, params);
        } else {
            this.errorFrame.setVisibility(View.VISIBLE);
            this.errorFrame.addView(view);
        }

        this.captionLayout.setVisibility(View.VISIBLE);
        // The count lets removeCaptionView hide the row when it falls back to zero.
        ++this.captionCount;
    }

    public final void updateCaptionPadding() {
        if (this.captionLayout != null) {
            TextInputLayout layout = this.inputLayout;
            if (layout.getEditText() != null) {
                View editText = layout.getEditText();
                Context context = this.context;
                boolean largeFont = ResourceUtils.isLargeFontScale(context);
                View captions = this.captionLayout;
                WeakHashMap registry = ViewRegistry.cache;
                int paddingStart = editText.getPaddingStart();
                // Captions line up with the edit text's own start and end padding, except at large
                // font scale, where fixed dimensions replace both and the top padding as well; the
                // bottom padding is always 0.
                int startPadding = largeFont
                        ? context.getResources().getDimensionPixelSize(R.dimen.material_helper_text_font_1_3_padding_horizontal)
                        : paddingStart;
                int defaultTop = context.getResources().getDimensionPixelSize(R.dimen.material_helper_text_default_padding_top);
                int topPadding = largeFont
                        ? context.getResources().getDimensionPixelSize(R.dimen.material_helper_text_font_1_3_padding_top)
                        : defaultTop;
                int paddingEnd = editText.getPaddingEnd();
                captions.setPaddingRelative(startPadding, topPadding,
                        largeFont
                        ? context.getResources().getDimensionPixelSize(R.dimen.material_helper_text_font_1_3_padding_horizontal)
                        : paddingEnd,
                        0);
            }
        }
    }

    public final void cancelCaptionAnimator() {
        Animator animator = this.animatorSet;
        if (animator != null) {
            animator.cancel();
        }
    }

    public final void addFadeAnimators(ArrayList list, boolean enabled, StyledTextView view, int captionState, int fromState, int toState) {
        // Only the view for the state being left or entered gets animators, and only when it
        // exists and its enabled flag is set.
        if (view != null && enabled && (captionState == toState || captionState == fromState)) {
            boolean show = toState == captionState;
            ObjectAnimator fade = ObjectAnimator.ofFloat(view, View.ALPHA, show ? 1.0F : 0.0F);
            int hide = this.hideDuration;
            fade.setDuration(show ? (long) this.mediumDuration : hide);
            fade.setInterpolator(show ? this.fadeInInterpolator : this.fadeOutInterpolator);
            // When another caption was showing, the incoming one waits hideDuration so the
            // outgoing fade ends first; coming from state 0 it starts at once and does not slide.
            if (captionState == toState && fromState != 0) {
                fade.setStartDelay(hide);
            }
            list.add(fade);
            if (toState == captionState && fromState != 0) {
                ObjectAnimator slide = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, -this.captionTranslationY, 0.0F);
                slide.setDuration(this.showDuration);
                slide.setInterpolator(this.translateInterpolator);
                slide.setStartDelay(hide);
                list.add(slide);
            }
        }
    }

    public final TextView getCaptionView(int state) {
        if (state != 1) {
            if (state != 2) {
                return null;
            }
            return this.helperView;
        }
        return this.errorView;
    }

    public final void hideError() {
        this.errorText = null;
        // Any running transition is cancelled before the new target is chosen.
        this.cancelCaptionAnimator();
        // With the error showing, the target becomes the helper when it is enabled and has text,
        // otherwise none; in any other state pendingState is left as it was.
        if (this.captionState == 1) {
            if (this.helperEnabled && !TextUtils.isEmpty(this.helperText)) {
                this.pendingState = 2;
            } else {
                this.pendingState = 0;
            }
        }
        byte state = this.captionState;
        byte pending = this.pendingState;
        this.setCaptionState(state, this.shouldAnimate(this.errorView, ""), pending);
    }

    public final void removeCaptionView(StyledTextView view, int index) {
        ViewGroup layout = this.captionLayout;
        if (layout != null) {
            ViewGroup frame;
            // Slots 0 and 1 come out of the frame and other indexes out of the row, matching where
            // addCaptionView put them.
            if ((index == 0 || index == 1) && (frame = this.errorFrame) != null) {
                frame.removeView(view);
            } else {
                layout.removeView(view);
            }
            int remaining = --this.captionCount;
            View captions = this.captionLayout;
            if (remaining == 0) {
                captions.setVisibility(View.GONE);
            }
        }
    }

    public final boolean shouldAnimate(StyledTextView view, CharSequence text) {
        WeakHashMap registry = ViewRegistry.cache;
        View layout = this.inputLayout;
        // Animates only a laid-out, enabled layout, and then only if a state change is pending,
        // the view is null, or the view's text differs from text.
        return layout.isLaidOut() && layout.isEnabled()
                && (this.pendingState != this.captionState || view == null || !TextUtils.equals(view.getText(), text));
    }

    public final void setCaptionState(int fromState, boolean animate, int toState) {
        // Equal source and target return at once, so nothing animates and the input layout is not
        // called.
        if (fromState == toState) {
            return;
        }
        if (animate) {
            AnimatorSet set = new AnimatorSet();
            this.animatorSet = set;
            ArrayList<Animator> animators = new ArrayList<>();
            this.addFadeAnimators(animators, this.helperEnabled, this.helperView, 2, fromState, toState);
            this.addFadeAnimators(animators, this.errorEnabled, this.errorView, 1, fromState, toState);
            int size = animators.size();
            long totalDuration = 0L;
            for (int i = 0; i < size; i++) {
                Animator animator = animators.get(i);
                long startDelay = animator.getStartDelay();
                // With show, medium and hide durations of 217, 167 and 167, going from error to
                // helper gives the helper fade 167 + 167 = 334 and its slide 217 + 167 = 384, so
                // totalDuration is 384 ms.
                totalDuration = Math.max(totalDuration, animator.getDuration() + startDelay);
            }
            // 占位动画：让整组时长等于最长子动画（含延迟）
            Animator spacer = ValueAnimator.ofInt(0, 0);
            spacer.setDuration(totalDuration);
            animators.add(0, spacer);
            set.playTogether(animators);
            TextView fromView = this.getCaptionView(fromState);
            TextView toView = this.getCaptionView(toState);
            set.addListener(new CaptionAnimatorListener(this, toState, fromView, fromState, toView));
            set.start();
        } else if (fromState != toState) {
            if (toState != 0) {
                View shown = this.getCaptionView(toState);
                if (shown != null) {
                    shown.setVisibility(View.VISIBLE);
                    shown.setAlpha(1.0F);
                }
            }
            if (fromState != 0) {
                TextView hidden = this.getCaptionView(fromState);
                if (hidden != null) {
                    hidden.setVisibility(View.INVISIBLE);
                    if (fromState == 1) {
                        // Only the error view has its text cleared when hidden; the helper keeps
                        // its text.
                        hidden.setText(null);
                    }
                }
            }
            // captionState is assigned here only on the non-animated path.
            this.captionState = (byte) toState;
        }
        TextInputLayout layout = this.inputLayout;
        layout.r();
        layout.u(animate, false);
        layout.x();
    }
}
