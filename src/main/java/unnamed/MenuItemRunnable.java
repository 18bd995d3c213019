package unnamed;

import com.galvoto.quanzi.model.DmConversation;
import com.galvoto.quanzi.ui.DmFragment;

/**
 * One row of the conversation menu: kind 1 toggles pinned, kind 2 toggles muted, any other kind
 * asks to delete the conversation.
 */
public final class MenuItemRunnable implements Runnable {
    public final byte kind;
    public final DmFragment fragment;
    public final DmConversation conversation;

    public MenuItemRunnable(DmFragment fragment, DmConversation conversation, byte kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.conversation = conversation;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1:
                fragment.togglePinnedState(conversation);
                return;
            case 2:
                fragment.toggleMutedState(conversation);
                return;
            default:
                fragment.onDeleteClicked(conversation);
                return;
        }
    }
}
