package unnamed;

import android.view.View;
import android.widget.ImageView;

import com.galvoto.quanzi.BaseActivity;
import com.galvoto.quanzi.ui.PostDetailActivity;
import com.galvoto.quanzi.ui.PostVideoActivity;

import java.util.List;

/**
 * Player callbacks for the video screens; kind 0 serves {@link PostDetailActivity},
 * any other kind serves {@link PostVideoActivity}.
 */
public final class PlayerListenerAdapter implements PlayerListener {

    /**
     * Kind 0 casts activity to PostDetailActivity and any other kind casts it to
     * PostVideoActivity. A mismatched activity throws ClassCastException on the first handled
     * event.
     */
    public final byte kind;
    public final BaseActivity activity;

    public PlayerListenerAdapter(BaseActivity context, byte kind) {
        this.kind = kind;
        this.activity = context;
    }

    private final void applyLegacyCues(List cues) {
    }

    private final void applyTrackSelection(TrackSelectionSettings parameters) {
    }

    private final void applyTrackSelectionChange(TrackSelectionSettings parameters) {
    }

    private final void applyMuted(boolean muted) {
    }

    private final void applySkipSilence(boolean skipSilence) {
    }

    private final void applyMediaItemTransition(MediaEntry mediaItem, int reason) {
    }

    private final void applyTimelineChange(MediaEntry timeline, int reason) {
    }

    private final void applyPlaybackSpeed(PlaybackSpeed speed) {
    }

    private final void applyPlaybackParams(PlaybackSpeed parameters) {
    }

    private final void applyTrackGroups(TracksInfo tracks) {
    }

    private final void applyTrackSelections(TracksInfo tracks) {
    }

    private final void applyRepeatState(int repeatMode, boolean shuffleModeEnabled) {
    }

    private final void applyShuffleState(int repeatMode, boolean shuffleModeEnabled) {
    }

    private final void applyCommands(PlayerCommands commands) {
    }

    private final void applyCommandsChange(PlayerCommands commands) {
    }

    private final void applyBufferingState(int reason) {
    }

    private final void applyPlaybackSuppression(int reason) {
    }

    private final void applyPlaybackState(int playbackState) {
    }

    private final void applyPlayerError(PlaybackError error) {
    }

    private final void applyPlayerErrorChanged(PlaybackError error) {
    }

    private final void applyLoadingState(int reason, boolean isLoading) {
    }

    private final void applyDeviceVolume(int volume, boolean muted) {
    }

    private final void applySeekDiscontinuity(int reason, PositionSnapshot oldPosition, PositionSnapshot newPosition) {
    }

    private final void applyMetadata(MetadataBundle metadata) {
    }

    private final void applyPositionDiscontinuity(int reason, PositionSnapshot oldPosition, PositionSnapshot newPosition) {
    }

    private final void applyMetadataChange(MetadataBundle metadata) {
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

    private final void applyMediaMetadata(MediaDetails mediaMetadata) {
    }

    private final void applyLoadingFlag(boolean isLoading) {
    }

    private final void applyPlaylistMetadata(MediaDetails playlistMetadata) {
    }

    private final void applySurfaceSize(int width, int height) {
    }

    private final void applyVideoDimensions(int width, int height) {
    }

    private final void applyVideoSize(int reason) {
    }

    private final void applyLegacyDevice(DeviceEvent legacyDevice) {
    }

    private final void applyAudioSession(int audioSessionId) {
    }

    private final void applyTextCues(TextCues cues) {
    }

    private final void applyTextCuesChange(TextCues cues) {
    }

    private final void applyAudioAttributes(AudioConfig audioAttributes) {
    }

    private final void applyVolume(AudioConfig volume) {
    }

    private final void applyCueList(List cues) {
    }

    private final void applyVideoSurface(VideoDimensions videoSize) {
    }

    private final void applyDeviceEvent(DeviceEvent deviceEvent) {
    }

    private final void applyVideoSizeChange(VideoDimensions videoSize) {
    }

    /**
     * Only onPlayerError, onIsPlayingChanged, onRenderedFirstFrame and onPlaybackStateChanged act.
     * Every other event is ignored for both kinds.
     */
    @Override
    public final void onMediaItemTransition(MediaEntry mediaItem, int reason) {
    }

    @Override
    public final void onLoadingChanged(boolean isLoading) {
    }

    @Override
    public final void onSurfaceSizeChanged(int width, int height) {
    }

    @Override
    public final void onDeviceEvent(DeviceEvent deviceEvent) {
    }

    @Override
    public final void onPlayerError(PlaybackError error) {
        switch (kind) {
            // The detail screen null-checks each view because either may be absent. The
            // video-screen branch assumes its loading and cover views exist.
            case 0: {
                PostDetailActivity activity = (PostDetailActivity) this.activity;
                // 播放失败，显示封面和播放按钮
                ImageView cover = activity.coverImage;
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
                PostVideoActivity activity = (PostVideoActivity) this.activity;
                activity.loadingView.setVisibility(View.GONE);
                activity.coverView.setVisibility(View.VISIBLE);
                TipBar.showTip(activity, "视频播放失败，可能已失效");
                return;
            }
        }
    }

    @Override
    public final void onAudioAttributes(AudioConfig audioAttributes) {
    }

    @Override
    public final void onPlayerErrorChanged(PlaybackError error) {
    }

    @Override
    public final void onIsPlayingChanged(boolean isPlaying) {
        switch (kind) {
            // Nothing changes unless both the play button and the cover exist. Playing hides both.
            // Pausing shows the button only once the cover is already gone, so a paused screen
            // still showing its cover leaves the button as it was.
            case 0: {
                PostDetailActivity activity = (PostDetailActivity) this.activity;
                ImageView playButton = activity.playButton;
                if (playButton != null) {
                    View cover = activity.coverImage;
                    if (cover != null) {
                        if (isPlaying) {
                            playButton.setVisibility(View.GONE);
                            activity.coverImage.setVisibility(View.GONE);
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
                // The cover is hidden here only after a frame has been drawn. If playing starts
                // before that, onRenderedFirstFrame hides the cover instead.
                if (isPlaying && activity.firstFrameRendered) {
                    activity.coverView.setVisibility(View.GONE);
                }
                return;
            }
        }
    }

    @Override
    public final void onAudioSession(int audioSessionId) {
    }

    @Override
    public final void onTrackSelectionChanged(TrackSelectionSettings parameters) {
    }

    @Override
    public final void onPositionDiscontinuity(int reason, PositionSnapshot oldPosition, PositionSnapshot newPosition) {
    }

    @Override
    public final void onRepeatModeChanged(int repeatMode) {
    }

    @Override
    public final void onPlaybackParametersChanged(PlaybackSpeed parameters) {
    }

    @Override
    public final void onMetadata(MetadataBundle metadata) {
    }

    @Override
    public final void onVideoSizeInfo(VideoDimensions videoSize) {
    }

    @Override
    public final void onTextOutput(TextCues cues) {
    }

    @Override
    public final void onPlaybackSuppressionReasonChanged(int reason) {
    }

    @Override
    public final void onSkipSilence(boolean enabled) {
    }

    @Override
    public final void onRenderedFirstFrame() {
        switch (kind) {
            case 0: {
                PostDetailActivity activity = (PostDetailActivity) this.activity;
                ImageView cover = activity.coverImage;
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
                // Set before the views are hidden. onIsPlayingChanged reads this flag, and nothing
                // in this class resets it.
                activity.firstFrameRendered = true;
                activity.loadingView.setVisibility(View.GONE);
                activity.coverView.setVisibility(View.GONE);
                return;
            }
        }
    }

    @Override
    public final void onShuffleModeEnabledChanged(boolean enabled) {
    }

    @Override
    public final void onCuesChanged(List cues) {
    }

    @Override
    public final void onPlayWhenReadyChanged(int reason, boolean playWhenReady) {
    }

    @Override
    public final void onDeviceVolumeChanged(int volume, boolean muted) {
    }

    @Override
    public final void onAvailableCommandsChanged(PlayerCommands commands) {
    }

    @Override
    public final void onStaticMetadataChanged(MediaDetails metadata) {
    }

    @Override
    public final void onTracksInfoChanged(TracksInfo tracks) {
    }

    @Override
    public final void onPlaybackStateChanged(int playbackState) {
        switch (kind) {
            // The detail screen has no loading view to update.
            case 0:
                break;
            default:
                // 状态为 2 时显示加载视图
                ((PostVideoActivity) activity).loadingView.setVisibility(playbackState == 2 ? View.VISIBLE : View.GONE);
                break;
        }
    }
}
