/*
 * Reacts to the results of requests made by the institution certification screen, with kind
 * choosing the request: 0 loads the current certification, 1 submits one, and any other value
 * handles a call whose result is a Boolean and which ends with a withdrawal tip. Every branch
 * checks that the activity is neither finishing nor destroyed before touching its views, because a
 * response can arrive after the screen has closed. A fetch success and a fetch error both hide
 * stateBox and redraw through renderCertification. Submit and withdraw successes call
 * fetchCertification to reload what is shown.
 */
package unnamed;

import android.view.View;

import com.galvoto.quanzi.model.Certification;
import com.galvoto.quanzi.ui.CertInstitutionActivity;

import org.json.JSONObject;

public final class CertInstitutionCallback implements ResponseCallback {

   /**
    * Selects the branch in every callback method; all values other than 0 and 1 share the last
    * branch.
    */
   public final byte kind;
   public final CertInstitutionActivity activity;

   public CertInstitutionCallback(CertInstitutionActivity activity, byte kind) {
      this.kind = kind;
      this.activity = activity;
   }

   @Override
   public final void onError(String message) {
      CertInstitutionActivity activity = this.activity;
      switch (this.kind) {
         case 0:
            if (!activity.isFinishing() && !activity.isDestroyed()) {
               // A failed fetch drops any earlier certification, so renderCertification works from null.
               activity.certification = null;
               if (activity.stateBox != null) {
                  activity.stateBox.setVisibility(View.GONE);
               }

               activity.renderCertification();
               TipBar.showTip(activity, "认证状态获取失败：" + message);
               return;
            }

            return;
         case 1:
            String[][] options = CertInstitutionActivity.TYPE_OPTIONS;
            // The submitting state is cleared before the liveness check, so the flag is reset even
            // when the screen is closing.
            activity.setSubmitting(false);
            if (!activity.isFinishing() && !activity.isDestroyed()) {
               TipBar.showTip(activity, message);
            }

            return;
      }

      if (!activity.isFinishing() && !activity.isDestroyed()) {
         String[][] options = CertInstitutionActivity.TYPE_OPTIONS;
         TipBar.showTip(activity, message);
      }
   }

   @Override
   public final void onSuccess(Object result) {
      CertInstitutionActivity activity = this.activity;
      switch (this.kind) {
         case 0: {
            // A result that is not a JSONObject throws ClassCastException here, before the
            // liveness check runs.
            JSONObject object = (JSONObject) result;
            if (!activity.isFinishing() && !activity.isDestroyed()) {
               activity.certification = Certification.from(object);
               if (activity.stateBox != null) {
                  activity.stateBox.setVisibility(View.GONE);
               }

               activity.renderCertification();
               return;
            }

            return;
         }
         case 1: {
            JSONObject object = (JSONObject) result;
            String[][] options = CertInstitutionActivity.TYPE_OPTIONS;
            activity.setSubmitting(false);
            if (!activity.isFinishing() && !activity.isDestroyed()) {
               AnimationUtil.play(0, activity.btnSubmit);
               TipBar.showTip(activity, "提交成功，请等待审核");
               activity.fetchCertification();
            }

            return;
         }
      }

      // This branch only needs the result to be a Boolean; true and false both lead to the same
      // tip and reload.
      Boolean done = (Boolean) result;
      if (!activity.isFinishing() && !activity.isDestroyed()) {
         String[][] options = CertInstitutionActivity.TYPE_OPTIONS;
         TipBar.showTip(activity, "已撤回");
         activity.fetchCertification();
      }
   }

   @Override
   public final void onFailure(String message, ApiException exception) {
      // Every kind ends in onError with the message alone, so a failure looks the same to the user
      // as an error.
      switch (this.kind) {
         case 0:
            this.onError(message);
            return;
         case 1:
            this.onError(message);
            return;
         default:
            this.onError(message);
      }
   }
}
