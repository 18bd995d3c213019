/*
 * Routes clicks on the certification center by a byte action code: 0 closes the screen, 1 opens
 * help, and the rest open certification forms. Codes 3, 4 and the default start a new personal,
 * enterprise or institution application when there is no certification or it can be submitted;
 * otherwise they open the existing record. Code 2 only opens an existing record.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.galvoto.quanzi.model.Certification;
import com.galvoto.quanzi.ui.CertInstitutionActivity;
import com.galvoto.quanzi.ui.CertificationActivity;
import com.galvoto.quanzi.ui.CertificationCenterActivity;
import com.galvoto.quanzi.ui.HelpActivity;

public final class CertificationCenterClickListener implements View.OnClickListener {
    public final byte action;
    public final CertificationCenterActivity activity;

    public CertificationCenterClickListener(CertificationCenterActivity activity, byte b) {
        this.action = b;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        byte b = this.action;
        CertificationCenterActivity certificationCenterActivity = this.activity;
        switch (b) {
            case 0:
                certificationCenterActivity.finish();
                return;
            case 1:
                certificationCenterActivity.startActivity(new Intent(certificationCenterActivity, HelpActivity.class));
                return;
            case 2:
                Certification certification = certificationCenterActivity.certification;
                // Viewing needs an existing certification, so a null or "none" status makes the
                // click do nothing.
                if (certification == null || certification.isNone()) {
                    return;
                }
                // Institution records get their own screen. Other kinds reopen the generic form
                // with their stored type and false, the flag used wherever an existing record is
                // opened; new applications pass true.
                if (certificationCenterActivity.certification.isInstitution()) {
                    String[][] typeOptions = CertInstitutionActivity.TYPE_OPTIONS;
                    certificationCenterActivity.startActivity(new Intent(certificationCenterActivity, CertInstitutionActivity.class));
                    return;
                } else {
                    CertificationActivity.open(certificationCenterActivity, certificationCenterActivity.certification.type, false);
                    return;
                }
            case 3:
                Certification certification2 = certificationCenterActivity.certification;
                // A missing certification counts as submittable, so the tap starts a personal
                // application. Once a record exists that can't be submitted, the tap shows that
                // record under its own type, which may not be personal.
                if (certification2 == null || certification2.canSubmit()) {
                    CertificationActivity.open(certificationCenterActivity, "personal", true);
                    return;
                } else {
                    CertificationActivity.open(certificationCenterActivity, certificationCenterActivity.certification.type, false);
                    return;
                }
            case 4:
                Certification certification3 = certificationCenterActivity.certification;
                // Same rule as the personal case, but a new application here is of type
                // enterprise.
                if (certification3 == null || certification3.canSubmit()) {
                    CertificationActivity.open(certificationCenterActivity, "enterprise", true);
                    return;
                } else {
                    CertificationActivity.open(certificationCenterActivity, certificationCenterActivity.certification.type, false);
                    return;
                }
            default:
                Certification certification4 = certificationCenterActivity.certification;
                // A submittable or missing certification and an existing institution record reach
                // the same screen with the same extra-free intent. Only a non-submittable,
                // non-institution record opens the generic form.
                if (certification4 == null || certification4.canSubmit()) {
                    String[][] typeOptions2 = CertInstitutionActivity.TYPE_OPTIONS;
                    certificationCenterActivity.startActivity(new Intent(certificationCenterActivity, CertInstitutionActivity.class));
                    return;
                } else if (certificationCenterActivity.certification.isInstitution()) {
                    String[][] typeOptions3 = CertInstitutionActivity.TYPE_OPTIONS;
                    certificationCenterActivity.startActivity(new Intent(certificationCenterActivity, CertInstitutionActivity.class));
                    return;
                } else {
                    CertificationActivity.open(certificationCenterActivity, certificationCenterActivity.certification.type, false);
                    return;
                }
        }
    }
}
