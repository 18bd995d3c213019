package unnamed;

import android.animation.TimeInterpolator;

/**
 * Maps the animator's time fraction to a frame position for FrameAnimator, so that each frame of
 * an AnimationDrawable is held for its own duration (durations, in milliseconds, totalDuration
 * their sum over frameCount frames).
 */
public final class FrameInterpolator implements TimeInterpolator {
    public int frameCount;
    public int[] durations;
    public int totalDuration;

    @Override
    public float getInterpolation(float input) {
        int elapsed = (int) (input * totalDuration + 0.5f);
        int frame = 0;
        while (frame < frameCount && elapsed >= durations[frame]) {
            elapsed -= durations[frame];
            frame++;
        }
        float within = frame < frameCount && durations[frame] > 0 ? elapsed / (float) durations[frame] : 0f;
        return (frame + within) / frameCount;
    }
}
