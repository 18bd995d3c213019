/*
 * Runs one of nine deferred UI or player steps, chosen by the kind byte, on the target and
 * argument given to the constructor. run casts both objects to the types that kind expects and
 * then acts on them. Steps that touch an activity first check that it is not finishing or
 * destroyed, because the activity may have closed between posting and running.
 */
package unnamed;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Surface;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvoto.quanzi.R;
import com.galvoto.quanzi.SplashActivity;
import com.galvoto.quanzi.ui.SetPasswordActivity;
import com.galvoto.quanzi.ui.SettingsActivity;

import java.util.concurrent.CopyOnWriteArrayList;

public final class DeferredUiAction implements Runnable {
    /**
     * Selects the step in run: 0 to 7 each have a case, and any other value falls to the default
     * branch. It must match the runtime types of target and argument, or the casts in run throw
     * ClassCastException.
     */
    public final byte kind;
    public final Object target;
    public final Object argument;

    public DeferredUiAction(Object target, Object argument, byte kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ((AppUpdateHelper) this.target).onTypefaceReady((Typeface) this.argument);
                return;
            case 1:
                SearchTextWatcher searchTextWatcher = (SearchTextWatcher) this.target;
                String text = (String) this.argument;
                // pendingTask is cleared before the text is stored and the listener is called, so
                // the watcher no longer points at this runnable once onResult runs.
                searchTextWatcher.pendingTask = null;
                searchTextWatcher.lastText = text;
                searchTextWatcher.listener.onResult(text);
                return;
            case 2:
                SetPasswordActivity setPasswordActivity = (SetPasswordActivity) this.target;
                TextView textView = (TextView) this.argument;
                setPasswordActivity.startCountdown(textView);
                return;
            case 3:
                SettingsActivity settingsActivity = (SettingsActivity) this.target;
                String cacheSize = (String) this.argument;
                // A settings screen that closed while the cache size was being computed is left
                // untouched.
                if (settingsActivity.isFinishing() || settingsActivity.isDestroyed()) {
                    return;
                }
                settingsActivity.cacheSizeText = cacheSize;
                // The text is stored even when there is no adapter yet; the list is refreshed only
                // once the adapter exists.
                if (settingsActivity.adapter != null) {
                    settingsActivity.refreshSettings();
                    return;
                }
                return;
            case 4:
                SurfaceTextureHolder holder = (SurfaceTextureHolder) this.target;
                SurfaceTexture surfaceTexture = (SurfaceTexture) this.argument;
                // The old texture and surface are captured before the fields are overwritten, so
                // they can be released after the swap; a null old value is skipped.
                SurfaceTexture oldSurfaceTexture = holder.surfaceTexture;
                Surface oldSurface = holder.surface;
                Surface newSurface = new Surface(surfaceTexture);
                holder.surfaceTexture = surfaceTexture;
                holder.surface = newSurface;
                // Hands the new surface to every listener before the old one is released.
                for (Callback listener : (CopyOnWriteArrayList<Callback>) holder.listeners) {
                    listener.exoPlayerInstance.setSurface(newSurface);
                }
                if (oldSurfaceTexture != null) {
                    oldSurfaceTexture.release();
                }
                if (oldSurface != null) {
                    oldSurface.release();
                    return;
                }
                return;
            case 5:
                SplashActivity splashActivity = (SplashActivity) this.target;
                Bundle bundle = (Bundle) this.argument;
                boolean navigated = SplashActivity.hasNavigated;
                if (splashActivity.isFinishing() || splashActivity.isDestroyed()) {
                    return;
                }
                splashActivity.scheduleAdvance(bundle);
                return;
            case 6:
                LinearLayout linearLayout = (LinearLayout) this.target;
                Activity activity = (Activity) this.argument;
                // The fade runs only if TipBar.tipLayout still holds this layout, so a tip already
                // replaced by another is left alone. Otherwise the layout fades to alpha 0 while
                // moving down by 8 dp over the motion_dur_fast duration, then runs a
                // SwitchRunnable of kind 15 on it.
                if (TipBar.tipLayout == linearLayout) {
                    linearLayout.animate().alpha(0.0f).translationY(TipBar.dp(activity, 8)).setDuration(AnimationUtil.getDuration(R.integer.motion_dur_fast, linearLayout)).withEndAction(new SwitchRunnable(linearLayout, (byte) 15)).start();
                    return;
                }
                return;
            case 7:
                HandlerDispatcher handlerDispatcher = (HandlerDispatcher) this.target;
                ScaledVersion scaledVersion = (ScaledVersion) this.argument;
                Callback component = handlerDispatcher.callback;
                ExoPlayerInstance player = component.exoPlayerInstance;
                // The new scaledVersion is stored on the player before event 25 is queued and
                // flushed, so the player already holds the value the ResultConsumer carries.
                player.scaledVersion = scaledVersion;
                player.listeners.queueAndFlush(25, new ResultConsumer(scaledVersion)::accept);
                return;
            default:
                HandlerDispatcher handlerDispatcher2 = (HandlerDispatcher) this.target;
                Object request = this.argument;
                synchronized (request) {
                }
                // Builds a range from the session tracker's current value and schedules a
                // TaskDispatcher of kind 13, carrying that range and the request, under code 1020.
                Callback component2 = handlerDispatcher2.callback;
                ChatSession chatSession = component2.exoPlayerInstance.session;
                RangeState createRange = chatSession.createRange(chatSession.tracker.current);
                chatSession.schedule(createRange, 1020, new TaskDispatcher(createRange, request, (byte) 13));
                return;
        }
    }
}
