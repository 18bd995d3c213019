package unnamed;

import android.view.View;

import com.galvoto.quanzi.model.DmConversation;
import com.galvoto.quanzi.model.Notice;
import com.galvoto.quanzi.ui.DmFragment;

import java.util.Collections;
import java.util.List;

/**
 * Links the messages tab's lists and requests back to DmFragment. Kind 0 is the conversation
 * list's host; kinds 1 to 3 receive the replies of the tab's requests: 1 the unread notice count,
 * 2 the latest interaction notices, 3 the conversation list.
 */
public final class ActionHolder implements ResponseCallback {

    public final DmFragment fragment;
    public final byte kind;

    public ActionHolder(DmFragment fragment, byte kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    private boolean alive() {
        return fragment.isAdded() && fragment.getContext() != null;
    }

    @Override
    public void onSuccess(Object result) {
        if (!alive()) {
            return;
        }
        switch (kind) {
            case 1: {
                Integer count = (Integer) result;
                int n = count == null ? 0 : count;
                if (fragment.noticeBadge != null) {
                    fragment.noticeBadge.setText(n > 99 ? "99+" : String.valueOf(n));
                    fragment.noticeBadge.setVisibility(n > 0 ? View.VISIBLE : View.GONE);
                }
                fragment.applyInteractionBadge(n);
                return;
            }
            case 2:
                fragment.applyInteraction((List<Notice>) result);
                return;
            case 3: {
                List<DmConversation> list = (List<DmConversation>) result;
                if (fragment.refresh != null) {
                    fragment.refresh.setRefreshing(false);
                }
                ConversationAdapter adapter = DmFragment.getAdapter(fragment);
                if (adapter == null) {
                    return;
                }
                adapter.conversations.clear();
                if (list != null) {
                    adapter.conversations.addAll(list);
                }
                // Pinned first, then by the latest message.
                Collections.sort(adapter.conversations, new SortComparator((byte) 11));
                adapter.notifyDataSetChanged();
                if (adapter.conversations.isEmpty()) {
                    fragment.showNoConversations();
                } else {
                    fragment.hideEmpty();
                }
                fragment.updateSubtitle();
                return;
            }
            default:
                return;
        }
    }

    @Override
    public void onError(String message) {
        if (!alive()) {
            return;
        }
        if (kind == 3) {
            if (fragment.refresh != null) {
                fragment.refresh.setRefreshing(false);
            }
            ConversationAdapter adapter = DmFragment.getAdapter(fragment);
            // With rows already on screen a tip is enough; an empty list shows the retry state.
            if (adapter != null && !adapter.conversations.isEmpty()) {
                fragment.toast(message);
            } else {
                fragment.showLoadFailed(new DispatchRunnable(this, (byte) 29));
            }
        }
    }

    @Override
    public void onFailure(String message, ApiException error) {
        onError(message);
    }
}
