/*
 * Sends the chat message when the soft keyboard's send action fires on the input field this
 * listener is attached to.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.galvoto.quanzi.ui.DmChatActivity;

/** The keyboard's send action on the chat input sends the message. */
public final class EditorActionHandler implements TextView.OnEditorActionListener {
    public final byte kind;
    public final DmChatActivity activity;

    public EditorActionHandler(DmChatActivity activity, byte kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only IME_ACTION_SEND is handled; true consumes it so the editor does no default action,
        // while false for any other id, such as IME_NULL from a hardware Enter key, leaves it to
        // the platform.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            activity.sendMessage();
            return true;
        }
        return false;
    }
}
