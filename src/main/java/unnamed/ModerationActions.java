/*
 * Click handler for a moderation list row, with the constructor code choosing the action: 0 opens
 * a detail sheet for the post, 1 asks to approve it, 2 asks for a rejection reason, and any other
 * value asks to restore it. Every branch takes the ModerationActivity from the adapter's host,
 * which must therefore be a ModerationCallback. Approve, reject and restore each hand a
 * ModerationActionListener the post and the action word "approve", "reject" or "restore".
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvoto.quanzi.R;
import com.galvoto.quanzi.model.ModerationPost;
import com.galvoto.quanzi.ui.ModerationActivity;

import java.util.Iterator;

public final class ModerationActions implements View.OnClickListener {
    public final byte type;
    public final OrderListAdapter adapter;
    public final ModerationPost post;

    public ModerationActions(OrderListAdapter orderListAdapter, ModerationPost moderationPost, byte id) {
        this.type = id;
        this.adapter = orderListAdapter;
        this.post = moderationPost;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0:
                // Builds the sheet body from top to bottom: a meta line, then the body, then
                // images, tags and the earlier reject reason, each only when present.
                ModerationActivity activity = ((ModerationCallback) this.adapter.host).activity;
                ModerationPost post = this.post;
                String[] statusKeys = ModerationActivity.statusKeys;
                LinearLayout linearLayout = new LinearLayout(activity);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                TextView textView = new TextView(activity);
                StringBuilder sb = new StringBuilder();
                sb.append(post.statusLabel()).append(" · ");
                // The meta line reads status, author and time separated by " · "; an empty author
                // name falls back to "用户" followed by the user id.
                sb.append(post.authorName.isEmpty() ? "用户" + post.userId : post.authorName).append(" · ");
                sb.append(post.timeText());
                textView.setText(sb.toString());
                textView.setTextSize(12.0f);
                textView.setTextColor(ResourceUtils.getColor(activity, R.color.text_hint));
                linearLayout.addView(textView);
                // Markdown posts are rendered into their own vertical container, and any other
                // format is shown as plain selectable text.
                if ("markdown".equals(post.format)) {
                    LinearLayout linearLayout2 = new LinearLayout(activity);
                    linearLayout2.setOrientation(LinearLayout.VERTICAL);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.topMargin = activity.dpToPx(10);
                    linearLayout.addView(linearLayout2, layoutParams);
                    ViewUtils2.renderMarkdown(activity, post.content, linearLayout2);
                } else {
                    TextView textView2 = new TextView(activity);
                    String str = post.content;
                    // Null or empty content shows a placeholder instead of a blank view.
                    textView2.setText((str == null || str.isEmpty()) ? "（无正文）" : post.content);
                    textView2.setTextSize(15.0f);
                    textView2.setTextColor(ResourceUtils.getColor(activity, R.color.text_primary));
                    // Adds 4dp of extra spacing between lines, with the multiplier left at 1.0.
                    textView2.setLineSpacing(activity.dpToPx(4), 1.0f);
                    textView2.setTextIsSelectable(true);
                    LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams2.topMargin = activity.dpToPx(10);
                    linearLayout.addView(textView2, layoutParams2);
                }
                // Images get their own container 12dp below the body, filled by
                // DateFormatter.addImages.
                if (!post.imagesList.isEmpty()) {
                    LinearLayout linearLayout3 = new LinearLayout(activity);
                    linearLayout3.setOrientation(LinearLayout.VERTICAL);
                    LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams3.topMargin = activity.dpToPx(12);
                    linearLayout.addView(linearLayout3, layoutParams3);
                    DateFormatter.addImages(linearLayout3, post.imagesList);
                }
                if (!post.tags.isEmpty()) {
                    TextView textView3 = new TextView(activity);
                    StringBuilder sb2 = new StringBuilder();
                    Iterator it = post.tags.iterator();
                    while (it.hasNext()) {
                        String str2 = (String) it.next();
                        // Tags are joined as "#a  #b", with two spaces between each.
                        if (sb2.length() > 0) {
                            sb2.append("  ");
                        }
                        sb2.append("#").append(str2);
                    }
                    textView3.setText(sb2.toString());
                    textView3.setTextSize(12.0f);
                    textView3.setTextColor(ResourceUtils.getColor(activity, R.color.topic_blue));
                    LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams4.topMargin = activity.dpToPx(10);
                    linearLayout.addView(textView3, layoutParams4);
                }
                // An earlier reject reason is shown in danger colors on the error background with
                // 8dp by 6dp padding.
                if (post.rejectReason != null && !post.rejectReason.isEmpty()) {
                    TextView textView4 = new TextView(activity);
                    textView4.setText("之前的原因：" + post.rejectReason);
                    textView4.setTextSize(12.0f);
                    textView4.setTextColor(ResourceUtils.getColor(activity, R.color.danger));
                    textView4.setBackgroundColor(ResourceUtils.getColor(activity, R.color.error_bg));
                    textView4.setPadding(activity.dpToPx(8), activity.dpToPx(6), activity.dpToPx(8), activity.dpToPx(6));
                    LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams5.topMargin = activity.dpToPx(12);
                    linearLayout.addView(textView4, layoutParams5);
                }
                // Sheet title: reviewable posts get the pending-review title, other posts the
                // status label plus "的内容", and with an empty label a generic detail title.
                AppUpdateHelper.showCustomSheet(activity, post.reviewable() ? "待审核内容" : !post.statusLabel().isEmpty() ? post.statusLabel() + "的内容" : "内容详情", linearLayout, "关闭");
                return;
            case 1:
                ModerationActivity activity2 = ((ModerationCallback) this.adapter.host).activity;
                ModerationPost post2 = this.post;
                String[] statusKeys2 = ModerationActivity.statusKeys;
                // Approve and restore use the same confirm sheet; only the text and the action
                // word given to the listener differ.
                AppUpdateHelper.showConfirmSheet(activity2, "通过这条内容？", "通过后所有人都能看到它。", "通过", false, new ModerationActionListener(activity2, post2, "approve"));
                return;
            case 2:
                ModerationActivity activity3 = ((ModerationCallback) this.adapter.host).activity;
                ModerationPost post3 = this.post;
                String[] statusKeys3 = ModerationActivity.statusKeys;
                // Rejection uses an input sheet that starts empty, and the sheet message says the
                // author will see the reason typed there.
                AppUpdateHelper.showInputSheet(activity3, "驳回这条内容", "内容会在作者那里显示为「已驳回」，作者能看到原因。", "", "驳回", new ModerationActionListener(activity3, post3, "reject"));
                return;
            default:
                ModerationActivity activity4 = ((ModerationCallback) this.adapter.host).activity;
                ModerationPost post4 = this.post;
                String[] statusKeys4 = ModerationActivity.statusKeys;
                AppUpdateHelper.showConfirmSheet(activity4, "恢复这条内容？", "恢复后它会重新公开显示。", "恢复", false, new ModerationActionListener(activity4, post4, "restore"));
                return;
        }
    }
}
