/*
 * Handles clicks on the institution certification form, with the byte mode choosing the action:
 * closing, opening the legal notice, re-fetching the certification status, picking one of three
 * document images, submitting, or confirming a withdrawal. Submission checks each field in screen
 * order, stops at the first failure, shows a tip and focuses that field. Only after all checks
 * pass does it build the JSON body, mark the activity as submitting and POST it, with
 * CertInstitutionCallback mode 1 receiving the result.
 */
package unnamed;

import android.view.View;

import com.galvoto.quanzi.R;
import com.galvoto.quanzi.ui.CertInstitutionActivity;
import com.galvoto.quanzi.ui.LegalActivity;

import java.util.Locale;

import org.json.JSONObject;

public final class CertInstitutionClickListener implements View.OnClickListener {

    public final CertInstitutionActivity activity;
    /**
     * Selects the click action; any value above 7 opens the withdraw confirmation.
     */
    public final byte mode;

    public CertInstitutionClickListener(CertInstitutionActivity activity, byte mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CertInstitutionActivity act = activity;
        switch (mode) {
            case 0:
                act.finish();
                break;
            case 1:
                LegalActivity.launch(act, "certification_notice");
                break;
            case 2:
                act.fetchCertification();
                break;
            case 3:
                act.fetchCertification();
                break;
            case 4:
                // The slot index passed to pickImage differs per mode: 2 for mode 4, 0 for mode 5
                // and 1 for mode 6.
                act.pickImage(2);
                break;
            case 5:
                act.pickImage(0);
                break;
            case 6:
                act.pickImage(1);
                break;
            case 7:
                // Taps are ignored while a submit or an image upload is still running, which
                // prevents duplicate requests.
                if (act.submitting || act.uploading) return;
                String orgName = ViewUtils.getTrimmedText(act.inputOrgName);
                String credit = ViewUtils.getTrimmedText(act.inputCredit);
                // Upper-casing with Locale.US keeps the result independent of the device locale.
                String normalizedCredit = credit.toUpperCase(Locale.US);
                String name = ViewUtils.getTrimmedText(act.inputName);
                String idNum = act.inputId.getText().toString().trim().toUpperCase(Locale.US);
                String consentCode = ViewUtils.getTrimmedText(act.inputPhone);
                if (orgName.length() < 2 || orgName.length() > 100) {
                    TipBar.showTip(act, orgName.isEmpty() ? "请填写机构全称" : "机构全称需 2~100 个字");
                    act.inputOrgName.requestFocus();
                    return;
                }
                if (normalizedCredit.length() < 8 || normalizedCredit.length() > 64) {
                    TipBar.showTip(act, normalizedCredit.isEmpty() ? "请填写统一社会信用代码或登记证号" : "证号需 8~64 位");
                    act.inputCredit.requestFocus();
                    return;
                }
                if (name.length() < 2 || name.length() > 50) {
                    TipBar.showTip(act, "经办人姓名需 2~50 个字");
                    act.inputName.requestFocus();
                    return;
                }
                String idNumError = null;
                if (idNum.isEmpty()) idNumError = "请填写身份证号";
                else if (idNum.length() == 18) {
                    for (int ii = 0; ii < 17; ii++) if (!Character.isDigit(idNum.charAt(ii))) { idNumError = "身份证号前 17 位必须是数字"; break; }
                    if (idNumError == null) {
                        char last = idNum.charAt(17);
                        if (!Character.isDigit(last) && last != 'X') idNumError = "身份证号末位只能是数字或 X";
                    }
                } else if (idNum.length() < 6 || idNum.length() > 32) idNumError = "证件号需 6~32 位";
                else for (int ii = 0; ii < idNum.length(); ii++) if (!Character.isLetterOrDigit(idNum.charAt(ii))) { idNumError = "证件号只能包含字母和数字"; break; }
                if (idNumError != null) {
                    TipBar.showTip(act, idNumError);
                    act.inputId.requestFocus();
                    return;
                }
                if (consentCode.length() < 6 || consentCode.length() > 32) {
                    TipBar.showTip(act, "联系电话需 6~32 位");
                    act.inputPhone.requestFocus();
                    return;
                }
                // Documents are checked after the text fields: the license first, named through
                // TYPE_NAMES for the selected type, and then both sides of the ID card.
                if (act.docLicensePath.isEmpty()) {
                    TipBar.showTip(act, "请上传" + CertInstitutionActivity.TYPE_NAMES[act.selectedType][1]);
                    return;
                }
                if (act.docFrontPath.isEmpty() || act.docBackPath.isEmpty()) {
                    TipBar.showTip(act, "请上传经办人身份证正反面");
                    return;
                }
                if (act.checkConsent == null || !act.checkConsent.isChecked()) {
                    TipBar.showTip(act, "请先阅读并勾选《商户认证敏感个人信息处理告知》");
                    View consentView = act.checkConsent;
                    if (consentView != null) {
                        // 抖动提示勾选框
                        consentView.animate().cancel();
                        long duration = AnimationUtil.getDurationMillis(R.integer.motion_dur_shake, consentView);
                        // The first step moves 8px; ShakeEndAction chains the remaining steps with the
                        // same duration.
                        consentView.animate().translationX(8.0F).setDuration(duration)
                                .withEndAction(new ShakeEndAction(consentView, duration, (byte) 0)).start();
                    }
                    return;
                }
                JSONObject body = new JSONObject();
                try {
                    body.put("type", "institution");
                    body.put("company_name", orgName);
                    body.put("credit_code", normalizedCredit);
                    body.put("real_name", name);
                    body.put("id_number", idNum);
                    body.put("contact_phone", consentCode);
                    body.put("id_card_front", act.docFrontPath);
                    body.put("id_card_back", act.docBackPath);
                    body.put("business_license", act.docLicensePath);
                    body.put("consent", true);
                } catch (Exception ignored) {}
                // The submitting flag is set before the request, so the guard at the top of this
                // branch blocks a second submit until the callback clears it.
                act.setSubmitting(true);
                ApiClient catC = ApiClientFactory.create(act);
                // Parser mode 8 and callback mode 1 are the pair this request depends on for
                // handling the response.
                Converter2 catCb = new JsonResponseParser((byte) 8);
                CertInstitutionCallback ic = new CertInstitutionCallback(act, (byte) 1);
                ((HttpClient) catC).request("POST", "certifications", body, catCb, ic);
                break;
            default:
                // Withdrawal is not sent directly; it runs only when the user confirms the sheet,
                // through CancelCertListener mode 2.
                AppUpdateHelper.showConfirmSheet(act, "撤回认证申请", "撤回后已提交的资料会被删除，可重新提交。确定吗？", "撤回", true, new CancelCertListener(act, (byte) 2));
                break;
        }
    }
}
