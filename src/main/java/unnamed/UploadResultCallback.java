/*
 * Finishes a certification image upload on one of two screens, chosen by kind, and the slot byte
 * names the document the upload fills. Every outcome clears the screen's uploading flag first. A
 * visible tip and a redraw of the document slots follow only while the screen is not finishing or
 * destroyed. A success with a non-empty URL stores that URL in the matching field and then updates
 * the submit state. A null reply or an empty URL is treated like a failure.
 */
package unnamed;

import com.galvoto.quanzi.BaseActivity;
import com.galvoto.quanzi.ui.CertInstitutionActivity;
import com.galvoto.quanzi.ui.CertificationActivity;

public final class UploadResultCallback implements ResponseCallback {
    // 0: institution certification screen, otherwise personal certification screen
    public final byte kind;
    public final BaseActivity activity;
    // Which document slot the upload belongs to: 0 front, 1 back, otherwise license
    public final byte value;

    public UploadResultCallback(BaseActivity baseActivity, int slot, byte kind) {
        this.kind = kind;
        this.activity = baseActivity;
        // The int slot is cast down to a byte, so only its low 8 bits survive. For example, 256
        // becomes 0 and is treated as the front slot.
        this.value = (byte) slot;
    }

    @Override
    public final void onError(String str) {
        switch (this.kind) {
            case 0:
                // The activity is cast according to kind, so a screen of the other type throws
                // ClassCastException here.
                CertInstitutionActivity certInstitutionActivity = (CertInstitutionActivity) this.activity;
                // The flag is cleared before the liveness check, so even a closing screen is not
                // left marked as uploading.
                certInstitutionActivity.uploading = false;
                if (!certInstitutionActivity.isFinishing() && !certInstitutionActivity.isDestroyed()) {
                    TipBar.showTip(certInstitutionActivity, str);
                    certInstitutionActivity.refreshDocSlots();
                }
                return;
            default:
                CertificationActivity certificationActivity = (CertificationActivity) this.activity;
                certificationActivity.uploading = false;
                if (!certificationActivity.isFinishing() && !certificationActivity.isDestroyed()) {
                    TipBar.showTip(certificationActivity, str);
                    certificationActivity.refreshDocSlots();
                }
                return;
        }
    }

    @Override
    public final void onFailure(String str, ApiException apiException) {
        // The exception is ignored, and both kinds show the message through onError.
        switch (this.kind) {
            case 0:
                onError(str);
                return;
            default:
                onError(str);
                return;
        }
    }

    @Override
    public final void onSuccess(Object obj) {
        switch (this.kind) {
            case 0: {
                UploadResult uploadResult = (UploadResult) obj;
                CertInstitutionActivity certInstitutionActivity = (CertInstitutionActivity) this.activity;
                certInstitutionActivity.uploading = false;
                if (!certInstitutionActivity.isFinishing() && !certInstitutionActivity.isDestroyed()) {
                    // A null reply or a blank URL counts as a failed upload: the retry tip is
                    // shown and the slots are redrawn with no path stored.
                    if (uploadResult == null || uploadResult.url.isEmpty()) {
                        TipBar.showTip(certInstitutionActivity, "上传失败，请重试");
                        certInstitutionActivity.refreshDocSlots();
                        return;
                    }
                    String url = uploadResult.url;
                    byte slot = this.value;
                    // Slot 0 fills the front path and 1 the back path. Any other value, such as 2,
                    // fills the license path.
                    if (slot == 0) {
                        certInstitutionActivity.docFrontPath = url;
                    } else if (slot == 1) {
                        certInstitutionActivity.docBackPath = url;
                    } else {
                        certInstitutionActivity.docLicensePath = url;
                    }
                    // The submit button is hidden before the submit state is recomputed, so
                    // updateSubmitState decides whether it should show again now that a path is
                    // set.
                    AnimationUtil.hide(certInstitutionActivity.btnSubmit);
                    certInstitutionActivity.refreshDocSlots();
                    certInstitutionActivity.updateSubmitState();
                    TipBar.showTip(certInstitutionActivity, "已上传");
                    return;
                }
                return;
            }
            default: {
                UploadResult uploadResult = (UploadResult) obj;
                CertificationActivity certificationActivity = (CertificationActivity) this.activity;
                certificationActivity.uploading = false;
                if (!certificationActivity.isFinishing() && !certificationActivity.isDestroyed()) {
                    if (uploadResult == null || uploadResult.url.isEmpty()) {
                        TipBar.showTip(certificationActivity, "上传失败，请重试");
                        certificationActivity.refreshDocSlots();
                        return;
                    }
                    String url = uploadResult.url;
                    byte slot = this.value;
                    // Same slot mapping as the institution screen, but it writes the personal
                    // screen's image fields.
                    if (slot == 0) {
                        certificationActivity.frontImage = url;
                    } else if (slot == 1) {
                        certificationActivity.backImage = url;
                    } else {
                        certificationActivity.licenseImage = url;
                    }
                    AnimationUtil.hide(certificationActivity.btnSubmit);
                    certificationActivity.refreshDocSlots();
                    certificationActivity.updateSubmitState();
                    TipBar.showTip(certificationActivity, "已上传");
                    return;
                }
                return;
            }
        }
    }
}
