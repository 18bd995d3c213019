/*
 * Sends an edited loudspeaker transcript to the server when the dialog button is clicked. The text
 * field is read, trimmed and put into a JSON body, and the reply to the PUT goes to a
 * TypedCallback2 bound to the same adapter and loudspeaker.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

import com.galvoto.quanzi.model.Loudspeaker;
import com.galvoto.quanzi.ui.LoudspeakerMineActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Save button of the edit-transcript dialog on my loudspeaker list: sends the edited text; the
 * reply (TypedCallback2 kind 20) stores it on the item and redraws the list.
 */
public final class TranscriptSaveListener implements DialogInterface.OnClickListener {
    public final OrderListAdapter adapter;
    public final EditText input;
    public final Loudspeaker loudspeaker;

    public TranscriptSaveListener(OrderListAdapter adapter, EditText input, Loudspeaker loudspeaker) {
        this.adapter = adapter;
        this.input = input;
        this.loudspeaker = loudspeaker;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The adapter's host must be a LoudspeakerMineActivity, because it serves as the context
        // for the API client.
        LoudspeakerMineActivity activity = (LoudspeakerMineActivity) adapter.host;
        JSONObject body = new JSONObject();
        try {
            // Trimming removes surrounding whitespace, so a blank field sends an empty string.
            body.put("transcript", input.getText().toString().trim());
        } catch (JSONException e) {
            // If the body cannot be built, nothing is sent.
            return;
        }
        String path = ViewUtils.appendLongAndString(new StringBuilder("loudspeaker/"), loudspeaker.id, "/transcript");
        ((HttpClient) ApiClientFactory.create(activity)).request("PUT", path, body,
                new RequestDescriptor((byte) 4), new TypedCallback2(adapter, loudspeaker, (byte) 20));
    }
}
