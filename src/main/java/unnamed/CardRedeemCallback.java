/*
 * Handles responses for a card-redeem screen, and mode picks the role: mode 0 handles the redeem
 * request and any other mode handles the records list. A successful redeem re-enables the button,
 * clears the code input, shows a tip and then requests up to 50 records with a new mode-1
 * callback, whose success fills the record adapter. Each UI change first checks that the activity
 * is still alive. Only mode 0 reports errors.
 */
package unnamed;

import com.galvoto.quanzi.ui.CardRedeemActivity;

import java.util.List;

public final class CardRedeemCallback implements ResponseCallback {
    public final byte mode;
    public final CardRedeemActivity activity;

    public CardRedeemCallback(CardRedeemActivity activity, byte mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object o) {
        switch (this.mode) {
            case (byte) 0:
                String message = (String) o;
                CardRedeemActivity activity = this.activity;
                if (activity.isAlive()) {
                    activity.redeemButton.setEnabled(true);
                    activity.codeInput.setText("");
                    // An empty server message is replaced by a fixed success text.
                    TipBar.showTip(activity, message.isEmpty() ? "兑换成功" : message);
                    // The records list is requested again after each successful redeem, and its
                    // result arrives in the other mode, where it is cast to List.
                    ApiClient create = ApiClientFactory.create(activity);
                    ((HttpClient) create).request("GET", "card/records?limit=50", null, new ResponseConverter((byte) 26), new CardRedeemCallback(activity, (byte) 1));
                    return;
                }
                return;
            default:
                List records = (List) o;
                CardRedeemActivity activity2 = this.activity;
                if (activity2.isAlive()) {
                    activity2.recordAdapter.setItems(records);
                    return;
                }
                return;
        }
    }

    private void ignoreResponse(String str, ApiException exception) {
    }

    private void ignoreMessage(String str) {
    }

    @Override
    public void onError(String str) {
        switch (this.mode) {
            case (byte) 0:
                CardRedeemActivity activity = this.activity;
                if (activity.isAlive()) {
                    // The button is re-enabled on both success and error, so it is usable again
                    // after any reply.
                    this.activity.redeemButton.setEnabled(true);
                    TipBar.showTip(this.activity, str);
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void onFailure(String str, ApiException exception) {
        switch (this.mode) {
            case (byte) 0:
                // Failures reuse the error path with the message only, and the exception is
                // dropped.
                onError(str);
                return;
            default:
                return;
        }
    }
}
