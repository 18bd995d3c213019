/*
 * Runs the splash screen. On create it animates the logo, app name and slogan in and fills the
 * version line. If a previous instance already navigated, it moves on at once; otherwise it
 * requests legal/documents with a 1200 ms timeout before advancing. The timeout task, the response
 * listener and the exception path are all handed the same one-element boolean array as a shared
 * flag. scheduleAdvance posts a timed navigation on mainHandler and starts preload work on the
 * single-thread executor; goToMain and onDestroy both clear that handler and shut that executor
 * down.
 */
package com.galvoto.quanzi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.AnimationUtil;
import unnamed.AsyncMediaCodecAdapter;
import unnamed.ApiClient;
import unnamed.ApiClientFactory;
import unnamed.CallbackTask;
import unnamed.DeferredUiAction;
import unnamed.HttpClient;
import unnamed.MultiActionListener2;
import unnamed.PreloadTask;
import unnamed.ResponseMapper;
import unnamed.SwitchRunnable;
import unnamed.WorkerThreadFactory;

/**
 * 品牌闪屏：播放入场动画，检查协议文档后进入 {@link MainActivity}。
 * 线程用 {@link Handler}/{@link ExecutorService} 各一只，{@link #onDestroy} 释放。
 */
public class SplashActivity extends AppCompatActivity {

    /** 进程内已进入过主页的标记；为 true 时再次 onCreate 直接跳转。 */
    public static boolean hasNavigated = false;

    /** 本实例已发起跳转，防止重复进入主页。 */
    public boolean navigating = false;
    /**
     * Main-looper handler that carries the delayed navigation from scheduleAdvance, so
     * removeCallbacksAndMessages(null) on it cancels that post.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final ExecutorService backgroundExecutor =
        Executors.newSingleThreadExecutor(new WorkerThreadFactory((byte) 1));

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // 入场动画：logo 放大 + 淡入，应用名与 slogan 错峰延迟淡入。
        View logo = findViewById(R.id.logo);
        if (logo != null) {
            // Start state for the logo: invisible at 80% scale, so the animation below grows it to
            // full size while fading in.
            logo.setAlpha(0f); logo.setScaleX(0.8f); logo.setScaleY(0.8f);
            logo.animate()
                .alpha(1f).scaleX(1f).scaleY(1f)
                .setDuration(AnimationUtil.duration(this, R.integer.motion_splash_logo))
                .setInterpolator(AnimationUtil.interpolator(this, R.interpolator.interp_decel))
                .start();
            // 应用名次入场：轻微上浮 + 淡入，延迟一拍。
            View appName = findViewById(R.id.app_name_splash);
            if (appName != null) {
                appName.setAlpha(0f);
                float density = getResources().getDisplayMetrics().density;
                // The offset is 10 dp in pixels, rounded: at density 2.75 that is 27.5, which
                // becomes 28 px, and the animation slides it back to 0.
                appName.setTranslationY(Math.round(10 * density));
                appName.animate().alpha(1f).translationY(0f)
                    .setStartDelay(AnimationUtil.duration(this, R.integer.motion_dur_base))
                    .setDuration(AnimationUtil.duration(this, R.integer.motion_splash_sub))
                    .setInterpolator(AnimationUtil.interpolator(this, R.interpolator.interp_decel))
                    .start();
            }
            // Slogan 最后延迟淡入。
            View slogan = findViewById(R.id.slogan_splash);
            if (slogan != null) {
                // Only alpha is animated here and the slogan is not set to 0 first, so its
                // starting opacity comes from the layout.
                slogan.animate().alpha(1f)
                    .setStartDelay(AnimationUtil.duration(this, R.integer.motion_splash_slogan_delay))
                    .setDuration(AnimationUtil.duration(this, R.integer.motion_splash_slogan))
                    .start();
            }
        }
        // 版本号：从包信息读取，失败时留空不显示。
        TextView version = findViewById(R.id.version_splash);
        if (version != null) {
            try {
                String vn = getPackageManager()
                    .getPackageInfo(getPackageName(), 0).versionName;
                // A null or empty versionName leaves the view as the layout set it; "1.2.0"
                // becomes "v1.2.0 · " followed by the app name.
                if (vn != null && !vn.isEmpty()) {
                    version.setText("v" + vn + " · " + getString(R.string.app_name));
                }
            } catch (Throwable ignored) { }
        }

        // 已进入过主页（Activity 重建）：直接跳转，不再检查协议。
        if (hasNavigated) {
            // hasNavigated is true here, so scheduleAdvance goes straight to goToMain without
            // posting or preloading.
            scheduleAdvance(savedInstanceState);
            return;
        }

        // 启动前拉取 legal/documents；请求结果、1200ms 超时与异常三条路径
        // 共用 resumed 标记，只放行一次。
        DeferredUiAction advance = new DeferredUiAction(this, savedInstanceState, (byte) 5);
        // When the activity is already finishing, the legal check is skipped and the deferred
        // advance runs immediately.
        if (isFinishing()) {
            advance.run();
            return;
        }
        MultiActionListener2 onLegalResult = new MultiActionListener2(this, advance, (byte) 7);
        // A one-element array lets the timeout task, the response listener and the catch block
        // below read and flip the same flag.
        final boolean[] resumed = {false};
        CallbackTask timeout = new CallbackTask(resumed, onLegalResult, (byte) 5);
        // After 1200 ms the timeout task runs on the main thread with the shared flag and
        // onLegalResult.
        new Handler(Looper.getMainLooper()).postDelayed(timeout, 1200L);
        try {
            ApiClient client = ApiClientFactory.get(this);
            ResponseMapper mapper = new ResponseMapper((byte) 3);
            AsyncMediaCodecAdapter listener = new AsyncMediaCodecAdapter((byte) 13, resumed, onLegalResult, false);
            ((HttpClient) client).request("GET", "legal/documents", null, mapper, listener);
        } catch (Throwable t) {
            // If building the client or sending the request throws, the flag is checked and set
            // before onLegalResult gets an empty string, so this path reports at most once.
            if (!resumed[0]) {
                resumed[0] = true;
                onLegalResult.onInputConfirmed("");
            }
        }
    }

    @Override
    public final void onDestroy() {
        // Drops the pending navigation post so it cannot fire on a destroyed activity; shutdownNow
        // interrupts preload work that is still running.
        mainHandler.removeCallbacksAndMessages(null);
        backgroundExecutor.shutdownNow();
        super.onDestroy();
    }

    public final void goToMain() {
        // navigating makes this run at most once per instance; the finishing and destroyed checks
        // stop a late timer or callback from starting MainActivity from a dead screen.
        if (navigating || isFinishing() || isDestroyed()) return;
        navigating = true;
        // The static flag outlives this instance, so a recreated SplashActivity in the same
        // process skips the legal check and jumps straight to MainActivity.
        hasNavigated = true;
        mainHandler.removeCallbacksAndMessages(null);
        backgroundExecutor.shutdownNow();
        startActivity(new Intent(this, MainActivity.class));
        // The custom transition is applied right after startActivity so it affects this switch.
        overridePendingTransition(R.anim.splash_enter, R.anim.splash_hold);
        finish();
    }

    /**
     * 首次冷启动时 1600ms 后定时跳转，同时在后台线程执行启动任务；
     * 重建或已跳转过时直接进入主页。
     */
    public final void scheduleAdvance(Bundle savedInstanceState) {
        if (isFinishing() || isDestroyed()) return;
        // A non-null saved state (activity recreated) or an earlier navigation skips both the 1600
        // ms wait and the preload.
        if (savedInstanceState != null || hasNavigated) {
            goToMain();
            return;
        }
        // Uptime is taken before posting, so the preload task gets the moment the splash wait
        // began.
        long startedAt = SystemClock.uptimeMillis();
        SwitchRunnable navigate = new SwitchRunnable(this, (byte) 10);
        mainHandler.postDelayed(navigate, 1600L);
        PreloadTask preload = new PreloadTask(this, startedAt, (byte) 8);
        backgroundExecutor.execute(preload);
    }
}
