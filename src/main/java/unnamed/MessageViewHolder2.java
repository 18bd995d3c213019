/*
 * Holds the views of a message row, found once by id from the inflated item: a system-notice text,
 * the bubble row with its text bubble, and an image. Binding code can use these fields without
 * calling findViewById again.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvoto.quanzi.R;

public final class MessageViewHolder2 extends BaseViewHolder {
    public final TextView systemView;
    public final LinearLayout bubbleRow;
    public final TextView bubbleView;
    public final ImageView imageView;

    public MessageViewHolder2(View itemView) {
        super(itemView);
        this.systemView = itemView.findViewById(R.id.system);
        this.bubbleRow = itemView.findViewById(R.id.bubble_row);
        this.bubbleView = itemView.findViewById(R.id.bubble);
        this.imageView = itemView.findViewById(R.id.image);
    }
}
