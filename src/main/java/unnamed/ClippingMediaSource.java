/*
 * Wraps another media source and exposes only a clipped span of its first window, keeping every
 * period it creates in step with that span. refreshClippingTimeline turns startUs and endUs into
 * window and period bounds, pushes the period bounds into each tracked ClippingMediaPeriod and
 * publishes a ClippingTimeline. If that constructor rejects the bounds, the error is stored on the
 * source and on each period instead. createPeriod and releasePeriod maintain enabledPeriods, which
 * decides whether a refresh may move the bounds.
 */
package unnamed;

import java.util.ArrayList;

public final class ClippingMediaSource extends BaseMediaSource {
    public ClippingTimeline clippingTimeline;
    public IllegalClippingException clippingError;
    public long periodStartUs;
    public long periodEndUs;
    public final long startUs;
    public final long endUs;
    public final boolean enableInitialDiscontinuity;
    public final boolean allowDynamicClipping;
    public final boolean relativeToDefaultPosition;
    /**
     * Periods handed out and not yet released; while this list is non-empty and dynamic clipping
     * is off, refreshes keep the existing period bounds.
     */
    public final ArrayList<ClippingMediaPeriod> enabledPeriods;
    public final TimelineWindow window;

    public ClippingMediaSource(ApiRequest mediaSource, long startUs, long endUs, boolean enableInitialDiscontinuity, boolean allowDynamicClipping, boolean relativeToDefaultPosition) {
        super(mediaSource);
        ViewUtils2.checkArgument(startUs >= 0);
        this.startUs = startUs;
        this.endUs = endUs;
        this.enableInitialDiscontinuity = enableInitialDiscontinuity;
        this.allowDynamicClipping = allowDynamicClipping;
        this.relativeToDefaultPosition = relativeToDefaultPosition;
        this.enabledPeriods = new ArrayList<>();
        this.window = new TimelineWindow();
    }

    @Override // unnamed.BaseMediaSource
    public final void prepareSourceInternal(Timeline2 timeline) {
        // Once a clipping error is stored, later preparation skips the refresh and leaves the
        // error for maybeThrowSourceInfoRefreshError.
        if (this.clippingError != null) {
            return;
        }
        refreshClippingTimeline(timeline);
    }

    @Override // unnamed.BaseMediaSource
    public final void maybeThrowSourceInfoRefreshError() {
        try {
            IllegalClippingException illegalClippingException = this.clippingError;
            if (illegalClippingException != null) {
                throw illegalClippingException;
            }
            super.maybeThrowSourceInfoRefreshError();
        } catch (Throwable throwable) {
            // sneakyThrow lets a checked exception escape without a throws clause on this
            // override.
            throw sneakyThrow(throwable);
        }
    }

    @Override // unnamed.BaseMediaSource
    public final TrackPeriod createPeriod(HttpRequest request, MediaPeriodId mediaPeriodId, long startPositionUs) {
        // Each new period takes the bounds current at creation, and later refreshes update them
        // through enabledPeriods.
        ClippingMediaPeriod clippingMediaPeriod = new ClippingMediaPeriod(mediaSource.createPeriod(request, mediaPeriodId, startPositionUs), this.enableInitialDiscontinuity, this.periodStartUs, this.periodEndUs);
        this.enabledPeriods.add(clippingMediaPeriod);
        return clippingMediaPeriod;
    }

    @Override // unnamed.BaseMediaSource
    public final void releasePeriod(TrackPeriod mediaPeriod) {
        ArrayList<ClippingMediaPeriod> arrayList = this.enabledPeriods;
        // checkState fails if the period was not tracked here, for example when it is released
        // twice.
        ViewUtils2.checkState(arrayList.remove(mediaPeriod));
        mediaSource.releasePeriod(((ClippingMediaPeriod) mediaPeriod).mediaPeriod);
        // When the last period goes and the bounds are fixed, the timeline is rebuilt from the
        // wrapped timeline so the bounds can move again; getClass throws NullPointerException if
        // there is no timeline.
        if (arrayList.isEmpty() && !this.allowDynamicClipping) {
            ClippingTimeline currentTimeline = this.clippingTimeline;
            currentTimeline.getClass();
            refreshClippingTimeline(currentTimeline.timeline);
        }
    }

    @Override // unnamed.BaseMediaSource
    public final void releaseSourceInternal() {
        super.releaseSourceInternal();
        this.clippingError = null;
        this.clippingTimeline = null;
    }

    public final void refreshClippingTimeline(Timeline2 timeline) {
        long windowEndUs;
        long windowStartUs;
        timeline.populateWindow(0, this.window);
        long windowPositionUs = this.window.positionInFirstPeriodUs;
        // Bounds are recomputed on the first refresh, when no period is open, or when dynamic
        // clipping is allowed. For example, with relativeToDefaultPosition off, startUs 1000000,
        // endUs 5000000 and positionInFirstPeriodUs 2000000 give period bounds 3000000 to 7000000.
        if (this.clippingTimeline == null || this.enabledPeriods.isEmpty() || this.allowDynamicClipping) {
            windowStartUs = this.startUs;
            if (this.relativeToDefaultPosition) {
                long defaultPositionUs = this.window.defaultPositionUs;
                // Both ends shift by the window's default position, so a default of 500000 turns
                // 1000000..5000000 into 1500000..5500000.
                windowStartUs += defaultPositionUs;
                windowEndUs = defaultPositionUs + this.endUs;
            } else {
                windowEndUs = this.endUs;
            }
            this.periodStartUs = windowPositionUs + windowStartUs;
            // An endUs of Long.MIN_VALUE passes through unchanged instead of being offset.
            this.periodEndUs = this.endUs != Long.MIN_VALUE ? windowPositionUs + windowEndUs : Long.MIN_VALUE;
            int size = this.enabledPeriods.size();
            for (int i = 0; i < size; i++) {
                ClippingMediaPeriod clippingMediaPeriod = this.enabledPeriods.get(i);
                clippingMediaPeriod.startUs = this.periodStartUs;
                clippingMediaPeriod.endUs = this.periodEndUs;
            }
        } else {
            // Otherwise the open periods keep their bounds, and the window bounds are derived back
            // from them by subtracting the window's position in its first period.
            windowStartUs = this.periodStartUs - windowPositionUs;
            windowEndUs = this.endUs != Long.MIN_VALUE ? this.periodEndUs - windowPositionUs : Long.MIN_VALUE;
        }
        ClippingTimeline newTimeline;
        try {
            newTimeline = this.clippingTimeline = new ClippingTimeline(timeline, windowStartUs, windowEndUs);
        } catch (IllegalClippingException e) {
            // On failure no new timeline is published, and the error is copied onto each open
            // period.
            this.clippingError = e;
            for (int i = 0; i < this.enabledPeriods.size(); i++) {
                this.enabledPeriods.get(i).clippingError = this.clippingError;
            }
            return;
        }
        refreshSourceInfo(newTimeline);
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
