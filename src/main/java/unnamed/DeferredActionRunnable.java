/*
 * Packs many small deferred jobs into one Runnable: the action byte picks a branch in run(), and
 * the untyped payload and target fields are cast to whatever that branch needs. The branches cover
 * opening a menu overflow popup, activity recreation steps, a typeface hand-off, view bounds,
 * fragment completion and operation removal, a dialog sheet entrance animation and swipe-dismiss
 * settling. The casts happen only when run() executes, so a runnable built with the wrong objects
 * for its action fails then with a ClassCastException, not when it is constructed.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.app.Application;
import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import com.galvoto.quanzi.R;
import com.google.android.material.behavior.SwipeDismissBehavior;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Objects;
import java.util.WeakHashMap;

public final class DeferredActionRunnable implements Runnable {

    /**
     * Values 0 to 9 each have their own case; 10, or any other value, falls to the default
     * swipe-settling branch.
     */
    public final byte action;

    public final Object payload;

    public final Object target;

    /**
     * Sets action 10, which run() handles in its default branch; the boolean is not stored.
     */
    public DeferredActionRunnable(SwipeDismissBehavior behavior, View view, boolean discriminator) {
        this.action = 10;
        this.target = behavior;
        this.payload = view;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                {
                    // The menu callback hears about the mode change before the popup is touched; a
                    // null menu or callback just skips that notice.
                    PopupHelper popup = (PopupHelper) payload;
                    MenuBarPresenter presenter = (MenuBarPresenter) target;
                    MenuModel menu = presenter.menu;
                    if (menu != null) {
                        MenuCallback callback = menu.callback;
                        if (callback != null) {
                            callback.onMenuModeChange(menu);
                        }
                    }
                    View menuView = (View) presenter.menuView;
                    // Without a window token the menu view is not attached, so nothing is shown
                    // and overflowPopup keeps its old value.
                    if (menuView != null && menuView.getWindowToken() != null) {
                        if (!popup.isShowing()) {
                            if (popup.anchorView != null) {
                                popup.showAt(0, 0, false, false);
                                // overflowPopup is recorded only once the popup is showing; a
                                // popup with no anchor view is neither shown nor recorded.
                                presenter.overflowPopup = popup;
                            }
                        } else {
                            presenter.overflowPopup = popup;
                        }
                    }
                    // Cleared on every path, including the one where nothing was shown.
                    presenter.postedOpenRunnable = null;
                    return;
                }
            // Stores target as the current activity on the RecreateLifecycleCallbacks held in
            // payload.
            case 1:
                ((RecreateLifecycleCallbacks) payload).currentActivity = target;
                return;
            // payload must be the Application that the callbacks in target were registered on.
            case 2:
                ((Application) payload).unregisterActivityLifecycleCallbacks((RecreateLifecycleCallbacks) target);
                return;
            case 3:
                try {
                    // The variant that takes a reason string is used when RelaunchReflection found
                    // it; otherwise the two-argument performStop is used. In both calls payload is
                    // the receiver and target the first argument.
                    Method performStopWithReason = RelaunchReflection.performStopWithReason;
                    if (performStopWithReason != null) {
                        performStopWithReason.invoke(payload, target, Boolean.FALSE, "AppCompat recreation");
                    } else {
                        RelaunchReflection.performStop.invoke(payload, target, Boolean.FALSE);
                    }
                } catch (RuntimeException e) {
                    // 只有“Unable to stop”这类错误需要继续抛出
                    if (e.getClass() == RuntimeException.class && e.getMessage() != null
                            && e.getMessage().startsWith("Unable to stop")) {
                        // Only a plain RuntimeException whose message starts with this text
                        // escapes; subclasses and other messages are dropped without logging.
                        // Exceptions thrown inside the invoked method arrive wrapped in
                        // InvocationTargetException, which is not a RuntimeException, so they
                        // reach the logging branch.
                        throw e;
                    }
                } catch (Throwable t) {
                    Log.e("ActivityRecreator", "Exception while invoking performStopActivity", t);
                }
                return;
            case 4:
                {
                    // payload is the font callback that AsyncMediaCodecAdapter.onFontRetrieved posted
                    // this for; its failure path goes to the same callback.
                    AppUpdateHelper owner = (AppUpdateHelper) payload;
                    Typeface typeface = (Typeface) target;
                    // When no owner was supplied, the typeface is simply dropped.
                    if (owner != null) {
                        owner.onTypefaceReady(typeface);
                    }
                    return;
                }
            case 5:
                // Built by the ViewBoundsHelper constructor, which puts the view in payload and
                // the rect in target.
                ViewBoundsHelper.applyBounds((View) payload, (Rect) target);
                return;
            // The completion action runs before the logging check, so it happens whether or not
            // FragmentManager logging is on.
            case 6:
                ((CompletionAction) payload).onComplete();
                // FragmentManager's logging check is package-private; it reads this tag.
                if (Log.isLoggable("FragmentManager", 2)) {
                    Objects.toString(target);
                }
                return;
            // Passes target to the Consumer held in payload; the consumer's type parameter is not
            // checked here.
            case 7:
                ((androidx.core.util.Consumer) payload).accept(target);
                return;
            case 8:
                {
                    View content = (View) target;
                    Dialog dialog = (Dialog) payload;
                    // A dialog that is no longer showing, or whose isShowing call throws, gets no
                    // animation.
                    try {
                        if (!dialog.isShowing()) {
                            return;
                        }
                    } catch (Throwable t) {
                        return;
                    }
                    int height = content.getHeight();
                    content.animate().cancel();
                    // A view that has not been laid out reports height 0, so the start offset
                    // falls back to 480dp in pixels, which is 960px at density 2.0; otherwise the
                    // sheet starts exactly its own height lower and slides up to 0.
                    content.setTranslationY(height <= 0
                            ? Math.round(480f * content.getResources().getDisplayMetrics().density) : height);
                    content.animate().translationY(0f).setDuration(ThemeUtils.resolveInt(R.integer.motion_dur_sheet, content))
                            .setInterpolator(DialogDimHelper.INTERPOLATOR).start();
                    if (content instanceof ViewGroup) {
                        ViewGroup group = (ViewGroup) content;
                        int stagger = ThemeUtils.resolveInt(R.integer.motion_stagger_max, content);
                        int animatedCount = 0;
                        // At most motion_stagger_max visible children animate; hidden or gone
                        // children are skipped and use up no slot.
                        for (int i = 0; i < group.getChildCount() && animatedCount < stagger; i++) {
                            View child = group.getChildAt(i);
                            if (child != null && child.getVisibility() == View.VISIBLE) {
                                child.animate().cancel();
                                child.setAlpha(0f);
                                child.setTranslationY(Math.round(10f * child.getResources().getDisplayMetrics().density));
                                // The delay grows with each animated child: with a motion_stagger
                                // of 30 ms, the third visible child (count 2) starts after 2*30+50
                                // = 110 ms.
                                child.animate().alpha(1f).translationY(0f)
                                        .setStartDelay((long) animatedCount * ThemeUtils.resolveInt(R.integer.motion_stagger, child) + 50L)
                                        .setDuration(ThemeUtils.resolveInt(R.integer.motion_dur_base, child)).setInterpolator(DialogDimHelper.INTERPOLATOR)
                                        .start();
                                animatedCount++;
                            }
                        }
                    }
                    // The dim amount is looked up by content view; a missing or non-positive entry
                    // skips the dim fade, which otherwise rises from 0 to that amount over the
                    // sheet duration.
                    Float targetDim = (Float) DialogDimHelper.DIM_AMOUNTS.get(content);
                    if (targetDim != null && !(targetDim <= 0f)) {
                        ValueAnimator anim = ValueAnimator.ofFloat(0f, targetDim);
                        anim.setDuration(ThemeUtils.resolveInt(R.integer.motion_dur_sheet, content));
                        anim.setInterpolator(new LinearInterpolator());
                        anim.addUpdateListener(new TypedAnimatorUpdater(dialog, (byte) 2));
                        anim.start();
                    }
                    return;
                }
            case 9:
                {
                    // The effects controller and its operation lists are package-private in
                    // androidx.fragment, so they are reached by reflection.
                    Object operation = payload;
                    // target must be the SpecialEffectsController and payload the operation; the
                    // operation is removed from both the pending and the running list, and a list
                    // that does not hold it stays unchanged.
                    try {
                        Class controllerClass = Class.forName("androidx.fragment.app.SpecialEffectsController");
                        java.lang.reflect.Field pendingField = controllerClass.getDeclaredField("mPendingOperations");
                        java.lang.reflect.Field runningField = controllerClass.getDeclaredField("mRunningOperations");
                        pendingField.setAccessible(true);
                        runningField.setAccessible(true);
                        ArrayList pending = (ArrayList) pendingField.get(target);
                        pending.remove(operation);
                        ((ArrayList) runningField.get(target)).remove(operation);
                    } catch (ReflectiveOperationException e) {
                        // Any reflective failure is rethrown as IllegalStateException, so a
                        // missing field crashes rather than being skipped.
                        throw new IllegalStateException(e);
                    }
                    return;
                }
            default:
                {
                    // Reached for action 10 from the SwipeDismissBehavior constructor; if the
                    // reflective lookup fails, the helper stays null and settling stops.
                    androidx.customview.widget.ViewDragHelper dragHelper = null;
                    try {
                        // The behaviour's drag helper is package-private in Material.
                        java.lang.reflect.Field helperField = SwipeDismissBehavior.class.getDeclaredField("viewDragHelper");
                        helperField.setAccessible(true);
                        dragHelper = (androidx.customview.widget.ViewDragHelper) helperField.get(target);
                    } catch (ReflectiveOperationException ignored) {
                    }
                    // 拖动仍在滑动时，下一帧继续执行
                    if (dragHelper != null && dragHelper.continueSettling(true)) {
                        View view = (View) payload;
                        WeakHashMap viewMap = ViewTagStore.tags;
                        // The same instance is posted again for the next frame, so it runs once
                        // per frame until continueSettling returns false.
                        view.postOnAnimation(this);
                    }
                    return;
                }
        }
    }

    /**
     * The argument order here is target, payload, action, which differs from the four-argument
     * constructor.
     */
    public DeferredActionRunnable(Object target, Object payload, byte action) {
        this.action = action;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Here payload comes before target, and the trailing boolean is not stored.
     */
    public DeferredActionRunnable(byte action, Object payload, Object target, boolean discriminator) {
        this.action = action;
        this.payload = payload;
        this.target = target;
    }

    public DeferredActionRunnable(ViewBoundsHelper helper, View view, Rect bounds) {
        this.action = 5;
        this.payload = view;
        this.target = bounds;
    }
}
