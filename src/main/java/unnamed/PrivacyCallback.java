/*
 * Handles three different request results for PrivacyActivity, selected by mode: 0 loads the
 * settings, 1 loads the recommendation block, and any other value saves the changes. Each branch
 * first checks that the screen is still usable before touching its views. onFailure routes every
 * mode to onError, so error handling lives in one place. The save branches reset the saving flag
 * and the button in both outcomes, so the user can submit again.
 */
package unnamed;

import android.view.View;

import com.galvoto.quanzi.model.PrivacySettings;
import com.galvoto.quanzi.model.Recommend;
import com.galvoto.quanzi.ui.PrivacyActivity;

import org.json.JSONObject;

public final class PrivacyCallback implements ResponseCallback {
   public final byte mode;
   public final PrivacyActivity activity;

   public PrivacyCallback(PrivacyActivity activity, byte mode) {
      this.mode = mode;
      this.activity = activity;
   }

   @Override
   public final void onError(String message) {
      byte mode = this.mode;
      PrivacyActivity screen = this.activity;
      switch(mode) {
      case 0: {
         if (!screen.isFinishing()) {
            TipBar.showTip(screen, message);
            // The error text stays on screen until the page is opened again.
            screen.emptyView.setText("隐私设置加载失败\n" + message + "\n\n重新进入本页可重试");
            screen.emptyView.setVisibility(View.VISIBLE);
         }
         break;
      }
      case 1: {
         // The recommendation path checks isAlive() rather than isFinishing(), and on error it
         // hides the container.
         if (screen.isAlive()) {
            View container = screen.recommendContainer;
            if (container != null) {
               container.setVisibility(View.GONE);
            }
         }
         break;
      }
      default:
         if (!screen.isFinishing()) {
            // Clearing saving and restoring the button label lets the user retry the save after an
            // error.
            screen.saving = false;
            screen.saveButton.setEnabled(true);
            screen.saveButton.setText("保存");
            TipBar.showTip(screen, message);
         }
      }

   }

   @Override
   public final void onFailure(String message, ApiException error) {
      // All three modes take the same path; the exception is dropped and only the message reaches
      // onError.
      switch(this.mode) {
      case 0:
         this.onError(message);
         break;
      case 1:
         this.onError(message);
         break;
      default:
         this.onError(message);
      }

   }

   @Override
   public final void onSuccess(Object result) {
      byte mode = this.mode;
      PrivacyActivity screen = this.activity;
      switch(mode) {
      case 0: {
         PrivacySettings settings = (PrivacySettings)result;
         if (!screen.isFinishing()) {
            screen.settings = settings;
            screen.renderSwitches();
         }
         break;
      }
      case 1: {
         Recommend recommend = (Recommend)result;
         if (screen.isAlive()) {
            // A null result is replaced with an empty Recommend before it is stored and cached, so
            // neither rendering nor the cache ever receives null.
            if (recommend == null) {
               recommend = new Recommend();
            }

            screen.recommend = recommend;
            Recommend.cache(recommend);
            screen.renderRecommend();
         }
         break;
      }
      default: {
         PrivacySettings saved = (PrivacySettings)result;
         if (!screen.isFinishing()) {
            screen.saving = false;
            screen.saveButton.setEnabled(true);
            screen.saveButton.setText("保存");
            // Pending changes are reset and the save button hidden, so it stays hidden until a new
            // edit changes state elsewhere.
            screen.changes = new JSONObject();
            View saveView = screen.saveButton;
            if (saveView != null) {
               saveView.setVisibility(View.GONE);
            }

            TipBar.showTip(screen, "已保存");
            // The switches are redrawn only when the server returns a non-empty settings object;
            // otherwise the current on-screen state is kept.
            if (saved != null && !saved.isEmpty()) {
               screen.settings = saved;
               screen.renderSwitches();
            }
         }
      }
      }

   }
}
