/*
 * Handles chat actions for a CsChatActivity: a rating choice, window inset changes, and a run
 * action selected by action. Rating, ending and reopening each POST to
 * cs/conversations/{conversationId} plus a suffix, each with its own converter type and callback
 * type.
 */
package unnamed;

import android.view.View;

import com.galvoto.quanzi.ui.CsChatActivity;

import org.json.JSONObject;

public final class CsChatListener implements ActionListener, WindowInsetsListener, DeleteAction {
    public final byte action;
    public final CsChatActivity activity;

    public CsChatListener(CsChatActivity activity, byte action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onOptionSelected(int score) {
        int score2 = 4;
        // Scores outside 0 to 4 are ignored. Inside that range, rating = 5 - score, so option 2
        // sends rating 3 and option 4 sends rating 1.
        if (score < 0 || score > score2) return;
        // Option index 0 is the best rating (5)
        int rating = 5 - score;
        JSONObject body = new JSONObject();
        try {
            body.put("rating", rating);
        } catch (Exception e) {
        }
        CsChatActivity activity = this.activity;
        ApiClient api = ApiClientFactory.create(activity);
        StringBuilder sb = new StringBuilder("cs/conversations/");
        long cid = activity.conversationId;
        String path = ViewUtils.appendLongAndString(sb, cid, "/evaluate");
        TypedConverter parser = new TypedConverter((byte) 13);
        CsChatCallback cb = new CsChatCallback(activity, (byte) 2);
        ((HttpClient) api).request("POST", path, body, parser, cb);
    }

    @Override
    public InsetsCompat onApplyWindowInsets(View view, InsetsCompat insets) {
        boolean keyboard = insets.impl.isVisible(8);
        CsChatActivity activity = this.activity;
        // Only a change in the visibility result for type 8 does anything: the new value is stored
        // in activity.loading and the chat scrolls to the bottom. Repeated inset passes with the
        // same state therefore don't scroll again. The insets are returned unchanged.
        boolean changed = keyboard != activity.loading;
        if (changed) {
            activity.loading = keyboard;
            activity.scrollToBottom();
        }
        return insets;
    }

    @Override
    public void run() {
        byte action = this.action;
        CsChatActivity activity = this.activity;

        // Action 2 ends the conversation and every other value reopens it. Both POST with no body.
        if (action == 2) {
            ApiClient api = ApiClientFactory.create(activity);
            StringBuilder sb = new StringBuilder("cs/conversations/");
            long cid = activity.conversationId;
            String path = ViewUtils.appendLongAndString(sb, cid, "/end");
            TypedConverter parser = new TypedConverter((byte) 11);
            CsChatCallback cb = new CsChatCallback(activity, (byte) 1);
            ((HttpClient) api).request("POST", path, null, parser, cb);
        } else {
            ApiClient api = ApiClientFactory.create(activity);
            StringBuilder sb = new StringBuilder("cs/conversations/");
            long cidB = activity.conversationId;
            String path = ViewUtils.appendLongAndString(sb, cidB, "/reopen");
            TypedConverter parser = new TypedConverter((byte) 12);
            CsChatCallback cb = new CsChatCallback(activity, (byte) 3);
            ((HttpClient) api).request("POST", path, null, parser, cb);
        }
    }
}
