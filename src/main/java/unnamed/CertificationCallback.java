/*
 * Routes the results of certification requests back into a CertificationActivity, and the byte
 * mode fixed at construction picks the request being served: mode 0 is the status load that fills
 * the screen, mode 1 is a form submission, and any other value resets images and data on success.
 * onFailure forwards to onError in every mode but 1, where code 409 gets a fixed tip and a reload.
 * Successful submissions and resets both call loadCertification, so a mode 0 callback is what
 * redraws the screen. Apart from setSubmitting(false), which mode 1 runs first, views are touched
 * only after checking that the activity is neither finishing nor destroyed.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galvoto.quanzi.R;
import com.galvoto.quanzi.model.Certification;
import com.galvoto.quanzi.ui.CertificationActivity;

public final class CertificationCallback implements ResponseCallback
{
    public final CertificationActivity activity;
    /**
     * Read by all three callbacks: 0 means the status load, 1 means submission, and any other
     * value takes the default branches.
     */
    public final byte mode;

    public CertificationCallback(final CertificationActivity activity, final byte mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onError(final String text) {
        // In mode 0 the error is shown inside the state box with a retry-style action, because the
        // status content never loaded. Other modes only show a tip.
        switch (this.mode) {
            case 0: {
                // A response that arrives after the screen has started closing does nothing, so no
                // views of a dead activity are touched.
                if (this.activity.isFinishing() || this.activity.isDestroyed()) {
                    break;
                }
                this.activity.stateBox.setVisibility(View.VISIBLE);
                this.activity.stateProgress.setVisibility(View.GONE);
                this.activity.stateTitle.setVisibility(View.VISIBLE);
                final TextView stateTitle = this.activity.stateTitle;
                String text2;
                // TextUtils.isEmpty treats null and "" alike, so both fall back to the fixed
                // message.
                if (TextUtils.isEmpty((CharSequence)text)) {
                    text2 = "\u52a0\u8f7d\u5931\u8d25";
                }
                else {
                    text2 = text;
                }
                stateTitle.setText((CharSequence)text2);
                this.activity.stateAction.setVisibility(View.VISIBLE);
                this.activity.stateAction.setText((CharSequence)"\u91cd\u8bd5");
                break;
            }
            case 1: {
                // The submitting flag is cleared before the lifecycle check, so it is reset even
                // when the activity is going away.
                this.activity.setSubmitting(false);
                if (this.activity.isFinishing() || this.activity.isDestroyed()) {
                    break;
                }
                TipBar.showTip(this.activity, text);
                break;
            }
            default: {
                if (this.activity.isFinishing() || this.activity.isDestroyed()) {
                    break;
                }
                TipBar.showTip(this.activity, text);
                break;
            }
        }
    }

    @Override
    public final void onFailure(final String s, final ApiException ex) {
        switch (this.mode) {
            case 1: {
                final CertificationActivity activity = this.activity;
                activity.setSubmitting(false);
                if (activity.isFinishing() || activity.isDestroyed()) {
                    break;
                }
                // ex may be null, so it is checked before its code is read. A 409 code replaces
                // the server message with a fixed tip and reloads the status, and the return skips
                // the generic tip below.
                if (ex != null && ex.code == 409) {
                    TipBar.showTip(activity, "\u8be5\u8ba4\u8bc1\u5df2\u63d0\u4ea4\u6216\u5df2\u901a\u8fc7\uff0c\u4e0d\u80fd\u91cd\u590d\u63d0\u4ea4");
                    activity.loadCertification();
                    return;
                }
                TipBar.showTip(activity, s);
                break;
            }
            default: {
                // In modes other than 1, failures take the same path as errors, so mode 0 shows
                // the message in the state box.
                this.onError(s);
                break;
            }
        }
    }

    @Override
    public final void onSuccess(final Object o) {
        switch (this.mode) {
            case 0: {
                if (this.activity.isFinishing() || this.activity.isDestroyed()) {
                    break;
                }
                this.activity.stateBox.setVisibility(View.GONE);
                Certification certification;
                // A null payload is replaced by a new Certification, so the rendering below always
                // has an object to read, and the activity keeps it for later use.
                if ((certification = (Certification)o) == null) {
                    certification = new Certification();
                }
                this.activity.certification = certification;
                this.activity.statusTitle.setText((CharSequence)certification.statusTitle());
                int color;
                int icon;
                // The checks run in order approved, pending, rejected, and the first that matches
                // sets both the tint colour and the icon. Anything else gets the hint colour and a
                // person icon.
                if (certification.isApproved()) {
                    color = R.color.success;
                    icon = R.drawable.ic_checklist;
                }
                else if (certification.isPending()) {
                    color = R.color.warning;
                    icon = R.drawable.ic_alert;
                }
                else if (certification.isRejected()) {
                    color = R.color.danger;
                    icon = R.drawable.ic_alert;
                }
                else {
                    color = R.color.text_hint;
                    icon = R.drawable.ic_person;
                }
                this.activity.statusIcon.setImageResource(icon);
                this.activity.statusIcon.setColorFilter(ResourceUtils.getColor(this.activity, color));
                final CertificationActivity activity = this.activity;
                int titleColor;
                // With no certification, the title uses the primary text colour instead of the
                // hint colour chosen above.
                if (certification.isNone()) {
                    titleColor = R.color.text_primary;
                }
                else {
                    titleColor = color;
                }
                this.activity.statusTitle.setTextColor(ResourceUtils.getColor(activity, titleColor));
                if (certification.isNone()) {
                    this.activity.statusType.setVisibility(View.GONE);
                }
                else {
                    this.activity.statusType.setVisibility(View.VISIBLE);
                    this.activity.statusType.setText((CharSequence)certification.typeLabel());
                }
                final TextView statusDesc = this.activity.statusDesc;
                String appendTwoStrings;
                // The description is picked in order none, pending, approved, and everything else
                // gets the fixed retry text.
                if (certification.isNone()) {
                    appendTwoStrings = "\u5b8c\u6210\u4f01\u4e1a / \u4e2a\u4eba\u5546\u6237\u8ba4\u8bc1\u540e\u53ef\u5f00\u5e97\u3001\u53d1\u5e03\u62db\u8058\u3002\u8ba4\u8bc1\u4fe1\u606f\u4ec5\u7528\u4e8e\u8eab\u4efd\u6838\u9a8c\uff0c\u4e0d\u4f1a\u516c\u5f00\u5c55\u793a\u3002";
                }
                else if (certification.isPending()) {
                    String s;
                    if (certification.createdAt.isEmpty()) {
                        s = "";
                    }
                    else {
                        final StringBuilder sb = new StringBuilder("\uff08");
                        final String createdAt = certification.createdAt;
                        String substring;
                        if (createdAt != null) {
                            // Only the text before the first space (char 32) is kept. For "A B"
                            // that is "A", while a string with no space, or one that starts with a
                            // space (index 0), is kept whole.
                            final int index = createdAt.indexOf(32);
                            if (index > 0) {
                                substring = createdAt.substring(0, index);
                            }
                            else {
                                substring = createdAt;
                            }
                        }
                        else {
                            substring = "";
                        }
                        s = ViewUtils.appendTwoStrings(sb, substring, " \u63d0\u4ea4\uff09");
                    }
                    appendTwoStrings = ViewUtils.concatThree("\u8d44\u6599\u5df2\u63d0\u4ea4", s, "\uff0c\u901a\u5e38\u5728 1~3 \u4e2a\u5de5\u4f5c\u65e5\u5185\u5ba1\u6838\u5b8c\u6210\u3002\u5ba1\u6838\u901a\u8fc7\u540e\u5373\u53ef\u5f00\u5e97\u4e0e\u53d1\u5e03\u62db\u8058\u3002");
                }
                else if (certification.isApproved()) {
                    String string;
                    // An empty reviewedAt gives "", which later selects the fixed fallback
                    // sentence. Otherwise the part before the first space gets a fixed suffix, and
                    // then a closing full stop.
                    if (certification.reviewedAt.isEmpty()) {
                        string = "";
                    }
                    else {
                        final String reviewedAt = certification.reviewedAt;
                        String substring2;
                        if (reviewedAt != null) {
                            final int index2 = reviewedAt.indexOf(32);
                            if (index2 > 0) {
                                substring2 = reviewedAt.substring(0, index2);
                            }
                            else {
                                substring2 = reviewedAt;
                            }
                        }
                        else {
                            substring2 = "";
                        }
                        string = substring2.concat(" \u901a\u8fc7\u5ba1\u6838");
                    }
                    String concat;
                    if (string.isEmpty()) {
                        concat = "\u8ba4\u8bc1\u5df2\u901a\u8fc7\u3002";
                    }
                    else {
                        concat = string.concat("\u3002");
                    }
                    appendTwoStrings = concat;
                }
                else {
                    appendTwoStrings = "\u672c\u6b21\u8ba4\u8bc1\u672a\u901a\u8fc7\uff0c\u8bf7\u6839\u636e\u4e0b\u65b9\u539f\u56e0\u4fee\u6b63\u540e\u91cd\u65b0\u63d0\u4ea4\u3002";
                }
                statusDesc.setText((CharSequence)appendTwoStrings);
                // The reason box appears only when the status is rejected and the reason is
                // non-empty. Otherwise it is hidden, so a reason from an earlier load cannot
                // linger.
                if (certification.isRejected() && !certification.rejectReason.isEmpty()) {
                    this.activity.rejectBox.setVisibility(View.VISIBLE);
                    this.activity.rejectBox.setText((CharSequence)("\u9a73\u56de\u539f\u56e0\uff1a" + certification.rejectReason));
                }
                else {
                    this.activity.rejectBox.setVisibility(View.GONE);
                }
                // Rows are cleared first because every load rebuilds them, and without this
                // repeated loads would stack duplicate rows.
                this.activity.infoBox.removeAllViews();
                if (certification.isNone()) {
                    this.activity.infoBox.setVisibility(View.GONE);
                }
                else {
                    this.activity.infoBox.setVisibility(View.VISIBLE);
                    // Only non-empty fields get a row. The documents row below is always added
                    // when a certification exists.
                    if (!certification.realName.isEmpty()) {
                        this.activity.addInfoRow(this.activity.infoBox, "\u59d3\u540d", certification.realName);
                    }
                    if (!certification.idNumber.isEmpty()) {
                        this.activity.addInfoRow(this.activity.infoBox, "\u8bc1\u4ef6\u53f7", certification.idNumber);
                    }
                    if (!certification.contactPhone.isEmpty()) {
                        this.activity.addInfoRow(this.activity.infoBox, "\u8054\u7cfb\u7535\u8bdd", certification.contactPhone);
                    }
                    if (!certification.companyName.isEmpty()) {
                        this.activity.addInfoRow(this.activity.infoBox, "\u4f01\u4e1a\u540d\u79f0", certification.companyName);
                    }
                    if (!certification.creditCode.isEmpty()) {
                        this.activity.addInfoRow(this.activity.infoBox, "\u4fe1\u7528\u4ee3\u7801", certification.creditCode);
                    }
                    // [0] uploaded documents, [1] required documents
                    final int[] documentsProgress = certification.documentsProgress();
                    // With progress {2, 3}, the text starts "2 / 3" and ends with the fixed
                    // suffix.
                    this.activity.addInfoRow(this.activity.infoBox, "\u8bc1\u4ef6\u6750\u6599", ViewUtils.appendIntAndString(new StringBuilder().append(documentsProgress[0]).append(" / "), documentsProgress[1], " \u5df2\u4e0a\u4f20"));
                }
                // The permit rows for opening a shop and publishing jobs are filled only when the
                // status is approved.
                if (!certification.isApproved()) {
                    this.activity.permitBox.setVisibility(View.GONE);
                }
                else {
                    this.activity.permitBox.setVisibility(View.VISIBLE);
                    this.activity.setPermitStatus(this.activity.permitShop, "\u5f00\u5e97", certification.canOpenShop());
                    this.activity.setPermitStatus(this.activity.permitJob, "\u53d1\u5e03\u62db\u8058", certification.canOpenJob());
                }
                int n = 1;
                // The form is shown when canSubmit() is true, or when the launching intent sets
                // force_form to true.
                if (!certification.canSubmit() && !this.activity.getIntent().getBooleanExtra("force_form", false)) {
                    n = 0;
                }
                int visibility;
                if (n != 0) {
                    visibility = View.VISIBLE;
                }
                else {
                    visibility = View.GONE;
                }
                this.activity.formCard.setVisibility(visibility);
                if (n != 0) {
                    // Each input is prefilled only while it is empty, so text the user has typed
                    // survives the reloads that submit and reset trigger.
                    if (this.activity.inputName.getText().length() == 0) {
                        this.activity.inputName.setText((CharSequence)certification.realName);
                    }
                    if (this.activity.inputId.getText().length() == 0) {
                        this.activity.inputId.setText((CharSequence)certification.idNumber);
                    }
                    if (this.activity.inputPhone.getText().length() == 0) {
                        this.activity.inputPhone.setText((CharSequence)certification.contactPhone);
                    }
                    if (this.activity.inputCompany.getText().length() == 0) {
                        this.activity.inputCompany.setText((CharSequence)certification.companyName);
                    }
                    if (this.activity.inputCredit.getText().length() == 0) {
                        this.activity.inputCredit.setText((CharSequence)certification.creditCode);
                    }
                    // Called only when the form is shown, after the prefill.
                    this.activity.refreshDocSlots();
                    this.activity.updateSubmitState();
                }
                // btnDelete may be null. When it exists, it is hidden only for the
                // no-certification state.
                if (this.activity.btnDelete != null) {
                    int visibility2;
                    if (certification.isNone()) {
                        visibility2 = View.GONE;
                    }
                    else {
                        visibility2 = View.VISIBLE;
                    }
                    this.activity.btnDelete.setVisibility(visibility2);
                    break;
                }
                break;
            }
            case 1: {
                // Submission success also clears the submitting flag before the lifecycle check,
                // in the same way as the failure paths.
                this.activity.setSubmitting(false);
                if (this.activity.isFinishing() || this.activity.isDestroyed()) {
                    break;
                }
                AnimationUtil.animate(0, this.activity.btnSubmit);
                TipBar.showTip(this.activity, "\u63d0\u4ea4\u6210\u529f\uff0c\u8bf7\u7b49\u5f85\u5ba1\u6838");
                // Reloading sends the status load, whose mode 0 callback redraws the screen with
                // the new status.
                this.activity.loadCertification();
                break;
            }
            default: {
                if (this.activity.isFinishing() || this.activity.isDestroyed()) {
                    break;
                }
                TipBar.showTip(this.activity, "\u5df2\u5220\u9664\u8ba4\u8bc1\u8d44\u6599\u5e76\u64a4\u56de\u6388\u6743");
                // The three image fields and the stored certification are cleared before
                // reloading, so the form does not keep values from the old record.
                this.activity.licenseImage = "";
                this.activity.backImage = "";
                this.activity.frontImage = "";
                this.activity.certification = new Certification();
                this.activity.loadCertification();
                break;
            }
        }
    }
}
