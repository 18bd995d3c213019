/*
 * Holds the views of one dating list row, looked up by id once in the constructor so binding code
 * reads fields instead of searching the view tree again. It also keeps the DatingListActivity it
 * was built for, giving code that binds or handles the row a route back to that screen. Every
 * field is final and set only here, and any id missing from the inflated layout leaves its field
 * null, as findViewById returns null for an id it cannot find.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvoto.quanzi.R;
import com.galvoto.quanzi.ui.DatingListActivity;

public final class DatingViewHolder extends BaseViewHolder {

    public final TextView bio;

    public final ImageView cover;

    public final TextView detail;

    public final TextView gender;

    public final TextView name;

    public final TextView summary;

    public final TextView vBadge;

    public final TextView likes;

    public final TextView btnLike;

    public final TextView badgeMatched;

    public final DatingListActivity activity;

    public DatingViewHolder(DatingListActivity activity, View view) {
        super(view);

        this.activity = activity;
        this.cover = (ImageView) view.findViewById(R.id.cover);
        this.vBadge = (TextView) view.findViewById(R.id.v_badge);
        this.name = (TextView) view.findViewById(R.id.name);
        this.gender = (TextView) view.findViewById(R.id.gender);
        this.summary = (TextView) view.findViewById(R.id.summary);
        this.detail = (TextView) view.findViewById(R.id.detail);
        this.bio = (TextView) view.findViewById(R.id.bio);
        this.likes = (TextView) view.findViewById(R.id.likes);
        this.btnLike = (TextView) view.findViewById(R.id.btn_like);
        this.badgeMatched = (TextView) view.findViewById(R.id.badge_matched);
    }
}
