/*
 * Builds a strip of cards from a response's warning_cards and treasure_cards arrays. It hides the
 * scroll container when there are no cards or the request fails. Each card is a vertical
 * LinearLayout made in code with a rounded coloured background, a type tag, the merchant name and
 * a counts line. Clicking a card dispatches to ActionClickListener mode 17. The strip is cleared
 * before each rebuild so repeated loads do not stack cards.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.galvoto.quanzi.R;
import com.galvoto.quanzi.model.Rb;
import com.galvoto.quanzi.ui.RbHomeActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class RbHomeCallback implements ResponseCallback {
    public final RbHomeActivity activity;

    public RbHomeCallback(RbHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data) {
        JSONObject response = (JSONObject) data;
        if (activity.isFinishing() || activity.isDestroyed()) return;

        List<Rb.Card> allCards = new ArrayList<>();
        // Warning cards are added before treasure cards, which fixes their display order in the
        // strip.
        allCards.addAll(Rb.Card.list(response.optJSONArray("warning_cards")));
        allCards.addAll(Rb.Card.list(response.optJSONArray("treasure_cards")));

        activity.cardStrip.removeAllViews();
        if (allCards.isEmpty()) {
            activity.cardScroll.setVisibility(View.GONE);
            return;
        }

        activity.cardScroll.setVisibility(View.VISIBLE);
        for (Rb.Card card : allCards) {
            // The colour comes from card.warning(): pink when true, amber otherwise. It fills the
            // background and tints the type tag.
            int bgColor = card.warning() ? R.color.tone_pink : R.color.tone_amber;

            android.widget.LinearLayout cardView = new android.widget.LinearLayout(activity);
            cardView.setOrientation(android.widget.LinearLayout.VERTICAL);
            android.graphics.drawable.GradientDrawable gd = new android.graphics.drawable.GradientDrawable();
            gd.setCornerRadius(activity.dp(12));
            gd.setColor(AvatarLoader.getColorValue(activity, bgColor));
            cardView.setBackground(gd);
            cardView.setPadding(activity.dp(12), activity.dp(10), activity.dp(12), activity.dp(10));
            // Cards have a fixed width of 148dp and wrap their height, with an 8dp end margin
            // separating neighbours.
            android.widget.LinearLayout.LayoutParams cardLp = new android.widget.LinearLayout.LayoutParams(activity.dp(148), android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
            cardLp.setMarginEnd(activity.dp(8));
            cardView.setLayoutParams(cardLp);

            TextView typeTag = new TextView(activity);
            typeTag.setText(card.cardTypeText());
            typeTag.setTextSize(10);
            typeTag.setTextColor(AvatarLoader.getColor(activity, bgColor));
            cardView.addView(typeTag);

            TextView merchantLabel = new TextView(activity);
            merchantLabel.setText(card.merchantName);
            merchantLabel.setTextSize(14);
            merchantLabel.setTypeface(null, android.graphics.Typeface.BOLD);
            merchantLabel.setMaxLines(1);
            merchantLabel.setEllipsize(android.text.TextUtils.TruncateAt.END);
            merchantLabel.setTextColor(activity.getResources().getColor(R.color.text_primary));
            merchantLabel.setPadding(0, activity.dp(3), 0, 0);
            cardView.addView(merchantLabel);

            TextView statsLabel = new TextView(activity);
            // The counts line reads, for example, "赞 5 · 踩 1 · 12 条" for upCount 5, downCount 1
            // and postCount 12.
            statsLabel.setText("赞 " + card.upCount + " · 踩 " + card.downCount + " · " + card.postCount
                    + " 条");
            statsLabel.setTextSize(11);
            statsLabel.setTextColor(activity.getResources().getColor(R.color.text_secondary));
            statsLabel.setPadding(0, activity.dp(4), 0, 0);
            cardView.addView(statsLabel);

            cardView.setOnClickListener(new ActionClickListener(activity, card, (byte) 17));
            activity.cardStrip.addView(cardView);
        }
    }

    @Override
    public void onError(String message) {
        // Errors and failures hide the strip silently, without a tip and without checking whether
        // the activity is still alive.
        activity.cardScroll.setVisibility(View.GONE);
    }

    @Override
    public void onFailure(String message, ApiException exception) {
        onError(message);
    }
}
