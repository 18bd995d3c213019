/*
 * Timeline with exactly one window and one period, built from a duration, a live flag and a media
 * item. The period uid is the shared PERIOD_UID, so lookups match only that object. The period and
 * the window both report the constructor's duration, while the window's three start times are
 * Long.MIN_VALUE + 1.
 */
package unnamed;

import android.net.Uri;

import java.util.Collections;
import java.util.List;

public final class SinglePeriodTimeline extends Timeline2 {
    public static final Object PERIOD_UID = new Object();
    public final long durationUs;
    public final long defaultPositionUs;
    public final boolean isLive;
    public final PlaybackItem mediaItem;
    public final LiveSettings liveConfiguration;

    // Touches the media item defaults; the values built here are discarded.
    static {
        MediaItemBuilder builder = new MediaItemBuilder();
        List list = Collections.EMPTY_LIST;
        ListIndexIterator cursor = AbstractReadOnlyList.EMPTY_ITERATOR;
        List emptyList = AbstractReadOnlyList.EMPTY;
        RequestInfo requestInfo = RequestInfo.EMPTY;
        Uri uri = Uri.EMPTY;
        ViewUtils2.checkState(builder.uri == null || builder.uuid != null);
        if (uri != null) {
            Object localDefaults = LocalSettings.PARSER;
            DrmSettings drmSettings = builder.uuid != null ? new DrmSettings(builder) : null;
            new LocalSettings(uri, null, drmSettings, null, list, null, emptyList, null, -9223372036854775807L);
        }
        Object emptyItem = PlaybackItem.EMPTY;
        Object clipDefaults = ClippingSettings.UNSET;
        Object liveDefaults = LiveSettings.UNSET;
        MediaInfo mediaInfo = MediaInfo.EMPTY;
    }

    public SinglePeriodTimeline(long j, boolean z, boolean z2, PlaybackItem playbackItem) {
        this.durationUs = j;
        // Holds the same value as durationUs. getWindow passes it in the window's duration slot,
        // while the window's default position is 0.
        this.defaultPositionUs = j;
        this.isLive = z;
        // Live settings are taken from the item only when z2 is true; otherwise the window
        // receives null.
        LiveSettings configuration = z2 ? playbackItem.liveConfiguration : null;
        playbackItem.getClass();
        this.mediaItem = playbackItem;
        this.liveConfiguration = configuration;
    }

    @Override // unnamed.Timeline2
    public final int getWindowCount() {
        return 1;
    }

    @Override // unnamed.Timeline2
    public final int getPeriodCount() {
        return 1;
    }

    @Override // unnamed.Timeline2
    public final int getIndexOfPeriod(Object obj) {
        // Uses equals on PERIOD_UID, so only that object maps to index 0 and anything else gives
        // -1.
        return PERIOD_UID.equals(obj) ? 0 : -1;
    }

    @Override // unnamed.Timeline2
    public final Period getPeriod(int i, Period period, boolean z) {
        ViewUtils2.checkIndex(i, 1);
        // The uid is filled only when z asks for it. The period spans the whole duration from
        // offset 0 with no extras.
        period.set(null, z ? PERIOD_UID : null, 0, this.durationUs, 0L, CommonConstants.NONE, false);
        return period;
    }

    @Override // unnamed.Timeline2
    public final Object getUidOfPeriod(int i) {
        ViewUtils2.checkIndex(i, 1);
        return PERIOD_UID;
    }

    @Override // unnamed.Timeline2
    public final TimelineWindow getWindow(int i, TimelineWindow timelineWindow, long j) {
        ViewUtils2.checkIndex(i, 1);
        // Index 0 is the only valid window. It always carries DEFAULT_UID and the same media item,
        // and its first and last period indexes are both 0.
        timelineWindow.set(TimelineWindow.DEFAULT_UID, this.mediaItem, -9223372036854775807L, -9223372036854775807L, -9223372036854775807L, this.isLive, false, this.liveConfiguration, 0L, this.defaultPositionUs, 0, 0, 0L);
        return timelineWindow;
    }
}
