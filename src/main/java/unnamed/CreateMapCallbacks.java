/*
 * Handles the location lookup and the publish request for CreateMapAlertActivity. Every handler
 * first returns if the activity is finishing or destroyed, so no UI work reaches a dead screen. A
 * location fix stores the coordinates, and a location error keeps the old ones and shows a tip. A
 * successful publish shows a success tip and closes the screen. A failed publish goes through
 * onFailure to onError, which puts the submit button back to its publish label and shows the
 * message.
 */
package unnamed;

import com.galvoto.quanzi.ui.CreateMapAlertActivity;

// ==========================================================================
// Location and response callbacks for CreateMapAlertActivity
// ==========================================================================

public final class CreateMapCallbacks implements LocationListener, ResponseCallback {
    public final CreateMapAlertActivity activity;

    public CreateMapCallbacks(CreateMapAlertActivity activity) {
        this.activity = activity;
    }

    // LocationListener.onLocation(double lat, double lng)
    @Override
    public void onLocation(double lat, double lng) {
        CreateMapAlertActivity a = this.activity;
        if (a.isFinishing() || a.isDestroyed()) return;
        // The coordinates are stored before the button update so that the button can reflect them.
        a.latitude = lat; a.longitude = lng;
        a.updateLocateButton();
    }

    // LocationListener.onLocationError(String error)
    @Override
    public void onLocationError(String error) {
        CreateMapAlertActivity a = this.activity;
        if (a.isFinishing() || a.isDestroyed()) return;
        a.updateLocateButton();
        TipBar.showTip(a, "没取到位置（" + error + "），可以不填直接发布");
    }

    // ResponseCallback.onFailure(String message, ApiException error)
    @Override
    public void onFailure(String message, ApiException error) {
        // The message, not the error, becomes the text shown by onError.
        onError(message);
    }

    // ResponseCallback.onSuccess(Object result)
    @Override
    public void onSuccess(Object result) {
        CreateMapAlertActivity a = this.activity;
        if (a.isFinishing() || a.isDestroyed()) return;
        TipBar.showSuccess(a, "已发布，邻居们能看到", false);
        // Finishing comes after the tip is shown.
        a.finish();
    }

    // onError(String message)
    @Override
    public void onError(String msg) {
        CreateMapAlertActivity a = this.activity;
        if (a.isFinishing() || a.isDestroyed()) return;
        // Puts the button back to the publish text so the user can try again after the error tip.
        a.setSubmitState("发布", false);
        TipBar.showTip(a, msg);
    }
}
