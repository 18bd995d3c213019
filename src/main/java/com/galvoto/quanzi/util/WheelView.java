/*
 * A vertical picker built on RecyclerView, always five 44dp rows tall, with two rows of padding
 * above and below so the first and last items can reach the centre row. setItems replaces the
 * strings and clears the selection. setSelection stores a valid index and posts a scroll runnable,
 * and getSelection reads the child nearest the vertical centre. updateItemStyles fades and
 * recolours the visible children by their distance from the centre.
 */
package com.galvoto.quanzi.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvoto.quanzi.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.DelayedLoadingRunnable;
import unnamed.OnSelectedListener;
import unnamed.Refresher;
import unnamed.ResourceUtils;
import unnamed.ScrollHandler;

/**
 * 上下滚动的滚轮选择器，基于 RecyclerView。
 */
public class WheelView extends RecyclerView {

    /**
     * Fallback index when nothing is laid out and no selection has been made.
     */
    public static final int DEFAULT_SELECTION = 0;

    public final ArrayList items = new ArrayList();
    public final Refresher adapter = new Refresher(this, (byte) 4);
    public final LinearLayoutManager layoutManager;
    public final int itemHeight;
    public OnSelectedListener changeListener;
    /**
     * -1 means nothing has been chosen; setItems resets it to this value.
     */
    public int selectedIndex = -1;
    public boolean pendingScroll;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // For example, density 3 gives a row height of 132 px.
        itemHeight = Math.round(44 * context.getResources().getDisplayMetrics().density);

        setClipToPadding(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setVerticalScrollBarEnabled(false);
        setItemAnimator(null);

        // Two rows of padding on each side of a five-row view leave the middle row as the centre,
        // and clipToPadding false lets items draw inside the padding.
        int pad = itemHeight * 2;
        setPadding(0, pad, 0, pad);

        // 纵向布局
        layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        setLayoutManager(layoutManager);
        setAdapter(adapter);

        addOnScrollListener(new ScrollHandler(this, (byte) 21));
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent e) {
        // On touch down, the parent is told not to intercept, so vertical drags stay with the
        // wheel even inside another scrolling container.
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            ViewParent p = getParent();
            if (p != null) {
                p.requestDisallowInterceptTouchEvent(true);
            }
        }
        return super.dispatchTouchEvent(e);
    }

    public void setItems(List<String> values) {
        items.clear();
        if (values != null) items.addAll(values);
        selectedIndex = -1;
        adapter.refresh();
    }

    public int getSelection() {
        // Prefers the child nearest the centre; otherwise max(0, selectedIndex) returns 0 even
        // when there are no items.
        int center = findCenteredPosition();
        if (center >= 0) return center;
        return Math.max(DEFAULT_SELECTION, selectedIndex);
    }

    public void setSelection(int index) {
        // Out-of-range indices, including any index on an empty list, are ignored.
        if (index < 0 || index >= items.size()) return;
        selectedIndex = index;
        pendingScroll = true;
        // Posted so the scroll runs after the pending layout.
        post(new DelayedLoadingRunnable(this, index, (byte) 8));
    }

    public void setOnChanged(OnSelectedListener listener) {
        changeListener = listener;
    }

    private int findCenteredPosition() {
        // Before the first layout there is no centre, so -1 is returned.
        if (getHeight() == 0) return -1;
        int centerY = getHeight() / 2;
        int bestIndex = -1;
        int bestDistance = Integer.MAX_VALUE;
        // Only attached children are checked, and with the strict less-than a tie keeps the first
        // one found.
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            View child = layoutManager.getChildAt(i);
            int childCenter = (child.getTop() + child.getBottom()) / 2;
            int distance = Math.abs(childCenter - centerY);
            if (distance < bestDistance) {
                bestDistance = distance;
                bestIndex = layoutManager.getPosition(child);
            }
        }
        return bestIndex;
    }

    public final void updateItemStyles() {
        if (getHeight() == 0) return;
        int centerY = getHeight() / 2;
        int centerColor = ResourceUtils.getColor(getContext(), R.color.brand);
        int edgeColor = ResourceUtils.getColor(getContext(), R.color.text_secondary);
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            View child = layoutManager.getChildAt(i);
            int childCenter = (child.getTop() + child.getBottom()) / 2;
            int distance = Math.abs(childCenter - centerY);
            // fade is the distance over two rows, capped at 1, so alpha runs from 1 down to 0.45;
            // for example, a distance of 132 with a row height of 132 gives fade 0.5 and alpha
            // 0.725.
            float fade = Math.min(1f, distance / (float) (itemHeight * 2));
            child.setAlpha(1f - 0.55f * fade);
            if (child instanceof TextView) {
                TextView tv = (TextView) child;
                // Children within half a row of the centre get the brand colour.
                int color = distance <= itemHeight / 2 ? centerColor : edgeColor;
                // Skips setTextColor when the colour is unchanged, avoiding extra invalidation on
                // every scroll frame.
                if (tv.getCurrentTextColor() != color) {
                    tv.setTextColor(color);
                }
            }
        }
    }

    @Override
    public final void onMeasure(int ws, int hs) {
        // The height spec is ignored: the view is always five rows tall, and only the width is
        // resolved against the parent.
        setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), ws), itemHeight * 5);
    }
}
