package com.galvoto.quanzi;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

/**
 * 所有页面的基类：生命周期判断、dp 换算与返回键接管。
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * True while the activity is neither finishing nor destroyed. Async callbacks check it before
     * they touch any view.
     */
    public final boolean isAlive() {
        return !isFinishing() && !isDestroyed();
    }

    /**
     * dp 转 px（四舍五入）。Not final: many screens declare their own copy.
     */
    public int dpToPx(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    /**
     * Same as {@link #dpToPx(int)}; not final, as several screens declare their own dp.
     */
    public int dp(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    /** The screen in front shows the tips queued for it (ToastQueue), and those still waiting. */
    @Override
    protected void onResume() {
        super.onResume();
        unnamed.ToastQueue.currentActivity = new java.lang.ref.WeakReference(this);
        unnamed.ToastQueue.showPending();
    }

    /**
     * 接管返回键：按下时只运行 action，不再默认关闭页面，是否 finish 由 action 决定。
     * The callback is tied to this activity's lifecycle, so it goes away with the activity.
     */
    public final void addBackPressedAction(final Runnable action) {
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                action.run();
            }
        });
    }
}
