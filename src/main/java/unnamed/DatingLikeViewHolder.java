/*
 * Holds one like row's views together with the screen that owns them, so a row's click listeners
 * reach both through a single object.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvoto.quanzi.R;
import com.galvoto.quanzi.ui.DatingLikesActivity;

/** Row views of one datinglike row, looked up once when the holder is created. */
public final class DatingLikeViewHolder extends BaseViewHolder {
    public final TextView bio;
    public final ImageView cover;
    public final TextView detail;
    public final TextView gender;
    public final TextView name;
    public final TextView summary;
    public final TextView vBadge;
    public final TextView likes;
    public final TextView btnLike;
    public final TextView matchedBadge;
    /**
     * Listeners use this reference to send requests and to check whether the screen is still alive
     * before touching the views.
     */
    public final DatingLikesActivity activity;

    public DatingLikeViewHolder(DatingLikesActivity activity, View view) {
        super(view);
        this.activity = activity;
        // Each view is cast to the type the layout is expected to use; findViewById returns null
        // for an id the row layout lacks, and that field is then null.
        this.bio = (TextView) view.findViewById(R.id.bio);
        this.cover = (ImageView) view.findViewById(R.id.cover);
        this.detail = (TextView) view.findViewById(R.id.detail);
        this.gender = (TextView) view.findViewById(R.id.gender);
        this.name = (TextView) view.findViewById(R.id.name);
        this.summary = (TextView) view.findViewById(R.id.summary);
        this.vBadge = (TextView) view.findViewById(R.id.v_badge);
        this.likes = (TextView) view.findViewById(R.id.likes);
        // This is the button the like listener disables, relabels and dims.
        this.btnLike = (TextView) view.findViewById(R.id.btn_like);
        this.matchedBadge = (TextView) view.findViewById(R.id.badge_matched);
    }
}
