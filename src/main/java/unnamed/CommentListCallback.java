/*
 * Turns a fetched list of treehole comments into rows on the detail screen. onSuccess rebuilds the
 * list from scratch, one vertical row of text over formatted time per comment, and sets the title
 * count. Errors and failures both end in a tip.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvoto.quanzi.R;
import com.galvoto.quanzi.model.Treehole;
import com.galvoto.quanzi.ui.TreeholeDetailActivity;

import java.util.List;

/**
 * Fills the comment list of the treehole detail screen; every comment is anonymous, so a row is
 * just its text and time.
 */
public final class CommentListCallback implements ResponseCallback {
    public final TreeholeDetailActivity activity;

    public CommentListCallback(TreeholeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        TreeholeDetailActivity act = this.activity;
        // Nothing is drawn once the screen is no longer alive.
        if (!act.isAlive()) return;
        List<Treehole.Comment> comments = (List<Treehole.Comment>) result;
        // A null result counts as zero comments, so the title reads just 评论 and the empty label
        // shows.
        int count = comments == null ? 0 : comments.size();
        act.commentTitle.setText(count > 0 ? "评论 " + count : "评论");
        // Old rows go first, so a reload replaces the list instead of appending below it.
        act.commentList.removeAllViews();
        act.commentEmpty.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
        for (int i = 0; i < count; i++) {
            Treehole.Comment comment = comments.get(i);
            LinearLayout row = new LinearLayout(act);
            row.setOrientation(LinearLayout.VERTICAL);
            row.setPadding(0, act.dpToPx(10), 0, act.dpToPx(10));
            TextView content = new TextView(act);
            content.setText(comment.content);
            content.setTextSize(14);
            content.setTextColor(act.getResources().getColor(R.color.text_primary));
            row.addView(content);
            TextView time = new TextView(act);
            time.setText(DateFormatter.formatTime(comment.createdAt));
            time.setTextSize(12);
            time.setTextColor(act.getResources().getColor(R.color.text_hint));
            time.setPadding(0, act.dpToPx(3), 0, 0);
            row.addView(time);
            act.commentList.addView(row);
        }
    }

    @Override
    public void onError(String message) {
        if (!activity.isAlive()) return;
        TipBar.showTip(activity, message);
    }

    @Override
    public void onFailure(String message, ApiException error) {
        // A failure is shown like an error, with its message alone; the exception itself is not
        // used.
        onError(message);
    }
}
