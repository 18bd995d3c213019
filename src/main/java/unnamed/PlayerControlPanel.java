package unnamed;

import android.widget.PopupWindow;

import androidx.media3.common.Player;

/**
 * Control panel of a video player with a settings popup: option sheets opened from it (playback
 * speed) apply the picked option to the player and close the popup.
 */
public final class PlayerControlPanel {
    public final Player player;
    public final PopupWindow dialog;

    public PlayerControlPanel(Player player, PopupWindow dialog) {
        this.player = player;
        this.dialog = dialog;
    }

    /** Applies a playback speed picked in the speed sheet; without a player nothing changes. */
    public static void selectOption(PlayerControlPanel panel, float speed) {
        if (panel.player != null) {
            panel.player.setPlaybackSpeed(speed);
        }
    }
}
