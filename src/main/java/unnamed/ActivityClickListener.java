/*
 * Routes a button tap to an action picked by the kind given at construction. Taps are handled only
 * for SearchActivity; the history actions read and change its fields and then call its
 * loadHistory. Clearing history removes the local records at once; when the session is logged in,
 * it also sends a DELETE for the account's records, and the history is reloaded again if that
 * request succeeds.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.galvoto.quanzi.ui.AiChatActivity;
import com.galvoto.quanzi.ui.SearchActivity;

/**
 * Buttons of the search screen (and the tasks screen's back arrow). For SearchActivity the kind
 * picks: 0 back, 1 expand or collapse the history chips, 2 search, 3 ask the AI assistant about
 * the typed words, 4 clear the search history. On any other screen the button goes back.
 */
public final class ActivityClickListener implements View.OnClickListener {

    public final Activity activity;
    public final byte kind;

    public ActivityClickListener(Activity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        // On any other screen the kind is never read.
        if (!(activity instanceof SearchActivity)) {
            activity.finish();
            return;
        }
        final SearchActivity a = (SearchActivity) activity;
        switch (kind) {
            case 0:
                a.finish();
                return;
            case 1:
                // The flag is flipped before loadHistory so the reload draws the chips in the new
                // state.
                a.historyExpanded = !a.historyExpanded;
                a.loadHistory();
                return;
            case 2:
                a.submitSearch();
                return;
            case 3: {
                Intent intent = new Intent(a, AiChatActivity.class);
                // A null input or null text counts as empty; whitespace-only input trims to empty,
                // so AI chat opens with no "query" extra.
                String q = a.searchInput == null || a.searchInput.getText() == null ? "" : a.searchInput.getText().toString().trim();
                if (!q.isEmpty()) {
                    intent.putExtra("query", q);
                }
                a.startActivity(intent);
                return;
            }
            default:
                // The clearing below runs only if the user confirms the sheet.
                AppUpdateHelper.showConfirmSheet(a, "清空搜索历史", "本机和账号里的搜索记录都会清掉。", "清空", true, () -> {
                    ResourceUtils.clearLocalHistory(a);
                    // The local records are cleared either way; only the account's records need a
                    // login.
                    if (SessionManager.getInstance(a).isLoggedIn()) {
                        ((HttpClient) ApiClientFactory.get(a)).request("DELETE", "search/history", null,
                                new ResponseParser((byte) 2), new ResponseCallback() {
                                    @Override
                                    public void onSuccess(Object result) {
                                        // The reply can arrive after the screen has closed, so
                                        // this check skips the UI work then.
                                        if (!a.isFinishing()) {
                                            a.loadHistory();
                                        }
                                    }

                                    @Override
                                    public void onError(String message) {
                                        if (!a.isFinishing()) {
                                            TipBar.showTip(a, message);
                                        }
                                    }

                                    @Override
                                    public void onFailure(String message, ApiException error) {
                                        // A failure is shown just like an error, as a tip with its
                                        // message.
                                        onError(message);
                                    }
                                });
                    }
                    // This reload does not wait for the server reply, so the list first shows the
                    // cleared local history.
                    a.loadHistory();
                });
                return;
        }
    }
}
