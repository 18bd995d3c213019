/*
 * Looks up the views of one conversation list row once, when the holder is built, and keeps them
 * in final fields for later binding.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class ConversationViewHolder extends BaseViewHolder {
   public final ImageView avatarView;
   public final ImageView pinnedIcon;
   public final ImageView mutedIcon;
   public final View onlineDot;
   public final View divider;
   public final TextView nameView;
   public final TextView previewView;
   public final TextView timeView;
   public final TextView unreadView;
   public final TextView strangerBadgeView;

   public ConversationViewHolder(View view) {
      super(view);
      // findViewById returns null when the row layout has no view with that id, and the cast
      // passes the null through, so a missing view fails only when a field is used.
      this.avatarView = (ImageView)view.findViewById(com.galvoto.quanzi.R.id.avatar);
      this.pinnedIcon = (ImageView)view.findViewById(com.galvoto.quanzi.R.id.icon_pinned);
      this.mutedIcon = (ImageView)view.findViewById(com.galvoto.quanzi.R.id.icon_muted);
      // The online dot and the divider are kept as plain View with no cast, so any view type may
      // back these two ids.
      this.onlineDot = view.findViewById(com.galvoto.quanzi.R.id.online_dot);
      this.divider = view.findViewById(com.galvoto.quanzi.R.id.divider);
      this.nameView = (TextView)view.findViewById(com.galvoto.quanzi.R.id.name);
      this.previewView = (TextView)view.findViewById(com.galvoto.quanzi.R.id.preview);
      this.timeView = (TextView)view.findViewById(com.galvoto.quanzi.R.id.time);
      this.unreadView = (TextView)view.findViewById(com.galvoto.quanzi.R.id.unread);
      this.strangerBadgeView = (TextView)view.findViewById(com.galvoto.quanzi.R.id.badge_stranger);
   }
}
