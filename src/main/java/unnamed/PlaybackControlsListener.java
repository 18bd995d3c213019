/*
 * Connects a PlaybackControlView to its player. The flag-set callback b refreshes only the parts
 * of the view named by the event flags, onClick turns button presses into player commands, and
 * onDismiss restarts the auto-hide timer after a settings popup closes. Each command is sent only
 * when the player reports it available, and presses do nothing while the view has no player. The
 * remaining listener callbacks have empty bodies.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import java.util.List;

/** Listens for changes to the playback and updates the UI for any changes. */
public final class PlaybackControlsListener
    implements uz0, View.OnClickListener, PopupWindow.OnDismissListener {

  /**
   * The view whose buttons and player this listener reads and updates; all handling goes through
   * it.
   */
  public final PlaybackControlView playbackView;

  public PlaybackControlsListener(PlaybackControlView playbackControlView) {
    this.playbackView = playbackControlView;
  }

  @Override
  public final void a(int i) {
  }

  @Override
  public final void b(FlagSet flagSet) {
    // Flag 13 appears in every check, so a set containing it refreshes everything; a set holding
    // only 8 updates just the repeat button and the navigation.
    boolean containsAny = flagSet.containsAny(4, 5, 13);
    PlaybackControlView playbackControlView = this.playbackView;
    if (containsAny) {
      playbackControlView.updatePlayPauseButton();
    }
    if (flagSet.containsAny(4, 5, 7, 13)) {
      playbackControlView.updateProgress();
    }
    if (flagSet.containsAny(8, 13)) {
      playbackControlView.updateRepeatModeButton();
    }
    if (flagSet.containsAny(9, 13)) {
      playbackControlView.updateShuffleButton();
    }
    if (flagSet.containsAny(8, 9, 11, 0, 16, 17, 13)) {
      playbackControlView.updateNavigation();
    }
    if (flagSet.containsAny(11, 0, 13)) {
      playbackControlView.updateTimeline();
    }
    if (flagSet.containsAny(12, 13)) {
      playbackControlView.updatePlaybackSpeedList();
    }
    if (flagSet.containsAny(2, 13)) {
      playbackControlView.updateTrackLists();
    }
  }

  @Override
  public final void B(PlaybackItem playbackItem, int i) {
  }

  @Override
  public final void C(boolean z) {
  }

  @Override
  public final void H(pz0 value) {
  }

  @Override
  public final void I(lo1 value) {
  }

  @Override
  public final void J(pz0 value) {
  }

  @Override
  public final void K(boolean z) {
  }

  @Override
  public final void c(int i, vz0 first, vz0 second) {
  }

  @Override
  public final void d(int i) {
  }

  @Override
  public final void F(CueGroup cueGroup) {
  }

  @Override
  public final void h(za value) {
  }

  @Override
  public final void n(boolean z) {
  }

  @Override
  public final void o() {
  }

  @Override
  public final void q(boolean z) {
  }

  @Override
  public final void E(int i, int i2) {
  }

  @Override
  public final void e(aq0 value) {
  }

  @Override
  public final void i(androidx.media3.common.VideoSize value) {
  }

  @Override
  public final void j(ho1 value) {
  }

  @Override
  public final void k(int i) {
  }

  @Override
  public final void r(List list) {
  }

  @Override
  public final void w(rz0 value) {
  }

  @Override
  public final void onClick(View view) {
    ImageView imageView = this.playbackView.subtitleButton;
    View view2 = this.playbackView.audioTrackButton;
    View view3 = this.playbackView.playbackSpeedButton;
    View view4 = this.playbackView.settingsButton;
    PlaybackControlsController playbackControlsController = this.playbackView.controller;
    Options options = this.playbackView.player;
    if (options == null) {
      return;
    }
    // Any press restarts the hide timer before the button is handled, so the controls stay visible
    // while in use.
    playbackControlsController.resetHideCallbacks();
    if (this.playbackView.nextButton == view) {
      ExoPlayerInstance internalPlayer = (ExoPlayerInstance) options;
      if (internalPlayer.isCommandAvailable(9)) {
        internalPlayer.seekToNext();
        return;
      }
      return;
    }
    boolean z = true;
    if (this.playbackView.previousButton == view) {
      ExoPlayerInstance internalPlayer2 = (ExoPlayerInstance) options;
      if (internalPlayer2.isCommandAvailable(7)) {
        internalPlayer2.seekToPrevious();
        return;
      }
      return;
    }
    if (this.playbackView.fastForwardButton == view) {
      ExoPlayerInstance internalPlayer3 = (ExoPlayerInstance) options;
      // Fast forward does nothing while getPlaybackState() returns 4; otherwise it seeks by the
      // player's forward increment.
      if (internalPlayer3.getPlaybackState() != 4) {
        if (internalPlayer3.isCommandAvailable(12)) {
          internalPlayer3.verifyApplicationThread();
          internalPlayer3.seekToOffset(internalPlayer3.seekForwardIncrementMs);
          return;
        }
        return;
      }
      return;
    }
    if (this.playbackView.rewindButton == view) {
      ExoPlayerInstance internalPlayer4 = (ExoPlayerInstance) options;
      if (internalPlayer4.isCommandAvailable(11)) {
        internalPlayer4.verifyApplicationThread();
        // The increment is widened to long and negated, so the same seekToOffset moves backwards.
        internalPlayer4.seekToOffset(-(long) internalPlayer4.seekBackIncrementMs);
        return;
      }
      return;
    }
    if (this.playbackView.playPauseButton == view) {
      // shouldShowPlayButton decides the button's role: if it shows play, the play action runs;
      // otherwise the press pauses by clearing playWhenReady.
      if (PlayerUtil.shouldShowPlayButton(options, this.playbackView.showPlayButtonIfSuppressed)) {
        PlayerUtil.handlePlayButtonAction(options);
        return;
      }
      ExoPlayerInstance internalPlayer5 = (ExoPlayerInstance) options;
      if (internalPlayer5.isCommandAvailable(1)) {
        internalPlayer5.setPlayWhenReady(false);
        return;
      }
      return;
    }
    if (this.playbackView.repeatToggleButton == view) {
      ExoPlayerInstance internalPlayer6 = (ExoPlayerInstance) options;
      if (internalPlayer6.isCommandAvailable(15)) {
        internalPlayer6.verifyApplicationThread();
        int i = internalPlayer6.repeatMode;
        int i2 = this.playbackView.repeatToggleModes;
        int i3 = i;
        // Cycle to the next repeat mode that is enabled in the toggle modes
        for (int i4 = 1; i4 <= 2; i4++) {
          int i5 = (i + i4) % 3;
          if (i5 != 0) {
            if (i5 != 1) {
              if (i5 == 2 && (i2 & 2) != 0) {
                i3 = 2;
                break;
              }
            } else if ((i2 & 1) != 0) {
              i3 = 1;
              break;
            }
          } else {
            i3 = 0;
            break;
          }
        }
        internalPlayer6.setRepeatMode(i3);
        return;
      }
      return;
    }
    if (this.playbackView.shuffleButton == view) {
      ExoPlayerInstance internalPlayer7 = (ExoPlayerInstance) options;
      if (internalPlayer7.isCommandAvailable(14)) {
        internalPlayer7.verifyApplicationThread();
        boolean z2 = !internalPlayer7.shuffleModeEnabled;
        ListenerSet listenerSet = internalPlayer7.listeners;
        internalPlayer7.verifyApplicationThread();
        // Only an actual change is applied: the new value is posted to the internal handler as
        // message 12 with argument 1 or 0, listeners get event 9, available commands are
        // recomputed, and queued events are flushed at the end.
        if (internalPlayer7.shuffleModeEnabled != z2) {
          internalPlayer7.shuffleModeEnabled = z2;
          MessageHandler2 messageHandler2 = internalPlayer7.internalCore.messageHandler;
          messageHandler2.getClass();
          MessageBuilder builder = MessageHandler2.obtainMessageBuilder();
          builder.message = messageHandler2.handler.obtainMessage(12, z2 ? 1 : 0, 0);
          builder.send();
          // z ends up equal to the new shuffle state, and event 9 carries it.
          if (!z2) {
            z = false;
          }
          listenerSet.queueEvent(9, new BooleanMapper((byte) 3, z));
          internalPlayer7.updateAvailableCommands();
          listenerSet.flushEvents();
          return;
        }
        return;
      }
      return;
    }
    if (view4 == view) {
      // Hide callbacks are removed while a popup is open, so the controls stay up under it;
      // onDismiss restores them. Each of the four buttons opens the popup anchored to itself, with
      // its own adapter.
      playbackControlsController.removeHideCallbacks();
      PlaybackControlView playbackControlView = this.playbackView;
      playbackControlView.displaySettingsWindow(playbackControlView.settingsAdapter, view4);
      return;
    }
    if (view3 == view) {
      playbackControlsController.removeHideCallbacks();
      PlaybackControlView playbackControlView2 = this.playbackView;
      playbackControlView2.displaySettingsWindow(playbackControlView2.playbackSpeedAdapter, view3);
      return;
    }
    if (view2 == view) {
      playbackControlsController.removeHideCallbacks();
      PlaybackControlView playbackControlView3 = this.playbackView;
      playbackControlView3.displaySettingsWindow(playbackControlView3.audioTrackAdapter, view2);
      return;
    }
    if (imageView == view) {
      playbackControlsController.removeHideCallbacks();
      PlaybackControlView playbackControlView4 = this.playbackView;
      playbackControlView4.displaySettingsWindow(playbackControlView4.textTrackAdapter, imageView);
    }
  }

  @Override
  public final void onDismiss() {
    // The timer is restarted only when the view is set to hide its bars.
    if (this.playbackView.needToHideBars) {
      this.playbackView.controller.resetHideCallbacks();
    }
  }

  @Override
  public final void s(int i, boolean z) {
  }

  @Override
  public final void t(int i, boolean z) {
  }

  @Override
  public final void x(WrappedValue wrappedValue) {
  }

  @Override
  public final void y(TimedEntries timedEntries) {
  }

  @Override
  public final void z(int i) {
  }
}
