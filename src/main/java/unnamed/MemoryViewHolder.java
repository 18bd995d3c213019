/*
 * Holds the views of one memory list item, looked up once in the constructor from the given item
 * view. Binding code can then reuse them without calling findViewById again. Any id that is
 * missing from the layout leaves its field null.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvoto.quanzi.R;

public final class MemoryViewHolder extends BaseViewHolder {
    public final View likeBox;
    public final ImageView likeIcon;
    public final TextView content;
    public final TextView time;
    public final TextView comments;
    public final TextView likes;
    public final LinearLayout imageBox;

    public MemoryViewHolder(View view) {
        super(view);
        content = view.findViewById(R.id.content);
        time = view.findViewById(R.id.time);
        likes = view.findViewById(R.id.likes);
        comments = view.findViewById(R.id.comments);
        imageBox = view.findViewById(R.id.image_box);
        likeBox = view.findViewById(R.id.like_box);
        likeIcon = view.findViewById(R.id.like_icon);
    }
}
