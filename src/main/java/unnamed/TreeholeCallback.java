/*
 * Turns server answers for the treehole detail screen into screen updates, with the handling
 * picked by kind. A loaded treehole first has its like state merged through TreeholeSubmitter,
 * then is stored on the activity and fills the text, time and image views. Errors show a tip, and
 * a failed load with nothing shown yet closes the screen.
 */
package unnamed;

import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galvoto.quanzi.R;
import com.galvoto.quanzi.model.Treehole;
import com.galvoto.quanzi.ui.TreeholeDetailActivity;

import org.json.JSONObject;

/**
 * Answers the treehole detail screen: 0 a like toggle, 1 the treehole itself, 2 a posted comment,
 * 3 a deletion.
 */
public final class TreeholeCallback implements ResponseCallback {
    public final TreeholeDetailActivity activity;
    public final byte kind;

    public TreeholeCallback(TreeholeDetailActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onSuccess(Object result) {
        TreeholeDetailActivity act = this.activity;
        // Answers that arrive after the screen is no longer alive are dropped.
        if (!act.isAlive()) return;
        switch (kind) {
            case 0:
                // The submitter already wrote the answer onto the treehole.
                act.updateLikeView();
                return;
            case 1: {
                Treehole treehole = Treehole.from((JSONObject) result);
                // An id of zero or below is taken as a missing treehole, so the screen closes
                // instead of showing empty content.
                if (treehole.id <= 0) {
                    TipBar.showTip(act, "这条树洞不存在或已被删除");
                    act.finish();
                    return;
                }
                // Merging the like state first lets the later updateLikeView show a liked flag
                // remembered from an earlier toggle when this answer carried none.
                TreeholeSubmitter.submit(treehole);
                act.treehole = treehole;
                act.contentView.setText(treehole.content);
                act.timeView.setText(DateFormatter.formatTime(treehole.createdAt));
                bindImages(act, treehole);
                act.updateLikeView();
                return;
            }
            case 2:
                // The send button is re-enabled here on success and in onError on failure.
                act.sendButton.setEnabled(true);
                act.inputComment.setText("");
                TipBar.showTip(act, "评论已发出");
                act.loadComments();
                return;
            // Kind 3 and any other unlisted kind land here.
            default:
                TipBar.showTip(act, "已删除");
                act.finish();
                return;
        }
    }

    /** Images fill the box one per row; a tap opens the viewer at that image. */
    public static void bindImages(TreeholeDetailActivity act, Treehole treehole) {
        LinearLayout box = act.imageBox;
        // Clearing first keeps a second bind from stacking duplicate images.
        box.removeAllViews();
        if (treehole.images.isEmpty()) {
            box.setVisibility(View.GONE);
            return;
        }
        box.setVisibility(View.VISIBLE);
        for (int i = 0; i < treehole.images.size(); i++) {
            ImageView image = new ImageView(act);
            // -1 is MATCH_PARENT, so each image spans the box width at a fixed 220 dp height. The
            // 8 dp top margin on every image but the first separates it from the one above.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, act.dpToPx(220));
            if (i > 0) lp.topMargin = act.dpToPx(8);
            image.setLayoutParams(lp);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setBackgroundResource(R.drawable.bg_img_ph);
            ImageLoader.display(image, treehole.images.get(i));
            image.setOnClickListener(new ClickDispatcher2(act, i, (byte) 17));
            box.addView(image);
        }
    }

    @Override
    public void onError(String message) {
        TreeholeDetailActivity act = this.activity;
        if (!act.isAlive()) return;
        // Every kind shows the message as a tip before its own handling.
        TipBar.showTip(act, message);
        switch (kind) {
            case 1:
                // Without the treehole there is nothing to show.
                if (act.treehole == null) act.finish();
                return;
            case 2:
                act.sendButton.setEnabled(true);
                return;
            default:
                return;
        }
    }

    @Override
    public void onFailure(String message, ApiException error) {
        // Failures get the same handling as errors, and the exception itself is not used.
        onError(message);
    }
}
