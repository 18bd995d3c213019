/*
 * Click handler made for one message row. On a tap it starts the profile screen for that message's
 * sender, passing the sender id as the "user_id" extra.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.galvoto.quanzi.model.DmMessage;
import com.galvoto.quanzi.ui.UserProfileActivity;

/** Opens the profile of the peer who sent a chat message. */
public final class AvatarClickListener implements View.OnClickListener {
    public final ChatMessageAdapter adapter;
    public final DmMessage message;

    public AvatarClickListener(ChatMessageAdapter adapter, DmMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View view) {
        // A sender id of zero or below opens nothing, so the tap is ignored.
        if (message.senderId <= 0) return;
        Context context = view.getContext();
        context.startActivity(new Intent(context, UserProfileActivity.class).putExtra("user_id", message.senderId));
    }
}
