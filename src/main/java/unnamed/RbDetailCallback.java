/*
 * Handles the responses to a detail screen's requests, with the mode byte choosing which request
 * is meant: loading the item, voting, saving or deleting. Each branch first checks that the
 * activity is neither finishing nor destroyed, then writes into the activity's fields and views
 * directly. Errors and failures end in the same tip, and a load error also closes the screen.
 * Every success branch except loading clears the activity's isVoting flag, and both the load and
 * vote branches end with refreshVoteButtons.
 */
package unnamed;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galvoto.quanzi.R;
import com.galvoto.quanzi.model.Rb;
import com.galvoto.quanzi.ui.RbDetailActivity;

import org.json.JSONObject;

public final class RbDetailCallback implements ResponseCallback {
	// 0: detail load, 1: vote, 2: save, otherwise: delete
	public final byte mode;
	public final RbDetailActivity activity;
	public RbDetailCallback(RbDetailActivity instance, byte ordinal) {
		mode = ordinal;
		activity = instance;
	}
	@Override
	public final void onError(String error) {
		// Modes other than 0 all clear isVoting and show the tip; mode 0 closes the screen
		// instead, since no item was loaded.
		switch (mode) {
			case 0:
				if (activity.isFinishing() || activity.isDestroyed()) return;
				TipBar.showTip(activity, error);
				activity.finish();
				return;
			case 1:
				if (activity.isFinishing() || activity.isDestroyed()) return;
				activity.isVoting = false;
				TipBar.showTip(activity, error);
				return;
			case 2:
				if (activity.isFinishing() || activity.isDestroyed()) return;
				activity.isVoting = false;
				TipBar.showTip(activity, error);
				return;
			default:
				if (activity.isFinishing() || activity.isDestroyed()) return;
				activity.isVoting = false;
				TipBar.showTip(activity, error);
				return;
		}
	}
	@Override
	public final void onFailure(String error, ApiException exception) {
		// Failures are handled exactly like errors; the exception is not inspected.
		onError(error);
	}
	@Override
	public final void onSuccess(Object data) {
		ImageView view;
		int i;
		switch (mode) {
			case 0:
				Rb rb = (Rb)data;
				if (activity.isFinishing() || activity.isDestroyed()) return;
				// A non-positive id counts as a missing item: show a tip, then close.
				if (rb.id <= 0) {
					TipBar.showTip(activity, "这条内容不存在或已被删除");
					activity.finish();
					return;
				}
				activity.rb = rb;
				// Black-type items use the pink tone; the same resource feeds both the text color
				// and the background fill.
				int color = rb.isBlack() ? R.color.tone_pink : R.color.text_secondary;
				activity.typeView.setText(activity.rb.typeText());
				activity.typeView.setTextColor(AvatarLoader.textColor(activity, color));
				GradientDrawable background = new GradientDrawable();
				// An 8 dp corner radius converted to pixels; at density 2.0 this gives 16 px.
				background.setCornerRadius(Math.round(8f * activity.getResources().getDisplayMetrics().density));
				background.setColor(AvatarLoader.fillColor(activity, color));
				activity.typeView.setBackground(background);
				activity.timeView.setText(DateFormatter.format(activity.rb.createdAt));
				activity.merchantView.setText(activity.rb.merchantName);
				activity.contentView.setText(activity.rb.content);
				activity.shopLinkView.setVisibility(activity.rb.hasShop() ? View.VISIBLE : View.GONE);
				AvatarLoader.loadAvatar(activity.authorAvatarView, activity.rb.userAvatar);
				activity.authorNameView.setText(activity.rb.userName.isEmpty() ? "匿名用户" : activity.rb.userName);
				// isLoaded is true only for a logged-in viewer whose user id equals the item's
				// positive author id.
				activity.isLoaded = SessionManager.getInstance(activity).isLoggedIn() && activity.rb.userId > 0 && SessionManager.getInstance(activity).getUserId() == activity.rb.userId;
				activity.moreButton.setVisibility(View.VISIBLE);
				// Earlier image views are cleared so a repeated load does not append duplicates.
				activity.imageBox.removeAllViews();
				if (activity.rb.images.isEmpty()) {
					activity.imageBox.setVisibility(View.GONE);
				} else {
					activity.imageBox.setVisibility(View.VISIBLE);
					for (i = 0; i < activity.rb.images.size(); ++i) {
						view = new ImageView(activity);
						// Each image is full width and 200 dp tall; images after the first also
						// get an 8 dp top margin.
						int h = Math.round(200f * activity.getResources().getDisplayMetrics().density);
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, h);
						if (i > 0) params.topMargin = Math.round(8f * activity.getResources().getDisplayMetrics().density);
						view.setLayoutParams(params);
						view.setScaleType(ImageView.ScaleType.CENTER_CROP);
						view.setBackgroundResource(R.drawable.bg_img_ph);
						view.setContentDescription("第 " + (i + 1) + " 张图");
						ImageLoader.display(view, activity.rb.images.get(i));
						view.setOnClickListener(new ClickDispatcher2(activity, i, (byte)15));
						activity.imageBox.addView(view);
					}
				}
				activity.refreshVoteButtons();
				return;
			case 1:
				JSONObject voteInfo = (JSONObject)data;
				if (activity.isFinishing() || activity.isDestroyed()) return;
				activity.isVoting = false;
				// The response carries the viewer's vote and both counts, which overwrite the
				// local values before the buttons refresh.
				activity.voteState = JsonUtils.getInt("my_vote", voteInfo);
				activity.rb.upCount = JsonUtils.getInt("up_count", voteInfo);
				activity.rb.downCount = JsonUtils.getInt("down_count", voteInfo);
				activity.refreshVoteButtons();
				return;
			case 2:
				JSONObject saveInfo = (JSONObject)data;
				if (activity.isFinishing() || activity.isDestroyed()) return;
				activity.isVoting = false;
				TipBar.showTip(activity, "已保存");
				// Reloads the detail after saving so the views show the stored values.
				activity.loadDetail();
				return;
			default:
				JSONObject deleteInfo = (JSONObject)data;
				if (activity.isFinishing() || activity.isDestroyed()) return;
				activity.isVoting = false;
				// A successful delete closes the screen after the tip.
				TipBar.showToastTrimmed(activity, "已删除");
				activity.finish();
				return;
		}
	}
}
