/*
 * One click listener class serves many screens. The constructor stores a target object and a byte
 * code, and onClick casts the target to the type that code's branch expects, so a code paired with
 * the wrong target fails with a ClassCastException at click time. Codes 0 to 28 each have a
 * branch, and any other code treats the target as a SearchTextWatcher. A listener built with a
 * chat message skips the codes and goes to onMessageClick, which opens an image or starts and
 * stops voice playback through state kept on the chat activity.
 */
package unnamed;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;

import androidx.media3.common.Player;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvoto.quanzi.MainActivity;
import com.galvoto.quanzi.R;
import com.galvoto.quanzi.model.DmMessage;
import com.galvoto.quanzi.ui.BlockListActivity;
import com.galvoto.quanzi.ui.DatingLikesActivity;
import com.galvoto.quanzi.ui.DmChatActivity;
import com.galvoto.quanzi.ui.DraftListActivity;
import com.galvoto.quanzi.ui.HelpActivity;
import com.galvoto.quanzi.ui.HomeFragment;
import com.galvoto.quanzi.ui.ImageViewerActivity;
import com.galvoto.quanzi.ui.LikesActivity;
import com.galvoto.quanzi.ui.LoudspeakerMineActivity;
import com.galvoto.quanzi.ui.MallOrdersActivity;
import com.galvoto.quanzi.ui.ModerationActivity;
import com.galvoto.quanzi.ui.MyRecordsActivity;
import com.galvoto.quanzi.ui.NegativeFeedbackActivity;
import com.galvoto.quanzi.ui.NoticeSettingsActivity;
import com.galvoto.quanzi.ui.PollView;
import com.galvoto.quanzi.ui.PostVideoActivity;
import com.galvoto.quanzi.ui.RadarMerchantActivity;
import com.galvoto.quanzi.ui.UserProfileActivity;
import com.google.android.material.datepicker.MaterialDatePicker;

import java.util.ArrayList;

public final class ClickAction implements View.OnClickListener {

    /**
     * Selects the branch in onClick; every value outside 0 to 28, negatives included, falls to the
     * default branch.
     */
    public final byte actionType;
    /**
     * Owner of the clicked control, typed only as Object; each branch casts it, and case 26
     * expects a plain String tag.
     */
    public final Object target;
    /** Set only by the chat-message constructor; messageKind 0 is a voice bubble, 1 an image. */
    public final DmMessage message;
    public final byte messageKind;

    /**
     * General form: message stays null, so onClick always dispatches on actionType.
     */
    public ClickAction(Object target, byte actionType) {
        this.actionType = actionType;
        this.target = target;
        this.message = null;
        this.messageKind = 0;
    }

    /**
     * msg is not stored, so message stays null and a click runs branch 1, which opens the chat
     * peer's profile.
     */
    public ClickAction(ChatMessageAdapter target, DmMessage msg) {
        this.actionType = 1;
        this.target = target;
        this.message = null;
        this.messageKind = 0;
    }

    /** A tap on a chat message: kind 0 plays or stops a voice message, kind 1 opens an image. */
    public ClickAction(ChatMessageAdapter target, DmMessage msg, byte kind) {
        this.actionType = 1;
        this.target = target;
        this.message = msg;
        this.messageKind = kind;
    }

    /**
     * Reaches the chat activity through the adapter's callback and uses its mediaPlayer,
     * currentPlayId and currentPlayingView as the shared record of which voice is playing; every
     * start goes through stopVoicePlay first, so there is at most one player.
     */
    private void onMessageClick(View view) {
        DmChatActivity activity = ((ChatMessageAdapter) this.target).callback.activity;
        DmMessage msg = this.message;
        // A closing activity gets neither the image viewer nor a new player.
        if (activity.isFinishing()) {
            return;
        }
        if (this.messageKind == 1) {
            // The viewer takes a list and a start index, so a one-URL list opened at index 0 shows
            // just this image.
            ArrayList<String> urls = new ArrayList<>();
            urls.add(msg.content);
            ImageViewerActivity.open(activity, urls, 0);
            return;
        }
        // A tap on the voice that is playing stops it; any other voice replaces it.
        boolean playingThis = activity.mediaPlayer != null && activity.currentPlayId == msg.id;
        // Stopping runs before the early return, so a second tap on the same voice leaves nothing
        // playing; with message 7 playing, a tap on 7 stops it, while a tap on 9 stops 7 and then
        // starts 9.
        activity.stopVoicePlay();
        if (playingThis) {
            return;
        }
        // The new player and the tapped view are recorded on the activity before preparation, so
        // the listeners below and later taps can tell whether this player is still current.
        MediaPlayer player = new MediaPlayer();
        activity.mediaPlayer = player;
        activity.currentPlayId = msg.id;
        activity.currentPlayingView = view;
        activity.updateVoiceIcons(view, true, false);
        // prepareAsync returns at once, and playback begins only from this prepared callback.
        player.setOnPreparedListener(MediaPlayer::start);
        player.setOnCompletionListener(mp -> {
            // A player replaced by a newer tap no longer matches mediaPlayer, so its late
            // completion or error does not stop the new one.
            if (activity.mediaPlayer == mp) {
                activity.stopVoicePlay();
            }
        });
        player.setOnErrorListener((mp, what, extra) -> {
            if (activity.mediaPlayer == mp) {
                activity.stopVoicePlay();
                TipBar.showTip(activity, "播放失败");
            }
            // Returning true marks the error handled, so MediaPlayer does not also call the
            // completion listener.
            return true;
        });
        try {
            player.setDataSource(msg.content);
            player.prepareAsync();
        } catch (Exception e) {
            activity.stopVoicePlay();
            TipBar.showTip(activity, "播放失败");
        }
    }

    @Override
    public final void onClick(View view) {
        // Message listeners bypass actionType, which their constructor fixes at 1.
        if (this.message != null) {
            onMessageClick(view);
            return;
        }
        byte b = this.actionType;
        Object obj = this.target;
        switch (b) {
            case 0:
                // Cases 0, 3, 4, 6, 9, 10, 11, 13, 15, 16, 17, 18, 27 and 28 only finish the
                // target activity.
                BlockListActivity blockListActivity = (BlockListActivity) obj;
                blockListActivity.finish();
                return;
            case 1:
                DmChatActivity dmChatActivity = ((ChatMessageAdapter) obj).callback.activity;
                if (dmChatActivity.isFinishing()) {
                    return;
                }
                // A non-positive peerId means there is no profile to open, so a tip is shown
                // instead.
                if (dmChatActivity.peerId <= 0) {
                    TipBar.showTip(dmChatActivity, "找不到对方的主页");
                    return;
                }
                Intent intent = new Intent(dmChatActivity, UserProfileActivity.class);
                intent.putExtra("user_id", dmChatActivity.peerId);
                // A failed launch is caught and reported with a tip, so it does not crash the chat
                // screen.
                try {
                    dmChatActivity.startActivity(intent);
                    return;
                } catch (Exception unused) {
                    TipBar.showTip(dmChatActivity, "打不开对方主页");
                    return;
                }
            case 2:
                ClearTextEndIconDelegate clearTextIconController = (ClearTextEndIconDelegate) obj;
                EditText editText = clearTextIconController.editText;
                // With no EditText attached nothing happens; otherwise the text is cleared when
                // getText is non-null and the end icon refreshed for the now-empty field.
                if (editText != null) {
                    Editable text = editText.getText();
                    if (text != null) {
                        text.clear();
                    }
                    clearTextIconController.updateEndIcon();
                    return;
                }
                return;
            case 3:
                String[] strArr = DatingLikesActivity.TAB_TITLES;
                ((DatingLikesActivity) obj).finish();
                return;
            case 4:
                ((DraftListActivity) obj).finish();
                return;
            case 5:
                ((ExposedDropdownEndIconDelegate) obj).toggleDropdownPopup();
                return;
            case 6:
                ((HelpActivity) obj).finish();
                return;
            case 7:
                HomeFragment homeFragment = (HomeFragment) obj;
                // Opens the notice at the fragment's current notice index.
                HomeFragment.dispatchOpenNotice(homeFragment, HomeFragment.getNoticeIndex(homeFragment));
                return;
            case 8:
                ((ItemChangeListener) ((OrderListAdapter) obj).host).onClear();
                return;
            case 9:
                ImageViewerActivity imageViewerActivity = (ImageViewerActivity) obj;
                imageViewerActivity.finish();
                return;
            case 10:
                ((LikesActivity) obj).finish();
                return;
            case 11:
                ((LoudspeakerMineActivity) obj).finish();
                return;
            case 12:
                ((MainActivity) obj).onPublishClicked();
                return;
            case 13:
                String[][] strArr2 = MallOrdersActivity.STATUS_OPTIONS;
                ((MallOrdersActivity) obj).finish();
                return;
            case 14:
                // The header toggle of the date picker. Its members are private in the library, so
                // they are reached by reflection by their real names.
                try {
                    Class<?> pickerClass = MaterialDatePicker.class;
                    java.lang.reflect.Field confirm = pickerClass.getDeclaredField("confirmButton");
                    java.lang.reflect.Field selector = pickerClass.getDeclaredField("dateSelector");
                    java.lang.reflect.Field toggle = pickerClass.getDeclaredField("headerToggleButton");
                    confirm.setAccessible(true);
                    selector.setAccessible(true);
                    toggle.setAccessible(true);
                    ((View) confirm.get(obj)).setEnabled(((com.google.android.material.datepicker.DateSelector) selector.get(obj)).isSelectionComplete());
                    com.google.android.material.internal.CheckableImageButton button = (com.google.android.material.internal.CheckableImageButton) toggle.get(obj);
                    // The header button flips first, so the description update and the restarted
                    // picker fragment see its new checked state.
                    button.toggle();
                    java.lang.reflect.Method describe = pickerClass.getDeclaredMethod("updateToggleContentDescription", com.google.android.material.internal.CheckableImageButton.class);
                    describe.setAccessible(true);
                    describe.invoke(obj, button);
                    java.lang.reflect.Method start = pickerClass.getDeclaredMethod("startPickerFragment");
                    start.setAccessible(true);
                    start.invoke(obj);
                } catch (ReflectiveOperationException e) {
                    // A failed lookup or call is rethrown as an unchecked IllegalStateException
                    // that carries the reflective cause.
                    throw new IllegalStateException(e);
                }
                return;
            case 15:
                ((ModerationActivity) obj).finish();
                return;
            case 16:
                ((MyRecordsActivity) obj).finish();
                return;
            case 17:
                ((NegativeFeedbackActivity) obj).finish();
                return;
            case 18:
                String[][] strArr4 = NoticeSettingsActivity.SETTING_ITEMS;
                ((NoticeSettingsActivity) obj).finish();
                return;
            case 19:
                PasswordToggleEndIconDelegate passwordToggleController = (PasswordToggleEndIconDelegate) obj;
                TextView textView = passwordToggleController.editText;
                if (textView != null) {
                    // The cursor end is saved because swapping the transformation method can move
                    // it; it is restored only when non-negative, so a field with no selection (-1)
                    // is left alone.
                    int selectionEnd = textView.getSelectionEnd();
                    TextView textView2 = passwordToggleController.editText;
                    // True when the text is masked now, in which case the branch below unmasks it;
                    // otherwise it masks it.
                    boolean z = textView2 != null && (textView2.getTransformationMethod() instanceof PasswordTransformationMethod);
                    TextView textView3 = passwordToggleController.editText;
                    if (z) {
                        textView3.setTransformationMethod(null);
                    } else {
                        textView3.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    if (selectionEnd >= 0) {
                        passwordToggleController.editText.setSelection(selectionEnd);
                    }
                    passwordToggleController.updateEndIcon();
                    return;
                }
                return;
            case 20:
                PlaybackControlView playbackControlView = (PlaybackControlView) obj;
                // Both pairs are read up front: the toggled drawable and description are shown
                // when toggled is true, the untoggled pair otherwise.
                String str = playbackControlView.untoggledDescription;
                Drawable drawable = playbackControlView.untoggledDrawable;
                String str2 = playbackControlView.toggledDescription;
                Drawable drawable2 = playbackControlView.toggledDrawable;
                // The state flips only when a toggleListener is set; without one the click changes
                // nothing. The listener is told the new state.
                if (playbackControlView.toggleListener != null) {
                    boolean z2 = !playbackControlView.toggled;
                    playbackControlView.toggled = z2;
                    playbackControlView.toggleListener.onFullScreenModeChanged(z2);
                    ImageView imageView = playbackControlView.toggleButton;
                    if (imageView != null) {
                        if (z2) {
                            imageView.setImageDrawable(drawable2);
                            imageView.setContentDescription(str2);
                        } else {
                            imageView.setImageDrawable(drawable);
                            imageView.setContentDescription(str);
                        }
                    }
                    // The secondary button mirrors the main one, using the state just stored in
                    // toggled.
                    ImageView imageView2 = playbackControlView.secondaryToggleButton;
                    boolean z3 = playbackControlView.toggled;
                    if (imageView2 != null) {
                        if (z3) {
                            imageView2.setImageDrawable(drawable2);
                            imageView2.setContentDescription(str2);
                            return;
                        } else {
                            imageView2.setImageDrawable(drawable);
                            imageView2.setContentDescription(str);
                            return;
                        }
                    }
                    return;
                }
                return;
            case 21:
                PlaybackControlView playbackControlView2 = ((TrackSelectionAdapter) obj).controls;
                Player player = playbackControlView2.player;
                // With no player, or when the player does not report command 29 as available, the
                // click does nothing and the settings window stays open.
                if (player == null || !((ExoPlayerInstance) player).isCommandAvailable(29)) {
                    return;
                }
                DisplayOptions p = ((ExoPlayerInstance) playbackControlView2.player).getDisplayOptions();
                Player player2 = playbackControlView2.player;
                int i12 = Util.SDK_INT;
                p.getClass();
                // The builder starts from the current options, so only the overrides for track
                // type 1 are cleared and that type re-enabled, and everything else carries over.
                OptionsBuilder optionsBuilder = new OptionsBuilder(p);
                optionsBuilder.clearOverrides(1);
                optionsBuilder.enableTrackType(1);
                ((ExoPlayerInstance) player2).setDisplayOptions(new DisplayOptions(optionsBuilder));
                MultiTypeAdapter multiTypeAdapter = playbackControlView2.settingsAdapter;
                String string = playbackControlView2.getResources().getString(R.string.exo_track_selection_auto);
                ((String[]) multiTypeAdapter.secondary)[1] = string;
                playbackControlView2.settingsWindow.dismiss();
                return;
            case 22:
                SettingsViewHolder settingsViewHolder = (SettingsViewHolder) obj;
                PlaybackControlView playbackControlView3 = settingsViewHolder.controlsView;
                // Row 0 opens the speed list and row 1 the audio track list, both anchored to the
                // settings button; any other position, including NO_POSITION (-1) for an unbound
                // holder, just closes the window.
                int b2 = settingsViewHolder.getBindingAdapterPosition();
                float[] fArr = PlaybackControlView.SPEED_OPTIONS;
                View view2 = playbackControlView3.settingsButton;
                if (b2 == 0) {
                    view2.getClass();
                    playbackControlView3.displaySettingsWindow(playbackControlView3.playbackSpeedAdapter, view2);
                    return;
                } else if (b2 == 1) {
                    view2.getClass();
                    playbackControlView3.displaySettingsWindow(playbackControlView3.audioTrackAdapter, view2);
                    return;
                } else {
                    playbackControlView3.settingsWindow.dismiss();
                    return;
                }
            case 23:
                PlaybackControlView playbackControlView4 = ((TrackSelectionAdapter) obj).controls;
                Player player3 = playbackControlView4.player;
                // Same guard as case 21: no player or no command 29 leaves everything unchanged.
                if (player3 == null || !((ExoPlayerInstance) player3).isCommandAvailable(29)) {
                    return;
                }
                DisplayOptions p2 = ((ExoPlayerInstance) playbackControlView4.player).getDisplayOptions();
                Player player4 = playbackControlView4.player;
                p2.getClass();
                // Copies the current options, clears the overrides for track type 3 and sets
                // ignoredTextFlags, then applies the result and closes the window.
                OptionsBuilder optionsBuilder2 = new OptionsBuilder(p2);
                optionsBuilder2.clearOverrides(3);
                optionsBuilder2.ignoredTextFlags = -3;
                DisplayOptions displayOptions = new DisplayOptions(optionsBuilder2);
                ((ExoPlayerInstance) player4).setDisplayOptions(displayOptions);
                playbackControlView4.settingsWindow.dismiss();
                return;
            case 24:
                PlaybackControlsController playbackControlsController = (PlaybackControlsController) obj;
                // Every click reschedules hiding of the controls; the view id then picks fading
                // the overflow in or out, and any other id gets only the rescheduling.
                playbackControlsController.scheduleHide();
                if (view.getId() == R.id.exo_overflow_show) {
                    playbackControlsController.fadeInAnimator.start();
                    return;
                } else if (view.getId() == R.id.exo_overflow_hide) {
                    playbackControlsController.fadeOutAnimator.start();
                    return;
                } else {
                    return;
                }
            case 25:
                PollView pollView = (PollView) obj;
                // Taps are ignored while a submission is in progress or when no option is picked,
                // which keeps one selection from being sent twice.
                if (pollView.submitting || pollView.selectedIds.isEmpty()) {
                    return;
                }
                // The flag and the disabled, dimmed button are set before the callback runs and
                // are not reset here.
                pollView.submitting = true;
                TextView textView4 = pollView.submitButton;
                textView4.setEnabled(false);
                textView4.setAlpha(0.45f);
                textView4.setText("提交中…");
                PostDetailCallback postDetailCallback = pollView.listener;
                if (postDetailCallback != null) {
                    // The callback gets a copy, so later edits to selectedIds do not change
                    // what was submitted.
                    postDetailCallback.updateComments(new ArrayList(pollView.selectedIds));
                    return;
                }
                return;
            case 26:
                // Here the target is the tag string itself, opened with the clicked view's
                // context.
                TagNavigator.openTag(view.getContext(), (String) obj);
                return;
            case 27:
                ((PostVideoActivity) obj).finish();
                return;
            case 28:
                ((RadarMerchantActivity) obj).finish();
                return;
            default:
                // Every code not listed above lands here. The text is emptied only when it has
                // content, while flush and the clear-button visibility update run in both cases.
                SearchTextWatcher searchTextWatcher = (SearchTextWatcher) obj;
                EditText editText2 = searchTextWatcher.editText;
                if (editText2.getText() != null && editText2.getText().length() > 0) {
                    editText2.setText("");
                }
                searchTextWatcher.flush();
                searchTextWatcher.updateClearVisibility();
                return;
        }
    }
}
