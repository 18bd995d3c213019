/*
 * Receives the result of a list request and applies it to the activity: action 0 fills the
 * conversation list and other actions fill the ticket list. Both the success and the error paths
 * first check that the activity is still alive and that num matches the activity's current
 * requestSeq, so a response from an older request is dropped. On success the spinner stops, the
 * adapter gets the items, and the empty view shows only when the list is empty. On error the
 * spinner stops and a tip shows the message.
 */
package unnamed;

import com.galvoto.quanzi.ui.CsListActivity;

import java.util.ArrayList;
import java.util.List;

public final class CsListCallback implements ResponseCallback {
    public final CsListActivity activity;
    public final int num;
    public final byte action;

    public CsListCallback(CsListActivity csListActivity, int i, byte b) {
        this.action = b;
        this.activity = csListActivity;
        this.num = i;
    }

    @Override
    public final void onError(String str) {
        byte b = this.action;
        int i = this.num;
        CsListActivity csListActivity = this.activity;
        switch (b) {
            case 0:
                // Example: if requestSeq has moved on to 3 while this callback carries 2, the
                // response is ignored and the spinner is left alone.
                if (!csListActivity.isFinishing() && !csListActivity.isDestroyed() && i == csListActivity.requestSeq) {
                    csListActivity.refreshLayout.setRefreshing(false);
                    TipBar.show(csListActivity, str);
                    return;
                }
                return;
            default:
                if (!csListActivity.isFinishing() && !csListActivity.isDestroyed() && i == csListActivity.requestSeq) {
                    csListActivity.refreshLayout.setRefreshing(false);
                    TipBar.show(csListActivity, str);
                    return;
                }
                return;
        }
    }

    @Override
    public final void onFailure(String str, ApiException apiException) {
        // Failures are handled as errors: only the message is used, and the exception is ignored.
        switch (this.action) {
            case 0:
                onError(str);
                return;
            default:
                onError(str);
                return;
        }
    }

    @Override
    public final void onSuccess(Object obj) {
        byte b = this.action;
        int i = this.num;
        CsListActivity csListActivity = this.activity;
        switch (b) {
            case 0:
                List list = (List) obj;
                if (!csListActivity.isFinishing() && !csListActivity.isDestroyed() && i == csListActivity.requestSeq) {
                    csListActivity.refreshLayout.setRefreshing(false);
                    csListActivity.conversationAdapter.setItems(list);
                    // The cast assumes the adapter stores its items in an ArrayList.
                    ViewUtils.setVisible(csListActivity.emptyView, ((ArrayList) csListActivity.conversationAdapter.items).isEmpty());
                    return;
                }
                return;
            default:
                List list2 = (List) obj;
                if (!csListActivity.isFinishing() && !csListActivity.isDestroyed() && i == csListActivity.requestSeq) {
                    csListActivity.refreshLayout.setRefreshing(false);
                    csListActivity.ticketAdapter.setItems(list2);
                    ViewUtils.setVisible(csListActivity.emptyView, ((ArrayList) csListActivity.ticketAdapter.items).isEmpty());
                    return;
                }
                return;
        }
    }
}
