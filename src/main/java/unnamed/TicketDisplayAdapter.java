/*
 * Plays two roles. As a LabelFormatter it turns a CsTicket into display strings. As a
 * ResponseCallback it stores a MinorModeStatus from a response into YouthModeManager. Errors and
 * failures are ignored.
 */
package unnamed;

import com.galvoto.quanzi.model.CsTicket;

public final class TicketDisplayAdapter implements ResponseCallback, LabelFormatter {
    @Override // unnamed.LabelFormatter
    public String toLabel(Object payload) {
        return ((CsTicket) payload).title;
    }

    @Override // unnamed.LabelFormatter
    public String toKey(Object payload) {
        return "";
    }

    @Override // unnamed.ResponseCallback
    public void onError(String message) {}

    @Override // unnamed.LabelFormatter
    public String toDisplay(Object payload) {
        CsTicket ticket = (CsTicket) payload;
        String description = ticket.description;
        // Falls back to the ticket's status text when the description is null or empty.
        if (description != null && !description.isEmpty()) {
            return ticket.description;
        }
        return ticket.statusText();
    }

    @Override // unnamed.LabelFormatter
    public boolean isEmpty(Object payload) {
        return false;
    }

    @Override // unnamed.ResponseCallback
    public void onFailure(String message, ApiException error) {}

    @Override // unnamed.LabelFormatter
    public String toHint(Object payload) {
        return ((CsTicket) payload).rightText();
    }

    @Override // unnamed.LabelFormatter
    public String toSummary(Object payload) {
        // Pending tickets get an empty summary, and all others get the resolved label.
        return ((CsTicket) payload).isPending() ? "" : "已解决";
    }

    @Override // unnamed.ResponseCallback
    public void onSuccess(Object result) {
        MinorModeStatus status = (MinorModeStatus) result;
        if (status != null) {
            MinorModeStatus previousState = YouthModeManager.state;
            // A missing previous state counts as unlocked.
            boolean wasLocked = previousState != null && previousState.locked;
            YouthModeManager.state = status;
            // Only the change from unlocked to locked shows a tip and stops the manager. A status
            // that was already locked just replaces the stored one. The tip text depends on
            // whether lockReason is exactly "night".
            if (!wasLocked && status.locked) {
                String message = "night".equals(status.lockReason) ? "夜间休息时段，明天再来吧" : "今日使用时长已用完";
                TipBar.showTip(YouthModeManager.appContext, message);
                YouthModeManager.stop();
            }
        }
    }
}
