/*
 * Builds a poll card as a vertical stack: a header with title and hint, a container of option
 * rows, a summary line, and a submit button that starts hidden. The public fields poll,
 * selectedIds and submitting hold the state that renderOptions and refreshSummary read. So poll
 * must be assigned before either method runs, and each must be called again after that state
 * changes, since neither runs on its own. Row clicks go to an ActionClickListener carrying the
 * option, and the submit button goes to a ClickAction built from this view.
 */
package com.galvoto.quanzi.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvoto.quanzi.R;
import com.galvoto.quanzi.model.Poll;

import java.util.LinkedHashSet;

import unnamed.ActionClickListener;
import unnamed.ClickAction;
import unnamed.PostDetailCallback;
import unnamed.ResourceUtils;

/**
 * 投票卡片：标题 / 各选项（进度条 + 百分比）/ 总票数。
 * 多选且可投票时显示「提交投票」按钮。投过/结束：只读，已投选项带勾，各选项按百分比填充显示。
 */
public class PollView extends LinearLayout {

    public final TextView titleView;
    public final TextView hintView;
    public final LinearLayout optionsContainer;
    public final TextView summaryView;
    public final TextView submitButton;

    public Poll poll;
    /**
     * Option ids picked during multiple-choice voting. As a set it keeps one entry per id even if
     * an id is added twice, and it keeps insertion order. refreshSummary enables submit only while
     * it is non-empty.
     */
    public final LinkedHashSet<Long> selectedIds = new LinkedHashSet<>();
    /**
     * While true, refreshSummary disables the submit button and shows the in-progress label.
     */
    public boolean submitting;
    public PostDetailCallback listener;

    public PollView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        int p = dpToPx(14);
        setPadding(p, p, p, p);
        setBackgroundResource(R.drawable.bg_glass_card);

        // 标题行
        LinearLayout header = new LinearLayout(context);
        header.setOrientation(HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        titleView = new TextView(context);
        titleView.setTextSize(14);
        titleView.setTypeface(null, android.graphics.Typeface.BOLD);
        titleView.setTextColor(color(R.color.text_primary));
        // The title takes all header width left over by weight 1, so a long title wraps before it
        // can push the hint off the end.
        header.addView(titleView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        hintView = new TextView(context);
        hintView.setTextSize(12);
        hintView.setTextColor(color(R.color.text_hint));
        header.addView(hintView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        addView(header, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // 选项容器
        optionsContainer = new LinearLayout(context);
        optionsContainer.setOrientation(VERTICAL);
        LinearLayout.LayoutParams ocLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ocLp.topMargin = dpToPx(10);
        addView(optionsContainer, ocLp);

        // 汇总行
        summaryView = new TextView(context);
        summaryView.setTextSize(12);
        summaryView.setTextColor(color(R.color.text_hint));
        LinearLayout.LayoutParams sumLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        sumLp.topMargin = dpToPx(10);
        addView(summaryView, sumLp);

        // 多选 + 可投票：提交按钮
        submitButton = new TextView(context);
        submitButton.setText("提交投票");
        submitButton.setTextSize(14);
        submitButton.setTypeface(null, android.graphics.Typeface.BOLD);
        submitButton.setTextColor(color(R.color.btn_primary_text));
        submitButton.setGravity(Gravity.CENTER);
        submitButton.setBackgroundResource(R.drawable.bg_btn_brand);
        submitButton.setVisibility(GONE);
        // Stays hidden until refreshSummary finds a multiple-choice poll for which canVote is
        // true.
        submitButton.setOnClickListener(new ClickAction(this, (byte) 25));
        LinearLayout.LayoutParams subLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(40));
        subLp.topMargin = dpToPx(10);
        addView(submitButton, subLp);
    }

    /**
     * Rewrites the summary text and the submit button state from poll, selectedIds and submitting.
     * The status suffixes are tested in order, so a voted poll shows the voted note even if it has
     * also expired, and an open single-choice poll gets no suffix.
     */
    public final void refreshSummary() {
        StringBuilder sb = new StringBuilder();
        sb.append("共 ").append(poll.effectiveTotal()).append(" 票");
        if (poll.voted) sb.append(" · 你已投票");
        else if (poll.expired) sb.append(" · 投票已结束");
        else if (poll.multiple) sb.append(" · 可多选");
        summaryView.setText(sb.toString());

        boolean showSubmit = poll.multiple && poll.canVote();
        submitButton.setVisibility(showSubmit ? VISIBLE : GONE);
        if (showSubmit) {
            boolean can = !selectedIds.isEmpty() && !submitting;
            submitButton.setEnabled(can);
            // A disabled button is dimmed to 45% opacity so it reads as inactive, for example
            // before any option is ticked.
            submitButton.setAlpha(can ? 1f : 0.45f);
            submitButton.setText(submitting ? "提交中…" : "提交投票");
        }
    }

    /**
     * Discards every option row and rebuilds one 44dp row per option. It must run again whenever
     * poll or selectedIds changes, or the rows fall out of step.
     */
    public final void renderOptions() {
        optionsContainer.removeAllViews();
        for (int i = 0; i < poll.options.size(); i++) {
            final Poll.Option opt = poll.options.get(i);
            // Once the poll is voted or expired the card is read-only, and only then are the
            // user's own choices marked and percentages shown. During voting, picks show only
            // through the checkbox on multiple-choice rows.
            boolean readOnly = poll.voted || poll.expired;
            boolean selected = readOnly && poll.isSelected(opt.id);
            int pct = poll.percentOf(opt.id);

            FrameLayout row = new FrameLayout(getContext());
            row.setBackgroundResource(R.drawable.bg_poll_option);
            int tint = color(selected ? R.color.brand_light : R.color.input_bg);
            // mutate gives this row its own drawable state, so tinting it does not recolor other
            // views that use the same background resource.
            row.getBackground().mutate().setTint(tint);

            // 进度条填充（只读状态）
            if (readOnly && pct > 0) {
                LinearLayout bar = new LinearLayout(getContext());
                bar.setOrientation(HORIZONTAL);
                View fill = new View(getContext());
                fill.setBackgroundResource(R.drawable.bg_poll_option);
                // For the user's choice, & binds before |, so the brand color keeps its RGB and
                // gets alpha 0x22 (about 13% opacity), a light wash behind the text.
                int fillColor = selected ? (color(R.color.brand) & 0x00FFFFFF | 0x22000000) : color(R.color.poll_fill);
                fill.getBackground().mutate().setTint(fillColor);
                // The fill and the spacer split the width by weight: pct 30 gives weights 30 and
                // 70, so the fill covers 30% of the row.
                bar.addView(fill, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, pct));
                View spacer = new View(getContext());
                // At 100% no spacer is added and the fill takes the whole row; at 0% the check
                // above skips the bar altogether.
                if ((100 - pct) > 0) {
                    bar.addView(spacer, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 100 - pct));
                }
                row.addView(bar, new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            }

            LinearLayout content = new LinearLayout(getContext());
            content.setOrientation(HORIZONTAL);
            content.setGravity(Gravity.CENTER_VERTICAL);
            content.setPadding(dpToPx(14), 0, dpToPx(14), 0);

            // 已选标记勾
            if (selected) {
                TextView check = new TextView(getContext());
                check.setText("✓");
                check.setTextSize(14);
                check.setTypeface(null, android.graphics.Typeface.BOLD);
                check.setTextColor(color(R.color.brand));
                LinearLayout.LayoutParams chkLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                chkLp.setMarginEnd(dpToPx(6));
                content.addView(check, chkLp);
            }

            TextView text = new TextView(getContext());
            text.setText(opt.text);
            text.setTextSize(14);
            text.setMaxLines(2);
            text.setEllipsize(android.text.TextUtils.TruncateAt.END);
            text.setTextColor(color(selected ? R.color.accent_chip_text : R.color.text_primary));
            if (selected) text.setTypeface(null, android.graphics.Typeface.BOLD);
            content.addView(text, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

            if (readOnly) {
                TextView pctView = new TextView(getContext());
                pctView.setText(pct + "%");
                pctView.setTextSize(14);
                pctView.setTextColor(color(selected ? R.color.brand : R.color.text_secondary));
                if (selected) pctView.setTypeface(null, android.graphics.Typeface.BOLD);
                LinearLayout.LayoutParams pctLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                pctLp.setMarginStart(dpToPx(8));
                content.addView(pctView, pctLp);
            } else if (poll.multiple) {
                // 多选：未选/选中的复选框样式
                TextView box = new TextView(getContext());
                boolean on = selectedIds.contains(opt.id);
                box.setText(on ? "✓" : "");
                box.setTextSize(12);
                box.setGravity(Gravity.CENTER);
                box.setTextColor(color(R.color.seg_on_text));
                box.setBackgroundResource(on ? R.drawable.bg_poll_check_on : R.drawable.bg_poll_check_off);
                LinearLayout.LayoutParams boxLp = new LinearLayout.LayoutParams(dpToPx(20), dpToPx(20));
                boxLp.setMarginStart(dpToPx(8));
                content.addView(box, boxLp);
            }

            // Added after the bar, so the FrameLayout draws the text and marks over the fill.
            row.addView(content, new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

            // Every row gets a listener carrying its option and code 6, whether the card is
            // read-only or not.
            row.setOnClickListener(new ActionClickListener(this, opt, (byte) 6));

            LinearLayout.LayoutParams rowLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(44));
            // Spacing goes only between rows, never above the first.
            if (i > 0) rowLp.topMargin = dpToPx(8);
            optionsContainer.addView(row, rowLp);
        }
    }

    public final int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        // Rounds rather than truncates: 14dp at density 2.75 is 38.5px, which becomes 39.
        return Math.round(dp * density);
    }

    public final int color(int res) {
        return ResourceUtils.getColor(getContext(), res);
    }
}
