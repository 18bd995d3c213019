/*
 * Handles the check-in screen's clicks, with kind picking the action: 0 closes the screen, 1 sends
 * the check-in, 2 moves the calendar back one month and any other value moves it forward one.
 */
package unnamed;

import android.view.View;

import com.galvoto.quanzi.ui.CheckinActivity;

public final class CheckinClickListener implements View.OnClickListener {

   public final byte kind;
   public final CheckinActivity activity;

   public CheckinClickListener(CheckinActivity activity, byte kind) {
      this.kind = kind;
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      CheckinActivity activity = this.activity;
      switch (this.kind) {
         case 0: {
            activity.finish();
            return;
         }
         case 1: {
            // Disabling the button first blocks a second POST while this one is pending; this
            // listener never enables it again.
            activity.checkinButton.setEnabled(false);
            ApiClient client = ApiClientFactory.get(activity);
            CheckinCallback callback = new CheckinCallback(activity, (byte) 1);
            ((HttpClient) client).enqueue("POST", "checkin", "{}", new ListResponseCallback((byte) 25), callback);
            return;
         }
         case 2: {
            activity.shiftMonth(-1);
            return;
         }
         default: {
            activity.shiftMonth(1);
         }
      }
   }
}
