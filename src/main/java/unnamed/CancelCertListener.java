package unnamed;

import android.net.Uri;

import com.galvoto.quanzi.ui.CertInstitutionActivity;
import com.galvoto.quanzi.ui.CertificationActivity;

/**
 * Results and confirmations of the two certification screens.
 * <ul>
 * <li>Institution screen image pickers: kind 3 fills slot 0 (ID front), kind 0 slot 1 (ID back),
 * kind 1 slot 2 (licence). Its pickImage(n) launches the picker whose kind leads to slot n.</li>
 * <li>Kind 2: the institution screen's withdraw confirmation.</li>
 * <li>Kinds 4, 5, 6: the certification screen's pickers for ID front, ID back and licence.</li>
 * <li>Kind 7: the certification screen's withdraw confirmation.</li>
 * </ul>
 */
public final class CancelCertListener implements DialogCallback, DeleteAction {
    public final byte kind;
    public final Object target;

    public CancelCertListener(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    /** A picked image (null when the picker was cancelled) goes to its upload slot. */
    @Override
    public void onResult(Object result) {
        Uri uri = (Uri) result;
        switch (kind) {
            case 3:
                ((CertInstitutionActivity) target).uploadDocument(0, uri);
                return;
            case 0:
                ((CertInstitutionActivity) target).uploadDocument(1, uri);
                return;
            case 1:
                ((CertInstitutionActivity) target).uploadDocument(2, uri);
                return;
            case 4:
            case 5:
            case 6:
                ((CertificationActivity) target).uploadDocument(kind - 4, uri);
                return;
            default:
        }
    }

    /** The withdraw confirmation: deletes the submitted certification. */
    @Override
    public void run() {
        if (kind == 2) {
            CertInstitutionActivity act = (CertInstitutionActivity) target;
            ((HttpClient) ApiClientFactory.create(act)).request("DELETE", "certifications/mine", null,
                    obj -> Boolean.TRUE, new CertInstitutionCallback(act, (byte) 2));
        } else if (kind == 7) {
            CertificationActivity act = (CertificationActivity) target;
            ((HttpClient) ApiClientFactory.create(act)).request("DELETE", "certifications/mine", null,
                    obj -> Boolean.TRUE, new CertificationCallback(act, (byte) 2));
        }
    }
}
