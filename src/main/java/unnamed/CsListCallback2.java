/*
 * Handles the result of a request started from the customer-service list screen, and actionType
 * picks how. A value of 0 treats the data as a conversation and opens it, and any other value
 * treats it as a submitted ticket and shows a tip before switching tabs. Errors and failures both
 * end in a tip bar. Every path first checks that the activity is neither finishing nor destroyed,
 * so no UI is touched after the screen is gone.
 */
package unnamed;

import com.galvoto.quanzi.model.CsConversation;
import com.galvoto.quanzi.model.CsTicket;
import com.galvoto.quanzi.ui.CsListActivity;

public final class CsListCallback2 implements ResponseCallback {
    // Selects whether this callback handles a conversation or a ticket
    public final byte actionType;
    public final CsListActivity activity;

    public CsListCallback2(CsListActivity activity, byte actionType) {
        this.actionType = actionType;
        this.activity = activity;
    }

    @Override
    public final void onError(String message) {
        if (this.activity.isFinishing() || this.activity.isDestroyed()) {
            return;
        }
        TipBar.showTip(this.activity, message);
    }

    @Override
    public final void onFailure(String message, ApiException exception) {
        onError(message);
    }

    @Override
    public final void onSuccess(Object data) {
        switch (this.actionType) {
            case 0:
                CsConversation conversation = (CsConversation) data;
                if (this.activity.isFinishing() || this.activity.isDestroyed()) {
                    return;
                }
                // A null conversation, or one whose id is zero or negative, cannot be opened, so
                // the list is reloaded instead.
                if (conversation == null || conversation.id <= 0) {
                    this.activity.loadData();
                    return;
                } else {
                    this.activity.openConversation(conversation);
                    return;
                }
            default:
                CsTicket ticket = (CsTicket) data;
                if (this.activity.isFinishing() || this.activity.isDestroyed()) {
                    return;
                }
                TipBar.showTip(this.activity, "工单已提交，我们会尽快处理");
                this.activity.switchTab(1, true);
                return;
        }
    }
}
