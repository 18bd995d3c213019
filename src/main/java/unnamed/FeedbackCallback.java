/*
 * Serves FeedbackActivity in two roles. As a dialog callback, it receives a picked image Uri,
 * shows it at once, copies it to a cache file and uploads that file. On the cache copy, it rolls
 * back the earlier changes if the copy fails. As a delete action, it leaves the feedback screen
 * for the notice screen. Both paths change the activity's own fields and views, so they are
 * expected to run on the UI thread.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;

import com.galvoto.quanzi.ui.FeedbackActivity;
import com.galvoto.quanzi.ui.NoticeActivity;

import java.io.File;
import java.util.ArrayList;

public final class FeedbackCallback implements DialogCallback, DeleteAction {
   public final FeedbackActivity activity;

   public FeedbackCallback(FeedbackActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onResult(Object result) {
      Uri uri = (Uri)result;
      String[][] types = FeedbackActivity.feedbackTypes;
      if (uri != null) {
         FeedbackActivity screen = this.activity;
         ArrayList images = screen.imageUris;
         // The Uri is added and the row refreshed before the copy, so the thumbnail appears while
         // the file is read; requestSeq counts the upload in progress.
         images.add(uri);
         screen.refreshImageRow();
         ++screen.requestSeq;
         File file = AppUpdateHelper.copyUriToCache(screen, uri);
         if (file == null) {
            // The copy failed, so the three earlier steps are undone in reverse: the counter is
            // decremented, the Uri removed and the row redrawn. Then a tip asks the user to pick
            // another image.
            --screen.requestSeq;
            images.remove(uri);
            screen.refreshImageRow();
            TipBar.showTip(screen, "读取图片失败，换一张试试");
         } else {
            ApiClient client = ApiClientFactory.create(screen);
            // The callback keeps both the screen and the Uri, so the upload result can be matched
            // back to the image that produced it.
            TypedCallback2 callback = new TypedCallback2(screen, uri, (byte)6);
            ((HttpClient)client).uploadFile(file, callback);
         }
      }
   }

   @Override
   public void run() {
      String[][] types = FeedbackActivity.feedbackTypes;
      FeedbackActivity screen = this.activity;
      if (!screen.isFinishing() && !screen.isDestroyed()) {
         screen.startActivity(new Intent(screen, NoticeActivity.class));
         screen.finish();
      }

   }
}
