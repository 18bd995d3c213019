package unnamed;

import java.util.List;

/**
 * Receives player events. Every method does nothing unless overridden, so a listener implements
 * only what it cares about.
 */
public interface PlayerListener {

    /** Several events in one go; flags tells which. */
    default void onEvents(EventFlags flags) {
    }

    default void onError(PlaybackError error) {
    }

    /** A session-level event without data (e.g. a release timeout was handled). */
    default void onEvent() {
    }

    default void onItemInserted(PlaybackItem item, int index) {
    }

    default void onPlayWhenReadyChanged(int index, boolean playWhenReady) {
    }

    default void onVideoSizeChanged(Object videoSize) {
    }

    default void onMediaInfoChanged(Object mediaInfo) {
    }

    default void onBaseOptionsChanged(Object options) {
    }

    default void onRenderOptionsChanged(PlayerRenderOptions options) {
    }

    default void onCuesChanged(CueSet cues) {
    }

    default void onCueListChanged(List cues) {
    }

    default void onTimedEntries(TimedEntries entries) {
    }

    /** Availability of a player control changed. */
    default void setEnabled(boolean enabled) {
    }

    /** Checked state of a player control changed. */
    default void setChecked(boolean checked) {
    }
}
