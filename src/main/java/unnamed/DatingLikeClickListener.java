/*
 * Click handler for a dating profile: mode 0 sends a like request and any other mode opens the
 * profile's detail screen, both using the activity held by the given DatingViewHolder.
 */
package unnamed;

import android.view.View;

import com.galvoto.quanzi.model.DatingProfile;
import com.galvoto.quanzi.ui.DatingDetailActivity;
import com.galvoto.quanzi.ui.DatingListActivity;

public final class DatingLikeClickListener implements View.OnClickListener
{

    public final byte mode;
    public final DatingViewHolder listFragment;
    public final DatingProfile profile;

    public DatingLikeClickListener(DatingViewHolder listFragment, DatingProfile profile, byte mode)
    {
        this.mode = mode;
        this.listFragment = listFragment;
        this.profile = profile;
    }

    @Override
    public void onClick(View v)
    {
        DatingProfile item = profile;
        DatingViewHolder lf = listFragment;
        switch (mode) {
            case 0: {
                // The POST below targets dating/profiles/{id}/like with no body, and its result
                // goes to MultiTaskHolder together with the activity and this profile.
                DatingListActivity a = lf.activity;
                // A non-positive id or an already liked profile sends nothing.
                if (item.id <= 0 || item.liked) return;
                ((HttpClient) ApiClientFactory.get(a)).request("POST",
                        "dating/profiles/" + item.id + "/like",
                        null,
                        new ApiResponseHandler((byte) 1),
                        new MultiTaskHolder(a, item, (byte) 20));
                break;
            }
            default: {
                DatingDetailActivity.launch(lf.activity, item.id);
                break;
            }
        }
    }
}
