/*
 * Serves as a single callback object for many interfaces. The kind byte picks the branch inside
 * onRefresh, run and onResult, and target is cast to whatever type that branch expects. onRefresh
 * reloads a screen. run opens settings or screens, or submits account deletion. onResult updates
 * playback metrics or forwards values to a player listener. formatElement, convertPosition,
 * convert, onOptionSelected and onItemClick ignore kind and depend only on target's type. A kind
 * paired with a target of the wrong type fails with ClassCastException.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.galvoto.quanzi.BaseActivity;
import com.galvoto.quanzi.model.DatingProfile;
import com.galvoto.quanzi.model.Feedback;
import com.galvoto.quanzi.ui.AchievementsActivity;
import com.galvoto.quanzi.ui.BoardAboutActivity;
import com.galvoto.quanzi.ui.BoardFragment;
import com.galvoto.quanzi.ui.CarpoolMineActivity;
import com.galvoto.quanzi.ui.CertificationCenterActivity;
import com.galvoto.quanzi.ui.CreateCarpoolActivity;
import com.galvoto.quanzi.ui.DatingDetailActivity;
import com.galvoto.quanzi.ui.DatingLikesActivity;
import com.galvoto.quanzi.ui.DatingListActivity;
import com.galvoto.quanzi.ui.DeleteAccountActivity;
import com.galvoto.quanzi.ui.FavorMineActivity;

import java.io.IOException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TaskDispatcher implements Mapper, ActionCallback2, DeleteAction, Converter2, ActionListener, EventHandler, ItemCallback, PositionConverter {
    /**
     * Kinds 1, 4, 5, 10 and 11 are used by onRefresh. Kinds 2, 7 and 8 are used by run. Kinds 12
     * to 15 and 19 to 24 are used by onResult. Each of those three methods has a default branch
     * for any other kind.
     */
    public final byte kind;
    public final Object target;

    /**
     * Kind is fixed at 15, so onResult records the sample's flags as the I/O error type.
     */
    public TaskDispatcher(RangeState eventTime, LoadInfo loadInfo, TrackSample trackSample, IOException exception, boolean wasCanceled) {
        this.kind = 15;
        this.target = trackSample;
    }

    public TaskDispatcher(RangeState eventTime, Object obj, byte b) {
        this.kind = b;
        this.target = obj;
    }

    /**
     * Kind is fixed at 12, for which onResult does nothing.
     */
    public TaskDispatcher(RangeState eventTime, Object obj, long j) {
        this.kind = 12;
        this.target = obj;
    }

    public TaskDispatcher(Object obj, byte b) {
        this.kind = b;
        this.target = obj;
    }

    @Override
    public void onRefresh() {
        // The default branch takes every kind other than 1, 4, 5, 10 and 11 and expects a
        // FavorMineActivity.
        byte b = this.kind;
        Object obj = this.target;
        switch (b) {
            case 1:
                AchievementsActivity achievementsActivity = (AchievementsActivity) obj;
                achievementsActivity.loadAchievements();
                return;
            case 4:
                BoardFragment.reload((BoardFragment) obj);
                return;
            case 5:
                CarpoolMineActivity carpoolMineActivity = (CarpoolMineActivity) obj;
                carpoolMineActivity.loadData();
                return;
            case 10:
                DatingLikesActivity datingLikesActivity = (DatingLikesActivity) obj;
                String[] strArr = DatingLikesActivity.TAB_TITLES;
                datingLikesActivity.loadLikes();
                return;
            case 11:
                DatingListActivity datingListActivity = (DatingListActivity) obj;
                datingListActivity.loadProfiles(true);
                return;
            default:
                FavorMineActivity favorMineActivity = (FavorMineActivity) obj;
                favorMineActivity.loadData();
                return;
        }
    }

    @Override
    public Object formatElement(Object obj) {
        // Identity check: if a collection holds itself, the element prints as a placeholder
        // instead of recursing forever.
        if (obj == (java.util.Collection) this.target) {
            return "(this Collection)";
        }
        return String.valueOf(obj);
    }

    @Override
    public long convertPosition(long j) {
        FlacStreamInfo flacStreamInfo = (FlacStreamInfo) this.target;
        // Converts microseconds to a sample index as j * sampleRate / 1000000, clamped to
        // 0..totalSamples-1. Example: 44100 Hz and 2000000 us give 88200.
        return androidx.media3.common.util.Util.constrainValue((j * flacStreamInfo.sampleRate) / 1000000, 0L, flacStreamInfo.totalSamples - 1);
    }

    @Override
    public void run() {
        byte b = this.kind;
        Object obj = this.target;
        switch (b) {
            case 2:
                Activity activity = (Activity) obj;
                try {
                    // Opens the per-app unknown-sources settings page. If that fails, it falls
                    // back to the general security settings. If both fail, it shows a tip asking
                    // the user to allow it in system settings.
                    activity.startActivity(new Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES", Uri.parse("package:" + activity.getPackageName())));
                    return;
                } catch (Exception e) {
                    try {
                        activity.startActivity(new Intent("android.settings.SECURITY_SETTINGS"));
                        return;
                    } catch (Exception e2) {
                        TipBar.showTip(activity, "请到系统设置里允许安装未知应用");
                        return;
                    }
                }
            case 7:
                Context context = (Context) obj;
                // A null context opens nothing.
                if (context != null) {
                    context.startActivity(new Intent(context, CertificationCenterActivity.class));
                    return;
                }
                return;
            case 8:
                ((CreateCarpoolActivity) obj).finish();
                return;
            default:
                // Every kind other than 2, 7 and 8 reaches this branch and submits account
                // deletion.
                DeleteAccountActivity deleteAccountActivity = (DeleteAccountActivity) obj;
                // The deleting flag stops duplicate submissions. It is set before the body is
                // built.
                if (deleteAccountActivity.deleting) {
                    return;
                }
                deleteAccountActivity.setDeleting(true);
                JSONObject jSONObject = new JSONObject();
                try {
                    jSONObject.put("confirm", true);
                    // The body holds confirm plus either the password, untrimmed, or the trimmed
                    // code, depending on codeMode. reason is added only if it is non-empty after
                    // trimming.
                    if (!deleteAccountActivity.codeMode) {
                        jSONObject.put("password", deleteAccountActivity.passwordInput.getText().toString());
                    } else {
                        jSONObject.put("code", deleteAccountActivity.codeInput.getText().toString().trim());
                    }
                    String trim = deleteAccountActivity.reasonInput.getText().toString().trim();
                    if (!trim.isEmpty()) {
                        jSONObject.put("reason", trim);
                    }
                } catch (Exception e3) {
                    // If building the JSON fails, the flag is cleared so the user can submit
                    // again, and a retry tip is shown.
                    deleteAccountActivity.setDeleting(false);
                    TipBar.showTip(deleteAccountActivity, "提交失败，请重试");
                    return;
                }
                ((HttpClient) ApiClientFactory.get(deleteAccountActivity)).request("DELETE", "users/me", jSONObject, new ApiResponseHandler((byte) 8), new DeleteAccountCallback(deleteAccountActivity, (byte) 3));
                return;
        }
    }

    @Override
    public void onResult(Object obj) {
        byte b = this.kind;
        Object obj2 = this.target;
        switch (b) {
            case 12:
                return;
            case 13:
                DecoderStats decoderStats = (DecoderStats) obj2;
                MetricsCollector metricsCollector = (MetricsCollector) obj;
                // Decoder counts are added to the collector's totals, so they accumulate across
                // calls.
                metricsCollector.droppedFrames += decoderStats.droppedBuffers;
                metricsCollector.playedFrames += decoderStats.renderedBuffers;
                return;
            case 14:
                PlaybackError playbackError = (PlaybackError) obj2;
                ((MetricsCollector) obj).pendingError = playbackError;
                return;
            case 15:
                TrackSample trackSample = (TrackSample) obj2;
                // The sample's first field (flags) holds the data type of the failed load.
                ((MetricsCollector) obj).ioErrorType = trackSample.flags;
                return;
            case 19:
                ((PlayerListener) obj).onMediaInfoChanged((MediaInfo) obj2);
                return;
            case 20:
                ((PlayerListener) obj).onBaseOptionsChanged((BaseOptions) obj2);
                return;
            case 21:
                ((PlayerListener) obj).onRenderOptionsChanged((PlayerRenderOptions) obj2);
                return;
            case 22:
                ((PlayerListener) obj).onCuesChanged((CueSet) obj2);
                return;
            case 23:
                ((PlayerListener) obj).onMediaInfoChanged(((Callback) obj2).exoPlayerInstance.mediaInfo);
                return;
            case 24:
                ((PlayerListener) obj).onTimedEntries((TimedEntries) obj2);
                return;
            // Any kind not listed above forwards target as a cue list.
            default:
                ((PlayerListener) obj).onCueListChanged((List) obj2);
                return;
        }
    }

    @Override
    public Object convert(Object obj) {
        BoardAboutActivity boardAboutActivity = (BoardAboutActivity) this.target;
        int i = BoardAboutActivity.DEFAULT_VALUE;
        // Returns TRUE if any object in the array has a board_id equal to the activity's boardId.
        // Entries that are not objects are skipped, and a missing board_id counts as 0.
        JSONArray array = JsonUtils.toArray(obj);
        for (int i2 = 0; i2 < array.length(); i2++) {
            JSONObject optJSONObject = array.optJSONObject(i2);
            if (optJSONObject != null && optJSONObject.optLong("board_id", 0L) == boardAboutActivity.boardId) {
                return Boolean.TRUE;
            }
        }
        return Boolean.FALSE;
    }

    @Override
    public void onOptionSelected(int i) {
        DatingDetailActivity datingDetailActivity = (DatingDetailActivity) this.target;
        DatingProfile datingProfile = datingDetailActivity.profile;
        // Nothing is shared until a profile has loaded.
        if (datingProfile == null) {
            return;
        }
        // Shares under the type "dating_profile" with the profile's id and display name.
        DateFormatter.share(datingDetailActivity, "dating_profile", datingProfile.id, datingProfile.displayName(), null);
    }

    @Override
    public void onItemClick(Object obj) {
        BaseActivity baseActivity = (BaseActivity) this.target;
        Feedback feedback = (Feedback) obj;
        // A null feedback item is ignored.
        if (feedback == null) {
            return;
        }
        ApiClient apiClient = ApiClientFactory.get(baseActivity);
        // Loads the single feedback record by id. TypedCallback2 of kind 7 gets the activity and
        // the item.
        String path = "feedback/" + feedback.id;
        ((HttpClient) apiClient).request("GET", path, null, new ResponseParser3((byte) 27), new TypedCallback2((byte) 7, baseActivity, feedback, false));
    }
}
