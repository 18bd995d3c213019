package unnamed;

import android.view.Surface;

import androidx.media3.common.ForwardingPlayer;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.exoplayer.ExoPlayer;

import java.util.Iterator;

/**
 * The app's ExoPlayer as the player controls and the surface callbacks see it. The real media3
 * ExoPlayer does the playing, and every Player call goes to it. Besides, this keeps the state the
 * copied player pieces read and write: the surface and its size, the skip-silence flag, the video
 * size, the media info, the track selection options (DisplayOptions), the listeners that hear of
 * their changes and the analytics collector (session).
 */
public final class ExoPlayerInstance extends ForwardingPlayer {
    public final ExoPlayer player;
    public final ListenerSet listeners;
    public final ChatSession session;
    /** Whether the surface of a SurfaceHolder is the video output. */
    public boolean surfaceEnabled;
    /** The surface made for a TextureView, kept to be released with it. */
    public Surface surface;
    public int surfaceWidth;
    public int surfaceHeight;
    public boolean skipSilenceEnabled;
    public ScaledVersion scaledVersion = ScaledVersion.DEFAULT;
    public MediaInfo mediaInfo = MediaInfo.EMPTY;
    public DisplayOptions displayOptions = new DisplayOptions(new OptionsBuilder());

    public ExoPlayerInstance(ExoPlayer player) {
        super(player);
        this.player = player;
        this.listeners = new ListenerSet(player.getApplicationLooper(), HandlerClockFactory.INSTANCE, (listener, flags) -> { });
        this.session = new ChatSession(HandlerClockFactory.INSTANCE);
    }

    /** Makes the surface (or none, for null) the video output of the player. */
    public void setSurface(Surface surface) {
        player.setVideoSurface(surface);
    }

    /** Records the size of the video output surface; 0 x 0 while there is none. */
    public void updateVideoSize(int width, int height) {
        if (width != surfaceWidth || height != surfaceHeight) {
            surfaceWidth = width;
            surfaceHeight = height;
        }
    }

    public DisplayOptions getDisplayOptions() {
        return displayOptions;
    }

    /**
     * Takes new track selection options. The real player gets the changes its own parameters can
     * hold: track types switched on or off, overrides dropped for a track type, and the ignored
     * text flags. Listeners hear of the change (event 19); equal options change nothing.
     */
    public void setDisplayOptions(DisplayOptions options) {
        DisplayOptions old = displayOptions;
        if (options.equals(old)) {
            return;
        }
        displayOptions = options;
        TrackSelectionParameters.Builder builder = player.getTrackSelectionParameters().buildUpon();
        // Track types 1 to 3: audio, video and text.
        for (int type = 1; type <= 3; type++) {
            boolean disabled = options.disabledTrackTypes.contains(type);
            if (disabled != old.disabledTrackTypes.contains(type)) {
                builder.setTrackTypeDisabled(type, disabled);
            }
            if (hasOverrideOfType(old, type) && !hasOverrideOfType(options, type)) {
                builder.clearOverridesOfType(type);
            }
        }
        if (options.ignoredTextFlags != old.ignoredTextFlags) {
            builder.setIgnoredTextSelectionFlags(options.ignoredTextFlags);
        }
        player.setTrackSelectionParameters(builder.build());
        listeners.queueAndFlush(19, new TaskDispatcher(options, (byte) 20)::onResult);
    }

    public static boolean hasOverrideOfType(BaseOptions options, int trackType) {
        Iterator it = options.overrides.keySet().iterator();
        while (it.hasNext()) {
            if (((TrackGroup) it.next()).type == trackType) {
                return true;
            }
        }
        return false;
    }
}
