/*
 * One click listener class serves every control of the map-alert creation screen, and the byte
 * actionType fixed at construction picks the branch, so each control gets its own instance. Values
 * 0 through 6 cover exit, image picking, the four alert categories and submit, and any other value
 * toggles the attached location. The activity's submitting field blocks image picking, submit and
 * location changes while it is set.
 */
package unnamed;

import androidx.core.content.ContextCompat;
import android.view.View;

import com.galvoto.quanzi.ui.CreateMapAlertActivity;

public final class MapAlertActionListener implements View.OnClickListener {
    // Selects which control of the screen this listener serves
    public final byte actionType;
    public final CreateMapAlertActivity activity;

    public MapAlertActionListener(CreateMapAlertActivity activity, byte actionType) {
        this.actionType = actionType;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        byte actionType = this.actionType;
        CreateMapAlertActivity activity = this.activity;

        switch (actionType) {
            case 0:
                activity.confirmExit();
                break;
            case 1:
                if (!activity.submitting) {
                    activity.cameraLauncher.launch("image/*");
                }
                break;
            case 2:
                activity.setAlertType("traffic");
                break;
            case 3:
                activity.setAlertType("construction");
                break;
            case 4:
                activity.setAlertType("enforcement");
                break;
            case 5:
                activity.setAlertType("parking");
                break;
            case 6:
                if (activity.submitting) {
                    return;
                }
                String place = ViewUtils.getTrimmedText(activity.placeInput);
                String content = ViewUtils.getTrimmedText(activity.contentInput);
                String fee = ViewUtils.getTrimmedText(activity.feeInput);
                boolean isParking = "parking".equals(activity.alertType);
                // Checks run in order and stop at the first failure, focusing the field at fault
                // where there is one. Lengths are counted after trimming, so a one-character place
                // is rejected and two characters pass, while content needs five. Parking alerts
                // need a fee but no photo, and all other types need at least one image.
                if (place.length() < 2) {
                    TipBar.showTip(activity, "填一下地点");
                    activity.placeInput.requestFocus();
                } else if (content.length() < 5) {
                    TipBar.showTip(activity, "多写两句，说清现在什么情况");
                    activity.contentInput.requestFocus();
                } else if (!isParking && activity.imageUris.isEmpty()) {
                    TipBar.showTip(activity, "路况类要传一张现场照片");
                } else if (isParking && fee.isEmpty()) {
                    TipBar.showTip(activity, "停车攻略要写收费，免费也请填「免费」");
                    activity.feeInput.requestFocus();
                } else {
                    // Shows a preparing state, then starts the upload chain at index 0.
                    activity.setSubmitState("准备中…", true);
                    activity.uploadAndSubmit(0);
                }
                break;
            default:
                if (activity.submitting) {
                    return;
                }
                // A stored latitude means a location is already attached, so the tap clears both
                // coordinates instead of locating again.
                if (activity.latitude != null) {
                    // 已定位 → 点按钮取消
                    activity.latitude = null;
                    activity.longitude = null;
                    activity.updateLocateButton();
                } else if (ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_COARSE_LOCATION") != 0) {
                    activity.galleryLauncher.launch("android.permission.ACCESS_COARSE_LOCATION");
                } else if (!activity.submitting) {
                    activity.locateButton.setText("正在取位置…");
                    AppUpdateHelper.requestLocation(activity, new CreateMapCallbacks(activity));
                }
                break;
        }
    }
}
