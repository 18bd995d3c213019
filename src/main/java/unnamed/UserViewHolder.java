/*
 * Holds the views of one user list row, looked up once by id when the holder is created so binding
 * code can reuse them without searching again.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvoto.quanzi.R;
import com.galvoto.quanzi.util.SwipeRevealLayout;

public final class UserViewHolder extends BaseViewHolder
{
    public final ImageView avatarView;
    public final TextView followedView;
    public final TextView nameView;
    public final TextView bioView;
    public final TextView vipView;
    public final SwipeRevealLayout swipeLayout; // 根布局是 SwipeRevealLayout 时才有值，否则为 null
    public UserViewHolder(View view)
    {
        super(view);
        // Each lookup returns null if the row layout lacks that id, and each cast assumes the
        // matching widget type.
        avatarView = (ImageView) view.findViewById(R.id.avatar);
        nameView = (TextView) view.findViewById(R.id.name);
        bioView = (TextView) view.findViewById(R.id.bio);
        vipView = (TextView) view.findViewById(R.id.vip);
        followedView = (TextView) view.findViewById(R.id.followed);
        swipeLayout = view instanceof SwipeRevealLayout ? (SwipeRevealLayout) view : null;
    }

}
