package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.media3.common.Player;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvoto.quanzi.R;

import java.util.Formatter;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Video player controls (media3's PlayerControlView layout): position and duration, the
 * fullscreen toggle, the subtitle button, and a settings popup listing the playback speeds and
 * audio tracks. PlaybackControlsController animates the controls in and out.
 */
public final class PlaybackControlView extends FrameLayout {
    /** The playback speeds the speed list offers. */
    public static final float[] SPEED_OPTIONS = {0.25f, 0.5f, 0.75f, 1f, 1.25f, 1.5f, 2f};
    /** Longest time between two progress updates. */
    public static final long MAX_UPDATE_INTERVAL_MS = 1000;

    /** The player the controls drive, or null. */
    public Player player;
    public final PlaybackControlsController controller;
    public final CopyOnWriteArrayList<VisibilityListener> listeners = new CopyOnWriteArrayList<>();
    /** Time after which the controls hide themselves; 0 or less keeps them up. */
    public int showTimeoutMs = 5000;

    public final TextView positionView;
    public final TextView durationView;
    public final StringBuilder formatBuilder = new StringBuilder();
    public final Formatter formatter = new Formatter(formatBuilder, Locale.getDefault());
    public final FontLoaderTask updateProgressAction = new FontLoaderTask(this, (byte) 24);

    public final View settingsButton;
    public final RecyclerView settingsView;
    public final PopupWindow settingsWindow;
    public final int settingsWindowMargin;
    /** Rows: 0 playback speed, 1 audio track. */
    public final MultiTypeAdapter settingsAdapter;
    public final PlaybackSpeedAdapter playbackSpeedAdapter;
    public final TrackSelectionAdapter audioTrackAdapter;

    public final ImageView subtitleButton;
    public final Drawable subtitleOnDrawable;
    public final Drawable subtitleOffDrawable;
    public final String subtitleOnDescription;
    public final String subtitleOffDescription;

    /** The fullscreen buttons: the bottom bar's and the compact mode's. */
    public final ImageView toggleButton;
    public final ImageView secondaryToggleButton;
    public final Drawable toggledDrawable;
    public final Drawable untoggledDrawable;
    public final String toggledDescription;
    public final String untoggledDescription;
    /** Set by the host to let the fullscreen buttons toggle; while null they do nothing. */
    public androidx.media3.ui.PlayerControlView.OnFullScreenModeChangedListener toggleListener;
    public boolean toggled;

    public PlaybackControlView(Context context) {
        this(context, null);
    }

    public PlaybackControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.exo_player_control_view, this);
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
        Resources resources = context.getResources();

        positionView = findViewById(R.id.exo_position);
        durationView = findViewById(R.id.exo_duration);
        settingsButton = findViewById(R.id.exo_settings);
        subtitleButton = findViewById(R.id.exo_subtitle);
        toggleButton = findViewById(R.id.exo_fullscreen);
        secondaryToggleButton = findViewById(R.id.exo_minimal_fullscreen);
        ClickAction toggleClick = new ClickAction(this, (byte) 20);
        if (toggleButton != null) {
            toggleButton.setOnClickListener(toggleClick);
        }
        if (secondaryToggleButton != null) {
            secondaryToggleButton.setOnClickListener(toggleClick);
        }

        controller = new PlaybackControlsController(this);

        String[] settingTexts = {
            resources.getString(R.string.exo_controls_playback_speed),
            resources.getString(R.string.exo_track_selection_title_audio)
        };
        Drawable[] settingIcons = {
            resources.getDrawable(R.drawable.exo_styled_controls_speed),
            resources.getDrawable(R.drawable.exo_styled_controls_audiotrack)
        };
        settingsAdapter = new MultiTypeAdapter(this, settingTexts, settingIcons);
        settingsWindowMargin = resources.getDimensionPixelSize(R.dimen.exo_settings_offset);
        settingsView = (RecyclerView) LayoutInflater.from(context).inflate(R.layout.exo_styled_settings_list, null);
        settingsView.setAdapter(settingsAdapter);
        settingsView.setLayoutManager(new LinearLayoutManager(context));
        settingsWindow = new PopupWindow(settingsView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        if (Util.SDK_INT < 23) {
            // Below API 23 a popup without a background is not dismissed by touches outside it.
            settingsWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        playbackSpeedAdapter = new PlaybackSpeedAdapter(this);
        audioTrackAdapter = new TrackSelectionAdapter(this, (byte) 0);

        subtitleOnDrawable = resources.getDrawable(R.drawable.exo_styled_controls_subtitle_on);
        subtitleOffDrawable = resources.getDrawable(R.drawable.exo_styled_controls_subtitle_off);
        subtitleOnDescription = resources.getString(R.string.exo_controls_cc_enabled_description);
        subtitleOffDescription = resources.getString(R.string.exo_controls_cc_disabled_description);
        toggledDrawable = resources.getDrawable(R.drawable.exo_styled_controls_fullscreen_exit);
        untoggledDrawable = resources.getDrawable(R.drawable.exo_styled_controls_fullscreen_enter);
        toggledDescription = resources.getString(R.string.exo_controls_fullscreen_exit_description);
        untoggledDescription = resources.getString(R.string.exo_controls_fullscreen_enter_description);
    }

    public int getShowTimeoutMs() {
        return showTimeoutMs;
    }

    /**
     * Shows the list in the settings popup, sized to fit inside this view and placed at its right
     * edge above the anchor.
     */
    public void displaySettingsWindow(RecyclerView.Adapter adapter, View anchor) {
        settingsView.setAdapter(adapter);
        settingsView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        settingsWindow.setWidth(Math.min(settingsView.getMeasuredWidth(), getWidth() - settingsWindowMargin * 2));
        settingsWindow.setHeight(Math.min(settingsView.getMeasuredHeight(), getHeight() - settingsWindowMargin * 2));
        settingsWindow.dismiss();
        int xoff = getWidth() - settingsWindow.getWidth() - settingsWindowMargin;
        int yoff = -settingsWindow.getHeight() - settingsWindowMargin;
        settingsWindow.showAsDropDown(anchor, xoff, yoff);
    }

    /**
     * Shows the player's position and duration and schedules the next update: at the next whole
     * second of media time while playing (at most a second apart), every second while buffering
     * or ready, and not at all when idle or ended. Nothing happens while hidden or detached.
     */
    public void updateProgress() {
        if (getVisibility() != VISIBLE || !isAttachedToWindow()) {
            return;
        }
        Player player = this.player;
        long position = 0;
        long duration = 0;
        if (player != null && player.isCommandAvailable(Player.COMMAND_GET_CURRENT_MEDIA_ITEM)) {
            position = player.getContentPosition();
            duration = player.getContentDuration();
        }
        if (positionView != null) {
            positionView.setText(androidx.media3.common.util.Util.getStringForTime(formatBuilder, formatter, position));
        }
        if (durationView != null) {
            durationView.setText(androidx.media3.common.util.Util.getStringForTime(formatBuilder, formatter, duration));
        }
        removeCallbacks(updateProgressAction);
        int playbackState = player == null ? Player.STATE_IDLE : player.getPlaybackState();
        if (player != null && player.isPlaying()) {
            long mediaDelayMs = Math.min(MAX_UPDATE_INTERVAL_MS, 1000 - position % 1000);
            float speed = player.getPlaybackParameters().speed;
            long delayMs = speed > 0 ? (long) (mediaDelayMs / speed) : MAX_UPDATE_INTERVAL_MS;
            postDelayed(updateProgressAction, Math.max(200, Math.min(delayMs, MAX_UPDATE_INTERVAL_MS)));
        } else if (playbackState != Player.STATE_ENDED && playbackState != Player.STATE_IDLE) {
            postDelayed(updateProgressAction, MAX_UPDATE_INTERVAL_MS);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        addOnLayoutChangeListener(controller.progressUpdater);
        controller.scheduleHide();
        updateProgress();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeOnLayoutChangeListener(controller.progressUpdater);
        controller.cancelHideCallbacks();
        removeCallbacks(updateProgressAction);
    }
}
