/*
 * Builds the feedback detail sheet in code and holds no state between calls. showFeedbackDetail
 * stacks a header row, section labels from createSectionLabel, the content, an optional screenshot
 * strip, an optional contact line and a reply card in a vertical LinearLayout. It wraps that
 * layout in a ScrollView, passes it to FeedbackSheet$LimitedScroll with a limit of 62% of the
 * screen height, and hands the result to AppUpdateHelper.showCustomSheet. dp converts
 * density-independent sizes to pixels for every padding, margin and thumbnail size, and each call
 * builds new views for the given activity.
 */
package com.galvoto.quanzi.util;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galvoto.quanzi.BaseActivity;
import com.galvoto.quanzi.R;
import com.galvoto.quanzi.model.Feedback;

import unnamed.AppUpdateHelper;
import unnamed.DateUtils2;
import unnamed.ImageLoader;
import unnamed.ItemLongClickListener;
import unnamed.ResourceUtils;

/**
 * 反馈相关共享 UI 构建。
 */
public abstract class FeedbackViews {
    /**
     * Multiplies by the display density and rounds to the nearest pixel; for example, 14 at
     * density 2.75 gives 38.5, which rounds to 39 px.
     */
    public static int dp(Context c, int v) {
        return Math.round(v * c.getResources().getDisplayMetrics().density);
    }

    /** 反馈详情抽屉内"区块抬头"——小字加粗 + 字距拉开。 */
    public static TextView createSectionLabel(BaseActivity activity, String text) {
        // The top and bottom margins separate the label from the block above and from its own
        // content, and the LinearLayout params assume a LinearLayout parent.
        TextView tv = new TextView(activity);
        tv.setText(text);
        tv.setTextSize(12);
        tv.setTypeface(null, Typeface.BOLD);
        tv.setTextColor(ResourceUtils.getColor(activity, R.color.text_hint));
        tv.setLetterSpacing(0.06f);
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        p.topMargin = dp(activity, 14);
        p.bottomMargin = dp(activity, 6);
        tv.setLayoutParams(p);
        return tv;
    }

    /**
     * 反馈详情抽屉：状态、类型、时间、内容、截图、联系方式与回复卡片；
     * 有回复时长按回复卡片触发对应操作。
     */
    public static void showFeedbackDetail(BaseActivity activity, final Feedback f) {
        // A null feedback shows nothing; otherwise the sheet always opens, even when most fields
        // are empty.
        if (f == null) return;
        final BaseActivity act = activity;

        LinearLayout root = new LinearLayout(act);
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout head = new LinearLayout(act);
        head.setOrientation(LinearLayout.HORIZONTAL);
        head.setGravity(Gravity.CENTER_VERTICAL);
        TextView status = new TextView(act);
        status.setText(f.statusText());
        status.setTextSize(10);
        status.setTypeface(null, Typeface.BOLD);
        status.setPadding(dp(act, 8), dp(act, 3), dp(act, 8), dp(act, 3));
        // A status of "replied" or "closed" gives the chip the secondary text colour; any other
        // status, including null, uses the accent chip colour.
        boolean processed = "replied".equals(f.status) || "closed".equals(f.status);
        status.setBackgroundResource(R.drawable.bg_chip_type);
        status.setTextColor(ResourceUtils.getColor(act, processed ? R.color.text_secondary : R.color.accent_chip_text));
        head.addView(status);

        TextView type = new TextView(act);
        type.setText(f.typeText());
        type.setTextSize(12);
        type.setTextColor(ResourceUtils.getColor(act, R.color.text_secondary));
        LinearLayout.LayoutParams tp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tp.leftMargin = dp(act, 8);
        head.addView(type, tp);

        // The time view is added only when the formatted date is non-empty, so a missing createdAt
        // leaves just the status and type in the row.
        String created = DateUtils2.format(f.createdAt);
        if (!created.isEmpty()) {
            TextView time = new TextView(act);
            time.setText(created);
            time.setTextSize(12);
            time.setTextColor(ResourceUtils.getColor(act, R.color.text_hint));
            // A width of 0 with weight 1 (-2 is WRAP_CONTENT) gives this view the row's leftover
            // space, and the END gravity pushes the time to the right edge.
            LinearLayout.LayoutParams tm = new LinearLayout.LayoutParams(0, -2, 1);
            time.setGravity(Gravity.END);
            head.addView(time, tm);
        }
        root.addView(head);

        root.addView(createSectionLabel(act, "反馈内容"));

        TextView content = new TextView(act);
        content.setTextSize(16);
        content.setTextColor(ResourceUtils.getColor(act, R.color.text_primary));
        content.setLineSpacing(dp(act, 4), 1f);
        // Null or empty content falls back to a placeholder, and selectable text lets the user
        // copy the message.
        content.setText(f.content == null || f.content.isEmpty() ? "（无内容）" : f.content);
        content.setTextIsSelectable(true);
        root.addView(content);

        // Screenshots form a horizontal strip of 76dp squares spaced 8dp apart, with no margin
        // before the first, and the section label shows the image count.
        if (f.hasImages()) {
            root.addView(createSectionLabel(act, "截图 " + f.images.size() + " 张"));
            HorizontalScrollView scroll = new HorizontalScrollView(act);
            scroll.setHorizontalScrollBarEnabled(false);
            LinearLayout row = new LinearLayout(act);
            row.setOrientation(LinearLayout.HORIZONTAL);
            for (int i = 0; i < f.images.size(); i++) {
                ImageView img = new ImageView(act);
                img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                img.setBackgroundResource(R.drawable.bg_img_ph);
                img.setContentDescription("反馈截图 " + (i + 1));
                // Each image entry is loaded straight into its thumbnail, with 10 passed as the
                // rounding argument, while bg_img_ph shows behind it.
                ImageLoader.displayRounded(img, f.images.get(i), 10);
                LinearLayout.LayoutParams ip = new LinearLayout.LayoutParams(dp(act, 76), dp(act, 76));
                if (i > 0) ip.leftMargin = dp(act, 8);
                row.addView(img, ip);
            }
            scroll.addView(row);
            LinearLayout.LayoutParams sp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            sp.topMargin = dp(act, 6);
            scroll.setLayoutParams(sp);
            root.addView(scroll);
        }

        // The contact line appears only for a non-null, non-empty contact.
        if (f.contact != null && !f.contact.isEmpty()) {
            TextView contact = new TextView(act);
            contact.setText("联系方式 " + f.contact);
            contact.setTextSize(12);
            contact.setTextColor(ResourceUtils.getColor(act, R.color.text_hint));
            LinearLayout.LayoutParams cp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            cp.topMargin = dp(act, 10);
            root.addView(contact, cp);
        }

        // The reply card is always added: with a reply it shows a title, an optional time and the
        // reply text; without one it shows a waiting title and a hint about notifications.
        LinearLayout replyCard = new LinearLayout(act);
        replyCard.setOrientation(LinearLayout.VERTICAL);
        replyCard.setBackgroundResource(R.drawable.bg_glass_card);
        replyCard.setPadding(dp(act, 14), dp(act, 12), dp(act, 14), dp(act, 12));
        LinearLayout.LayoutParams rp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rp.topMargin = dp(act, 16);
        replyCard.setLayoutParams(rp);

        LinearLayout replyHead = new LinearLayout(act);
        replyHead.setOrientation(LinearLayout.HORIZONTAL);
        replyHead.setGravity(Gravity.CENTER_VERTICAL);
        TextView replyTitle = new TextView(act);
        replyTitle.setText(f.hasReply() ? "管理员回复" : "等待回复");
        replyTitle.setTextSize(12);
        replyTitle.setTypeface(null, Typeface.BOLD);
        replyTitle.setTextColor(ResourceUtils.getColor(act, f.hasReply() ? R.color.brand : R.color.text_hint));
        replyHead.addView(replyTitle);
        // repliedAt is dereferenced here whenever hasReply() is true, so a reply needs a non-null
        // repliedAt; an empty value just hides the time.
        if (f.hasReply() && !f.repliedAt.isEmpty()) {
            TextView replyTime = new TextView(act);
            replyTime.setText(DateUtils2.format(f.repliedAt));
            replyTime.setTextSize(12);
            replyTime.setTextColor(ResourceUtils.getColor(act, R.color.text_hint));
            replyTime.setGravity(Gravity.END);
            replyHead.addView(replyTime, new LinearLayout.LayoutParams(0, -2, 1));
        }
        replyCard.addView(replyHead);

        TextView reply = new TextView(act);
        reply.setTextSize(14);
        reply.setTextColor(ResourceUtils.getColor(act, R.color.text_primary));
        reply.setLineSpacing(dp(act, 4), 1f);
        reply.setText(f.hasReply() ? f.reply : "我们会在处理后通过「消息」页的站内通知回复你。");
        // Overrides the colour set a few lines above, dimming the placeholder hint when there is
        // no reply.
        reply.setTextColor(ResourceUtils.getColor(act, f.hasReply() ? R.color.text_primary : R.color.text_secondary));
        LinearLayout.LayoutParams rp2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rp2.topMargin = dp(act, 8);
        replyCard.addView(reply, rp2);
        // Long-press handling is attached only when a reply exists.
        if (f.hasReply()) {
            replyCard.setOnLongClickListener(new ItemLongClickListener(act, f, (byte) 6));
        }
        root.addView(replyCard);

        final ScrollView scrollWrap = new ScrollView(act);
        scrollWrap.setVerticalScrollBarEnabled(false);
        scrollWrap.addView(root, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // For example, a 2400 px tall display gives a limit of 1488 px.
        int limitPx = (int) (act.getResources().getDisplayMetrics().heightPixels * 0.62f);
        FeedbackSheet$LimitedScroll fitScroll = new FeedbackSheet$LimitedScroll(act, limitPx, scrollWrap);
        // Shows the assembled view in a sheet titled "反馈详情" with a single "知道了" button.
        AppUpdateHelper.showCustomSheet(act, "反馈详情", fitScroll, "知道了");
    }
}
