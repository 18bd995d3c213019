/*
 * A FrameLayout whose first child is a TextView action button and whose second child is the
 * content drawn over it. The static openedLayout records the one layout currently treated as open.
 * close animates the content back over 140 ms, and disabling, closing or detaching clears
 * openedLayout when it points to this layout.
 */
package com.galvoto.quanzi.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class SwipeRevealLayout extends FrameLayout {

    public static SwipeRevealLayout openedLayout;

    public View contentView;
    public TextView actionView;
    public int revealWidth;
    public boolean swipeEnabled = true;

    public SwipeRevealLayout(Context context) { super(context); init(); }
    public SwipeRevealLayout(Context context, AttributeSet attrs) { super(context, attrs); init(); }
    public SwipeRevealLayout(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); init(); }

    public final void init() {
        // The default reveal width is 84dp, which is 210 px at density 2.5. It is replaced by the
        // action view's real width once that view has been laid out.
        revealWidth = Math.round(84 * getResources().getDisplayMetrics().density);
        setClipChildren(false);
    }

    @Override public final void onFinishInflate() {
        super.onFinishInflate();
        // 第一个子 View 为操作按钮，第二个为内容
        if (getChildCount() >= 2) {
            // If the first child is not a TextView, actionView stays null, and setActionText and
            // setOnActionClick then do nothing.
            View child = getChildAt(0);
            if (child instanceof TextView) {
                actionView = (TextView) child;
            }
            contentView = getChildAt(1);
        }
    }

    @Override public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (actionView != null && actionView.getWidth() > 0) revealWidth = actionView.getWidth();
    }

    @Override public final boolean onInterceptTouchEvent(MotionEvent ev) { return false; }

    public void setActionText(CharSequence s) { if (actionView != null) actionView.setText(s); }

    public void setOnActionClick(OnClickListener l) {
        if (actionView == null) {
            return;
        }
        actionView.setOnClickListener(l);
        // 无回调时禁用滑动
        setEnabled(l != null);
    }

    // 只控制滑动开关，不调用 super.setEnabled；禁用时复位内容位置
    @Override
    public void setEnabled(boolean enabled) {
        // The animation is cancelled before the translation is reset, so a running slide cannot
        // move the content back out afterwards.
        swipeEnabled = enabled;
        if (!enabled) {
            if (contentView != null) contentView.animate().cancel();
            if (contentView != null) contentView.setTranslationX(0f);
            if (openedLayout == this) openedLayout = null;
        }
    }

    @Override public final void onDetachedFromWindow() {
        // The static reference is cleared so it does not keep a detached layout alive.
        if (openedLayout == this) openedLayout = null;
        if (contentView != null) contentView.animate().cancel();
        super.onDetachedFromWindow();
    }

    public final void close() {
        if (contentView != null) {
            // If contentView is null, nothing is animated and openedLayout is left unchanged.
            contentView.animate().translationX(0f).setDuration(140).start();
            if (openedLayout == this) openedLayout = null;
        }
    }
}
