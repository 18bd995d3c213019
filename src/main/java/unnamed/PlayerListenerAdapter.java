/*
 * Turns media3 player events into cover, play-button and loading-view visibility on two video
 * screens. Of the listener callbacks, only onPlayerError, onIsPlayingChanged, onRenderedFirstFrame
 * and onPlaybackStateChanged have bodies. Each of those four casts activity to the screen picked
 * by kind, so kind and activity must match. On the video screen, firstFrameRendered is set in
 * onRenderedFirstFrame and is what lets onIsPlayingChanged hide the cover, so playback that starts
 * before any frame keeps the cover up.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import com.galvoto.quanzi.BaseActivity;
import com.galvoto.quanzi.ui.PostDetailActivity;
import com.galvoto.quanzi.ui.PostVideoActivity;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.DeviceInfo;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Metadata;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.common.text.CueGroup;

import java.util.List;

/**
 * Player callbacks for the video screens; kind 0 serves {@link PostDetailActivity},
 * any other kind serves {@link PostVideoActivity}.
 */
public final class PlayerListenerAdapter implements Player.Listener {

    public final byte kind;
    /**
     * Stored as BaseActivity and cast in each handled event. A kind that does not match the real
     * screen throws ClassCastException at the first such event.
     */
    public final BaseActivity activity;

    public PlayerListenerAdapter(BaseActivity context, byte kind) {
        this.kind = kind;
        this.activity = context;
    }

    private final void applyLegacyCues(List cues) {
    }

    private final void applyTrackSelection(TrackSelectionParameters parameters) {
    }

    private final void applyTrackSelectionChange(TrackSelectionParameters parameters) {
    }

    private final void applyMuted(boolean muted) {
    }

    private final void applySkipSilence(boolean skipSilence) {
    }

    private final void applyMediaItemTransition(MediaItem mediaItem, int reason) {
    }

    private final void applyTimelineChange(MediaItem timeline, int reason) {
    }

    private final void applyPlaybackSpeed(PlaybackParameters speed) {
    }

    private final void applyPlaybackParams(PlaybackParameters parameters) {
    }

    private final void applyTrackGroups(Tracks tracks) {
    }

    private final void applyTrackSelections(Tracks tracks) {
    }

    private final void applyRepeatState(int repeatMode, boolean shuffleModeEnabled) {
    }

    private final void applyShuffleState(int repeatMode, boolean shuffleModeEnabled) {
    }

    private final void applyCommands(Player.Commands commands) {
    }

    private final void applyCommandsChange(Player.Commands commands) {
    }

    private final void applyBufferingState(int reason) {
    }

    private final void applyPlaybackSuppression(int reason) {
    }

    private final void applyPlaybackState(int playbackState) {
    }

    private final void applyPlayerError(PlaybackException error) {
    }

    private final void applyPlayerErrorChanged(PlaybackException error) {
    }

    private final void applyLoadingState(int reason, boolean isLoading) {
    }

    private final void applyDeviceVolume(int volume, boolean muted) {
    }

    private final void applySeekDiscontinuity(int reason, Player.PositionInfo oldPosition, Player.PositionInfo newPosition) {
    }

    private final void applyMetadata(Metadata metadata) {
    }

    private final void applyPositionDiscontinuity(int reason, Player.PositionInfo oldPosition, Player.PositionInfo newPosition) {
    }

    private final void applyMetadataChange(Metadata metadata) {
    }

    private final void applyPlayWhenReady(int reason) {
    }

    private final void applySeekState(int reason) {
    }

    private final void applyShuffleFlag(boolean shuffleModeEnabled) {
    }

    private final void applyTimelineFlag(boolean timeline) {
    }

    private final void applyIsPlayingFlag(boolean isPlaying) {
    }

    private final void applyMediaMetadata(MediaMetadata mediaMetadata) {
    }

    private final void applyLoadingFlag(boolean isLoading) {
    }

    private final void applyPlaylistMetadata(MediaMetadata playlistMetadata) {
    }

    private final void applySurfaceSize(int width, int height) {
    }

    private final void applyVideoDimensions(int width, int height) {
    }

    private final void applyVideoSize(int reason) {
    }

    private final void applyLegacyDevice(DeviceInfo legacyDevice) {
    }

    private final void applyAudioSession(int audioSessionId) {
    }

    private final void applyTextCues(CueGroup cues) {
    }

    private final void applyTextCuesChange(CueGroup cues) {
    }

    private final void applyAudioAttributes(AudioAttributes audioAttributes) {
    }

    private final void applyVolume(AudioAttributes volume) {
    }

    private final void applyCueList(List cues) {
    }

    private final void applyVideoSurface(VideoSize videoSize) {
    }

    private final void applyDeviceEvent(DeviceInfo deviceEvent) {
    }

    private final void applyVideoSizeChange(VideoSize videoSize) {
    }

    /**
     * Ignored for both screens, like every other override in this class with an empty body.
     */
    @Override
    public final void onMediaItemTransition(MediaItem mediaItem, int reason) {
    }

    @Override
    public final void onLoadingChanged(boolean isLoading) {
    }

    @Override
    public final void onSurfaceSizeChanged(int width, int height) {
    }

    @Override
    public final void onDeviceInfoChanged(DeviceInfo deviceEvent) {
    }

    @Override
    public final void onPlayerError(PlaybackException error) {
        switch (kind) {
            case 0: {
                // On the detail screen the cover and play button may be null, so each is checked.
                // The tip is shown whether or not either view exists.
                PostDetailActivity activity = (PostDetailActivity) this.activity;
                // 播放失败，显示封面和播放按钮
                ImageView cover = activity.videoCover;
                if (cover != null) {
                    cover.setVisibility(View.VISIBLE);
                }
                ImageView playButton = activity.playButton;
                if (playButton != null) {
                    playButton.setVisibility(View.VISIBLE);
                }
                TipBar.showTip(activity, "视频播放不了，可能已失效");
                return;
            }
            default: {
                // The video screen hides its loading view first, so it does not stay over the
                // restored cover after a failure. These views are not null-checked.
                PostVideoActivity activity = (PostVideoActivity) this.activity;
                activity.bufferingView.setVisibility(View.GONE);
                activity.coverView.setVisibility(View.VISIBLE);
                TipBar.showTip(activity, "视频播放失败，可能已失效");
                return;
            }
        }
    }

    @Override
    public final void onAudioAttributesChanged(AudioAttributes audioAttributes) {
    }

    @Override
    public final void onPlayerErrorChanged(PlaybackException error) {
    }

    @Override
    public final void onIsPlayingChanged(boolean isPlaying) {
        switch (kind) {
            case 0: {
                // Nothing changes unless both the play button and the cover are present.
                PostDetailActivity activity = (PostDetailActivity) this.activity;
                ImageView playButton = activity.playButton;
                if (playButton != null) {
                    View cover = activity.videoCover;
                    if (cover != null) {
                        // Playing hides both views. If playback pauses while the cover is still
                        // visible, for example before any frame has rendered, neither view is
                        // touched.
                        if (isPlaying) {
                            playButton.setVisibility(View.GONE);
                            activity.videoCover.setVisibility(View.GONE);
                        } else if (cover.getVisibility() == View.GONE) {
                            // 暂停且封面已隐藏时，显示播放按钮
                            activity.playButton.setVisibility(View.VISIBLE);
                        }
                    }
                }
                return;
            }
            default: {
                PostVideoActivity activity = (PostVideoActivity) this.activity;
                // The cover is hidden on play only once a frame has rendered. If isPlaying turns
                // true first, the cover stays until onRenderedFirstFrame hides it.
                if (isPlaying && activity.firstFrameRendered) {
                    activity.coverView.setVisibility(View.GONE);
                }
                return;
            }
        }
    }

    @Override
    public final void onAudioSessionIdChanged(int audioSessionId) {
    }

    @Override
    public final void onTrackSelectionParametersChanged(TrackSelectionParameters parameters) {
    }

    @Override
    public final void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
    }

    @Override
    public final void onRepeatModeChanged(int repeatMode) {
    }

    @Override
    public final void onPlaybackParametersChanged(PlaybackParameters parameters) {
    }

    @Override
    public final void onMetadata(Metadata metadata) {
    }

    @Override
    public final void onVideoSizeChanged(VideoSize videoSize) {
    }

    @Override
    public final void onCues(CueGroup cues) {
    }

    @Override
    public final void onPlaybackSuppressionReasonChanged(int reason) {
    }

    @Override
    public final void onSkipSilenceEnabledChanged(boolean enabled) {
    }

    @Override
    public final void onRenderedFirstFrame() {
        switch (kind) {
            case 0: {
                // On the detail screen the first frame hides the cover and the play button, each
                // null-checked.
                PostDetailActivity activity = (PostDetailActivity) this.activity;
                ImageView cover = activity.videoCover;
                if (cover != null) {
                    cover.setVisibility(View.GONE);
                }
                ImageView playButton = activity.playButton;
                if (playButton != null) {
                    playButton.setVisibility(View.GONE);
                }
                return;
            }
            default: {
                PostVideoActivity activity = (PostVideoActivity) this.activity;
                // Setting the flag lets later onIsPlayingChanged calls hide the cover, and the
                // loading and cover views are hidden right away as well.
                activity.firstFrameRendered = true;
                activity.bufferingView.setVisibility(View.GONE);
                activity.coverView.setVisibility(View.GONE);
                return;
            }
        }
    }

    @Override
    public final void onShuffleModeEnabledChanged(boolean enabled) {
    }

    @Override
    public final void onCues(List cues) {
    }

    @Override
    public final void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
    }

    @Override
    public final void onDeviceVolumeChanged(int volume, boolean muted) {
    }

    @Override
    public final void onAvailableCommandsChanged(Player.Commands commands) {
    }

    @Override
    public final void onMediaMetadataChanged(MediaMetadata metadata) {
    }

    @Override
    public final void onTracksChanged(Tracks tracks) {
    }

    @Override
    public final void onPlaybackStateChanged(int playbackState) {
        switch (kind) {
            // The detail screen ignores playback state changes.
            case 0:
                break;
            // 2 is Player.STATE_BUFFERING. Idle, ready and ended all hide the view, so a stall
            // shows it and resuming hides it again.
            default:
                // 状态为 2 时显示加载视图
                ((PostVideoActivity) activity).bufferingView.setVisibility(playbackState == 2 ? View.VISIBLE : View.GONE);
                break;
        }
    }
}
