/*
 * Click handler for a voice-post item whose action depends on kind. Kinds 0 and 2 open the detail
 * screen for the item from the player's list activity. Kind 1 toggles a like with a POST to
 * likes/toggle. Any other kind shows an option sheet with report and, for the author, delete. For
 * kind 1 and the option sheet, a logged-out user is sent to the login screen instead.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.galvoto.quanzi.model.Loudspeaker;
import com.galvoto.quanzi.ui.LoginActivity;
import com.galvoto.quanzi.ui.LoudspeakerDetailActivity;
import com.galvoto.quanzi.ui.LoudspeakerListActivity;

import java.util.ArrayList;

import org.json.JSONObject;

public final class LoudspeakerClickListener3 implements View.OnClickListener {

    public final byte kind;
    public final MultiTypeAdapter adapter;
    public final Loudspeaker loudspeaker;

    /**
     * The holder argument is not stored; this constructor always builds a like toggle.
     */
    public LoudspeakerClickListener3(MultiTypeAdapter adapter, Loudspeaker loudspeaker, LoudspeakerViewHolder holder) {
        this.kind = 1;
        this.adapter = adapter;
        this.loudspeaker = loudspeaker;
    }

    public LoudspeakerClickListener3(MultiTypeAdapter adapter, Loudspeaker loudspeaker, byte kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.loudspeaker = loudspeaker;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                LoudspeakerListActivity listActivity = ((LoudspeakerPlayer) adapter.secondary).activity;
                Loudspeaker item = loudspeaker;
                int i = LoudspeakerListActivity.DEFAULT_VALUE;
                LoudspeakerDetailActivity.start(listActivity, item.id);
                break;
            case 1:
                // The adapter's host is cast to the list activity, then used as the Context for
                // the login check, the login intent and the API client.
                Context context = (LoudspeakerListActivity) adapter.host;
                Loudspeaker item2 = loudspeaker;
                int i2 = LoudspeakerListActivity.DEFAULT_VALUE;

                // A logged-out user goes to the login screen and no request is sent.
                if (!SessionManager.getInstance(context).isLoggedIn()) {
                    context.startActivity(new Intent(context, LoginActivity.class));

                } else {
                    JSONObject jSONObject = new JSONObject();
                    // Any exception while filling the body is ignored, and the request is still
                    // sent with whatever fields were set.
                    try {
                        jSONObject.put("target_type", "loudspeaker");
                        jSONObject.put("target_id", item2.id);

                    } catch (Exception ignored) {
                    }

                    ((ApiClient) ApiClientFactory.getInstance(context)).request("POST", "likes/toggle", jSONObject, new RequestDescriptor((byte) 2), new TypedCallback2(context, item2, (byte) 17));
                }
                break;

            case 2:
                LoudspeakerListActivity listActivity3 = ((LoudspeakerPlayer) adapter.secondary).activity;
                Loudspeaker item3 = loudspeaker;
                int i3 = LoudspeakerListActivity.DEFAULT_VALUE;
                LoudspeakerDetailActivity.start(listActivity3, item3.id);
                break;
            default:
                // This branch covers every kind other than 0, 1 and 2.
                Context context4 = (LoudspeakerListActivity) adapter.host;
                Loudspeaker item4 = loudspeaker;

                if (!SessionManager.getInstance(context4).isLoggedIn()) {
                    context4.startActivity(new Intent(context4, LoginActivity.class));

                } else {
                    ArrayList arrayList = new ArrayList();
                    // Report is always offered, and delete is added only when the item's author
                    // flag is true, so the sheet lists one or two options.
                    arrayList.add("举报");
                    if (item4.author) {
                        arrayList.add("删除");
                    }
                    AppUpdateHelper.showOptionSheet(context4, "这条语音", arrayList, new MultiActionListener2(adapter, item4, (byte) 23));
                }
                break;
        }
    }
}
