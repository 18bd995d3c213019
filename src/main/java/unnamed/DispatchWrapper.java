/*
 * Holds one wrapped object and a tag byte, and answers many callback and wrapper interfaces by
 * casting that object to whatever the called method expects. Each constructor fixes the pair: tags
 * 6, 13 and 25 build fresh objects, other bare tags build an SDK-dependent helper around this
 * instance, and the remaining constructors wrap Resources, audio attributes, an EditText, a
 * ContentInfo or its builder, or any caller-given object. Network callbacks switch on the tag to
 * update the screen held in value. The track-text methods build labels from Resources, and the
 * period methods fold over an array of PlayerPeriodBase. Calling a method whose cast does not
 * match the constructor used throws ClassCastException.
 */
package unnamed;

import androidx.media3.common.MimeTypes;
import okhttp3.internal.concurrent.TaskRunner;
import okhttp3.internal.connection.RealConnectionPool;
import android.content.ClipData;
import android.content.res.Resources;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.ContentInfo;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.ActionMenuView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.galvoto.quanzi.R;
import com.galvoto.quanzi.model.AiAnswer;
import com.galvoto.quanzi.model.AiMessage;
import com.galvoto.quanzi.model.Carpool;
import com.galvoto.quanzi.model.Certification;
import com.galvoto.quanzi.model.Supply;
import com.galvoto.quanzi.ui.AiChatActivity;
import com.galvoto.quanzi.ui.CertificationCenterActivity;
import com.galvoto.quanzi.ui.ConfessionListActivity;
import com.galvoto.quanzi.ui.CreateCarpoolActivity;
import com.galvoto.quanzi.ui.CreateFavorActivity;
import com.galvoto.quanzi.ui.CreateLoudspeakerActivity;
import com.galvoto.quanzi.ui.CreateRadarActivity;
import com.galvoto.quanzi.ui.CreateSupplyActivity;
import com.galvoto.quanzi.ui.CreateTreeholeActivity;
import com.galvoto.quanzi.ui.DatingLikesActivity;
import com.galvoto.quanzi.ui.DraftListActivity;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Shared callback and wrapper; which behaviour applies is selected by {@link #type}.
 */
public class DispatchWrapper implements SelectionCallback, MenuCallback, ResponseCallback, PageChangeListener, WindowInsetsListener, MenuPresenterCallback, PlayerPeriodBase, MetadataBuilder, ContentInfoCompat, MediaLoader, PlayerListener, LayoutCallback {
    /**
     * Tag chosen at construction; onSuccess, onError, onApplyWindowInsets and toString branch on
     * it, while the other methods assume value already has the class they cast to.
     */
    public final byte type;
    /**
     * Wrapped object whose runtime class is fixed by the constructor and the tag; it never changes
     * after construction, so each instance serves one family of methods only.
     */
    public final Object value;

    /**
     * Tags 6, 13 and 25 get a fresh object of their own; every other tag gets a helper that holds
     * a reference back to this instance.
     */
    public DispatchWrapper(byte v0) {
        this.type = v0;
        switch (v0) {
            case 6:
                this.value = new CopyOnWriteArrayList<>();
                return;
            case 13:
                // Touching the constant has no effect on the result; the pool built next keeps up
                // to 5 idle connections alive for 5 minutes each, using OkHttp's shared task
                // runner.
                TimeUnit.MINUTES.getClass();
                this.value = new RealConnectionPool(TaskRunner.INSTANCE, 5, 5L, TimeUnit.MINUTES);
                return;
            case 25:
                this.value = new TypedCallback2((byte) 13);
                return;
            default:
                // Devices at API 26 or newer get the Api26 helper, and older ones get the legacy
                // helper; both receive this instance.
                if (Build.VERSION.SDK_INT >= 26) {
                    this.value = new DispatchWrapperApi26(this);
                } else {
                    this.value = new DispatchWrapperLegacy(this);
                }
                return;
        }
    }

    /**
     * Scroll progress is ignored; only the interface contract is met.
     */
    @Override
    public void onScrolled(int position, float positionOffset) {
    }

    /**
     * Value must be a TabletRule. A menu other than the rule's cityPtr is taken to be an
     * ExtendedMenu, its item id is stored as the new selection, and the rule's callback decides.
     * With the cityPtr menu or with no callback the answer is false, although the selection may
     * already have been stored.
     */
    @Override
    public boolean canSelect(MenuBuilder menuBuilder) {
        TabletRule closer = (TabletRule) this.value;
        if (menuBuilder != closer.cityPtr) {
            closer.selection = ((ExtendedMenu) menuBuilder).item.id;
            SelectionCallback selectionCallback = closer.callback;
            if (selectionCallback != null) {
                return selectionCallback.canSelect(menuBuilder);
            }
        }
        return false;
    }

    /**
     * Value is an array of periods; the same position is sent to each of them in array order.
     */
    @Override
    public void seekTo(long j) {
        for (PlayerPeriodBase playerPeriodBase : (PlayerPeriodBase[]) this.value) {
            playerPeriodBase.seekTo(j);
        }
    }

    /**
     * Value must be the ContentInfo.Builder made by the ClipData constructor.
     */
    @Override
    public void setFlags(int i) {
        PlatformHelper.setContentInfoFlags((ContentInfo.Builder) this.value, i);
    }

    /**
     * Turns the track language into a display name in the user's display locale, upper-cases its
     * first code point, and joins it with the role labels. For example, French shown in French is
     * "français" and becomes "Français". An empty language, or "und" for undetermined, gives no
     * name, and the result then falls back to the role labels or to the plain label.
     */
    public String getTrackLabel(ControlPayload controlPayload) {
        String language = controlPayload.language;
        String label = controlPayload.label;
        String displayName;
        if (!TextUtils.isEmpty(language) && !"und".equals(language)) {
            int sdkInt = Util.SDK_INT;
            // Below API 21 Locale.forLanguageTag is not available, so the older constructor that
            // takes a bare language code is used instead.
            Locale locale = sdkInt >= 21 ? Locale.forLanguageTag(language) : new Locale(language);
            Locale displayLocale;
            if (sdkInt >= 24) {
                // From API 24 the locale used for display can differ from the default locale, so
                // the display category is asked for explicitly.
                displayLocale = Locale.getDefault(Locale.Category.DISPLAY);
            } else {
                displayLocale = Locale.getDefault();
            }
            displayName = locale.getDisplayName(displayLocale);
            if (!TextUtils.isEmpty(displayName)) {
                try {
                    // Taking the offset of the first code point keeps a character made of a
                    // surrogate pair whole when it is upper-cased.
                    int offsetByCodePoints = displayName.offsetByCodePoints(0, 1);
                    displayName = displayName.substring(0, offsetByCodePoints).toUpperCase(displayLocale)
                            + displayName.substring(offsetByCodePoints);
                } catch (IndexOutOfBoundsException unused) {
                    // leave the display name as it is
                }
            } else {
                displayName = "";
            }
        } else {
            displayName = "";
        }
        // Needs value to be Resources, because getRoleFlagsLabel and joinNonEmpty read strings
        // from it. With language "en" and role bit 8 the result is the name and the commentary
        // label joined through the list format string.
        String roleFlagsLabel = joinNonEmpty(displayName, getRoleFlagsLabel(controlPayload));
        // When both the name and the role labels are empty the plain label is used, and a null or
        // empty label gives "".
        return TextUtils.isEmpty(roleFlagsLabel) ? (TextUtils.isEmpty(label) ? "" : label) : roleFlagsLabel;
    }

    /**
     * Reports a failed request to the screen held in value. The tag decides which screen that is,
     * and any tag that is not listed is treated as the draft list.
     */
    @Override
    public void onError(String error) {
        switch (this.type) {
            case 3: {
                // The sending flag is cleared before the liveness check, so it is reset even when
                // the screen is already going away.
                AiChatActivity aiChatActivity = (AiChatActivity) this.value;
                aiChatActivity.isSending = false;
                if (aiChatActivity.isDestroyed || aiChatActivity.isFinishing() || aiChatActivity.isDestroyed()) {
                    return;
                }
                ArrayList<AiMessage> arrayList = aiChatActivity.messages;
                AiMessage aiMessage = aiChatActivity.thinkingMessage;
                aiChatActivity.thinkingMessage = null;
                AiMessage aiMessageFailed = AiMessage.failed(error);
                // The pending placeholder is replaced in the activity's list, found there by
                // indexOfMessage, and in the adapter's list, found by identity, so both lists keep
                // the same entry.
                if (aiMessage != null) {
                    int iIndexOfMessage = aiChatActivity.indexOfMessage(aiMessage);
                    if (iIndexOfMessage >= 0) {
                        arrayList.set(iIndexOfMessage, aiMessageFailed);
                    }
                    AiMessageAdapter aiMessageAdapter = aiChatActivity.chatAdapter;
                    ArrayList adapterMessages = aiMessageAdapter.messages;
                    int index = 0;
                    while (true) {
                        if (index >= adapterMessages.size()) {
                            index = -1;
                            break;
                        }
                        if (adapterMessages.get(index) == aiMessage) {
                            break;
                        }
                        index++;
                    }
                    // The method stops here only when the placeholder is present in the adapter.
                    // Otherwise, or with no placeholder at all, the failure is appended to both
                    // lists below.
                    if (index >= 0) {
                        adapterMessages.set(index, aiMessageFailed);
                        aiMessageAdapter.notifyItemChanged(index);
                        aiChatActivity.scrollToBottom();
                        return;
                    }
                }
                arrayList.add(aiMessageFailed);
                aiChatActivity.chatAdapter.messages.add(aiMessageFailed);
                // The new entry is last, so its index is the list size minus one after the add.
                aiChatActivity.chatAdapter.notifyItemInserted(aiChatActivity.chatAdapter.messages.size() - 1);
                aiChatActivity.scrollToBottom();
                return;
            }
            case 9: {
                // A failed load clears the stored certification, so refreshStatus redraws the
                // screen as having no certification.
                CertificationCenterActivity activity = (CertificationCenterActivity) this.value;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.certification = null;
                    activity.refreshStatus();
                }
                return;
            }
            case 12: {
                // On failure the category list is emptied and the filter row is rebuilt from that
                // empty list.
                ConfessionListActivity activity = (ConfessionListActivity) this.value;
                if (activity.isAlive()) {
                    activity.categories.clear();
                    activity.buildFilterRow();
                }
                return;
            }
            case 17: {
                // Shows the error and closes the screen; onSuccess for this tag fills the form
                // from a loaded trip, so without that data the form is left.
                CreateCarpoolActivity activity = (CreateCarpoolActivity) this.value;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    TipBar.showTip(activity, error);
                    activity.finish();
                }
                return;
            }
            case 18: {
                CreateFavorActivity activity = (CreateFavorActivity) this.value;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    // Re-enables the submit button with its publish label so the user can try
                    // again after the tip.
                    activity.setSubmitState("发布", false);
                    TipBar.showTip(activity, error);
                }
                return;
            }
            case 19: {
                CreateLoudspeakerActivity activity = (CreateLoudspeakerActivity) this.value;
                if (activity.isAlive()) {
                    activity.setPublishDisabled(false);
                    TipBar.showTip(activity, error);
                }
                return;
            }
            case 20: {
                CreateRadarActivity activity = (CreateRadarActivity) this.value;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.setSubmitState("发布", false);
                    TipBar.showTip(activity, error);
                }
                return;
            }
            case 21: {
                CreateSupplyActivity activity = (CreateSupplyActivity) this.value;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    TipBar.showTip(activity, error);
                    activity.finish();
                }
                return;
            }
            case 22: {
                CreateTreeholeActivity activity = (CreateTreeholeActivity) this.value;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    // A positive editId means an existing post is being edited, so the button
                    // shows the save label; otherwise it shows the publish label.
                    activity.setSubmitState(activity.editId > 0L ? "保存" : "发布", false);
                    TipBar.showTip(activity, error);
                }
                return;
            }
            case 23: {
                DatingLikesActivity activity = (DatingLikesActivity) this.value;
                // The refresh spinner is stopped before the liveness check, so it stops even when
                // the screen is closing.
                activity.refreshLayout.setRefreshing(false);
                if (activity.isAlive()) {
                    // With nothing listed, the error goes into the empty-state box, and a null or
                    // empty error is replaced by a pull-to-refresh hint. With items already
                    // listed, only a tip is shown and the list stays as it is.
                    if (activity.likesAdapter.items.size() == 0) {
                        ViewUtils2.setText(activity.emptyText,
                                "加载失败\n".concat(error == null || error.isEmpty() ? "请下拉刷新重试" : error));
                        activity.emptyBox.setVisibility(View.VISIBLE);
                    } else {
                        TipBar.showTip(activity, error);
                    }
                }
                return;
            }
            default: {
                // Every tag without its own case lands here, so value must be a DraftListActivity
                // for those tags.
                DraftListActivity activity = (DraftListActivity) this.value;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    TipBar.showTip(activity, error);
                }
                return;
            }
        }
    }

    /**
     * Builds a role label from roleFlags bits 2, 4 and 8, and from either bit of mask 1088, which
     * is 64 plus 1024. For example, flags 10 (2 plus 8) give the alternate label joined with the
     * commentary label. Flags with none of these bits give "".
     */
    public String getRoleFlagsLabel(ControlPayload controlPayload) {
        Resources resources = (Resources) this.value;
        String str = "";
        int i = controlPayload.roleFlags;
        if ((i & 2) != 0) {
            str = resources.getString(R.string.exo_track_role_alternate);
        }
        if ((i & 4) != 0) {
            str = joinNonEmpty(str, resources.getString(R.string.exo_track_role_supplementary));
        }
        if ((i & 8) != 0) {
            str = joinNonEmpty(str, resources.getString(R.string.exo_track_role_commentary));
        }
        return (i & 1088) != 0 ? joinNonEmpty(str, resources.getString(R.string.exo_track_role_closed_captions)) : str;
    }

    /**
     * Returns null for every index.
     */
    public NodeInfoCompat getTrackGroup(int i) {
        return null;
    }

    /**
     * Returns null for every index.
     */
    public NodeInfoCompat getAdapter(int i) {
        return null;
    }

    /**
     * Decides whether the track is video (2), audio (1) or unknown (-1), then builds text for that
     * kind. The sample MIME type is tried first, then the codec list, then the size and audio
     * fields. If the final text is empty, the unknown-track string is returned.
     */
    public String getTrackDescription(ControlPayload controlPayload) {
        Resources resources = (Resources) this.value;
        String str = controlPayload.sampleMimeType;
        int i = controlPayload.bitrate;
        int i2 = controlPayload.channelCount;
        int i3 = controlPayload.width;
        int i4 = controlPayload.height;
        String str2 = controlPayload.codecs;
        int trackType = MimeTypes.getTrackType(str);
        if (trackType == -1) {
            String videoMimeType;
            videoSearch: {
                if (str2 != null) {
                    // Splits on commas together with any whitespace around them. A limit of -1
                    // keeps trailing empty entries, and an empty codecs string gives no entries at
                    // all.
                    String[] strArrSplit = TextUtils.isEmpty(str2) ? new String[0] : str2.trim().split("(\\s*,\\s*)", -1);
                    for (String codec : strArrSplit) {
                        videoMimeType = MimeTypes.getMediaMimeType(codec);
                        if (videoMimeType != null && MimeTypes.isVideo(videoMimeType)) {
                            break videoSearch;
                        }
                    }
                }
                // Reached only when no codec maps to a video type; a match leaves the block early
                // with videoMimeType still set.
                videoMimeType = null;
            }
            if (videoMimeType == null) {
                String audioMimeType;
                audioSearch: {
                    if (str2 != null) {
                        String[] strArrSplit2 = TextUtils.isEmpty(str2) ? new String[0] : str2.trim().split("(\\s*,\\s*)", -1);
                        for (String codec : strArrSplit2) {
                            audioMimeType = MimeTypes.getMediaMimeType(codec);
                            if (audioMimeType != null && MimeTypes.isAudio(audioMimeType)) {
                                break audioSearch;
                            }
                        }
                    }
                    audioMimeType = null;
                }
                if (audioMimeType == null) {
                    // With no codec match, a known width or height means video, and a known
                    // channel count or sample rate means audio. With none of these the type stays
                    // unknown.
                    if (i4 != -1 || i3 != -1) {
                        trackType = 2;
                    } else if (i2 == -1 && controlPayload.sampleRate == -1) {
                        trackType = -1;
                    } else {
                        trackType = 1;
                    }
                } else {
                    trackType = 1;
                }
            } else {
                trackType = 2;
            }
        }
        String string;
        // Video text is the role labels, then width and height when both are known, then the
        // bitrate in Mbit/s. For example, 2,500,000 divided by 1E06 gives 2.5.
        if (trackType == 2) {
            string = joinNonEmpty(getRoleFlagsLabel(controlPayload),
                    i4 != -1 && i3 != -1
                    ? resources.getString(R.string.exo_track_resolution, Integer.valueOf(i3), Integer.valueOf(i4)) : "",
                    i != -1 ? resources.getString(R.string.exo_track_bitrate, Float.valueOf(i / 1E06F)) : "");
        } else if (trackType == 1) {
            // Audio text is the language and role label, then the channel layout and then the
            // bitrate. The layout is mono for 1 channel, stereo for 2, 5.1 for 6 or 7, 7.1 for 8
            // and plain surround for any other count of 1 or more; a count below 1, or unknown,
            // gives no layout text.
            string = joinNonEmpty(getTrackLabel(controlPayload),
                    i2 != -1 && i2 >= 1
                    ? i2 != 1
                    ? i2 != 2
                    ? i2 != 6 && i2 != 7
                    ? i2 != 8 ? resources.getString(R.string.exo_track_surround)
                    : resources.getString(R.string.exo_track_surround_7_point_1)
                    : resources.getString(R.string.exo_track_surround_5_point_1) : resources.getString(R.string.exo_track_stereo)
                    : resources.getString(R.string.exo_track_mono) : "",
                    i != -1 ? resources.getString(R.string.exo_track_bitrate, Float.valueOf(i / 1E06F)) : "");
        } else {
            // A track of any other kind is described only by its language, role or plain label.
            string = getTrackLabel(controlPayload);
        }
        return string.length() == 0 ? resources.getString(R.string.exo_track_unknown) : string;
    }

    /**
     * Folds the parts from left to right through the list format string and skips empty ones; for
     * example ("", "A", "B") gives format("A", "B"). Each part must be non-null, because length()
     * is called on it, and value must be Resources.
     */
    public String joinNonEmpty(String... strArr) {
        String strString = "";
        for (String str : strArr) {
            if (str.length() > 0) {
                if (TextUtils.isEmpty(strString)) {
                    strString = str;
                } else {
                    strString = ((Resources) this.value).getString(R.string.exo_item_list, strString, str);
                }
            }
        }
        return strString;
    }

    /**
     * Accepts no command: every call returns false and the bundle is ignored.
     */
    public boolean onCommand(int i, int i2, Bundle bundle) {
        return false;
    }

    /**
     * True as soon as one period reports loading; an empty array gives false.
     */
    @Override
    public boolean isAnyLoading() {
        PlayerPeriodBase[] playerPeriodBaseArr = (PlayerPeriodBase[]) this.value;
        for (PlayerPeriodBase playerPeriodBase : playerPeriodBaseArr) {
            if (playerPeriodBase.isAnyLoading()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onSelectionChanged(MenuBuilder menuBuilder, boolean z) {
        // For a submenu, its root menu is closed before the callback is told about the change.
        if (menuBuilder instanceof ExtendedMenu) {
            ((ExtendedMenu) menuBuilder).getRootMenu().close(false);
        }
        // Value must be a TabletRule here too; with no callback on the rule the change is not
        // forwarded.
        SelectionCallback selectionCallback = ((TabletRule) this.value).callback;
        if (selectionCallback != null) {
            selectionCallback.onSelectionChanged(menuBuilder, z);
        }
    }

    @Override
    public ContentInfoWrapper build() {
        // The platform builder's output is wrapped through the ContentInfo constructor, so the new
        // instance carries tag 15 and its value is the built ContentInfo.
        return new ContentInfoWrapper(new DispatchWrapper(((ContentInfo.Builder) this.value).build()));
    }

    @Override
    public ClipData getClip2() {
        // Value must be a ContentInfo, which only the tag 15 constructor provides.
        return ((ContentInfo) this.value).getClip();
    }

    @Override
    public void onPageSelected(int i) {
    }

    @Override
    public boolean onMenuItemSelected(MenuBuilder menuBuilder, MenuItem menuItem) {
        // The listener field of ActionMenuView is non-public and is read by name; if it cannot be
        // read, readField throws IllegalStateException.
        ActionMenuView.OnMenuItemClickListener overflowHolder = (ActionMenuView.OnMenuItemClickListener) readField(ActionMenuView.class, this.value, "mOnMenuItemClickListener");
        if (overflowHolder != null) {
            // The view's click listener (the toolbar's, which asks its menu providers in turn)
            // decides. With no click listener the result is false.
            return overflowHolder.onMenuItemClick(menuItem);
        }
        return false;
    }

    /**
     * Drops only the messages posted with this menu as their token, which cancels a click that
     * scheduleAt has queued for the menu.
     */
    @Override
    public void removeCallbacks(MenuBuilder menuBuilder, MenuItem menuItem) {
        ((CascadingPopup) this.value).handler.removeCallbacksAndMessages(menuBuilder);
    }

    /**
     * Returns the lowest buffered position among the periods, skipping any that report
     * Long.MIN_VALUE because they have no more data. For example, {5000, MIN_VALUE, 3000} gives
     * 3000. An empty array, or one where every period reports MIN_VALUE, gives MIN_VALUE.
     */
    @Override
    public long getBufferedPosition() {
        PlayerPeriodBase[] playerPeriodBaseArr = (PlayerPeriodBase[]) this.value;
        long jMin = Long.MAX_VALUE;
        for (PlayerPeriodBase playerPeriodBase : playerPeriodBaseArr) {
            long bufferedPosition = playerPeriodBase.getBufferedPosition();
            if (bufferedPosition != Long.MIN_VALUE) {
                jMin = Math.min(jMin, bufferedPosition);
            }
        }
        return jMin == Long.MAX_VALUE ? Long.MIN_VALUE : jMin;
    }

    /**
     * Queues the item click to run 200 ms later, along with the holder that follows this menu's
     * holder, or null when it is the last. The menu is used as the message token so that
     * removeCallbacks can cancel the click.
     */
    @Override
    public void scheduleAt(MenuBuilder menuBuilder, MenuItemImpl menuItemImpl) {
        int i;
        CascadingPopup menuController = (CascadingPopup) this.value;
        Handler handler = menuController.handler;
        // A null token removes every pending message on the handler, so at most one click is ever
        // queued, and any earlier one is dropped even if no holder matches below.
        handler.removeCallbacksAndMessages(null);
        ArrayList arrayList = menuController.holders;
        int size = arrayList.size();
        int i2 = 0;
        while (true) {
            if (i2 < size) {
                if (menuBuilder == ((MenuHolder) arrayList.get(i2)).menu) {
                    i = i2;
                    break;
                }
                i2++;
            } else {
                i = -1;
                break;
            }
        }
        // A menu that is not among the holders gets nothing scheduled, but the clearing above has
        // still happened.
        if (i == -1) {
            return;
        }
        int i3 = i + 1;
        handler.postAtTime(new ToolbarClickTask(this, i3 < arrayList.size() ? (MenuHolder) arrayList.get(i3) : null, menuItemImpl, menuBuilder), menuBuilder, SystemClock.uptimeMillis() + 200);
    }

    /**
     * Every tag takes the same path: the message goes to onError and the exception object is not
     * used.
     */
    @Override
    public void onFailure(String error, ApiException exception) {
        switch (this.type) {
            case 3:
                onError(error);
                break;
            case 9:
                onError(error);
                break;
            case 12:
                onError(error);
                break;
            case 17:
                onError(error);
                break;
            case 18:
                onError(error);
                break;
            case 19:
                onError(error);
                break;
            case 20:
                onError(error);
                break;
            case 21:
                onError(error);
                break;
            case 22:
                onError(error);
                break;
            case 23:
                onError(error);
                break;
            default:
                onError(error);
                break;
        }
    }

    /**
     * Tag 7 rebuilds the sheet dialog's edge-to-edge callback for the new insets. Every other tag
     * treats value as a CoordinatorLayout. In both cases the insets are returned unchanged.
     */
    @Override
    public InsetsCompat onApplyWindowInsets(View view, InsetsCompat insetsCompat) {
        switch (this.type) {
            case 7: {
                SheetDialogHost sheetDialogHost = (SheetDialogHost) this.value;
                EdgeToEdgeCallback edgeToEdgeCallback = sheetDialogHost.edgeCallback;
                if (edgeToEdgeCallback != null) {
                    ((ArrayList) readField(BottomSheetBehavior.class, sheetDialogHost.behavior, "callbacks")).remove(edgeToEdgeCallback);
                }
                (sheetDialogHost.edgeCallback = new EdgeToEdgeCallback(sheetDialogHost.context, insetsCompat)).setWindow(sheetDialogHost.getWindow());
                BottomSheetBehavior bottomSheetBehavior = sheetDialogHost.behavior;
                EdgeToEdgeCallback callback = sheetDialogHost.edgeCallback;
                ArrayList arrayList = (ArrayList) readField(BottomSheetBehavior.class, bottomSheetBehavior, "callbacks");
                // The callback is added only when absent, so the list never holds it twice.
                if (!arrayList.contains(callback)) {
                    arrayList.add(callback);
                }
                return insetsCompat;
            }
            default: {
                InsetsImpl insetsImpl = insetsCompat.impl;
                CoordinatorLayout coordinatorLayout = (CoordinatorLayout) this.value;
                // Work is done only when the insets differ from the last ones seen. The status-bar
                // background is drawn only when there is a top inset. Drawing is skipped only when
                // there is neither that background nor a view background.
                // The layout keeps the insets as a WindowInsetsCompat; insets without platform
                // insets are kept as null.
                android.view.WindowInsets platformInsets = insetsCompat.toWindowInsets();
                androidx.core.view.WindowInsetsCompat lastInsets = platformInsets == null ? null : androidx.core.view.WindowInsetsCompat.toWindowInsetsCompat(platformInsets);
                if (!Objects.equals(readField(CoordinatorLayout.class, coordinatorLayout, "mLastInsets"), lastInsets)) {
                    writeField(CoordinatorLayout.class, coordinatorLayout, "mLastInsets", lastInsets);
                    boolean z = insetsCompat.getTop() > 0;
                    writeField(CoordinatorLayout.class, coordinatorLayout, "mDrawStatusBarBackground", z);
                    coordinatorLayout.setWillNotDraw(!z && coordinatorLayout.getBackground() == null);
                    // Insets without platform insets count as consumed.
                    if (!(insetsImpl.insets == null || insetsImpl.insets.isConsumed())) {
                        int childCount = coordinatorLayout.getChildCount();
                        for (int i = 0; i < childCount; i++) {
                            View childAt = coordinatorLayout.getChildAt(i);
                            if (childAt.getFitsSystemWindows() && ((CoordinatorLayout.LayoutParams) childAt.getLayoutParams()).getBehavior() != null
                                    && (insetsImpl.insets == null || insetsImpl.insets.isConsumed())) {
                                break;
                            }
                        }
                    }
                    // Runs only after the insets actually changed, so repeated identical insets
                    // never cause another layout pass.
                    coordinatorLayout.requestLayout();
                }
                return insetsCompat;
            }
        }
    }

    @Override
    public DataSource getTarget() {
        // Value must be the TypedCallback2 created for tag 25, and a new data source wraps it on
        // each call.
        return new TypedDataSource((TypedCallback2) this.value);
    }

    @Override
    public int getFlags2() {
        // Reads flags from the wrapped ContentInfo; only tag 15 instances hold one.
        return ((ContentInfo) this.value).getFlags();
    }

    @Override
    public ContentInfo toContentInfo() {
        // Hands back the wrapped platform object itself, not a copy.
        return (ContentInfo) this.value;
    }

    /**
     * Delivers a successful result to the screen held in value. The tag decides both the expected
     * class of the result and which screen is updated.
     */
    @Override
    public void onSuccess(Object result) {
        switch (this.type) {
            case 3: {
                // The answer may be null. The header name, intro and avatar change only when the
                // answer carries an assistant with non-empty values, and any other value is left
                // as it was.
                AiAnswer aiAnswer = (AiAnswer) result;
                AiChatActivity aiChatActivity = (AiChatActivity) this.value;
                aiChatActivity.isSending = false;
                if (aiChatActivity.isDestroyed || aiChatActivity.isFinishing() || aiChatActivity.isDestroyed()) {
                    return;
                }
                ArrayList<AiMessage> arrayList = aiChatActivity.messages;
                AiMessage aiMessage = aiChatActivity.thinkingMessage;
                aiChatActivity.thinkingMessage = null;
                if (aiAnswer != null && aiAnswer.assistant != null) {
                    if (aiAnswer.assistant.name != null && !aiAnswer.assistant.name.isEmpty()) {
                        aiChatActivity.topName.setText(aiAnswer.assistant.name);
                    }
                    if (aiAnswer.assistant.intro != null && !aiAnswer.assistant.intro.isEmpty()) {
                        aiChatActivity.topIntro.setText(aiAnswer.assistant.intro);
                    }
                    if (aiAnswer.assistant.avatar != null && !aiAnswer.assistant.avatar.isEmpty()) {
                        ImageLoader.loadInto(aiChatActivity.topAvatar, aiAnswer.assistant.avatar, 0, true, 0);
                    }
                }
                AiMessage aiMessageAi = AiMessage.ai(aiAnswer);
                // The reply replaces the placeholder in the same way onError does; if the
                // placeholder is missing from the adapter, the reply is appended to both lists.
                if (aiMessage != null) {
                    int iIndexOfMessage = aiChatActivity.indexOfMessage(aiMessage);
                    if (iIndexOfMessage >= 0) {
                        arrayList.set(iIndexOfMessage, aiMessageAi);
                    }
                    AiMessageAdapter aiMessageAdapter = aiChatActivity.chatAdapter;
                    ArrayList adapterMessages = aiMessageAdapter.messages;
                    int index = -1;
                    for (int i = 0; i < adapterMessages.size(); i++) {
                        if (adapterMessages.get(i) == aiMessage) {
                            index = i;
                            break;
                        }
                    }
                    if (index >= 0) {
                        adapterMessages.set(index, aiMessageAi);
                        aiMessageAdapter.notifyItemChanged(index);
                        aiChatActivity.scrollToBottom();
                        return;
                    }
                }
                arrayList.add(aiMessageAi);
                aiChatActivity.chatAdapter.messages.add(aiMessageAi);
                aiChatActivity.chatAdapter.notifyItemInserted(aiChatActivity.chatAdapter.messages.size() - 1);
                aiChatActivity.scrollToBottom();
                return;
            }
            case 9: {
                JSONObject jSONObject = (JSONObject) result;
                CertificationCenterActivity certificationCenterActivity = (CertificationCenterActivity) this.value;
                if (!certificationCenterActivity.isFinishing() && !certificationCenterActivity.isDestroyed()) {
                    // The screen is redrawn only while it is alive, with the certification parsed
                    // from the returned JSON.
                    certificationCenterActivity.certification = Certification.from(jSONObject);
                    certificationCenterActivity.refreshStatus();
                }
                return;
            }
            case 12: {
                // Trims each category and drops null or blank ones; for example [" love ", "",
                // null] becomes ["love"]. A null list leaves the row built with no categories.
                List list = (List) result;
                ConfessionListActivity activity = (ConfessionListActivity) this.value;
                if (activity.isAlive()) {
                    activity.categories.clear();
                    if (list != null) {
                        for (String category : (List<String>) list) {
                            if (category != null && !category.trim().isEmpty()) {
                                activity.categories.add(category.trim());
                            }
                        }
                    }
                    activity.buildFilterRow();
                }
                return;
            }
            case 17: {
                JSONObject jSONObject = (JSONObject) result;
                CreateCarpoolActivity activity = (CreateCarpoolActivity) this.value;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                // A non-positive id is taken to mean the trip no longer exists, so the tip is
                // shown and the form is closed instead of being filled.
                Carpool carpoolFrom = Carpool.from(jSONObject);
                if (carpoolFrom.id <= 0L) {
                    TipBar.showTip(activity, "行程不存在或已被删除");
                    activity.finish();
                    return;
                }
                activity.originInput.setText(carpoolFrom.origin);
                activity.destinationInput.setText(carpoolFrom.destination);
                activity.seatsInput.setText(String.valueOf(carpoolFrom.seatsTotal));
                TextView priceView = activity.priceInput;
                double d = carpoolFrom.price;
                String strValueOf = "";
                // A whole price loses its decimal part, so 25.0 shows as "25" while 25.5 stays
                // "25.5". A price of zero or less leaves the field empty.
                if (d > 0.0) {
                    strValueOf = d == Math.floor(d) ? String.valueOf((long) d) : String.valueOf(d);
                }
                priceView.setText(strValueOf);
                activity.contactInput.setText(carpoolFrom.contact);
                activity.remarkInput.setText(carpoolFrom.remark);
                // The parsed departure time is stored even when it is not positive, but the time
                // view is filled and recoloured only for a positive timestamp.
                long j = DateFormatter.parseTimestamp(carpoolFrom.departAt);
                activity.timestamp = j;
                if (j > 0L) {
                    activity.timeView.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(j)));
                    activity.timeView.setTextColor(activity.getResources().getColor(R.color.text_primary));
                }
                return;
            }
            case 18: {
                JSONObject jSONObject = (JSONObject) result;
                CreateFavorActivity activity = (CreateFavorActivity) this.value;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    TipBar.showTipInternal(activity, "已发布，等邻居搭话", false);
                    activity.finish();
                }
                return;
            }
            case 19: {
                Long id = (Long) result;
                CreateLoudspeakerActivity activity = (CreateLoudspeakerActivity) this.value;
                if (activity.isAlive()) {
                    activity.setPublishDisabled(false);
                    TipBar.showTipInternal(activity, "已发出", false);
                    // Result code -1 is Activity.RESULT_OK, so the caller is told that a post was
                    // made.
                    activity.setResult(-1);
                    activity.finish();
                }
                return;
            }
            case 20: {
                JSONObject jSONObject = (JSONObject) result;
                CreateRadarActivity activity = (CreateRadarActivity) this.value;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    TipBar.showTipInternal(activity, "已发布，榜单已更新", false);
                    activity.finish();
                }
                return;
            }
            case 21: {
                Supply supply = (Supply) result;
                CreateSupplyActivity activity = (CreateSupplyActivity) this.value;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                // A non-positive id means the entry no longer exists; the tip is shown and the
                // screen closes.
                if (supply.id <= 0L) {
                    TipBar.showTip(activity, "这条信息不存在或已被删除");
                    activity.finish();
                    return;
                }
                activity.setPostType(supply.kind);
                activity.titleInput.setText(supply.title);
                activity.contentInput.setText(supply.content);
                TextView priceView = activity.priceInput;
                double price = supply.price;
                // Only a positive price is formatted; zero or less leaves the field empty.
                priceView.setText(price > 0.0 ? DateFormatter.formatPrice(price) : "");
                activity.unitInput.setText(supply.unit);
                activity.locationInput.setText(supply.location);
                activity.contactInput.setText(supply.contact);
                if (!supply.workDate.isEmpty()) {
                    // The work date is stored on the activity before it is split. A three-part
                    // value shows month and day, with leading zeros dropped by parseInt, so parts
                    // 03 and 07 give 3 and 7; any other shape is shown as it is. Those two parts
                    // must be numeric, or parseInt throws.
                    String[] strArrSplit = (activity.workDate = supply.workDate).split("-");
                    activity.dateInput.setText(strArrSplit.length == 3
                            ? "用工日期 " + Integer.parseInt(strArrSplit[1]) + "月" + Integer.parseInt(strArrSplit[2]) + "日"
                            : "用工日期 " + supply.workDate);
                    activity.dateInput.setTextColor(activity.getResources().getColor(R.color.text_primary));
                }
                return;
            }
            case 22: {
                JSONObject jSONObject = (JSONObject) result;
                CreateTreeholeActivity activity = (CreateTreeholeActivity) this.value;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    // The tip and the OK result follow the same edit-or-create rule that the
                    // button label uses in onError.
                    TipBar.showTip(activity, activity.editId > 0L ? "已保存" : "已发布");
                    activity.setResult(-1);
                    activity.finish();
                }
                return;
            }
            case 23: {
                List list2 = (List) result;
                DatingLikesActivity activity = (DatingLikesActivity) this.value;
                activity.refreshLayout.setRefreshing(false);
                if (activity.isAlive()) {
                    OrderListAdapter wrapperCommandsDefaultDispatcher = activity.likesAdapter;
                    // A null result is treated as an empty list. The adapter's items are replaced
                    // in place and the whole list is redrawn.
                    List items = list2 == null ? new ArrayList<>() : list2;
                    ArrayList adapterItems = (ArrayList) wrapperCommandsDefaultDispatcher.items;
                    adapterItems.clear();
                    adapterItems.addAll(items);
                    wrapperCommandsDefaultDispatcher.notifyDataSetChanged();
                    // 8 is View.GONE and 0 is View.VISIBLE, so the empty box shows only when no
                    // items remain.
                    activity.emptyBox.setVisibility(activity.likesAdapter.items.size() != 0 ? 8 : 0);
                    TextView emptyText = activity.emptyText;
                    // The empty-state text depends on the tab: tab 1 shows the likes the user has
                    // given, tab 2 the mutual likes, and any other tab the likes the user has
                    // received.
                    int selectedTab = activity.selectedTab;
                    ViewUtils2.setText(emptyText,
                            selectedTab != 1
                            ? selectedTab != 2
                            ? "还没有人对你心动\n完善资料后更容易被看到"
                            : "还没有互相心动\n双方都心动后就会出现在这里"
                            : "你还没有对谁心动过\n去列表里看看有没有合适的");
                }
                return;
            }
            default: {
                // The Boolean result is not examined: the list reloads and the deleted tip shows
                // whenever the screen is alive.
                Boolean bool = (Boolean) result;
                DraftListActivity activity = (DraftListActivity) this.value;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.listLoader.refresh();
                    TipBar.showTip(activity, "已删除");
                }
                return;
            }
        }
    }

    @Override
    public void setExtras(Bundle bundle) {
        // Value must be the ContentInfo.Builder made by the ClipData constructor.
        PlatformHelper.setContentInfoExtras((ContentInfo.Builder) this.value, bundle);
    }

    /**
     * Repeatedly advances the periods that sit at the lowest buffered position, or that are at or
     * behind the target start, until a round advances none. It returns whether any round advanced.
     * For example, with buffered positions 1000 and 4000 and a start of 2000, only the first
     * period is asked; the loop then repeats with fresh positions, and it ends at once when every
     * period reports MIN_VALUE.
     */
    @Override
    public boolean advanceTo(PlaybackPosition playbackPosition) {
        boolean zAdvanceTo;
        boolean z = false;
        do {
            long bufferedPosition = getBufferedPosition();
            if (bufferedPosition == Long.MIN_VALUE) {
                return z;
            }
            zAdvanceTo = false;
            for (PlayerPeriodBase playerPeriodBase : (PlayerPeriodBase[]) this.value) {
                long bufferedPosition2 = playerPeriodBase.getBufferedPosition();
                // A period with no more data (MIN_VALUE) is never counted as behind the target.
                boolean behind = bufferedPosition2 != Long.MIN_VALUE && bufferedPosition2 <= playbackPosition.startPosition;
                if (bufferedPosition2 == bufferedPosition || behind) {
                    zAdvanceTo |= playerPeriodBase.advanceTo(playbackPosition);
                }
            }
            z |= zAdvanceTo;
        } while (zAdvanceTo);
        return z;
    }

    @Override
    public String toString() {
        switch (this.type) {
            case 15:
                // Only tag 15 prints the wrapped ContentInfo; every other tag uses Object's
                // default text.
                return "ContentInfoCompat{" + ((ContentInfo) this.value) + "}";
            default:
                return super.toString();
        }
    }

    @Override
    public long getBufferedPositionUs() {
        // Same fold as getBufferedPosition, but over the microsecond positions.
        PlayerPeriodBase[] playerPeriodBaseArr = (PlayerPeriodBase[]) this.value;
        long jMin = Long.MAX_VALUE;
        for (PlayerPeriodBase playerPeriodBase : playerPeriodBaseArr) {
            long bufferedPositionUs = playerPeriodBase.getBufferedPositionUs();
            if (bufferedPositionUs != Long.MIN_VALUE) {
                jMin = Math.min(jMin, bufferedPositionUs);
            }
        }
        return jMin == Long.MAX_VALUE ? Long.MIN_VALUE : jMin;
    }

    @Override
    public void onMenuModeChange(MenuBuilder menuBuilder) {
        // Reads a non-public ActionMenuView field by name and hands it the menu, if it is set.
        ActionPresenter actionPresenter = (ActionPresenter) readField(ActionMenuView.class, this.value, "mMenuBuilderCallback");
        if (actionPresenter != null) {
            actionPresenter.setMenu(menuBuilder);
        }
    }

    @Override
    public void onScrollStateChanged(int i) {
    }

    @Override
    public void setLinkUri(Uri uri) {
        // Value must be the ContentInfo.Builder made by the ClipData constructor.
        PlatformHelper.setLinkUri((ContentInfo.Builder) this.value, uri);
    }

    @Override
    public int getSource2() {
        // Reads the source from the wrapped ContentInfo; only tag 15 instances hold one.
        return ((ContentInfo) this.value).getSource();
    }

    public DispatchWrapper(Resources resources) {
        this.type = 26;
        // Calling getClass on a null argument throws NullPointerException, so a missing Resources
        // fails here rather than later inside the label methods.
        resources.getClass();
        this.value = resources;
    }

    /**
     * Tag 5 holds AudioAttributes built from the render options. The capture policy is applied
     * only from API 29 and the spatialization behavior only from API 32, so older devices simply
     * skip those two settings.
     */
    public DispatchWrapper(PlayerRenderOptions playerRenderOptions) {
        this.type = 5;
        AudioAttributes.Builder builder = new AudioAttributes.Builder().setContentType(playerRenderOptions.contentType)
                .setFlags(playerRenderOptions.flags).setUsage(playerRenderOptions.usage);
        int sdkInt = Util.SDK_INT;
        if (sdkInt >= 29) {
            builder.setAllowedCapturePolicy(playerRenderOptions.allowedCapturePolicy);
        }
        if (sdkInt >= 32) {
            builder.setSpatializationBehavior(playerRenderOptions.spatializationBehavior);
        }
        this.value = builder.build();
    }

    public DispatchWrapper(EditText editText) {
        // Tag 29 wraps the EditText in a TypedCallback2.
        this.type = 29;
        this.value = new TypedCallback2(editText);
    }

    /**
     * The caller picks the tag, and it must match the class of obj for every method later called
     * on this instance.
     */
    public DispatchWrapper(Object obj, byte b) {
        this.type = b;
        this.value = obj;
    }

    public DispatchWrapper(ContentInfo contentInfo) {
        this.type = 15;
        // A null ContentInfo fails here at once through the getClass call.
        contentInfo.getClass();
        this.value = contentInfo;
    }

    public DispatchWrapper(ClipData clipData, int i) {
        this.type = 14;
        // Tag 14 holds a platform ContentInfo.Builder for the clip and source; setFlags,
        // setExtras, setLinkUri and build all act on it.
        this.value = PlatformHelper.createContentInfoBuilder(clipData, i);
    }

    /** Reads a field that the library keeps non-public, by its real name. */
    private static Object readField(Class<?> owner, Object instance, String name) {
        try {
            // getDeclaredField looks only at the named class and not its superclasses, so owner
            // must be the class that declares the field.
            java.lang.reflect.Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(instance);
        } catch (ReflectiveOperationException e) {
            // A missing or unreadable field becomes an unchecked IllegalStateException that keeps
            // the original cause.
            throw new IllegalStateException(e);
        }
    }

    /** Writes a field that the library keeps non-public, by its real name. */
    private static void writeField(Class<?> owner, Object instance, String name, Object value) {
        try {
            // Primitive values arrive boxed; Field.set unboxes them for primitive fields, such as
            // the boolean status-bar flag.
            java.lang.reflect.Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            field.set(instance, value);
        } catch (ReflectiveOperationException e) {
            // Write failures are rethrown the same way as read failures, as IllegalStateException.
            throw new IllegalStateException(e);
        }
    }
}
