/*
 * Reacts to a click on a treehole entry, with the action byte picking the behavior. Action 0 opens
 * the detail screen for a treehole with a positive id, using the context from host.first. Any
 * other action takes its context from host.second. It sends a user who is not logged in to the
 * login screen, and otherwise submits the treehole through TreeholeSubmitter with a DialogHost.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.galvoto.quanzi.model.Treehole;
import com.galvoto.quanzi.ui.LoginActivity;
import com.galvoto.quanzi.ui.TreeholeDetailActivity;
import com.galvoto.quanzi.ui.TreeholeListActivity;

public final class TreeholeClickListener2 implements View.OnClickListener {

    // Fields
    public final byte action;

    public final Treehole treehole;

    public final MemoryAdapter host;

    // Constructor
    public TreeholeClickListener2(final MemoryAdapter host,
            final Treehole treehole, final byte action) {

        this.action = action;
        this.host = host;
        this.treehole = treehole;
    }

    // OnClickListener
    @Override
    public final void onClick(View v) {
        switch (this.action) {
        case 0: {
            // host.first must be a TreeholeListCallback, or this cast throws.
            Context context = ((TreeholeListCallback) this.host.first).context;
            Treehole treehole = this.treehole;
            Context ctx = context;
            // An id of zero or less does nothing, because there is no detail screen to open.
            if (treehole.id > 0) {
                android.content.Intent intent = new Intent(ctx, TreeholeDetailActivity.class);
                intent.putExtra("treehole_id", treehole.id);
                ctx.startActivity(intent);
            }
            break;
        }

        default: {
            Context context = ((TreeholeListCallback) this.host.second).context;
            Treehole treehole = this.treehole;
            Context ctx = context;
            SessionManager sess = SessionManager.getInstance(ctx);
            if (!sess.isLoggedIn()) {
                ctx.startActivity(new Intent(ctx, LoginActivity.class));
            } else {
                // This local named host shadows the field of the same name.
                DialogHost host = new DialogHost((byte)11, ctx, treehole, false);
                TreeholeSubmitter.submit(ctx, treehole, host);
            }
            break;
        }
        }
    }
}
