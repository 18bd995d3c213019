/*
 * Holds the views of one search result row so binding need not look them up again.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.galvoto.quanzi.R;

/**
 * One search result row. A skeleton row has only its container; its text fields stay null.
 */
public final class SearchViewHolder extends BaseViewHolder {
    public final View container;
    public final TextView typeTag;
    public final TextView title;
    public final TextView desc;
    public final TextView status;

    public SearchViewHolder(View view, boolean skeleton) {
        super(view);
        this.container = view;
        // Skeleton rows skip the lookups, so code that binds a row must check the text fields for
        // null first.
        if (skeleton) {
            this.typeTag = null;
            this.title = null;
            this.desc = null;
            this.status = null;
        } else {
            this.typeTag = (TextView) view.findViewById(R.id.type_tag);
            this.title = (TextView) view.findViewById(R.id.title);
            this.desc = (TextView) view.findViewById(R.id.desc);
            this.status = (TextView) view.findViewById(R.id.status);
        }
    }
}
