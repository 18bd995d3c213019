/*
 * Picks the frame rate to request from an output Surface on API 30 and higher. updateFrameRate
 * estimates a rate from the tracker's current sampler, or uses frameRate when that sampler is not
 * synced. It keeps playbackFrameRate unless the change passes a tolerance. applyFrameRate then
 * scales the rate by playbackSpeed and calls SurfaceFrameRateHelper only when the result differs
 * from appliedFrameRate. A frameRateStrategy of Integer.MIN_VALUE turns off applying and
 * resetting, and surface must be set for any of it to run.
 */
package unnamed;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.view.Surface;
import android.view.WindowManager;

public final class FrameReleaseHelper {
    public final StateListener2 displayHelper;
    public final FrameSyncSampler defaultRateSetter;
    public final FrameRateTracker vsyncListener;

    public long vsyncDuration;
    public long vsyncOffset;
    public boolean started;

    public long lastAdjustedTimeNs;
    public long lastFrameTimeNs;
    public Surface surface;
    public float frameRate;
    public float playbackFrameRate;
    public float appliedFrameRate;
    public int frameRateStrategy;
    public float playbackSpeed;

    public long lastVsyncTime;
    public long lastReleaseTime;
    public long frameCount;

    public FrameReleaseHelper(Context context) {
        FrameRateTracker tracker = new FrameRateTracker();
        tracker.current = new FrameIntervalSampler();
        tracker.candidate = new FrameIntervalSampler();
        // Times start at -9223372036854775807 (Long.MIN_VALUE + 1), the same value updateFrameRate
        // uses as the duration when the sampler is not synced.
        tracker.lastFrameTimeNs = -9223372036854775807L;
        this.vsyncListener = tracker;
        StateListener2 helper;
        if (context != null) {
            Context applicationContext = context.getApplicationContext();
            DisplayManager displayManager;
            // DisplayManager is preferred on API 17 and up, with WindowManager as the fallback. A
            // null context, or neither service, leaves displayHelper and defaultRateSetter null.
            if (Util.SDK_INT >= 17
                    && (displayManager = (DisplayManager) applicationContext.getSystemService("display")) != null) {
                helper = new DisplayManagerHelper(displayManager);
            } else {
                helper = null;
            }
            if (helper == null) {
                WindowManager windowManager = (WindowManager) applicationContext.getSystemService("window");
                helper = (windowManager != null) ? new DisplayHolder(windowManager) : null;
            }
        } else {
            helper = null;
        }
        this.displayHelper = helper;
        this.defaultRateSetter = (helper != null) ? FrameSyncSampler.instance : null;
        this.vsyncDuration = -9223372036854775807L;
        this.vsyncOffset = -9223372036854775807L;
        // -1 marks the content rate as unknown; updateFrameRate and applyFrameRate both test for
        // it.
        this.frameRate = -1.0f;
        this.playbackSpeed = 1.0f;
        this.frameRateStrategy = 0;
    }

    public void resetFrameRate() {
        if (Util.SDK_INT >= 30 && surface != null && frameRateStrategy != Integer.MIN_VALUE) {
            // Calls the surface only when a non-zero rate was applied, so repeated resets do
            // nothing.
            if (appliedFrameRate != 0.0f) {
                appliedFrameRate = 0.0f;
                SurfaceFrameRateHelper.setFrameRate(surface, 0.0f);
            }
        }
    }

    public void updateFrameRate() {
        if (Util.SDK_INT >= 30 && surface != null) {
            FrameRateTracker tracker = vsyncListener;
            float estimatedFrameRate;
            if (tracker.current.isSynced()) {
                if (tracker.current.isSynced()) {
                    FrameIntervalSampler sampler = tracker.current;
                    long count = sampler.frameCount;
                    // Rate is 1e9 over the mean frame duration in ns, with integer division. For
                    // example, 30 frames over 1,000,000,000 ns gives 33,333,333 ns, about 30.0
                    // fps.
                    estimatedFrameRate = (float) (1E09 / (count != 0L ? sampler.totalDurationNs / count : 0L));
                } else {
                    estimatedFrameRate = -1.0f;
                }
            } else {
                estimatedFrameRate = frameRate;
            }
            float currentFrameRate = playbackFrameRate;
            if (estimatedFrameRate != currentFrameRate) {
                if (estimatedFrameRate != -1.0f && currentFrameRate != -1.0f) {
                    // Tolerance is 0.02 fps once a synced sampler covers at least 5 s, else 1 fps.
                    // At a current 30.0, 29.99 after 6 s is kept and 29.5 is applied; with only 2
                    // s sampled, 29.5 is kept.
                    float tolerance = tracker.current.isSynced()
                            && (tracker.current.isSynced() ? tracker.current.totalDurationNs : -9223372036854775807L) >= 5000000000L
                            ? 0.02f : 1f;
                    boolean frameRateChanged = Math.abs(estimatedFrameRate - playbackFrameRate) >= tolerance;
                    if (!frameRateChanged) {
                        return;
                    }
                } else if (estimatedFrameRate == -1.0f && tracker.framesWithoutMatch < 30) {
                    return;
                }
                playbackFrameRate = estimatedFrameRate;
                applyFrameRate(false);
            }
        }
    }

    public void applyFrameRate(boolean force) {
        if (Util.SDK_INT >= 30 && surface != null && frameRateStrategy != Integer.MIN_VALUE) {
            float rate;
            // Rate 0 is requested while not started or while the rate is unknown. Otherwise speed
            // scales it, so 30 fps at 2x asks for 60.
            if (!started || playbackFrameRate == -1.0f) {
                rate = 0.0f;
            } else {
                rate = playbackFrameRate * playbackSpeed;
            }
            // force re-sends the rate even when it matches appliedFrameRate.
            if (force || appliedFrameRate != rate) {
                appliedFrameRate = rate;
                SurfaceFrameRateHelper.setFrameRate(surface, rate);
            }
        }
    }
}
