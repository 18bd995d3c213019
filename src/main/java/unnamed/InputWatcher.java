/*
 * A single TextWatcher shared by many screens, where mode decides which screen target is and how
 * text changes are handled. Most modes either update a character counter or debounce a refresh:
 * they cancel the pending task and post a new one after 300 or 400 ms, so only the last change in
 * a burst triggers work. beforeTextChanged does nothing in any mode, and onTextChanged acts only
 * in modes 2 and 3. Mode 3 depends on the order of the callbacks: onTextChanged records whether
 * the edit was a pure deletion, and the afterTextChanged that follows reads that flag and clears
 * it.
 */
package unnamed;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.galvoto.quanzi.ui.AiChatActivity;
import com.galvoto.quanzi.ui.CarpoolListActivity;
import com.galvoto.quanzi.ui.CreateConfessionActivity;
import com.galvoto.quanzi.ui.CreatePostActivity;
import com.galvoto.quanzi.ui.CreateTreeholeActivity;
import com.galvoto.quanzi.ui.DmChatActivity;
import com.galvoto.quanzi.ui.FavorListActivity;
import com.galvoto.quanzi.ui.FeedbackActivity;
import com.galvoto.quanzi.ui.RadarHomeActivity;
import com.galvoto.quanzi.ui.RbHomeActivity;
import com.galvoto.quanzi.ui.RbMerchantsActivity;
import com.galvoto.quanzi.ui.SupplyListActivity;

public final class InputWatcher implements TextWatcher {
   /**
    * In afterTextChanged, values 0 to 11 each pick a screen, and any other value is handled as the
    * supply list screen.
    */
   public final byte mode;
   /**
    * Cast to the class that matches mode when text changes, so a mismatched pair throws
    * ClassCastException. In mode 11 it is the counter TextView itself.
    */
   public final KeyEvent.Callback target;

   public InputWatcher(KeyEvent.Callback target, byte mode) {
      this.mode = mode;
      this.target = target;
   }

   private void afterConfessionTextChanged(Editable editable) {
   }

   private void beforeAiChatTextChanged(int start, int count, int after, CharSequence sequence) {
   }

   private void beforeCarpoolTextChanged(int start, int count, int after, CharSequence sequence) {
   }

   private void beforeConfessionTextChanged(int start, int count, int after, CharSequence sequence) {
   }

   private void beforePostTextChanged(int start, int count, int after, CharSequence sequence) {
   }

   private void beforeTreeholeTextChanged(int start, int count, int after, CharSequence sequence) {
   }

   private void beforeDmChatTextChanged(int start, int count, int after, CharSequence sequence) {
   }

   private void beforeFavorListTextChanged(int start, int count, int after, CharSequence sequence) {
   }

   private void beforeFeedbackTextChanged(int start, int count, int after, CharSequence sequence) {
   }

   private void beforeRadarHomeTextChanged(int start, int count, int after, CharSequence sequence) {
   }

   private void beforeRbHomeTextChanged(int start, int count, int after, CharSequence sequence) {
   }

   private void beforeRbMerchantsTextChanged(int start, int count, int after, CharSequence sequence) {
   }

   private void beforeCounterTextChanged(int start, int count, int after, CharSequence sequence) {
   }

   private void beforeSupplyListTextChanged(int start, int count, int after, CharSequence sequence) {
   }

   private void onAiChatTextChanged(int start, int before, int count, CharSequence sequence) {
   }

   private void onCarpoolTextChanged(int start, int before, int count, CharSequence sequence) {
   }

   private void onTreeholeTextChanged(int start, int before, int count, CharSequence sequence) {
   }

   private void onDmChatTextChanged(int start, int before, int count, CharSequence sequence) {
   }

   private void onFavorListTextChanged(int start, int before, int count, CharSequence sequence) {
   }

   private void onFeedbackTextChanged(int start, int before, int count, CharSequence sequence) {
   }

   private void onRadarHomeTextChanged(int start, int before, int count, CharSequence sequence) {
   }

   private void onRbHomeTextChanged(int start, int before, int count, CharSequence sequence) {
   }

   private void onRbMerchantsTextChanged(int start, int before, int count, CharSequence sequence) {
   }

   private void onCounterTextChanged(int start, int before, int count, CharSequence sequence) {
   }

   private void onSupplyListTextChanged(int start, int before, int count, CharSequence sequence) {
   }

   @Override
   public final void afterTextChanged(Editable editable) {
      byte mode = this.mode;
      KeyEvent.Callback target = this.target;
      switch (mode) {
         case 0: {
            // Counts trimmed characters, with a null editable counting as 0. The counter stays
            // hidden below 180. From 180 on it shows "n / 200", using the hint color up to 200 and
            // the danger color above it. For example, 195 shows "195 / 200" in the hint color, and
            // 201 shows in the danger color.
            AiChatActivity aiChat = (AiChatActivity)target;
            int length;
            if (editable == null) {
               length = 0;
            } else {
               length = editable.toString().trim().length();
            }

            View countView = aiChat.countHint;
            if (length < 180) {
               countView.setVisibility(View.GONE);
            } else {
               countView.setVisibility(View.VISIBLE);
               boolean overLimit = length > 200;
               aiChat.countHint.setText(length + " / 200");
               aiChat.countHint.setTextColor(ResourceUtils.getColor(aiChat, overLimit ? com.galvoto.quanzi.R.color.danger : com.galvoto.quanzi.R.color.text_hint));
            }

            return;
         }
         case 1: {
            CarpoolListActivity carpool = (CarpoolListActivity)target;
            ActionRunnable refresh = carpool.refreshRunnable;
            View listView = carpool.recyclerView;
            // Removing the old callback before posting leaves only one refresh queued, 300 ms
            // after the last change. Nothing is scheduled while recyclerView is null.
            if (listView != null) {
               listView.removeCallbacks(refresh);
               carpool.recyclerView.postDelayed(refresh, 300L);
            }

            return;
         }
         case 2:
            // The confession screen is handled in onTextChanged instead.
            return;
         case 3: {
            CreatePostActivity createPost = (CreatePostActivity)target;
            // While ignoreTextChange is set, the flag is left as it is and no suggestions run.
            if (createPost.ignoreTextChange) {
               return;
            }

            boolean deleting = createPost.tempFlag;
            // Cleared right after reading, so a deletion affects only the one change that produced
            // it. Both calls then get the same text and flag.
            createPost.tempFlag = false;
            createPost.showTagSuggestions(editable.toString(), deleting);
            createPost.tryScheduleTagSuggest(editable.toString(), deleting);
            return;
         }
         case 4:
            ((CreateTreeholeActivity)target).countHint.setText(editable.length() + "/2000");
            return;
         case 5: {
            DmChatActivity dmChat = (DmChatActivity)target;
            // While a send is in progress, the button state is not touched and no typing signal
            // goes out.
            if (dmChat.sending) {
               return;
            }

            dmChat.updateSendButtonState();
            // A typing signal is sent only for text that is non-empty after trimming, so clearing
            // the box sends none.
            if (!editable.toString().trim().isEmpty()) {
               dmChat.sendTyping(true);
            }

            return;
         }
         case 6: {
            FavorListActivity favorList = (FavorListActivity)target;
            Handler handler = favorList.handler;
            FontLoaderTask pending = favorList.pendingRefresh;
            if (pending != null) {
               handler.removeCallbacks(pending);
            }

            // The new task is kept in pendingRefresh so that the next change can cancel it before
            // it runs.
            FontLoaderTask task = new FontLoaderTask(this, (byte)3);
            favorList.pendingRefresh = task;
            handler.postDelayed(task, 400L);
            return;
         }
         case 7: {
            FeedbackActivity feedback = (FeedbackActivity)target;
            int length = 0;
            if (editable != null) {
               // A null editable counts as 0. At 1000 or more the counter turns the danger color,
               // so 999 shows in the hint color and 1000 in the danger color.
               length = editable.length();
            }

            feedback.countHint.setText(length + "/1000");
            feedback.countHint.setTextColor(ResourceUtils.getColor(feedback, length >= 1000 ? com.galvoto.quanzi.R.color.danger : com.galvoto.quanzi.R.color.text_hint));
            return;
         }
         case 8: {
            // Same 400 ms debounce as mode 6, using a FontLoaderTask with code 29.
            RadarHomeActivity radarHome = (RadarHomeActivity)target;
            Handler handler = radarHome.mainHandler;
            FontLoaderTask pending = radarHome.pendingRefresh;
            if (pending != null) {
               handler.removeCallbacks(pending);
            }

            FontLoaderTask task = new FontLoaderTask(this, (byte)29);
            radarHome.pendingRefresh = task;
            handler.postDelayed(task, 400L);
            return;
         }
         case 9: {
            // Same debounce, using a SwitchRunnable with code 2 and the screen's own handler.
            RbHomeActivity rbHome = (RbHomeActivity)target;
            Handler handler = rbHome.handler;
            SwitchRunnable pending = rbHome.pendingRefresh;
            if (pending != null) {
               handler.removeCallbacks(pending);
            }

            SwitchRunnable task = new SwitchRunnable(this, (byte)2);
            rbHome.pendingRefresh = task;
            handler.postDelayed(task, 400L);
            return;
         }
         case 10: {
            // Same debounce, using a SwitchRunnable with code 4.
            RbMerchantsActivity rbMerchants = (RbMerchantsActivity)target;
            Handler handler = rbMerchants.handler;
            SwitchRunnable pending = rbMerchants.pendingRefresh;
            if (pending != null) {
               handler.removeCallbacks(pending);
            }

            SwitchRunnable task = new SwitchRunnable(this, (byte)4);
            rbMerchants.pendingRefresh = task;
            handler.postDelayed(task, 400L);
            return;
         }
         case 11:
            ((TextView)target).setText(editable.length() + "/200");
            return;
         default: {
            // Reached by any mode outside 0 to 11. It debounces a SwitchRunnable with code 12
            // through pendingTask.
            SupplyListActivity supplyList = (SupplyListActivity)target;
            Handler handler = supplyList.mainHandler;
            SwitchRunnable pending = supplyList.pendingTask;
            if (pending != null) {
               handler.removeCallbacks(pending);
            }

            SwitchRunnable task = new SwitchRunnable(this, (byte)12);
            supplyList.pendingTask = task;
            handler.postDelayed(task, 400L);
         }
      }

   }

   @Override
   public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
      // No branch does anything, whatever the mode.
      switch(this.mode) {
      default:
      }
   }

   @Override
   public final void onTextChanged(CharSequence sequence, int start, int before, int count) {
      byte mode = this.mode;
      switch (mode) {
         case 0:
            return;
         case 1:
            return;
         case 2:
            // Counts raw length against 500 and uses the g_like color from 500 on. It then
            // re-checks whether publishing is enabled on every change.
            CreateConfessionActivity confession = (CreateConfessionActivity)this.target;
            int length;
            if (sequence == null) {
               length = 0;
            } else {
               length = sequence.length();
            }

            confession.contentCountView.setText(length + "/500");
            confession.contentCountView.setTextColor(ResourceUtils.getColor(confession, length >= 500 ? com.galvoto.quanzi.R.color.g_like : com.galvoto.quanzi.R.color.g_text_hint));
            confession.updatePublishEnabled();
            return;
         // Deleting "ab" arrives as before 2 and count 0, so the flag becomes true. Typing one
         // character gives count 1, so the flag becomes false.
         case 3:
            // Marks a pure deletion so the next afterTextChanged can react to it.
            ((CreatePostActivity)this.target).tempFlag = count == 0 && before > 0;
            return;
         default:
      }
   }
}
