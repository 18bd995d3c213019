/*
 * Handles the responses to requests made for the voice detail screen, and kind chooses the case.
 * Kind 0 fills the screen from a loaded Loudspeaker, and any other kind applies a like result read
 * from JSON. Every path first checks that the activity is alive, so a response that arrives after
 * it is gone changes nothing. Errors and failures of every kind end in the same tip.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galvoto.quanzi.R;
import com.galvoto.quanzi.model.Loudspeaker;
import com.galvoto.quanzi.ui.LoudspeakerDetailActivity;

import org.json.JSONObject;

public final class LoudspeakerDetailCallback implements ResponseCallback {
    /**
     * 0 marks the detail load; every other value is handled as the like response.
     */
    public final byte kind;
    public final LoudspeakerDetailActivity activity;

    public LoudspeakerDetailCallback(LoudspeakerDetailActivity loudspeakerDetailActivity, byte b) {
        this.kind = b;
        this.activity = loudspeakerDetailActivity;
    }

    @Override
    public final void onSuccess(Object obj) {
        switch (this.kind) {
            case (byte) 0:
                Loudspeaker loudspeaker = (Loudspeaker) obj;
                int i = LoudspeakerDetailActivity.initialState;
                LoudspeakerDetailActivity loudspeakerDetailActivity = this.activity;
                if (loudspeakerDetailActivity.isAlive()) {
                    // A null result or a non-positive id is treated as deleted: a tip is shown and
                    // the activity finishes without filling any view.
                    if (loudspeaker == null || loudspeaker.id <= 0) {
                        TipBar.showTip(loudspeakerDetailActivity, "这条语音已被删除");
                        loudspeakerDetailActivity.finish();
                        return;
                    }
                    // Stored on the activity first; the lines below read the item back from this
                    // field.
                    loudspeakerDetailActivity.loudspeaker = loudspeaker;
                    loudspeakerDetailActivity.nameView.setText(loudspeakerDetailActivity.loudspeaker.displayName());
                    ImageView imageView = loudspeakerDetailActivity.avatarView;
                    Loudspeaker loudspeaker2 = loudspeakerDetailActivity.loudspeaker;
                    long userId = loudspeaker2.userId;
                    AvatarLoader.loadAvatar(imageView, loudspeaker2.userAvatar);
                    loudspeakerDetailActivity.timeView.setText(loudspeakerDetailActivity.loudspeaker.timeText());
                    loudspeakerDetailActivity.durationView.setText(loudspeakerDetailActivity.loudspeaker.seconds() + "″");
                    // The transcript and its hint are toggled separately, and the hint hides when
                    // transcriptHint() returns an empty string.
                    if (loudspeakerDetailActivity.loudspeaker.hasTranscript()) {
                        loudspeakerDetailActivity.transcriptView.setVisibility(View.VISIBLE);
                        loudspeakerDetailActivity.transcriptView.setText(loudspeakerDetailActivity.loudspeaker.transcript);
                    } else {
                        loudspeakerDetailActivity.transcriptView.setVisibility(View.GONE);
                    }
                    String transcriptHint = loudspeakerDetailActivity.loudspeaker.transcriptHint();
                    if (transcriptHint.isEmpty()) {
                        loudspeakerDetailActivity.transcriptHintView.setVisibility(View.GONE);
                    } else {
                        loudspeakerDetailActivity.transcriptHintView.setVisibility(View.VISIBLE);
                        loudspeakerDetailActivity.transcriptHintView.setText(transcriptHint);
                    }
                    // The waveform is rebuilt from scratch on each successful load, after the old
                    // bars are removed.
                    if (!(loudspeakerDetailActivity.waveLayout == null || loudspeakerDetailActivity.loudspeaker == null)) {
                        loudspeakerDetailActivity.waveLayout.removeAllViews();
                        float f = loudspeakerDetailActivity.getResources().getDisplayMetrics().density;
                        // Pseudo-random bar heights seeded by the id, so each voice keeps the same waveform
                        long j2 = loudspeakerDetailActivity.loudspeaker.id * 2654435761L;
                        // Thirty bars. Each step advances a 64-bit linear congruential generator,
                        // takes the absolute value of its bits from 33 up, and maps that to a
                        // height of 7 to 23 dp (remainder mod 17, plus 7).
                        for (int i2 = 0; i2 < 30; i2++) {
                            j2 = (j2 * 6364136223846793005L) + 1442695040888963407L;
                            int abs = (int) ((((long) Math.abs(j2 >> 33)) % 17) + 7);
                            float f2 = 2.5f * f;
                            // Each bar is 2.5 dp wide with an end margin of the same size, at
                            // least 1 px each, and its height is the value times density. At
                            // density 2 a value of 10 gives a 5 px by 20 px bar.
                            ViewGroup.MarginLayoutParams layoutParams = new LinearLayout.LayoutParams(Math.max(1, Math.round(f2)), Math.round(((float) abs) * f));
                            layoutParams.setMarginEnd(Math.max(1, Math.round(f2)));
                            View view = new View(loudspeakerDetailActivity);
                            view.setLayoutParams(layoutParams);
                            view.setBackgroundResource(R.drawable.bg_wave_bar);
                            loudspeakerDetailActivity.waveLayout.addView(view);
                        }
                        // The play button is refreshed only when the waveform was built.
                        loudspeakerDetailActivity.refreshPlayButton();
                    }
                    // Like, favourite and comment count are refreshed for every item that loads.
                    loudspeakerDetailActivity.refreshLike();
                    loudspeakerDetailActivity.refreshFavorite();
                    loudspeakerDetailActivity.refreshCommentCount();
                    return;
                }
                return;
            default:
                JSONObject jSONObject = (JSONObject) obj;
                int i3 = LoudspeakerDetailActivity.initialState;
                LoudspeakerDetailActivity loudspeakerDetailActivity3 = this.activity;
                // A like response is ignored if no item has been loaded yet. Otherwise liked and
                // like_count overwrite the local values before the like view is refreshed.
                if (loudspeakerDetailActivity3.isAlive() && loudspeakerDetailActivity3.loudspeaker != null) {
                    loudspeakerDetailActivity3.loudspeaker.liked = JsonUtils.readBoolean("liked", jSONObject);
                    loudspeakerDetailActivity3.loudspeaker.likeCount = JsonUtils.readInt("like_count", jSONObject);
                    loudspeakerDetailActivity3.refreshLike();
                    return;
                }
                return;
        }
    }

    @Override
    public final void onError(String str) {
        LoudspeakerDetailActivity loudspeakerDetailActivity;
        // Both kinds show the error text as a tip, and only while the activity is still alive.
        switch (this.kind) {
            case (byte) 0:
                loudspeakerDetailActivity = this.activity;
                int i = LoudspeakerDetailActivity.initialState;
                if (loudspeakerDetailActivity.isAlive()) {
                    TipBar.showTip(loudspeakerDetailActivity, str);
                    return;
                }
                return;
            default:
                loudspeakerDetailActivity = this.activity;
                int i2 = LoudspeakerDetailActivity.initialState;
                if (loudspeakerDetailActivity.isAlive()) {
                    TipBar.showTip(loudspeakerDetailActivity, str);
                    return;
                }
                return;
        }
    }

    @Override
    public final void onFailure(String message, ApiException exception) {
        // A failure drops the exception and goes through onError with its message.
        onError(message);
    }
}
