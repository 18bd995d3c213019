package unnamed;

import android.view.View;

import com.galvoto.quanzi.ui.AiChatActivity;

/** AI chat buttons: 0 back, 1 send the input, 2 clear the conversation. */
public final class AiChatClickListener implements View.OnClickListener {
    public final byte kind;
    public final AiChatActivity activity;

    public AiChatClickListener(AiChatActivity activity, byte kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        AiChatActivity a = activity;
        switch (kind) {
            case 0:
                a.finish();
                return;
            case 1:
                a.sendFromInput();
                return;
            default:
                // A reply still on its way would land in the cleared list, so clearing waits.
                if (a.isSending) {
                    TipBar.showTip(a, "正在回答，请稍候");
                    return;
                }
                a.messages.clear();
                a.chatAdapter.messages.clear();
                a.chatAdapter.notifyDataSetChanged();
                a.thinkingMessage = null;
                a.updateEmptyState();
        }
    }
}
