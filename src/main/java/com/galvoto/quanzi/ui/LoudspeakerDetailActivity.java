/*
 * Shows one voice post by id, with playback, like, favorite, share and a comment panel. start and
 * onCreate both refuse an id of zero or less, and onCreate finishes the activity in that case.
 * Otherwise onCreate binds the views, attaches LoudspeakerClickListener instances told apart by
 * index, loads a CommentPanel, and issues GET loudspeaker/{id} with LoudspeakerDetailCallback. The
 * refresh methods repaint from the loudspeaker field and return early while it is null. Playback
 * state lives in mediaPlayer, playing and preparing: togglePlayback starts an asynchronous
 * prepare, releasePlayer tears down and clears the flags, and onDestroy releases the player and
 * the comment panel's task and resource.
 */
package com.galvoto.quanzi.ui;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvoto.quanzi.BaseActivity;
import com.galvoto.quanzi.R;
import com.galvoto.quanzi.model.Loudspeaker;

import unnamed.ApiClient;
import unnamed.ApiClientFactory;
import unnamed.AudioCompletionListener;
import unnamed.AudioErrorListener;
import unnamed.CommentPanel;
import unnamed.CommentPanelListener;
import unnamed.HttpClient;
import unnamed.LoudspeakerClickListener;
import unnamed.LoudspeakerDetailCallback;
import unnamed.ResourceUtils;
import unnamed.ResponseParser;
import unnamed.ScheduledTask;
import unnamed.TipBar;
import unnamed.ViewUtils2;

/**
 * 语音详情页：播放、点赞/收藏、分享、评论。
 */
public class LoudspeakerDetailActivity extends BaseActivity {

    public static final int DEFAULT_VALUE = 0;
    public static final int initialState = 0;

    public static final int DEFAULT_STATE = 0;

    /**
     * Intent extra key shared by start and onCreate.
     */
    private static final String EXTRA_ID = "loudspeaker_id";

    public long loudspeakerId;
    public Loudspeaker loudspeaker;

    public ImageView avatarView, playButton;
    public TextView nameView, timeView, transcriptView, transcriptHintView, durationView;
    public TextView likeView, favoriteView, shareView, commentJumpView;
    public LinearLayout waveLayout;
    public View playRow;
    public MediaPlayer mediaPlayer;
    /**
     * playing and preparing together drive the play icon and the wave bars; releasePlayer clears
     * both.
     */
    public boolean playing;
    public boolean preparing;

    public CommentPanel commentsBlock;

    public static void start(Context context, long loudspeakerId) {
        // Ids of zero or less launch nothing.
        if (loudspeakerId <= 0L) {
            return;
        }
        Intent intent = new Intent(context, LoudspeakerDetailActivity.class);
        intent.putExtra(EXTRA_ID, loudspeakerId);
        context.startActivity(intent);
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loudspeaker_detail);

        // A missing extra reads as 0, which the check below treats as invalid, closing the screen
        // before any view is bound.
        loudspeakerId = getIntent().getLongExtra(EXTRA_ID, 0L);
        if (loudspeakerId <= 0L) {
            finish();
            return;
        }

        avatarView = (ImageView) findViewById(R.id.avatar);
        playButton = (ImageView) findViewById(R.id.btn_play);
        nameView = (TextView) findViewById(R.id.name);
        timeView = (TextView) findViewById(R.id.time);
        transcriptView = (TextView) findViewById(R.id.transcript);
        transcriptHintView = (TextView) findViewById(R.id.transcript_hint);
        durationView = (TextView) findViewById(R.id.duration);
        likeView = (TextView) findViewById(R.id.like);
        favoriteView = (TextView) findViewById(R.id.favorite);
        shareView = (TextView) findViewById(R.id.share);
        commentJumpView = (TextView) findViewById(R.id.comment_jump);
        waveLayout = (LinearLayout) findViewById(R.id.wave);
        playRow = findViewById(R.id.play_row);

        findViewById(R.id.btn_back).setOnClickListener(new LoudspeakerClickListener(this, (byte) 0));
        findViewById(R.id.btn_more).setOnClickListener(new LoudspeakerClickListener(this, (byte) 1));
        playButton.setOnClickListener(new LoudspeakerClickListener(this, (byte) 2));
        playRow.setOnClickListener(new LoudspeakerClickListener(this, (byte) 3));
        likeView.setOnClickListener(new LoudspeakerClickListener(this, (byte) 4));
        favoriteView.setOnClickListener(new LoudspeakerClickListener(this, (byte) 5));
        shareView.setOnClickListener(new LoudspeakerClickListener(this, (byte) 6));
        commentJumpView.setOnClickListener(new LoudspeakerClickListener(this, (byte) 7));

        // The panel is keyed by the type string and this id, and loads its comments separately
        // from the detail request below.
        commentsBlock = new CommentPanel(this, findViewById(R.id.comments_block), "loudspeaker", loudspeakerId, new CommentPanelListener(this));
        commentsBlock.load();

        ApiClient api = ApiClientFactory.create(this);



        ((HttpClient) api).send(
                "GET",
                "loudspeaker/" + loudspeakerId,
                null,
                new ResponseParser((byte) 26), new LoudspeakerDetailCallback(this, (byte) 0)
        );
    }

    public final void refreshFavorite() {



        if (loudspeaker == null || favoriteView == null) {
            return;
        }
        favoriteView.setText(loudspeaker.favorited ? "已收藏" : "收藏");
        favoriteView.setTextColor(getResources()
                .getColor(loudspeaker.favorited ? R.color.brand : R.color.text_secondary));
    }

    public final void refreshLike() {
        if (loudspeaker == null || likeView == null) {
            return;

        }
        // If liked with likeCount 12 this shows 已赞 12; if not liked it shows 赞 12.
        likeView.setText((loudspeaker.liked ? "已赞 " : "赞 ") + loudspeaker.likeCount);
        likeView.setTextColor(getResources()
                .getColor(loudspeaker.liked ? R.color.brand : R.color.text_secondary));




    }

    /**
     * 刷新"评论 N"角标
     */
    public final void refreshCommentCount() {
        if (commentJumpView == null || loudspeaker == null) {
            return;
        }
        // A count of 0 or less shows the bare label; a count of 3 shows 评论 3.
        commentJumpView.setText(loudspeaker.commentCount > 0 ? "评论 " + loudspeaker.commentCount : "评论");
    }

    /**
     * 播放钮 + 声波条随 playing/preparing 状态切换
     */
    public final void refreshPlayButton() {
        if (playButton != null) {
            playButton.setImageResource(playing ? R.drawable.ic_pause : R.drawable.ic_play);
            // Half opacity marks the button while the stream is still preparing.
            playButton.setAlpha(preparing ? 0.5f : 1f);
            if (waveLayout != null) {
                // Bars light up while preparing as well as during playback, so feedback appears as
                // soon as the tap registers.
                boolean playingOrLoading = playing || preparing;
                for (int i = 0; i < waveLayout.getChildCount(); i++) {
                    View bar = waveLayout.getChildAt(i);
                    bar.setBackgroundResource(playingOrLoading ? R.drawable.bg_wave_bar_on : R.drawable.bg_wave_bar);
                }
            }
        }
    }

    public final void releasePlayer() {
        if (mediaPlayer != null) {



            // stop() can throw if the player never reached a prepared state, as when it is
            // released mid-prepare, so it is wrapped on its own to let release() still run.
            try {
                mediaPlayer.stop();
            } catch (Exception ignore) {
            }

            try {
                mediaPlayer.release();
            } catch (Exception ignore) {
            }
            mediaPlayer = null;
        }
        // Flags are cleared and the button redrawn even when there was no player, so this also
        // works as a plain reset.
        playing = false;
        preparing = false;
        refreshPlayButton();
    }
    /** 播放/停止切换：用 MediaPlayer 流播 audioUrl */
    public final void togglePlayback() {
        if (loudspeaker == null) return;
        // A tap during playback or while preparing stops and releases instead of restarting.
        if (playing || preparing) {
            releasePlayer();
            return;
        }
        String url = ViewUtils2.orEmpty(loudspeaker.audioUrl);
        if (url.isEmpty()) {
            TipBar.showTip(this, "这条语音没有地址");
            return;
        }
        // 用系统 MediaPlayer 在线流播，异步 prepare 免得卡 UI
        preparing = true;
        refreshPlayButton();
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(url);
            // Listeners are attached before prepareAsync, so the prepared, completion and error
            // events of this prepare reach them.
            mediaPlayer.setOnPreparedListener(new AudioCompletionListener(this, (byte) 1));
            mediaPlayer.setOnCompletionListener(new AudioCompletionListener(this, (byte) 2));
            mediaPlayer.setOnErrorListener(new AudioErrorListener(this, (byte) 2));
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // A setup call can throw, for example on a bad url; the half-built player is released,
            // the flags reset, and a tip is shown.
            releasePlayer();
            TipBar.showTip(this, "这条语音播放不了");
        }
    }

    @Override
    public final void onDestroy() {
        // Stops audio first, then cancels and drops the comment panel's pending task and frees its
        // resource, all before the superclass teardown.
        releasePlayer();
        CommentPanel panel = commentsBlock;
        if (panel != null) {
            ScheduledTask task = panel.task;
            if (task != null) {
                task.cancel();
                panel.task = null;
            }
            ResourceUtils.releaseQuietly(panel.resource);
        }
        super.onDestroy();

    }




}
