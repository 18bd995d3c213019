/*
 * Click listener for one option in a create-post selection dialog. All listeners of the same
 * dialog share a one-element array holding the selected index. Clicking a different option stores
 * its index, then updates the highlighted option and applies the choice to the activity's tag row
 * and label.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvoto.quanzi.ui.CreatePostActivity;

import java.util.ArrayList;

public final class SelectionClickListener implements View.OnClickListener {
   /**
    * A one-element array, so that every option's listener reads and writes the same current index.
    */
   public final int[] selection;
   public final int index;
   public final LinearLayout container;
   public final ArrayList items;
   public final CreatePostCallback callback;
   public final CreatePostActivity activity;
   public final LinearLayout tagRow;
   public final TextView label;
   public final Dialog dialog;
   public final CreatePostHandler handler;

   public SelectionClickListener(int[] selection, int index, LinearLayout container, ArrayList items, CreatePostCallback callback, CreatePostActivity activity, LinearLayout tagRow, TextView label, Dialog dialog, CreatePostHandler handler) {
      this.selection = selection;
      this.index = index;
      this.container = container;
      this.items = items;
      this.callback = callback;
      this.activity = activity;
      this.tagRow = tagRow;
      this.label = label;
      this.dialog = dialog;
      this.handler = handler;
   }

   @Override
   public final void onClick(View view) {
      int[] selection = this.selection;
      int current = selection[0];
      int index = this.index;
      // Clicking the option that is already selected does nothing. With selection[0] equal to 2,
      // clicking index 2 is a no-op, while index 0 is stored, highlighted and applied.
      if (current != index) {
         // The index is stored before the helper calls run, so they see the new selection.
         selection[0] = index;
         ErrorLogger.highlightSelection(this.container, this.items, index);
         ErrorLogger.applySelection(this.activity, this.tagRow, this.label, index, this.items, this.callback, this.dialog, this.handler);
      }

   }
}
