/*
 * Handles clicks on the supply list screen, with kind choosing the action: 0 closes it, 1 opens
 * the user's own list, 2 opens publishing, and 3, 4 and any higher value filter the list by an
 * empty kind, produce and labor.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.galvoto.quanzi.ui.LoginActivity;
import com.galvoto.quanzi.ui.SupplyListActivity;

public final class SupplyListClickListener implements View.OnClickListener {

   public final byte kind;
   public final SupplyListActivity activity;

   public SupplyListClickListener(SupplyListActivity activity, byte kind) {
      this.kind = kind;
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      SupplyListActivity activity = this.activity;
      switch (this.kind) {
         case 0: {
            activity.finish();
            return;
         }
         case 1: {
            // Viewing one's own list needs a session. Without one the login screen opens instead;
            // with one, a new copy of this same screen opens with the mine extra set to true.
            if (!SessionManager.getInstance(activity).isLoggedIn()) {
               activity.startActivity(new Intent(activity, LoginActivity.class));
            } else {
               Intent intent = new Intent(activity, SupplyListActivity.class);
               intent.putExtra("mine", true);
               activity.startActivity(intent);
            }

            return;
         }
         case 2: {
            activity.openPublish();
            return;
         }
         case 3: {
            activity.selectKind("");
            return;
         }
         case 4: {
            activity.selectKind("produce");
            return;
         }
         default: {
            activity.selectKind("labor");
         }
      }
   }
}
