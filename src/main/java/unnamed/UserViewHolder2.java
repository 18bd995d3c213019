/*
 * List-row holder that looks up the avatar image and name text views once at construction so later
 * use need not search the view tree again.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvoto.quanzi.R;

public final class UserViewHolder2 extends BaseViewHolder {
   public final ImageView avatarView;
   public final TextView nameView;

   public UserViewHolder2(View itemView) {
      super(itemView);
      this.avatarView = (ImageView)itemView.findViewById(R.id.avatar);
      this.nameView = (TextView)itemView.findViewById(R.id.name);
   }
}
