/*
 * Handles both buttons of the card redeem screen: kind 0 closes the activity, and any other kind
 * submits the entered code.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.galvoto.quanzi.ui.CardRedeemActivity;

import org.json.JSONObject;

public final class CardRedeemClickListener implements View.OnClickListener {
    public final byte kind;
    public final CardRedeemActivity activity;

    public CardRedeemClickListener(CardRedeemActivity activity, byte kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                activity.finish();
                break;
            default:
                String code = ViewUtils.getTrimmedText(activity.codeInput);
                // An empty code only shows a tip and sends nothing.
                if (TextUtils.isEmpty(code)) {
                    TipBar.showTip(activity, "请输入卡密");
                } else {
                    // The button is disabled before card_no is posted to card/redeem, so this
                    // button cannot send again while the request is open; CardRedeemCallback kind
                    // 0 handles the reply.
                    activity.redeemButton.setEnabled(false);
                    ApiClient api = ApiClientFactory.get(activity);
                    JSONObject body = JsonUtils.of("card_no", code);
                    ResponseConverter converter = new ResponseConverter((byte) 27);
                    ((HttpClient) api).request("POST", "card/redeem", body, converter, new CardRedeemCallback(activity, (byte) 0));
                }
                break;
        }
    }
}
