/*
 * Lists the items of the owner's menu but leaves out the one that equals the menu's field v.
 * syncSelection stores that entry's position in selectedIndex, or -1 when it is absent. getCount
 * and getItem then use it to shrink the count and skip that position. Each read of the menu's list
 * j comes after a call to menu.i().
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galvoto.quanzi.R;

import java.util.ArrayList;

public final class MenuItemAdapter2 extends BaseAdapter {
   public final si0 owner;
   /**
    * -1 means no item is hidden; it is worked out again on every notifyDataSetChanged.
    */
   public int selectedIndex;

   public MenuItemAdapter2(si0 owner) {
      this.selectedIndex = -1;
      this.owner = owner;
      this.syncSelection();
   }

   public final void syncSelection() {
      qr0 menu = this.owner.h;
      vr0 expanded = menu.v;
      if (expanded != null) {
         menu.i();
         ArrayList items = menu.j;
         int size = items.size();

         for (int i = 0; i < size; ++i) {
            if ((vr0) items.get(i) == expanded) {
               this.selectedIndex = i;
               return;
            }
         }
      }

      this.selectedIndex = -1;
   }

   // Positions at or after the selected item are shifted by one to skip it.
   @Override
   public final vr0 getItem(int position) {
      qr0 menu = this.owner.h;
      menu.i();
      ArrayList items = menu.j;
      int index = this.selectedIndex;
      // Example: five items with the hidden one at index 2 give a count of 4, and positions 0, 1,
      // 2 and 3 map to indexes 0, 1, 3 and 4.
      if (index >= 0 && position >= index) {
         index = position + 1;
      } else {
         index = position;
      }

      return (vr0) items.get(index);
   }

   @Override
   public final int getCount() {
      qr0 menu = this.owner.h;
      menu.i();
      int size = menu.j.size();
      int count = size;
      if (this.selectedIndex >= 0) {
         count = size - 1;
      }

      return count;
   }

   @Override
   public final long getItemId(int position) {
      return (long) position;
   }

   @Override
   public final View getView(int position, View convertView, ViewGroup parent) {
      View view = convertView;
      if (convertView == null) {
         view = this.owner.g.inflate(R.layout.abc_list_menu_item_layout, parent, false);
      }

      ((js0) view).c(this.getItem(position));
      return view;
   }

   @Override
   public final void notifyDataSetChanged() {
      // Resyncing before the base call makes the views read the new count and offset rather than
      // the old ones.
      this.syncSelection();
      super.notifyDataSetChanged();
   }
}
