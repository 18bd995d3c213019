/*
 * Handles three kinds of responses for a RadarDetailActivity, chosen by the mode byte: 0 fills the
 * detail screen from a RadarPost, 1 follows a save, and any other value follows a delete. Every
 * branch of onSuccess and onError first returns if the activity is finishing or destroyed, and
 * onFailure always delegates to onError. Modes other than 0 reset the activity's isExpanded flag
 * before reporting.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvoto.quanzi.R;
import com.galvoto.quanzi.model.RadarPost;
import com.galvoto.quanzi.ui.RadarDetailActivity;

import org.json.JSONObject;

public final class RadarDetailCallback implements ResponseCallback {
    public final byte mode;
    public final RadarDetailActivity activity;

    public RadarDetailCallback(RadarDetailActivity activity, byte mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data) {
        switch (mode) {
            case 0: {
            RadarPost radarObj = (RadarPost) data;
            if (activity.isFinishing() || activity.isDestroyed()) return;
            // A non-positive id means the post is missing, so the screen closes after a tip rather
            // than rendering empty fields.
            if (radarObj.id <= 0) {
                TipBar.showTip(activity, "这条评价不存在或已被删除");
                activity.finish();
                return;
            }

            activity.radarPost = radarObj;
            activity.categoryView.setText(radarObj.categoryText());
            // Posts with category "gas" use indigo and all others teal; the same colour resource
            // sets both the text colour and a rounded background with radius 8.0.
            int categoryColor = "gas".equals(activity.radarPost.category) ? R.color.tone_indigo :
                    R.color.tone_teal;
            activity.categoryView.setTextColor(AvatarLoader.getColor(activity, categoryColor));
            activity.categoryView.setBackground(AvatarLoader.createRoundedBackground(activity,
                    categoryColor, 8.0F));
            activity.merchantView.setText(activity.radarPost.merchantName);
            ((TextView) activity.findViewById(R.id.title)).setText(activity.radarPost.merchantName);
            activity.starsView.setText(activity.radarPost.stars());
            activity.priceNoteView.setText(activity.radarPost.priceNote);
            // The price note row is hidden when the note is empty.
            activity.priceNoteView.setVisibility(activity.radarPost.priceNote.isEmpty() ? View.GONE : View.VISIBLE);
            activity.contentView.setText(activity.radarPost.content);

            StringBuilder meta = new StringBuilder();
            // The meta line reads "name · date", or just the date when the user name is empty.
            if (!activity.radarPost.userName.isEmpty()) {
                meta.append(activity.radarPost.userName).append(" · ");
            }
            meta.append(DateFormatter.format(activity.radarPost.createdAt));
            activity.metaView.setText(meta);
            // isLoading ends up true only for a logged-in user viewing their own post: the post's
            // userId is positive and equals the session's user id.
            activity.isLoading = SessionManager.getInstance(activity).isLoggedIn()
                    && activity.radarPost.userId > 0
                    && SessionManager.getInstance(activity).getUserId() == activity.radarPost.userId;

            // 图片区域
            activity.imageBox.removeAllViews();
            if (activity.radarPost.images.isEmpty()) {
                activity.imageBox.setVisibility(View.GONE);
            } else {
                activity.imageBox.setVisibility(View.VISIBLE);
                for (int i = 0; i < activity.radarPost.images.size(); i++) {
                    ImageView imgView = new ImageView(activity);
                    // Each image spans the full width and is 200dp tall, converted through
                    // density; for example, density 3.0 gives 600px, and each image after the
                    // first gets an 8dp top margin, 24px at that density.
                    android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            Math.round(200 * activity.getResources().getDisplayMetrics().density)
                    );
                    if (i > 0) {
                        lp.topMargin = Math.round(8 * activity.getResources().getDisplayMetrics().density);
                    }
                    imgView.setLayoutParams(lp);
                    imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imgView.setBackgroundResource(R.drawable.bg_img_ph);
                    imgView.setContentDescription("第 " + (i + 1) + " 张图");
                    ImageLoader.display(imgView, activity.radarPost.images.get(i));
                    // The click listener is built with this image's position, so ClickDispatcher2
                    // mode 14 knows which image was tapped.
                    int imgIndex = i;
                    imgView.setOnClickListener(new ClickDispatcher2(activity, imgIndex, (byte) 14));
                    activity.imageBox.addView(imgView);
                }
            }
            return;
        }
            case 1: {
            JSONObject response = (JSONObject) data;
            if (activity.isFinishing() || activity.isDestroyed()) return;
            activity.isExpanded = false;
            TipBar.showTip(activity, "已保存");
            // After saving, the detail is reloaded so the screen shows the stored values.
            activity.loadDetail();
            return;
        }
            default: {
            JSONObject unused = (JSONObject) data;
            if (activity.isFinishing() || activity.isDestroyed()) return;
            activity.isExpanded = false;
            TipBar.showToastTrimmed(activity, "已删除");
            activity.finish();
            return;
        }
        }
    }

    @Override
    public void onError(String message) {
        switch (mode) {
            case 0: {
            // A load failure closes the screen after showing the message, since there is nothing
            // to display.
            if (activity.isFinishing() || activity.isDestroyed()) return;
            TipBar.showTip(activity, message);
            activity.finish();
            return;
        }
            case 1: {
            if (activity.isFinishing() || activity.isDestroyed()) return;
            activity.isExpanded = false;
            TipBar.showTip(activity, message);
            return;
        }
            default: {
            if (activity.isFinishing() || activity.isDestroyed()) return;
            activity.isExpanded = false;
            TipBar.showTip(activity, message);
            return;
        }
        }
    }

    @Override
    public void onFailure(String message, ApiException exception) {
        switch (mode) {
            case 0:
                onError(message);
                break;
            case 1:
                onError(message);
                break;
            default:
                onError(message);
                break;
        }
    }
}
