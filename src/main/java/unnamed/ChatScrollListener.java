package unnamed;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvoto.quanzi.ui.DmChatActivity;

/**
 * Scrolling the chat list: a drag closes any message popup, and autoScroll stays on only while the
 * newest messages (the start of the reversed list) are in view.
 */
public final class ChatScrollListener extends RecyclerView.OnScrollListener {
    public final byte kind;
    public final DmChatActivity activity;
    public final LinearLayoutManager layoutManager;

    public ChatScrollListener(DmChatActivity activity, LinearLayoutManager layoutManager, byte kind) {
        this.kind = kind;
        this.activity = activity;
        this.layoutManager = layoutManager;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            activity.dismissPopup();
        }
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        activity.autoScroll = layoutManager.findFirstVisibleItemPosition() <= 1;
    }
}
