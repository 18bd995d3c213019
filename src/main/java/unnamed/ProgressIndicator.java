package unnamed;

import com.galvoto.quanzi.ui.NoticeActivity;

/**
 * Acts for the notice screen; kind picks the role. Kind 1 takes the result of marking feedback
 * read (a count, or -1 on failure) and redraws the tabs. Kind 4 is the confirm action of the
 * clear-read-notices sheet and sends the clear request. The notice list adapter also keeps one as
 * its host to reach the activity.
 */
public final class ProgressIndicator implements DeleteAction {
    public final byte kind;
    public final NoticeActivity activity;

    public ProgressIndicator(NoticeActivity activity, byte kind) {
        this.kind = kind;
        this.activity = activity;
    }

    /** Same as {@link #update}: the locally known result when no request is needed. */
    public void onResult(int count) {
        update(count);
    }

    /** A count of -1 means the request failed; the tabs are redrawn either way while alive. */
    public void update(int count) {
        NoticeActivity activity = this.activity;
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        activity.refreshTabs();
    }

    @Override
    public void run() {
        if (kind == 4) {
            // NoticeCallback mode 1 reports how many read notices were cleared and reloads.
            ((HttpClient) ApiClientFactory.create(activity)).request("DELETE", "notifications/read", null,
                    new ResponseParser2((byte) 3), new NoticeCallback(activity, (byte) 1));
        }
    }
}
