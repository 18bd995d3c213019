/*
 * Plays a post's video full-screen with ExoPlayer. The title comes from the description, an author
 * and description bar sits at the bottom, and a cover image shows while the player starts. start
 * packs the post into intent extras whose keys onCreate reads back, so the two must stay in step.
 * onCreate sets up the views, picks a resize mode, builds and prepares the player, and starts
 * playback. onPause and onResume toggle playWhenReady, and onDestroy releases the player. Each
 * lifecycle method checks player for null, because it stays null when the URL is empty or when
 * setup throws before assignment.
 */
package com.galvoto.quanzi.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.DefaultLoadControl;
import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.exoplayer.upstream.DefaultAllocator;
import androidx.media3.extractor.DefaultExtractorsFactory;
import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.media3.ui.PlayerView;

import com.galvoto.quanzi.BaseActivity;
import com.galvoto.quanzi.R;
import com.galvoto.quanzi.model.Post;

import unnamed.ClickAction;
import unnamed.ErrorLogger;
import unnamed.PlayerListenerAdapter;
import unnamed.ThumbnailLoader;
import unnamed.TipBar;
import unnamed.ViewUtils2;

/**
 * 视频播放页：顶部返回和标题；中间播放器 + 封面/缓冲叠加；底部作者 + 描述。
 */
public class PostVideoActivity extends BaseActivity {

    /** intent 构造辅助，避免调用方直接拼 key。 */
    public static void start(Context ctx, Post post) {
        // A null post, or one without video, returns silently with no tip shown.
        if (post == null || post.video == null) return;
        Intent it = new Intent(ctx, PostVideoActivity.class);
        it.putExtra("video_url", post.video.videoUrl);
        it.putExtra("cover_url", post.video.coverUrl);
        it.putExtra("width", post.video.width);
        it.putExtra("height", post.video.height);
        it.putExtra("author", post.displayName());
        String content = post.content;
        // Missing content becomes an empty string, so onCreate always gets a non-null description
        // from this path.
        it.putExtra("desc", content == null ? "" : content);
        try {
            ctx.startActivity(it);
        } catch (Throwable e) {
            ErrorLogger.logThrowable(e);
            TipBar.showTip(ctx, "打不开播放页");
        }
    }

    public PlayerView playerView;
    public ExoPlayer player;
    public View coverView;     // 封面
    public View bufferingView;
    public View bottomBar;     // 底部作者+描述栏；无任何可显信息时整段隐藏
    public boolean firstFrameRendered;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_video);

        playerView = findViewById(R.id.player);
        coverView = findViewById(R.id.cover);
        bufferingView = findViewById(R.id.buffering);
        bottomBar = findViewById(R.id.bottom);

        findViewById(R.id.btn_back).setOnClickListener(new ClickAction(this, (byte) 27));

        final String url = ViewUtils2.nonNull(getIntent().getStringExtra("video_url"));
        // 没视频地址直接退回（不进播放器也不显示空画面）
        if (url.isEmpty()) {
            TipBar.showTip(this, "视频地址无效");
            finish();
            return;
        }

        // 顶部标题：取描述的第一行（最多 20 字）当视频「标题」，没内容回落「视频」。
        TextView titleView = findViewById(R.id.title);
        String descExtra = getIntent().getStringExtra("desc");
        String desc = (descExtra == null ? "" : descExtra).trim();
        String title;
        if (desc.isEmpty()) {
            title = "视频";
        } else {
            int nl = desc.indexOf('\n');
            // trim has already removed any leading newline, so nl is never 0, and -1 means a
            // single line. For example, "Sunset\nat the beach" gives "Sunset", and a 25-character
            // line is cut to its first 20 characters plus an ellipsis.
            title = nl > 0 ? desc.substring(0, nl) : desc;
            if (title.length() > 20) title = title.substring(0, 20) + "…";
        }
        titleView.setText(title);

        // 底部：作者 + 描述（视频简介，和标题互补）。
        TextView authorView = findViewById(R.id.author);
        String author = getIntent().getStringExtra("author");
        authorView.setText(author == null ? "" : author);

        TextView descView = findViewById(R.id.desc);
        descView.setText(desc);
        descView.setVisibility(desc.isEmpty() ? View.GONE : View.VISIBLE);

        // 作者和简介都空（数据缺失的边角情况）→ 整段 bottom 栏隐藏
        if (desc.isEmpty() && authorView.getText().length() == 0) {
            bottomBar.setVisibility(View.GONE);
        }

        // 按视频与屏幕的宽高比选择缩放模式
        int vw = getIntent().getIntExtra("width", 0);
        int vh = getIntent().getIntExtra("height", 0);
        // Missing or zero dimensions fall back to FIT so the whole frame stays visible.
        if (vw > 0 && vh > 0) {
            float screenAr = (float) getResources().getDisplayMetrics().widthPixels
                    / getResources().getDisplayMetrics().heightPixels;
            float videoAr = (float) vw / vh;
            // 相差超过 18% 时完整显示（FIT），否则铺满裁切（ZOOM）
            float ratio = videoAr > screenAr ? videoAr / screenAr : screenAr / videoAr;
            // For example, a 1080x2400 screen (0.45) and a 1080x1920 video (0.5625) give a ratio
            // of 1.25, so FIT is chosen. A 1080x2340 video gives about 1.03, so ZOOM fills the
            // screen with slight cropping.
            playerView.setResizeMode(ratio > 1.18f
                    ? AspectRatioFrameLayout.RESIZE_MODE_FIT
                    : AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
        } else {
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        }

        // 封面
        coverView.setVisibility(View.VISIBLE);
        ThumbnailLoader.loadThumbnail((ImageView) coverView,
                getIntent().getStringExtra("cover_url"), url, 0);

        // 播放器初始化；出错时记录并提示。
        try {
            DefaultRenderersFactory rendererBuilder = new DefaultRenderersFactory(this);
            rendererBuilder.setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER);
            // 缓冲时长：起播 1 s，重缓冲后 3 s，最少 5 s，最多 20 s（Builder 校验取值关系）
            DefaultLoadControl loadControl = new DefaultLoadControl.Builder()
                    .setAllocator(new DefaultAllocator(true, C.DEFAULT_BUFFER_SEGMENT_SIZE))
                    .setBufferDurationsMs(5_000, 20_000, 1_000, 3_000)
                    .build();
            player = new ExoPlayer.Builder(this, rendererBuilder,
                    new DefaultMediaSourceFactory(this, new DefaultExtractorsFactory()))
                    .setLoadControl(loadControl)
                    .build();

            // contentType 3 (movie), flags 0, usage 1 (media), capture policy 1 (all), spatialization 0
            AudioAttributes options = new AudioAttributes.Builder()
                    .setContentType(3)
                    .setFlags(0)
                    .setUsage(1)
                    .setAllowedCapturePolicy(1)
                    .setSpatializationBehavior(0)
                    .build();
            // The false argument means the player does not manage audio focus itself.
            player.setAudioAttributes(options, false);

            ExoPlayer current = player;
            // Playback pauses itself when audio output becomes noisy, such as when headphones are
            // unplugged.
            current.setHandleAudioBecomingNoisy(true);
            player.addListener(new PlayerListenerAdapter(this, (byte) 1));

            playerView.setPlayer(player);
            player.setMediaItem(MediaItem.fromUri(url));
            player.prepare();
            // Playback starts as soon as the player is ready; onPause and onResume later flip this
            // same flag.
            player.setPlayWhenReady(true);
        } catch (Throwable e) {
            ErrorLogger.logThrowable(e);
            TipBar.showTip(this, "播放器初始化失败");
        }
    }

    @Override
    public final void onDestroy() {
        // The player is stopped and released before the field is nulled, so no later call reaches
        // a released player. Any teardown error is swallowed so that super.onDestroy still runs.
        if (player != null) {
            try {
                player.setPlayWhenReady(false);
                player.release();
            } catch (Throwable ignore) {
            }
            player = null;
        }
        if (playerView != null) {
            // Detaches the view from the player that was just released.
            try { playerView.setPlayer(null); } catch (Throwable ignore) {}
        }
        super.onDestroy();
    }

    /** 退到后台暂停播放。 */
    @Override
    public final void onPause() {
        super.onPause();
        if (player != null) {
            try { player.setPlayWhenReady(false); } catch (Throwable ignore) {}
        }
    }

    /** 回前台恢复播放。 */
    @Override
    public final void onResume() {
        super.onResume();
        if (player != null) {
            try { player.setPlayWhenReady(true); } catch (Throwable ignore) {}
        }
    }

}
