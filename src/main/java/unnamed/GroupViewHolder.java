/*
 * Holds the child views of one group row, looking each one up by id once in the constructor so
 * binding code can reuse the references.
 */
package unnamed;

import com.galvoto.quanzi.R;

public final class GroupViewHolder extends BaseViewHolder {

    public final android.widget.ImageView logoView;

    public final android.widget.TextView nameView;

    public final android.widget.TextView typeView;

    public final android.widget.TextView metaView;

    public final android.widget.TextView noticeView;

    /**
     * The container row around the notice, kept separate from the notice text view itself.
     */
    public final android.view.View noticeRowView;

    public final android.widget.TextView descView;

    public GroupViewHolder(android.view.View view) {
        super(view);
        this.logoView = view.findViewById(R.id.logo);
        this.nameView = view.findViewById(R.id.name);
        this.typeView = view.findViewById(R.id.type);
        this.metaView = view.findViewById(R.id.meta);
        this.noticeView = view.findViewById(R.id.notice);
        this.noticeRowView = view.findViewById(R.id.notice_row);
        this.descView = view.findViewById(R.id.desc);
    }
}
