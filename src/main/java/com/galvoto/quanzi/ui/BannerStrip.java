/*
 * Shows banners one page at a time in a vertically snapping RecyclerView, with a column of
 * indicator dots. The strip stays hidden until it has at least one item. setItems replaces the
 * data, builds one dot per item when there are two or more, resets to page 0, and starts
 * auto-scrolling. Auto-scroll is a single runnable posted on a main-thread handler with a 4-second
 * delay. Attaching, detaching and window visibility changes start or cancel it, and updateDots
 * highlights whatever index currentPage holds.
 */
package com.galvoto.quanzi.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvoto.quanzi.R;

import java.util.ArrayList;

import unnamed.BannerStripAdapter;
import unnamed.DispatchRunnable;
import androidx.recyclerview.widget.PagerSnapHelper;
import unnamed.ScrollHandler;
import unnamed.TouchListener;

/**
 * Banner 轮播条。
 *
 * 渲染：竖向分页的 RecyclerView + 指示点
 * 自动滚动：多于一条且窗口可见时，每 4 秒触发一次
 */
public class BannerStrip extends FrameLayout {
    public static final int DEFAULT_MODE;

    public final RecyclerView pager;
    public final LinearLayout dots;
    public final ArrayList items = new ArrayList<>();
    public final BannerStripAdapter adapter = new BannerStripAdapter(this);
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single shared instance, so removeCallbacks in stopAutoScroll cancels exactly what
     * startAutoScroll posted.
     */
    public final DispatchRunnable autoScrollRunnable = new DispatchRunnable(this, (byte) 2);
    public final LinearLayoutManager layoutManager;
    public int currentPage;

    static {
        DEFAULT_MODE = 0;
    }

    public BannerStrip(Context context) {
        this(context, null);
    }

    public BannerStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_banner_strip, this, true);
        pager = findViewById(R.id.pager);
        dots = findViewById(R.id.dots);
        layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        pager.setLayoutManager(layoutManager);
        pager.setAdapter(adapter);
        // PagerSnapHelper settles each fling on one item, which gives page-by-page movement on the
        // vertical list.
        new PagerSnapHelper().attachToRecyclerView(pager);
        pager.setOnTouchListener(new TouchListener((byte) 0));
        pager.addOnScrollListener(new ScrollHandler(this, (byte) 0));
        pager.setOnTouchListener(new TouchListener(this, (byte) 0));
        // Hidden from the start; setItems makes the strip visible only once it receives a
        // non-empty list.
        setVisibility(GONE);
    }

    public final void setItems(ArrayList list) {
        items.clear();
        // A null list is treated as empty, which hides the strip and stops the timer below.
        if (list != null) items.addAll(list);
        adapter.notifyDataSetChanged();
        dots.removeAllViews();
        // A single banner gets no dots, since there is nothing to switch to. With 3 items, 3 dots
        // are added, with a 4dp gap above each one after the first.
        if (items.size() <= 1) {
            dots.setVisibility(GONE);
        } else {
            dots.setVisibility(VISIBLE);
            int gap = dpToPx(4);
            for (int i = 0; i < items.size(); i++) {
                View d = new View(getContext());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dpToPx(5), dpToPx(5));
                if (i > 0) lp.topMargin = gap;
                d.setBackgroundResource(R.drawable.bg_dot);
                dots.addView(d, lp);
            }
            currentPage = 0;
            updateDots();
        }
        currentPage = 0;
        if (items.isEmpty()) {
            stopAutoScroll();
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            pager.scrollToPosition(0);
            startAutoScroll();
        }
    }

    // ==================== 自动轮播 ====================

    public final void startAutoScroll() {
        // Cancelling first stops repeated calls from setItems, attach and visibility changes from
        // stacking several pending posts. Nothing is scheduled for one item or when the window is
        // not visible.
        stopAutoScroll();
        if (items.size() <= 1) return;
        if (getWindowVisibility() != View.VISIBLE) return;
        handler.postDelayed(autoScrollRunnable, 4000);
    }

    public final void stopAutoScroll() {
        handler.removeCallbacks(autoScrollRunnable);
    }

    public final void updateDots() {
        for (int i = 0; i < dots.getChildCount(); i++) {
            View d = dots.getChildAt(i);
            boolean active = (i == currentPage);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) d.getLayoutParams();
            lp.width = dpToPx(5);
            // The active dot stretches to 5 by 14dp while the others stay as 5dp squares. With
            // currentPage 1 and three dots, only the middle dot is tall.
            lp.height = dpToPx(active ? 14 : 5);
            d.setLayoutParams(lp);
            d.setBackgroundResource(active ? R.drawable.bg_dot_active : R.drawable.bg_dot);
        }
    }

    // ==================== 生命周期：可见性变化 / detach 清理 ====================

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoScroll();
    }

    @Override
    public final void onDetachedFromWindow() {
        // The timer is cancelled before detaching, so the handler stops posting work for a view
        // that has left the window.
        stopAutoScroll();
        super.onDetachedFromWindow();
    }

    @Override
    public final void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == View.VISIBLE) startAutoScroll();
        else stopAutoScroll();
    }

    // ==================== dp → px ====================

    public final int dpToPx(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }
}
