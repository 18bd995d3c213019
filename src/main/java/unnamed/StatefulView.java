/*
 * Contract for a component tied to a menu model: it attaches to a context and model, answers item
 * checks and clicks, takes a listener, and saves and restores its state as a Parcelable.
 */
package unnamed;

import android.content.Context;
import android.os.Parcelable;

public interface StatefulView {
   boolean isSelected(MenuItemImpl item);

   boolean onItemClick2(ExtendedMenu item);

   void attachTo(Context context, MenuModel provider);

   void restoreState(Parcelable savedState);

   Parcelable saveState();

   boolean isEmpty();

   int getId();

   boolean canHandle(MenuItemImpl item);

   void setAnchored(MenuModel menu, boolean anchored);

   void setListener(MenuCallback listener);

   void setEnabled(boolean enabled);
}
