/*
 * Checks the three trimmed inputs against their length limits, showing a tip at the first one that
 * fails, then builds a JSON body and sends it as a PUT to the radar post's path. The score is read
 * from its one-element array at click time, so the latest value set in the dialog is sent.
 * activity.isExpanded is set just before the request, and a click while it is already set sends
 * nothing.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

import com.galvoto.quanzi.ui.RadarDetailActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Save button of the edit-review dialog: sends the edited name, price note, content and score of
 * the radar post; the reply is handled by RadarDetailCallback mode 1, which reloads the detail.
 */
public final class ReviewSaveListener implements DialogInterface.OnClickListener {
    public final RadarDetailActivity activity;
    public final EditText nameInput;
    public final EditText contentInput;
    public final EditText priceInput;
    public final int[] score;

    public ReviewSaveListener(RadarDetailActivity activity, EditText nameInput, EditText contentInput, EditText priceInput, int[] score) {
        this.activity = activity;
        this.nameInput = nameInput;
        this.contentInput = contentInput;
        this.priceInput = priceInput;
        this.score = score;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        RadarDetailActivity activity = this.activity;
        String name = nameInput.getText().toString().trim();
        String content = contentInput.getText().toString().trim();
        String price = priceInput.getText().toString().trim();
        // The limits are the ones the input hints name.
        if (name.length() < 2 || name.length() > 80) {
            TipBar.showTip(activity, "商家名称需要 2-80 字");
            return;
        }
        // Example: a one-character name or a four-character review stops here; an empty price note
        // passes, since it has only an upper limit.
        if (content.length() < 5 || content.length() > 2000) {
            TipBar.showTip(activity, "评价内容需要 5-2000 字");
            return;
        }
        if (price.length() > 120) {
            TipBar.showTip(activity, "价格备注最多 120 字");
            return;
        }
        if (activity.isExpanded) {
            return;
        }
        JSONObject body = new JSONObject();
        try {
            body.put("merchant_name", name);
            body.put("price_note", price);
            body.put("content", content);
            body.put("score", score[0]);
        } catch (JSONException e) {
            // A JSON error drops the click without a request and without setting isExpanded.
            return;
        }
        activity.isExpanded = true;
        ((HttpClient) ApiClientFactory.from(activity)).request("PUT", "radar/posts/" + activity.radarId, body,
                new ModelParserDispatch((byte) 13), new RadarDetailCallback(activity, (byte) 1));
    }
}
