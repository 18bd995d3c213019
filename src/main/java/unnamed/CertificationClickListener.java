/*
 * Routes the certification screen's taps by the mode fixed at construction: most modes forward to
 * an activity method, and mode 7 runs submit. submit reads and trims the form fields and checks
 * them in on-screen order, stopping at the first failure with a tip and, for text fields, focus on
 * that field. Only when every check passes does it build the JSON body and post it, marking the
 * activity as submitting first.
 */
package unnamed;

import android.view.View;

import com.galvoto.quanzi.ui.CertificationActivity;
import com.galvoto.quanzi.ui.LegalActivity;

import java.util.Locale;

import org.json.JSONObject;

/**
 * Buttons of the certification screen: 0 consent text (opens the notice), 1 back, 2 refresh,
 * 3 state retry, 4/5/6 pick ID front / ID back / licence, 7 validate and submit, 8 withdraw.
 */
public final class CertificationClickListener implements View.OnClickListener {
    public final byte mode;
    public final CertificationActivity activity;

    public CertificationClickListener(CertificationActivity activity, byte mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CertificationActivity act = activity;
        // Any mode not listed, 8 included, falls to the default branch and shows the withdraw
        // confirmation.
        switch (mode) {
            case 0:
                LegalActivity.launch(act, "certification_notice");
                return;
            case 1:
                act.finish();
                return;
            case 2:
            // Refresh and state retry run the same reload.
            case 3:
                act.loadCertification();
                return;
            case 4:
                // The argument selects the image slot: 0 ID front, 1 ID back, 2 licence.
                act.pickImage(0);
                return;
            case 5:
                act.pickImage(1);
                return;
            case 6:
                act.pickImage(2);
                return;
            case 7:
                submit(act);
                return;
            default:
                AppUpdateHelper.showConfirmSheet(act, "撤回认证申请", "撤回后已提交的资料会被删除，可重新提交。确定吗？",
                        "撤回", true, new CancelCertListener(act, (byte) 7));
        }
    }

    private static void submit(CertificationActivity act) {
        // Ignores the tap while a submission or an image upload is in progress, so a double tap
        // cannot send twice.
        if (act.submitting || act.uploading) return;
        // Only enterprise and institution types have a company name and credit code; for other
        // types those inputs may be null and are read as empty strings.
        boolean org = "enterprise".equals(act.certType) || "institution".equals(act.certType);
        String company = act.inputCompany == null ? "" : act.inputCompany.getText().toString().trim();
        // Upper-casing with Locale.US gives the same result on any device locale, so a typed
        // lowercase x at the end of an ID is accepted as X.
        String credit = act.inputCredit == null ? "" : act.inputCredit.getText().toString().trim().toUpperCase(Locale.US);
        String name = act.inputName.getText().toString().trim();
        String idNum = act.inputId.getText().toString().trim().toUpperCase(Locale.US);
        String phone = act.inputPhone.getText().toString().trim();
        if (org) {
            if (company.length() < 2 || company.length() > 100) {
                TipBar.showTip(act, company.isEmpty() ? "请填写名称" : "名称需 2~100 个字");
                act.inputCompany.requestFocus();
                return;
            }
            // Example: an institution accepts an 8 to 64 character code, but a 20-character
            // enterprise code fails the 18 limit.
            int maxCredit = "institution".equals(act.certType) ? 64 : 18;
            if (credit.length() < 8 || credit.length() > maxCredit) {
                TipBar.showTip(act, credit.isEmpty() ? "请填写统一社会信用代码" : "证号需 8~" + maxCredit + " 位");
                act.inputCredit.requestFocus();
                return;
            }
        }
        if (name.length() < 2 || name.length() > 50) {
            TipBar.showTip(act, "姓名需 2~50 个字");
            act.inputName.requestFocus();
            return;
        }
        String idError = null;
        if (idNum.isEmpty()) {
            idError = "请填写身份证号";
        } else if (idNum.length() == 18) {
            for (int i = 0; i < 17; i++) {
                if (!Character.isDigit(idNum.charAt(i))) {
                    idError = "身份证号前 17 位必须是数字";
                    break;
                }
            }
            // Checked only when the first 17 passed, so the first error found is the one shown.
            char last = idNum.charAt(17);
            if (idError == null && !Character.isDigit(last) && last != 'X') idError = "身份证号末位只能是数字或 X";
        } else {
            idError = "身份证号需 18 位";
        }
        if (idError != null) {
            TipBar.showTip(act, idError);
            act.inputId.requestFocus();
            return;
        }
        if (phone.length() < 6 || phone.length() > 32) {
            TipBar.showTip(act, "联系电话需 6~32 位");
            act.inputPhone.requestFocus();
            return;
        }
        // An empty image value means that slot has no image yet.
        if (act.frontImage.isEmpty() || act.backImage.isEmpty()) {
            TipBar.showTip(act, "请上传身份证正反面");
            return;
        }
        if (act.licenseImage.isEmpty()) {
            TipBar.showTip(act, "institution".equals(act.certType) ? "请上传登记证照" : "请上传营业执照");
            return;
        }
        // Consent is checked last, after all fields and images.
        if (act.checkConsent == null || !act.checkConsent.isChecked()) {
            TipBar.showTip(act, "请先阅读并勾选《商户认证敏感个人信息处理告知》");
            return;
        }
        // Company name and credit code are sent only for organisation types. consent is sent as
        // true because the check above required the box to be ticked.
        JSONObject body = new JSONObject();
        try {
            body.put("type", act.certType);
            if (org) {
                body.put("company_name", company);
                body.put("credit_code", credit);
            }
            body.put("real_name", name);
            body.put("id_number", idNum);
            body.put("contact_phone", phone);
            body.put("id_card_front", act.frontImage);
            body.put("id_card_back", act.backImage);
            body.put("business_license", act.licenseImage);
            body.put("consent", true);
        } catch (Exception ignored) {
            // Plain values cannot fail here.
        }
        // Set before the request so the guard at the top blocks repeats. The response is turned
        // into a JSON object and handed to CertificationCallback kind 1.
        act.setSubmitting(true);
        ((HttpClient) ApiClientFactory.create(act)).request("POST", "certifications", body,
                obj -> JsonUtils.asObject(obj), new CertificationCallback(act, (byte) 1));
    }
}
