/*
 * Holds the views of one review list row. They are looked up once in the constructor so binding
 * code can reuse them without searching again. The row shows an avatar, author, status tag,
 * content, reason and time, plus view, approve, reject and restore buttons.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvoto.quanzi.R;

public final class ReviewItemViewHolder extends BaseViewHolder {
    public final ImageView avatar;
    public final TextView author;
    public final TextView statusTag;
    public final TextView content;
    public final TextView reason;
    public final TextView time;
    public final TextView viewButton;
    public final TextView approveButton;
    public final TextView rejectButton;
    public final TextView restoreButton;

    public ReviewItemViewHolder(View itemView) {
        super(itemView);
        // findViewById returns null for an id that is not in the inflated row. A layout missing
        // any of these ids leaves the matching field null, and code that binds the row must allow
        // for that.
        this.avatar = itemView.findViewById(R.id.avatar);
        this.author = itemView.findViewById(R.id.author);
        this.statusTag = itemView.findViewById(R.id.status_tag);
        this.content = itemView.findViewById(R.id.content);
        this.reason = itemView.findViewById(R.id.reason);
        this.time = itemView.findViewById(R.id.time);
        this.viewButton = itemView.findViewById(R.id.btn_view);
        this.approveButton = itemView.findViewById(R.id.btn_approve);
        this.rejectButton = itemView.findViewById(R.id.btn_reject);
        this.restoreButton = itemView.findViewById(R.id.btn_restore);
    }
}
