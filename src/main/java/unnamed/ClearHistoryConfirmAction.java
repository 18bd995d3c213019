package unnamed;

import com.galvoto.quanzi.ui.MineListActivity;

/**
 * Confirm action of the clear-history sheet: deletes the browsing history on the server; the
 * reply empties the list (MultiTargetCallback type 26).
 */
public final class ClearHistoryConfirmAction implements DeleteAction {
    public final MineListActivity activity;

    public ClearHistoryConfirmAction(MineListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ((HttpClient) ApiClientFactory.get(activity)).request("DELETE", "users/me/history", null,
                new ModelConverter((byte) 12), new MultiTargetCallback(activity, (byte) 26));
    }
}
