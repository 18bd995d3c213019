package unnamed;

import android.content.Context;
import android.os.Parcelable;

/**
 * A menu view with selection, click handling, enable state and saved state.
 */
public interface StatefulView {
   boolean isSelected(MenuEntry item);

   boolean onItemClick2(SubMenuModel item);

   void attachTo(Context context, MenuModel provider);

   /**
    * Takes the Parcelable that saveState() produced earlier.
    */
   void restoreState(Parcelable savedState);

   Parcelable saveState();

   boolean isEmpty();

   int getId();

   boolean canHandle(MenuEntry item);

   void setAnchored(MenuModel menu, boolean anchored);

   void setListener(MenuCallback listener);

   void setEnabled(boolean enabled);
}
