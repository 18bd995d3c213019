/*
 * Looks up a merchant row's badge, name, score, meta text and three bar views by id once, in the
 * constructor, so binding code can reuse them; any id missing from the layout leaves its field
 * null.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.galvoto.quanzi.R;

public final class MerchantViewHolder extends BaseViewHolder {
    public final TextView badgeView;
    public final TextView nameView;
    public final TextView scoreView;
    public final TextView metaView;
    public final View barBox;
    public final View barUp;
    public final View barDown;

    public MerchantViewHolder(View itemView) {
        super(itemView);
        this.badgeView = itemView.findViewById(R.id.badge);
        this.nameView = itemView.findViewById(R.id.name);
        this.scoreView = itemView.findViewById(R.id.score);
        this.metaView = itemView.findViewById(R.id.meta);
        this.barBox = itemView.findViewById(R.id.bar_box);
        this.barUp = itemView.findViewById(R.id.bar_up);
        this.barDown = itemView.findViewById(R.id.bar_down);
    }
}
