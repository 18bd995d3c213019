/*
 * Fills the favor detail screen's reply list from a request result. On success it rebuilds one row
 * per reply. On either error path it clears the list and shows the empty label with a load-failure
 * message. Each outcome that reaches the views first removes the existing rows, so the list
 * reflects only the latest response. Rows written by the signed-in user are highlighted and made
 * clickable.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvoto.quanzi.R;
import com.galvoto.quanzi.model.Favor;
import com.galvoto.quanzi.ui.FavorDetailActivity;

import java.util.List;

public final class FavorRepliesCallback implements ResponseCallback {
    public final FavorDetailActivity activity;

    public FavorRepliesCallback(FavorDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onError(String errorMessage) {
        FavorDetailActivity activity = this.activity;
        activity.replyList.removeAllViews();
        activity.replyEmpty.setVisibility(View.VISIBLE);
        activity.replyEmpty.setText("留言加载失败，稍后重试");
    }

    /**
     * Failures that carry an ApiException take the same path as plain errors, and the exception's
     * codes are not inspected.
     */
    @Override
    public final void onFailure(String message, ApiException apiException) {
        onError(message);
    }

    @Override
    public final void onSuccess(Object obj) {
        List<Favor.Reply> contents = (List) obj;
        FavorDetailActivity activity = this.activity;
        // Skips all view work once the activity is closing, because the response can arrive after
        // the screen is gone.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        activity.replyList.removeAllViews();
        // A null list is treated like an empty one: the title drops the count, the empty label
        // shows and no rows are built. With three replies the title includes the count 3 and the
        // empty label is hidden.
        int size = contents == null ? 0 : contents.size();
        activity.replyTitleView.setText(size > 0 ? ViewUtils.concatWithInt(size, "愿意搭把手的邻居（", "）") : "愿意搭把手的邻居");
        activity.replyEmpty.setVisibility(size == 0 ? View.VISIBLE : View.GONE);
        if (size == 0) {
            return;
        }
        for (Favor.Reply reply : contents) {
            ViewGroup viewGroup = activity.replyList;
            // A reply counts as the user's own only when someone is signed in, the reply has a
            // positive user id, and that id equals the session's. Replies with user id 0 are never
            // marked as own.
            boolean isMine = SessionManager.getInstance(activity).isLoggedIn() && reply.userId > 0 && SessionManager.getInstance(activity).getUserId() == reply.userId;
            LinearLayout linearLayout = new LinearLayout(activity);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setPadding(0, activity.dpToPx(12), 0, 0);
            ImageView imageView = new ImageView(activity);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(activity.dpToPx(32), activity.dpToPx(32));
            layoutParams.setMarginEnd(activity.dpToPx(10));
            long userId = reply.userId;
            String avatar = reply.userAvatar;
            AvatarLoader.load(imageView, avatar);
            linearLayout.addView(imageView, layoutParams);
            LinearLayout linearLayout2 = new LinearLayout(activity);
            linearLayout2.setOrientation(LinearLayout.VERTICAL);
            // Zero width with weight 1 lets the text column take all the space left after the 32dp
            // avatar and its 10dp end margin.
            linearLayout.addView(linearLayout2, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            TextView textView = new TextView(activity);
            String userName = reply.userName;
            // An empty user name falls back to a generic neighbour label.
            textView.setText(userName.isEmpty() ? "邻居" : userName);
            textView.setTextSize(12f);
            textView.setTextColor(activity.getResources().getColor(R.color.text_secondary));
            linearLayout2.addView(textView);
            TextView textView2 = new TextView(activity);
            String content = reply.content;
            textView2.setText(content);
            textView2.setTextSize(14f);
            textView2.setLineSpacing(activity.dpToPx(2), 1.0f);
            textView2.setTextColor(activity.getResources().getColor(R.color.text_primary));
            textView2.setPadding(0, activity.dpToPx(2), 0, 0);
            linearLayout2.addView(textView2);
            TextView textView3 = new TextView(activity);
            StringBuilder sb = new StringBuilder();
            String createdAt = reply.createdAt;
            sb.append(DateFormatter.formatTime(createdAt));
            // Own replies get an extra suffix on the time line and the brand colour. Other replies
            // get the hint colour.
            sb.append(isMine ? " · 我的留言" : "");
            textView3.setText(sb.toString());
            textView3.setTextSize(11f);
            textView3.setTextColor(activity.getResources().getColor(isMine ? R.color.brand : R.color.text_hint));
            textView3.setPadding(0, activity.dpToPx(3), 0, 0);
            linearLayout2.addView(textView3);
            if (isMine) {
                // Only the user's own rows get a click handler, so other users' replies cannot be
                // acted on.
                linearLayout.setOnClickListener(new ClickActionListener(activity, reply, (byte) 18));
            }
            viewGroup.addView(linearLayout);
        }
    }
}
