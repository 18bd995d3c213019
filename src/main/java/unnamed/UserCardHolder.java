/*
 * Holds the views of one user card, looking up its seven TextViews by id once in the constructor
 * so binding code can reuse them without searching the view tree again; the avatar is also a
 * TextView.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.galvoto.quanzi.R;

public final class UserCardHolder extends BaseViewHolder {

    public final TextView badgeView;
    public final TextView avatarView;
    public final TextView nameView;
    public final TextView descView;
    public final TextView statsView;
    public final TextView followButton;
    public final TextView modBadgeView;

    public UserCardHolder(View view) {
        super(view);
        // findViewById yields null for an id that is missing from this layout.
        this.avatarView = (TextView) view.findViewById(R.id.avatar);
        this.nameView = (TextView) view.findViewById(R.id.name);
        this.badgeView = (TextView) view.findViewById(R.id.badge);
        this.descView = (TextView) view.findViewById(R.id.desc);
        this.statsView = (TextView) view.findViewById(R.id.stats);
        this.followButton = (TextView) view.findViewById(R.id.btn_follow);
        this.modBadgeView = (TextView) view.findViewById(R.id.mod_badge);
    }
}
