/*
 * Shows a PopupHelper for an owner's action menu in one of two modes, set by which constructor
 * runs. Mode 0 shows a submenu, may re-anchor it to the owner's own anchor view, and clears the
 * owner's pending submenu state on dismiss. Mode 1 shows the full menu aligned to the end edge,
 * closes the owner's menu on dismiss, and clears the pending menu reference. Both modes attach the
 * owner's PopupCallback, to the helper and to any popup that already exists.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.galvoto.quanzi.R;

public final class OverflowPopupHelper extends PopupHelper {
   public final byte mode;
   public final ConfigSource owner;

   public OverflowPopupHelper(ConfigSource owner, Context context, MenuImpl subMenu, View anchor) {
      super(context, subMenu, anchor, false, R.attr.actionOverflowMenuStyle, 0);
      this.mode = 0;
      this.owner = owner;
      // The anchor passed in is used only when bit 32 is set in the submenu's flags. Otherwise the
      // owner's anchorView is used, or its fallbackAnchor if that is null.
      if ((subMenu.info.flags & 32) != 32) {
         View ownerAnchor = owner.anchorView;
         if (ownerAnchor != null) {
            anchor = ownerAnchor;
         } else {
            anchor = (View)owner.fallbackAnchor;
         }

         this.anchorView = anchor;
      }

      PopupCallback callback = owner.callback;
      // If the popup is built later, it gets the callback through the helper field; if it already
      // exists, the listener is set on it here.
      this.popupCallback = callback;
      StatefulView popup = this.popupImpl;
      if (popup != null) {
         popup.setListener(callback);
      }

   }

   @Override
   public final void onDismiss() {
      // The owner's pending fields are cleared before super.onDismiss, so listeners that run
      // during the superclass dismiss already see the owner reset.
      switch(this.mode) {
      case 0:
         this.owner.pendingSubMenu = null;
         this.owner.pendingPosition = 0;
         super.onDismiss();
         break;
      default:
         // The owner's menu may be null here, in which case only pendingMenu is cleared.
         MenuBuilder menu = this.owner.menu;
         if (menu != null) {
            menu.close(true);
         }

         this.owner.pendingMenu = null;
         super.onDismiss();
      }

   }

   public OverflowPopupHelper(ConfigSource owner, Context context, MenuBuilder menu, View anchor) {
      super(context, menu, anchor, true, R.attr.actionOverflowMenuStyle, 0);
      this.mode = 1;
      this.owner = owner;
      // This value is Gravity.END, so the popup lines up with the anchor's end edge and follows
      // layout direction.
      this.gravity = 8388613;
      PopupCallback callback = owner.callback;
      this.popupCallback = callback;
      StatefulView popup = this.popupImpl;
      if (popup != null) {
         popup.setListener(callback);
      }

   }
}
