/*
 * Holds the content, image container, time, hidden tag and comment views of a treehole row, so
 * binding a row does not search its view tree again.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvoto.quanzi.R;

/** Row views of one treehole row, looked up once when the holder is created. */
public final class TreeholeViewHolder extends BaseViewHolder {
    public final TextView contentView;
    public final LinearLayout imagesLayout;
    public final TextView timeView;
    public final TextView hiddenTagView;
    public final TextView commentView;

    public TreeholeViewHolder(View view) {
        super(view);
        // A view of another type under one of these ids makes its cast throw ClassCastException.
        this.contentView = (TextView) view.findViewById(R.id.content);
        this.imagesLayout = (LinearLayout) view.findViewById(R.id.images);
        this.timeView = (TextView) view.findViewById(R.id.time);
        this.hiddenTagView = (TextView) view.findViewById(R.id.hidden_tag);
        this.commentView = (TextView) view.findViewById(R.id.comment);
    }
}
