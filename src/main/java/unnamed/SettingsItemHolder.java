/*
 * Holds the child views of one settings row, looked up by id once at construction so binding
 * avoids repeated findViewById calls. A field is null when the row layout lacks that id.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvoto.quanzi.R;

public final class SettingsItemHolder extends BaseViewHolder
{
    public final ImageView arrow;
    public final TextView badge;
    public final TextView desc;
    public final ImageView icon;
    public final TextView right;
    public final TextView title;
    public final ImageView thumb;

    public SettingsItemHolder(final View view) {
        super(view);
        this.icon = (ImageView)view.findViewById(R.id.icon);
        this.thumb = (ImageView)view.findViewById(R.id.thumb);
        this.arrow = (ImageView)view.findViewById(R.id.arrow);
        this.badge = (TextView)view.findViewById(R.id.badge);
        this.title = (TextView)view.findViewById(R.id.title);
        this.desc = (TextView)view.findViewById(R.id.desc);
        this.right = (TextView)view.findViewById(R.id.right);
    }
}
