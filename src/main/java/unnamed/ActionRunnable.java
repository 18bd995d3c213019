package unnamed;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;

import androidx.activity.ComponentActivity;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.galvoto.quanzi.ui.CarpoolListActivity;
import com.galvoto.quanzi.ui.CreateLoudspeakerActivity;
import com.galvoto.quanzi.ui.DmChatActivity;
import com.galvoto.quanzi.ui.HomeFragment;
import com.galvoto.quanzi.ui.VoiceWaveView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.Locale;
import java.util.WeakHashMap;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.logging.Level;

/**
 * A Runnable that stores a (byte kind, single target) pair and runs the action selected by the kind.
 */
public final class ActionRunnable implements Runnable {

    /** Selects which action runs. */
    public final byte kind;

    /** The object this action operates on (must be cast per kind). */
    public final Object target;

    /**
     * The target must be of the type that run() casts to for this kind. A mismatch surfaces only
     * when run() executes, as a ClassCastException.
     */
    public ActionRunnable(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Kinds 0x00 to 0x15 each have their own case. Every other value, including anything above
     * 0x15, falls to the default case, which resets the target ViewDragHelper's drag state.
     */
    @Override public final void run() {
        byte actionKind = this.kind;
        // Only kind 0x13 uses startNanos, and only kind 0x10 uses i as its loop index; i must
        // start at 0.
        long startNanos = 0L;
        int i = 0;
        switch (actionKind) {

            // The liveness checks come before execute(), so a null, finishing or destroyed
            // activity skips both execute() and the callback. The callback runs only after
            // execute() returns normally.
            case 0x00: {
                // Run the task and its callback only while the host activity is alive and the task is enabled
                ScheduledTask scheduledTask = (ScheduledTask) this.target;
                Activity hostActivity = scheduledTask.activity;
                if (hostActivity == null || hostActivity.isFinishing() || hostActivity.isDestroyed()) return;
                if (!scheduledTask.enabled) return;
                scheduledTask.execute();
                scheduledTask.callback.run();
                return;
            }

            // One instance drives every frame by reposting itself with postOnAnimation. Clearing
            // running, or letting keepGoing() return false, ends the loop.
            case 0x01: {
                // Auto-scroll animation loop
                FlingRunnable flingRunnable = (FlingRunnable) this.target;
                DropDownListView hostView = flingRunnable.view;              // The owning view
                ScrollerState scrollerState = flingRunnable.scroller;           // Scroll timing state

                if (!flingRunnable.running) return;

                // On the first frame timing is seeded from the current animation time. endTime of
                // -1 means no end is set yet, so the timeout test below cannot fire.
                if (flingRunnable.firstFrame) {
                    flingRunnable.firstFrame = false;
                    long now = AnimationUtils.currentAnimationTimeMillis();
                    scrollerState.startTime = now;
                    scrollerState.endTime = -1L;
                    scrollerState.lastTime = now;
                    scrollerState.factor = 0.5F;
                }

                // The loop stops once endTime is set and now is past endTime plus slack, or once
                // keepGoing() says stop. No repost happens after that.
                if ((scrollerState.endTime > 0L
                        && AnimationUtils.currentAnimationTimeMillis() > scrollerState.endTime + scrollerState.slack)
                        || !flingRunnable.keepGoing()) {
                    flingRunnable.running = false;
                    return;
                }

                // The flag is cleared before sending, so the view gets exactly one ACTION_CANCEL
                // per request. The pooled event is recycled right after dispatch.
                if (flingRunnable.sendCancel) {
                    flingRunnable.sendCancel = false;
                    long uptime = SystemClock.uptimeMillis();
                    MotionEvent cancelEv = MotionEvent.obtain(
                            uptime, uptime,
                            MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0);
                    hostView.onTouchEvent(cancelEv);
                    cancelEv.recycle();
                }

                // A lastTime of 0 means timing was never seeded, so there is no base for dt.
                if (scrollerState.lastTime == 0L) {
                    throw new RuntimeException("Cannot compute scroll delta before calling start()");
                }

                long now = AnimationUtils.currentAnimationTimeMillis();
                float frac = scrollerState.interpolate(now);
                long dt = now - scrollerState.lastTime;
                scrollerState.lastTime = now;

                // Scale the elapsed time by the ramp value to get the scroll delta, then move the list
                int dy = (int) (dt * (frac * 4.0f + -4.0f * frac * frac) * scrollerState.scale);
                flingRunnable.listView.scrollListBy(dy);

                // Reposting comes after scrollListBy, so every frame scrolls once before the next
                // one is queued.
                hostView.postOnAnimation(this);
                return;
            }

            case 0x02: {
                // Coalesced BottomSheet state settle
                FeedSheetCallback feedSheetCallback = (FeedSheetCallback) this.target;
                // posted is cleared first so that scheduleUpdate below can queue this runnable
                // again.
                feedSheetCallback.posted = false;
                BottomSheetBehavior behavior = (BottomSheetBehavior) feedSheetCallback.target;
                // The behaviour's drag helper, state and setStateInternal are not public in the
                // library, so they are reached by reflection by their real names.
                androidx.customview.widget.ViewDragHelper dragHelper = (androidx.customview.widget.ViewDragHelper) readField(BottomSheetBehavior.class, behavior, "viewDragHelper");
                if (dragHelper != null && dragHelper.continueSettling(true)) {
                    // We’re still animating: re-schedule and try again later
                    feedSheetCallback.scheduleUpdate(feedSheetCallback.pendingState);
                } else if (behavior.getState() == 2) {
                    // Apply the last requested state (if we’re still in SETTLING)
                    invokeHidden(BottomSheetBehavior.class, behavior, "setStateInternal", new Class<?>[] {int.class}, feedSheetCallback.pendingState);
                }
                return;
            }

            case 0x03: {
                // Guarded refresh of Carpool list
                CarpoolListActivity carpoolListActivity = (CarpoolListActivity) this.target;
                // A finishing or destroyed activity gets no reload.
                if (carpoolListActivity.isFinishing() || carpoolListActivity.isDestroyed()) return;
                int requestId = CarpoolListActivity.lastRequestId;
                carpoolListActivity.reload();
                return;
            }

            // Only these two exact messages are swallowed. Any other message, or a null message,
            // makes TextUtils.equals return false and the exception is rethrown.
            case 0x04: {
                // Ignore the two known framework errors raised once the activity state is saved
                try {
                    ComponentActivity componentActivity = (ComponentActivity) this.target;
                    // The activity's own super.onBackPressed(), reached through its accessor.
                    invokeHidden(ComponentActivity.class, null, "access$001", new Class<?>[] {ComponentActivity.class}, componentActivity);
                } catch (IllegalStateException e) {
                    if (!TextUtils.equals(e.getMessage(), "Can not perform this action after onSaveInstanceState")) {
                        throw e;
                    }
                } catch (NullPointerException e2) {
                    if (!TextUtils.equals(e2.getMessage(), "Attempt to invoke virtual method 'android.os.Handler android.app.FragmentHostCallback.getHandler()' on a null object reference")) {
                        throw e2;
                    }
                }
                return;
            }

            // This runs every 100 ms while recording and caps the clip at 15000 ms.
            case 0x05: {
                // Recorder heartbeat — update label & keep polling until 15 s or recording stops
                CreateLoudspeakerActivity createLoudspeakerActivity = (CreateLoudspeakerActivity) this.target;
                AudioRecorder recorderState = createLoudspeakerActivity.recorder;
                if (!recorderState.recording) return;

                // Wall-clock time is used here, so changing the device clock shifts elapsed.
                long elapsed = recorderState.recording ? (System.currentTimeMillis() - recorderState.startTime) : 0L;
                // Locale.US keeps "." as the decimal separator. For example, elapsed 2340 ms shows
                // as "2.3″ / 15″".
                createLoudspeakerActivity.timerText.setText(String.format(Locale.US, "%.1f″ / 15″", (float) elapsed / 1000.0f));

                // At 15000 ms or later the recording finishes and this runnable is not reposted.
                if (elapsed >= 15000L) {
                    createLoudspeakerActivity.finishRecording();
                    return;
                } else {
                    createLoudspeakerActivity.handler.postDelayed(this, 100L);
                    return;
                }
            }

            case 0x06: {
                // End the view transition and complete the operation
                FragmentAnimationListener fragmentAnimationListener = (FragmentAnimationListener) this.target;
                // The view transition ends before the operation is marked complete.
                fragmentAnimationListener.container.endViewTransition(fragmentAnimationListener.animatingView);
                fragmentAnimationListener.operation.onComplete();
                return;
            }

            case 0x07: {
                ListFlusher.flush(4, (ArrayList) this.target);
                return;
            }

            case 0x08: {
                // Forward the dismissal to the fragment's dismiss listener
                DialogFragment dialogFragment = (DialogFragment) this.target;
                dialogFragment.onDismiss(dialogFragment.getDialog());
                return;
            }

            // The same instance reposts itself every 100 ms and stops at 60000 ms or when
            // recording ends.
            case 0x09: {
                // Poll recorder; update HUD & wave, auto-stop after 60 s
                DmChatActivity activity = (DmChatActivity) this.target;
                if (!activity.isRecording) return;

                long elapsed = System.currentTimeMillis() - activity.recordStartMs;
                activity.updateVoiceHud(elapsed);

                // If the amplitude read throws, only the wave update is skipped. The time limit
                // check and the repost still run.
                sampleWave:
                if (activity.voiceWave != null && activity.mediaRecorder != null) {
                    int maxAmp;
                    try {
                        // getMaxAmplitude reports the peak since its previous call, so each sample
                        // covers roughly the last 100 ms tick.
                        maxAmp = activity.mediaRecorder.getMaxAmplitude();
                    } catch (Exception e3) {
                        // Ignore degraded input or device quirks
                        break sampleWave;
                    }
                    if (maxAmp > 0) {
                        // The peak is scaled against 32767, capped at 1, then square-rooted to
                        // lift quiet input. For example, 8192 gives a ratio of 0.25 and a level of
                        // 0.5.
                        double ratio = (double) maxAmp / 32767.0;
                        double amp = Math.min(1.0, ratio);
                        float level = (float) Math.sqrt(amp);
                        VoiceWaveView wave = activity.voiceWave;
                        float clamped = Math.max(0.0f, Math.min(1.0f, level));
                        float[] levels = wave.levels;
                        // Drop the oldest sample and append the newest one
                        System.arraycopy(levels, 1, levels, 0, 17);
                        levels[17] = clamped;
                        wave.invalidate();
                    } else {
                        VoiceWaveView wave = activity.voiceWave;
                        float clamped = Math.max(0.0f, Math.min(1.0f, 0.0f));
                        float[] levels = wave.levels;
                        System.arraycopy(levels, 1, levels, 0, 17);
                        levels[17] = clamped;
                        wave.invalidate();
                    }
                }

                // At 60000 ms or later recording stops with true and no repost follows.
                if (elapsed >= 60000L) {
                    activity.stopVoiceRecord(true);
                    return;
                } else {
                    activity.h.postDelayed(this, 100L);
                    return;
                }
            }

            case 0x0A: {
                // Mark the drawable as refreshing and redraw it
                RefreshDrawable refreshDrawable = (RefreshDrawable) this.target;
                refreshDrawable.setRefreshing(true);
                refreshDrawable.invalidateSelf();
                return;
            }

            case 0x0B: {
                // Refresh the drawable state. DropDownListView keeps no pending hover reference to
                // clear (it posts no hover task); refreshDrawableState is the public form of
                // drawableStateChanged.
                ((DropDownListView) this.target).refreshDrawableState();
                return;
            }

            // From state 1 the running animator is cancelled before fading. From state 2 it fades
            // directly. Any other state does nothing.
            case 0x0C: {
                // Trigger/continue fade-out animation
                FadeController fadeController = (FadeController) this.target;
                ValueAnimator animator = fadeController.animator;
                byte state = fadeController.state;

                if (state != 1) {
                    if (state != 2) return;
                } else {
                    // Cancel the running animation first
                    animator.cancel();
                }

                // State 3 is set before starting, so running this again while fading does nothing.
                fadeController.state = 3;
                // Fade from current value → 0
                animator.setFloatValues(((Float) animator.getAnimatedValue()), 0.0f);
                animator.setDuration(500L);
                animator.start();
                return;
            }

            case 0x0D: {
                // The effects controller and its executePendingOperations are package-private in
                // androidx.fragment, so they are reached by reflection.
                try {
                    invokeHidden(Class.forName("androidx.fragment.app.SpecialEffectsController"), this.target, "executePendingOperations", new Class<?>[0]);
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                return;
            }

            case 0x0E: {
                // FragmentManager's execPendingActions is package-private; it is reached by its real
                // name.
                invokeHidden(androidx.fragment.app.FragmentManager.class, this.target, "execPendingActions", new Class<?>[] {boolean.class}, true);
                return;
            }

            // Notices rotate every 4000 ms. The loop stops rescheduling once the fragment is
            // detached, the notice box is gone, or at most one notice remains.
            case 0x0F: {
                HomeFragment homeFragment = (HomeFragment) this.target;
                if (!homeFragment.isAdded() || HomeFragment.getNoticeBox(homeFragment) == null) return;
                if (HomeFragment.getNotices(homeFragment).size() <= 1) return;

                int currentIndex = HomeFragment.getNoticeIndex(homeFragment);
                int size = HomeFragment.getNotices(homeFragment).size();
                // The index wraps around. For example, index 2 of 3 notices moves to 0.
                HomeFragment.setNoticeIndex(homeFragment, (currentIndex + 1) % size);
                HomeFragment.swapNoticeOf(homeFragment, HomeFragment.getNoticeIndex(homeFragment));

                // Reschedule for the next tick
                HomeFragment.getNoticeHandler(homeFragment).postDelayed(this, 4000L);
                return;
            }

            case 0x10: {
                // Cancel queued downloads and clean up extractor resources
                DownloadManager downloadManager = (DownloadManager) this.target;
                // Every task is cancelled. A task that holds a session also drops its session and
                // owner references.
                DownloadTask[] downloadTaskArr = downloadManager.tasks;
                int length = downloadTaskArr.length;
                while (i < length) {
                    DownloadTask downloadTask = downloadTaskArr[i];
                    downloadTask.cancel(true);
                    DownloadSession downloadSession = downloadTask.session;
                    if (downloadSession != null) {
                        downloadSession.removeListener(downloadTask.listener);
                        downloadTask.session = null;
                        downloadTask.owner = null;
                    }
                    i++;
                }

                SessionCache sessionCache = downloadManager.cache;
                Extractor extractor = (Extractor) sessionCache.extractor;
                // The extractor is released once and then nulled, so a second run does not release
                // it again.
                if (extractor != null) {
                    extractor.release();
                    sessionCache.extractor = null;
                }
                sessionCache.cachedData = null;
                return;
            }

            case 0x11: {
                // Show the deferred soft keyboard for the search field
                SearchView.SearchAutoComplete searchView$SearchAutoComplete = (SearchView.SearchAutoComplete) this.target;
                if ((Boolean) readField(SearchView.SearchAutoComplete.class, searchView$SearchAutoComplete, "mHasPendingShowSoftInputRequest")) {
                    InputMethodManager inputMethodManager = (InputMethodManager) searchView$SearchAutoComplete.getContext().getSystemService("input_method");
                    inputMethodManager.showSoftInput(searchView$SearchAutoComplete, 0);
                    writeField(SearchView.SearchAutoComplete.class, searchView$SearchAutoComplete, "mHasPendingShowSoftInputRequest", false);
                }
                return;
            }

            case 0x12: {
                StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) this.target;
                invokeHidden(StaggeredGridLayoutManager.class, layoutManager, "checkForGaps", new Class<?>[0]);
                return;
            }

            // This loop keeps running on the current thread until take() returns null.
            case 0x13: {
                // Dispatcher loop — takes ready items and runs them on this thread
                while (true) {
                    TaskQueue taskQueue = (TaskQueue) this.target;
                    TimedItem timedItem;
                    // Protect queue access under its own lock
                    synchronized (taskQueue) {
                        timedItem = taskQueue.take();
                    }

                    if (timedItem == null) {
                        // Nothing ready; exit
                        return;
                    }

                    ConnectionListener connectionListener = timedItem.connectionListener;
                    // If the item has no owner, this throws NullPointerException before anything
                    // is run or logged.
                    connectionListener.getClass();
                    TaskQueue executorHolder = (TaskQueue) this.target;

                    boolean logEnabled = TaskQueue.LOGGER.isLoggable(Level.FINE);
                    // The timer is read only when FINE logging is on, and startNanos is only used
                    // in that case.
                    startNanos = -1;
                    if (logEnabled) {
                        startNanos = System.nanoTime();
                        ViewUtils2.log(timedItem, connectionListener, "starting");
                    }

                    try {
                        // The failed item is not retried, and the other items in the queue are
                        // still processed.
                        executorHolder.execute(timedItem);
                    } catch (Throwable th) {
                        // Hand this loop to another pool thread, then rethrow
                        try {
                            ThreadPoolExecutor threadPoolExecutor = (ThreadPoolExecutor) executorHolder.dispatcher.target;
                            // The same runnable is resubmitted to the pool before rethrowing, so
                            // dispatching continues on another thread. The finally block logs the
                            // failure before the exception leaves.
                            threadPoolExecutor.execute(this);
                            throw th;
                        } finally {
                            if (logEnabled) {
                                ViewUtils2.log(timedItem, connectionListener, "failed a run in ".concat(ViewUtils2.formatNanos(System.nanoTime() - startNanos)));
                            }
                        }
                    }
                    if (logEnabled) {
                        ViewUtils2.log(timedItem, connectionListener, "finished run in ".concat(ViewUtils2.formatNanos(System.nanoTime() - startNanos)));
                    }

                    // Loop again to keep pumping as long as tasks are staged
                }
            }

            case 0x14: {
                // Simulate an end icon click
                View endIcon = (View) readField(TextInputLayout.class, this.target, "endIconView");
                endIcon.performClick();
                // Drawables jump to their final state so the simulated click leaves no pressed
                // animation behind.
                endIcon.jumpDrawablesToCurrentState();
                return;
            }

            case 0x15: {
                // Dismiss the Toolbar’s overflow popup if present
                Toolbar toolbar = (Toolbar) this.target;
                // The toolbar closes its menu view's overflow popup, if one is showing.
                toolbar.dismissPopupMenus();
                return;
            }

            default: {
                // Reset the drag helper state
                invokeHidden(androidx.customview.widget.ViewDragHelper.class, this.target, "setDragState", new Class<?>[] {int.class}, 0);
                return;
            }
        }
    }

    /** Reads a field that the library keeps non-public, by its real name. */
    private static Object readField(Class<?> owner, Object instance, String name) {
        try {
            java.lang.reflect.Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(instance);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Writes a field that the library keeps non-public, by its real name. */
    private static void writeField(Class<?> owner, Object instance, String name, Object value) {
        try {
            java.lang.reflect.Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            field.set(instance, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Calls a method that the library keeps non-public, by its real name. A runtime exception it
     * throws is passed on unchanged, so callers can catch it as if the call were direct.
     */
    private static Object invokeHidden(Class<?> owner, Object instance, String name, Class<?>[] types, Object... args) {
        try {
            java.lang.reflect.Method method = owner.getDeclaredMethod(name, types);
            method.setAccessible(true);
            return method.invoke(instance, args);
        } catch (java.lang.reflect.InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException) {
                throw (RuntimeException) e.getCause();
            }
            throw new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
