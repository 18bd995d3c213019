/*
 * Holds references to the views of one message row, looked up by id once in the constructor so
 * binding code reads fields instead of searching the view tree each time. The fields are final,
 * and any id missing from the layout leaves its field null.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvoto.quanzi.R;

public final class MessageViewHolder extends BaseViewHolder {

    public final ImageView avatar;

    public final TextView content;

    public final View dot;

    public final TextView name;

    public final TextView time;

    public final View divider;

    public final View row;

    public MessageViewHolder(View view) {
        super(view);
        this.row = view.findViewById(R.id.row);
        this.avatar = (ImageView) view.findViewById(R.id.avatar);
        ImageView thumb = (ImageView) view.findViewById(R.id.thumb);
        this.name = (TextView) view.findViewById(R.id.name);
        this.content = (TextView) view.findViewById(R.id.content);
        this.time = (TextView) view.findViewById(R.id.time);
        this.dot = view.findViewById(R.id.dot);
        this.divider = view.findViewById(R.id.divider);
    }
}
