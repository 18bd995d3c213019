package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvoto.quanzi.R;

/** Views of one AI chat row (item_ai_message). */
public final class AiMessageViewHolder extends BaseViewHolder {
    /** The horizontal row; its gravity puts the bubble at the start or end edge. */
    public final LinearLayout row;
    public final ImageView avatar;
    public final TextView bubble;
    public final TextView disclaimer;
    public final LinearLayout sources;

    public AiMessageViewHolder(View view) {
        super(view);
        this.row = (LinearLayout) view.findViewById(R.id.row);
        this.avatar = (ImageView) view.findViewById(R.id.avatar);
        this.bubble = (TextView) view.findViewById(R.id.bubble);
        this.disclaimer = (TextView) view.findViewById(R.id.disclaimer);
        this.sources = (LinearLayout) view.findViewById(R.id.sources);
    }
}
