package unnamed;

import android.view.View;

import com.galvoto.quanzi.ui.DmChatActivity;

import java.util.List;

/**
 * One entry of a popup action menu. Kind 5 (DM message menu): closes the popup, then runs the
 * action at index in the list the labels were built beside.
 */
public final class OptionClickAction implements View.OnClickListener {
    public final byte kind;
    public final Object host;
    public final List actions;
    public final int index;

    public OptionClickAction(Object host, List actions, int index, byte kind) {
        this.kind = kind;
        this.host = host;
        this.actions = actions;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 5:
                ((DmChatActivity) host).dismissPopup();
                ((Runnable) actions.get(index)).run();
                return;
            default:
                ((Runnable) actions.get(index)).run();
                return;
        }
    }
}
