/*
 * Handles toolbar clicks on the dating list screen, chosen by the action byte. Action 0 finishes
 * the activity, action 1 opens DatingLikesActivity, and every other value opens
 * DatingEditActivity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.galvoto.quanzi.ui.DatingEditActivity;
import com.galvoto.quanzi.ui.DatingLikesActivity;
import com.galvoto.quanzi.ui.DatingListActivity;

public final class DatingListMenuListener implements View.OnClickListener
{
    public final byte action;
    public final DatingListActivity activity;

    public DatingListMenuListener(final DatingListActivity activity, final byte action)
    {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v)
    {
        final DatingListActivity a = this.activity;
        switch (this.action)
        {
            case 0:
            {
                a.finish();
                break;
            }
            case 1:
            {
                a.startActivity(new Intent(a, DatingLikesActivity.class));
                break;
            }
            // Every action other than 0 and 1 falls through to the edit screen. A new action value
            // needs its own case above this default.
            default:
            {
                a.startActivity(new Intent(a, DatingEditActivity.class));
                break;
            }
        }
    }
}
