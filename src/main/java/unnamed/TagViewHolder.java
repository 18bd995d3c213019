/*
 * Caches a tag row's name, meta and follow-button text views, found once by id from the row view.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.galvoto.quanzi.R;

public final class TagViewHolder extends BaseViewHolder {
    public final TextView nameView;
    public final TextView metaView;
    public final TextView followButton;

    public TagViewHolder(View view) {
        super(view);
        this.nameView = (TextView) view.findViewById(R.id.name);
        this.metaView = (TextView) view.findViewById(R.id.meta);
        this.followButton = (TextView) view.findViewById(R.id.btn_follow);
    }
}
