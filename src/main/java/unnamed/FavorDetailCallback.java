/*
 * Routes the result of one of three requests from the favor detail screen back into
 * FavorDetailActivity, with the mode byte given at construction choosing the request: 0 for
 * loading the favor, 1 for sending a reply, and any other value for deleting. Each handler first
 * returns when the activity is finishing or destroyed, so a late response never touches a screen
 * that is going away. A successful load fills the activity's views and sets its favor and pending
 * fields. A sent reply clears the input and reloads both the replies and the favor, and a deletion
 * closes the screen. On error, reply and delete clear the activity's replying flag so another
 * action can start.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galvoto.quanzi.R;
import com.galvoto.quanzi.model.Favor;
import com.galvoto.quanzi.ui.FavorDetailActivity;

import org.json.JSONObject;

// Callback for FavorDetailActivity.
public final class FavorDetailCallback implements ResponseCallback {
    /**
     * Picks which request this instance answers; every value other than 0 and 1 falls to the
     * delete branches.
     */
    public final byte mode;
    public final FavorDetailActivity activity;

    public FavorDetailCallback(FavorDetailActivity activity, byte mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onError(String message) {
        switch (mode) {
            case 0: // load error
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                TipBar.showTip(activity, message);
                // A failed load leaves nothing to show, so the screen closes right after the tip.
                activity.finish();
                break;
            case 1: // reply error
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                // Undoes the in-flight reply state so the user can retry: the flag is cleared, and
                // the send button is re-enabled and made fully opaque again.
                activity.replying = false;
                activity.sendButton.setEnabled(true);
                activity.sendButton.setAlpha(1f);
                TipBar.showTip(activity, message);
                break;
            default: // delete error
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                // Only the flag is reset here; the delete path never touches the send button.
                activity.replying = false;
                TipBar.showTip(activity, message);
                break;
        }
    }

    @Override
    public final void onFailure(String message, ApiException e) {
        switch (mode) {
            // The exception is ignored and the message is shown, so all three modes fail exactly
            // like onError.
            case 0: onError(message); break;
            case 1: onError(message); break;
            default: onError(message); break;
        }
    }

    @Override
    public final void onSuccess(Object result) {
        switch (mode) {
            case 0: { // favor loaded
                Favor favor = (Favor) result;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                // An id of zero or below means the request is missing or closed, so the screen
                // shows the tip and closes without rendering anything.
                if (favor.id <= 0) {
                    TipBar.showTip(activity, "这条求助不存在或已关闭");
                    activity.finish();
                    return;
                }
                activity.favor = favor;

                // Type badge with tone color
                activity.typeView.setText(favor.typeText());
                // A type of "borrow" maps to amber and "carry" to indigo, while any other type,
                // null included, maps to teal. The same color resource tints both the badge text
                // and its rounded background, which has an 8f radius.
                int typeColorRes = "borrow".equals(activity.favor.type)
                        ? R.color.tone_amber
                        : "carry".equals(activity.favor.type)
                        ? R.color.tone_indigo
                        : R.color.tone_teal;
                int typeColor = AvatarLoader.getColor(activity, typeColorRes);
                activity.typeView.setTextColor(typeColor);
                activity.typeView.setBackground(AvatarLoader.roundedBackground(activity, typeColorRes, 8f));
                activity.titleView.setText(activity.favor.title);
                activity.contentView.setText(activity.favor.content);

                // Builds the meta lines in a fixed order: location and expected time only when
                // non-empty, then the publish date always, then the publisher name and the expiry
                // text when present. A newline goes only between entries, never first or last.
                StringBuilder meta = new StringBuilder();
                if (!activity.favor.location.isEmpty()) {
                    meta.append("地点：").append(activity.favor.location);
                }
                String expectText = activity.favor.expectText();
                if (!expectText.isEmpty()) {
                    if (meta.length() > 0) {
                        meta.append("\n");
                    }
                    meta.append("期望时间：").append(expectText);
                }
                if (meta.length() > 0) {
                    meta.append("\n");
                }
                meta.append("发布于 ").append(DateFormatter.formatDate(activity.favor.createdAt));
                if (!activity.favor.userName.isEmpty()) {
                    meta.append("\n").append("发起人 ").append(activity.favor.userName);
                }
                String expiryText = "";
                if (!activity.favor.expiresAt.isEmpty()) {
                    long expireTime = DateFormatter.parseTime(activity.favor.expiresAt);
                    // A parse result of zero or below is skipped, so no expiry line is shown.
                    if (expireTime > 0) {
                        // Counts whole hours left from now by integer division. For example, 5.9
                        // hours left shows "5 小时后过期", under one hour shows 0 hours, and 30 hours
                        // shows 30 / 24 = 1 day. A diff of zero or less shows as expired.
                        long diff = expireTime - System.currentTimeMillis();
                        if (diff <= 0) {
                            expiryText = "已过期";
                        } else {
                            long hours = diff / (60 * 60 * 1000);
                            if (hours < 24) {
                                expiryText = hours + " 小时后过期";
                            } else {
                                expiryText = ViewUtils.appendLongAndString(new StringBuilder(), hours / 24, " 天后过期");
                            }
                        }
                    }
                }
                if (!expiryText.isEmpty()) {
                    meta.append("\n").append(expiryText);
                }
                activity.metaView.setText(meta);
                // A solved favor shows the state badge; otherwise the badge is removed from the
                // layout with GONE.
                boolean isDone = activity.favor.done();
                if (isDone) {
                    activity.stateView.setVisibility(View.VISIBLE);
                    activity.stateView.setText("已解决");
                } else {
                    activity.stateView.setVisibility(View.GONE);
                }

                // Determine if current user is the publisher
                activity.pending = SessionManager.getInstance(activity).isLoggedIn()
                        && activity.favor.userId > 0
                        && SessionManager.getInstance(activity).getUserId() == activity.favor.userId;

                // Disable reply if this help request is done
                activity.findViewById(R.id.input_reply).setEnabled(!activity.favor.done());
                // A solved favor disables both the reply input and the send button and dims the
                // button to 0.45 alpha. An open favor sets both back to enabled, which matters
                // when this runs again after a reply.
                activity.sendButton.setEnabled(!activity.favor.done());
                activity.sendButton.setAlpha(activity.favor.done() ? 0.45f : 1f);
                if (activity.favor.done()) {
                    activity.replyInput.setHint("这条求助已解决，不再接收留言");
                }

                // Render images box
                activity.imageBox.removeAllViews();
                // The box was emptied just above, so each load rebuilds it from scratch and a
                // reload does not stack duplicate images. An empty list hides the box.
                if (activity.favor.images.isEmpty()) {
                    activity.imageBox.setVisibility(View.GONE);
                } else {
                    activity.imageBox.setVisibility(View.VISIBLE);
                    int imgIndex = 0;
                    while (imgIndex < activity.favor.images.size()) {
                        ImageView imgView = new ImageView(activity);
                        // Each image is full width and 200dp tall; every image after the first
                        // also gets an 8dp top margin.
                        LinearLayout.LayoutParams imgParams =
                                new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                        activity.dpToPx(200));
                        if (imgIndex > 0) {
                            imgParams.topMargin = activity.dpToPx(8);
                        }
                        imgView.setLayoutParams(imgParams);
                        imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        imgView.setBackgroundResource(R.drawable.bg_img_ph);
                        imgView.setContentDescription("第 " + (imgIndex + 1) + " 张图");
                        ImageLoader.display(imgView, activity.favor.images.get(imgIndex));

                        // A copy of the loop index goes to the click dispatcher with mode 8, so
                        // each image view keeps its own position.
                        final int idx = imgIndex;
                        imgView.setOnClickListener(new ClickDispatcher2(activity, idx, (byte) 8));

                        activity.imageBox.addView(imgView);
                        imgIndex++;
                    }
                }
                break;
            }
            case 1: { // reply sent
                JSONObject body = (JSONObject) result;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                // On success the send controls are restored and the input is cleared before the
                // tip. Both the replies and the favor are then reloaded.
                activity.replying = false;
                activity.sendButton.setEnabled(true);
                activity.sendButton.setAlpha(1f);
                activity.replyInput.setText("");
                TipBar.showTipInternal(activity, "已回复，发起人会收到通知", false);
                activity.loadReplies();
                activity.loadFavor();
                break;
            }
            default: { // deleted
                JSONObject body = (JSONObject) result;
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                activity.replying = false;
                TipBar.showToastTrimmed(activity, "已删除");
                // After a successful delete the screen closes, following the toast.
                activity.finish();
                break;
            }
        }
    }
}
