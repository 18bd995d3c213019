/*
 * Shows a scrolling list of loudspeaker voice posts with pull-to-refresh and buttons for back, the
 * user's own posts and recording. Pages of 20 posts come from the "loudspeaker" endpoint, and the
 * results go to LoadResultHandler. onCreate wires the views and listeners, then loads page 1 with
 * a reset. onResume reloads page 1 on each return after the first. The playing-item fields are
 * shared with the row handlers, and stopPlayback clears them on pause and on destroy.
 */
package com.galvoto.quanzi.ui;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvoto.quanzi.BaseActivity;
import com.galvoto.quanzi.R;

import unnamed.ApiClientFactory;
import unnamed.HttpClient;
import unnamed.LoadResultHandler;
import unnamed.LoudspeakerListClickListener;
import unnamed.LoudspeakerPlayer;
import unnamed.MultiTypeAdapter;
import unnamed.RequestDescriptor;
import unnamed.ResourceUtils;
import unnamed.ScrollHandler;
import unnamed.ViewUtils;

public class LoudspeakerListActivity extends BaseActivity {


    public static final int DEFAULT_VALUE;
    public SwipeRefreshLayout swipeRefresh;
    public RecyclerView recycler;
    public View emptyBox;
    public TextView emptyText;
    /**
     * Paging state used by the load handlers; loading and noMore are cleared before every reload
     * of page 1 in onCreate and onResume.
     */
    public int page;
    public boolean loading;
    public boolean noMore;
    /**
     * Stays false until the first onResume, so the resume that directly follows onCreate does not
     * send a second request for page 1.
     */
    public boolean resumed;
    public MultiTypeAdapter adapter;

    // ---- 播放状态 ----
    public long playingId;
    public MediaPlayer mediaPlayer;
    public ImageView playingIcon;
    public LinearLayout playingBars;

    static {
        DEFAULT_VALUE = 0;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loudspeaker_list);
        swipeRefresh = findViewById(R.id.refresh);
        recycler = findViewById(R.id.recycler);
        emptyBox = findViewById(R.id.empty_box);
        emptyText = findViewById(R.id.empty);
        // The three buttons share one listener class and differ only by the byte passed in.
        findViewById(R.id.btn_back).setOnClickListener(new LoudspeakerListClickListener(this, (byte) 0));
        findViewById(R.id.btn_mine).setOnClickListener(new LoudspeakerListClickListener(this, (byte) 1));
        findViewById(R.id.btn_record).setOnClickListener(new LoudspeakerListClickListener(this, (byte) 2));

        adapter = new MultiTypeAdapter(this, new LoudspeakerPlayer(this), new LoudspeakerPlayer(this));
        ViewUtils.setLinearLayoutManager(recycler, LinearLayoutManager.VERTICAL);
        recycler.setAdapter(adapter);
        ResourceUtils.configureRecycler(recycler, true, true);
        recycler.addOnScrollListener(new ScrollHandler(this, (byte) 8));

        swipeRefresh.setColorSchemeResources(R.color.brand);
        swipeRefresh.setOnRefreshListener(new LoudspeakerPlayer(this));
        loading = false;
        noMore = false;
        // reset=true starts the list from page 1 rather than appending.
        loadPage(1, true);
    }

    public final void loadPage(int targetPage, boolean reset) {
        // Only the page number varies; the page size of 20 is fixed in the query text.
        String url = ViewUtils.concatWithInt(targetPage, "loudspeaker?page=", "&limit=20");
        ((HttpClient) ApiClientFactory.get(this)).request("GET", url, null,
                new RequestDescriptor((byte) 1), new LoadResultHandler(this, reset, targetPage, (byte) 5));
    }

    /**
     * Example: active=true, playing=false gives the play icon at alpha 0.5 with highlighted bars;
     * active and playing gives the pause icon at full alpha; false/false restores the play icon
     * and plain bars. A null icon or bars is skipped.
     */
    public static void updatePlayState(ImageView icon, LinearLayout bars, boolean active, boolean playing) {
        if (icon != null) {
            icon.setImageResource(playing ? R.drawable.ic_pause : R.drawable.ic_play);
            // Half-transparent while selected but not yet playing
            icon.setAlpha(!playing && active ? 0.5f : 1.0f);
        }
        if (bars != null) {
            for (int i = 0; i < bars.getChildCount(); ++i) {
                View bar = bars.getChildAt(i);
                bar.setBackgroundResource(active
                        ? R.drawable.bg_wave_bar_on : R.drawable.bg_wave_bar);
            }
        }
    }

    /**
     * stop and release each have their own try, so an exception from stop still lets release run.
     * Calling this with nothing playing only resets the fields.
     */
    public final void stopPlayback() {
        if (mediaPlayer != null) {
            try { mediaPlayer.stop(); } catch (Exception ignored) {}
            try { mediaPlayer.release(); } catch (Exception ignored) {}
            mediaPlayer = null;
        }
        // The old row is repainted before its references are dropped; clearing them first would
        // leave it looking active.
        if (playingIcon != null) updatePlayState(playingIcon, playingBars, false, false);
        playingId = 0L;
        playingIcon = null;
        playingBars = null;
    }

    /**
     * Leaving the screen ends playback, so no audio keeps running in the background.
     */
    @Override public final void onPause() { super.onPause(); stopPlayback(); }
    @Override public final void onResume() {
        super.onResume();
        if (resumed) { loading = false; noMore = false; loadPage(1, true); }
        resumed = true;
    }
    /**
     * Playback is torn down before super.onDestroy, while the row views are still referenced.
     */
    @Override public final void onDestroy() { stopPlayback(); super.onDestroy(); }
}
