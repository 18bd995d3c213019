/*
 * Shows the signed-in user's own loudspeaker posts from "loudspeaker/mine" and plays their audio
 * one item at a time. Without a session it opens LoginActivity and finishes instead. togglePlay
 * owns a single MediaPlayer and the playing-row fields, and stopPlayback tears them down and
 * repaints the row. confirmDelete asks for confirmation and then hands the id and callback to
 * ActivityActionHandler.
 */
package com.galvoto.quanzi.ui;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvoto.quanzi.BaseActivity;
import com.galvoto.quanzi.R;
import com.galvoto.quanzi.model.Loudspeaker;

import unnamed.ActivityActionHandler;
import unnamed.ApiClientFactory;
import unnamed.AppUpdateHelper;
import unnamed.AudioErrorListener;
import unnamed.ClickAction;
import unnamed.DrmProvider;
import unnamed.HttpClient;
import unnamed.LoudspeakerPreparedListener;
import unnamed.MultiTargetCallback;
import unnamed.OrderListAdapter;
import unnamed.AudioCompletionListener;
import unnamed.RequestDescriptor;
import unnamed.ResourceUtils;
import unnamed.SessionManager;
import unnamed.TipBar;
import unnamed.ViewUtils;
import unnamed.ViewUtils2;

public class LoudspeakerMineActivity extends BaseActivity {

    public static final int DEFAULT_INDEX = 0;
    public static final int PAGE_SIZE = 0;

    public static final int DEFAULT_VALUE;
    public SwipeRefreshLayout swipeRefresh;
    public RecyclerView recycler;
    public TextView emptyText;
    public OrderListAdapter adapter;
    /**
     * Id of the item being prepared or played, 0L when idle; togglePlay compares against it to
     * decide between stopping and switching.
     */
    public long playingId;
    public MediaPlayer player;
    public ImageView playingIcon;
    public LinearLayout playingBars;

    static {
        DEFAULT_VALUE = 0;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loudspeaker_mine);
        // The check runs before any view lookup or request. The return keeps a logged-out user
        // from reaching the list setup below.
        if (!SessionManager.getInstance(this).isLoggedIn()) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        swipeRefresh = findViewById(R.id.refresh);
        recycler = findViewById(R.id.recycler);
        emptyText = findViewById(R.id.empty);
        findViewById(R.id.btn_back).setOnClickListener(new ClickAction(this, (byte) 11));

        adapter = new OrderListAdapter(this);
        ViewUtils.setLinearLayoutManager(recycler, LinearLayoutManager.VERTICAL);
        recycler.setAdapter(adapter);
        ResourceUtils.configureRecycler(recycler, true, true);
        swipeRefresh.setColorSchemeResources(R.color.brand);
        swipeRefresh.setOnRefreshListener(new DrmProvider(this, (byte) 1));
        // The whole list is fetched in one request with no page parameter.
        loadMine();
    }

    public final void loadMine() {
        ((HttpClient) ApiClientFactory.get(this)).request("GET", "loudspeaker/mine", null,
                new RequestDescriptor((byte) 3), new MultiTargetCallback(this, (byte) 16));
    }

    /**
     * Tapping the row that is already active only stops it. Any other tap stops the previous
     * player first, so at most one MediaPlayer exists.
     */
    public final void togglePlay(final Loudspeaker item, ImageView icon, LinearLayout bars) {
        // Because playingId is 0L when idle, an item whose id is 0 takes this branch and only
        // stops.
        if (playingId == item.id) { stopPlayback(); return; }
        stopPlayback();
        String audioUrl = ViewUtils2.orEmpty(item.audioUrl);
        // With an empty address a tip is shown and nothing is left marked as playing, since
        // stopPlayback already ran.
        if (audioUrl.isEmpty()) { TipBar.showTip(this, "这条语音没有地址"); return; }
        // State is recorded before preparing so the listeners below and a later stopPlayback can
        // find the row.
        playingId = item.id;
        playingIcon = icon;
        playingBars = bars;
        // The row shows as selected but not yet playing (alpha 0.5) while the audio prepares.
        updatePlayState(icon, bars, true, false);
        player = new MediaPlayer();
        try {
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setDataSource(audioUrl);
            player.setOnPreparedListener(new LoudspeakerPreparedListener(this, item, icon, bars, (byte) 1));
            player.setOnCompletionListener(new AudioCompletionListener(this, (byte) 4));
            player.setOnErrorListener(new AudioErrorListener(this, (byte) 4));
            // prepareAsync returns at once; the prepared, completion and error listeners
            // registered above receive the player's later events.
            player.prepareAsync();
        } catch (Exception e) { stopPlayback(); TipBar.showTip(this, "这条语音播放不了"); }
    }

    /**
     * Uses the same mapping as LoudspeakerListActivity.updatePlayState: play icon and alpha 0.5
     * when active but not playing, pause icon when playing, and plain bars when inactive.
     */
    public static void updatePlayState(ImageView icon, LinearLayout bars, boolean active, boolean playing) {
        if (icon != null) {
            icon.setImageResource(playing ? R.drawable.ic_pause : R.drawable.ic_play);
            // Half-transparent while selected but not yet playing
            icon.setAlpha(active && !playing ? 0.5f : 1.0f);
        }
        if (bars != null) {
            for (int i = 0; i < bars.getChildCount(); ++i) {
                bars.getChildAt(i).setBackgroundResource(active ? R.drawable.bg_wave_bar_on : R.drawable.bg_wave_bar);
            }
        }
    }

    /**
     * Each player call has its own try, so a failed stop still reaches release. The row is
     * repainted before its references are cleared.
     */
    public final void stopPlayback() {
        if (player != null) {
            try { player.stop(); } catch (Exception ignored) {}
            try { player.release(); } catch (Exception ignored) {}
            player = null;
        }
        if (playingIcon != null) updatePlayState(playingIcon, playingBars, false, false);
        playingId = 0L;
        playingIcon = null;
        playingBars = null;
    }

    /**
     * It is static and takes any Activity, so other screens can reuse it. An id of zero or below
     * returns without showing the sheet.
     */
    public static void confirmDelete(Activity activity, long id, Runnable onDone) {
        if (id <= 0L) return;
        AppUpdateHelper.showConfirmSheet(activity, "删除这条语音",
                "删除后就从大喇叭里消失了，别人再也听不到。", "删除", true,
                new ActivityActionHandler(activity, id, onDone, (byte) 3));
    }

    /**
     * Releases the player before the activity is torn down.
     */
    @Override public final void onDestroy() { stopPlayback(); super.onDestroy(); }
}
