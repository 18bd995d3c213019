/*
 * Runs the screen where a logged-in user applies for certification as personal, enterprise or
 * institution, and shows the result. onCreate checks the session, turns the cert_type extra into
 * one of three types, binds the views and adapts the organization section and title to that type.
 * It gives each control a code on a shared listener, then loadCertification fetches
 * "certifications/mine" and passes the parsed Certification to CertificationCallback. Each picked
 * image is copied to cache and uploaded on the client's upload executor. The three image strings,
 * the submitting and uploading flags and the consent box drive how the slots and the submit button
 * look.
 */
package com.galvoto.quanzi.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvoto.quanzi.BaseActivity;
import com.galvoto.quanzi.R;
import com.galvoto.quanzi.model.Certification;

import java.io.File;

import unnamed.ApiCallback;
import unnamed.JsonUtils;
import unnamed.ApiClient;
import unnamed.ApiClientFactory;
import unnamed.AppUpdateHelper;
import unnamed.CertificationCallback;
import unnamed.CertificationClickListener;
import unnamed.HttpClient;
import unnamed.LegalLinkSpan2;
import unnamed.MediaTask;
import unnamed.MultiModeResultContract;
import unnamed.PollToggleListener;
import unnamed.ResourceUtils;
import androidx.activity.result.ActivityResultLauncher;
import unnamed.CancelCertListener;
import unnamed.SessionManager;
import unnamed.TipBar;
import unnamed.UploadResultCallback;

// 商户认证 / 认证详情。
public class CertificationActivity extends BaseActivity {

    public static final int REQUEST_NONE = 0;

    public View statusCard;
    public ImageView statusIcon;
    public TextView statusTitle;
    public TextView statusType;
    public TextView statusDesc;
    public TextView rejectBox;
    public LinearLayout infoBox;
    public android.view.View permitBox;
    public TextView permitShop;
    public TextView permitJob;
    public View formCard;
    public View docLicense;
    public EditText inputName;
    public EditText inputId;
    public EditText inputPhone;
    public EditText inputCompany;
    public EditText inputCredit;
    public View docFront;
    public View docBack;
    public ImageView docFrontIcon;
    public ImageView docBackIcon;
    public ImageView docLicenseIcon;
    public TextView docFrontLabel;
    public TextView docBackLabel;
    public TextView docLicenseLabel;
    public TextView docHint;
    public TextView btnSubmit;
    public CheckBox checkConsent;
    public TextView consentText;
    public TextView btnDelete;
    public View stateBox;
    public View stateProgress;
    public TextView stateTitle;
    public TextView stateAction;

    public Certification certification;
    /**
     * Placeholder only: onCreate always overwrites it with the checked intent value, which falls
     * back to "personal".
     */
    public String certType = "enterprise";
    // 三张证照，空串表示尚未上传。
    public String frontImage = "";
    public String backImage = "";
    public String licenseImage = "";
    /**
     * Both flags disable submit through updateSubmitState; uploading also makes pickImage refuse
     * and switches pending slot labels to "上传中…".
     */
    public boolean submitting;
    public boolean uploading;

    /**
     * The launchers are registered as field initializers, so they exist before onCreate runs. The
     * CancelCertListener kinds 4, 5, 6 match the type values 0, 1, 2 that pickImage uses.
     */
    public final ActivityResultLauncher pickFrontLauncher =
            (ActivityResultLauncher) registerForActivityResult(new MultiModeResultContract((byte) 0), new CancelCertListener(this, (byte) 4));
    public final ActivityResultLauncher pickBackLauncher =
            (ActivityResultLauncher) registerForActivityResult(new MultiModeResultContract((byte) 0), new CancelCertListener(this, (byte) 5));
    public final ActivityResultLauncher pickLicenseLauncher =
            (ActivityResultLauncher) registerForActivityResult(new MultiModeResultContract((byte) 0), new CancelCertListener(this, (byte) 6));

    /**
     * onCreate reads both extras back, and any cert_type other than the three known values becomes
     * "personal" there.
     */
    public static void open(Context context, String certType, boolean forceForm) {
        Intent intent = new Intent(context, CertificationActivity.class);
        intent.putExtra("cert_type", certType);
        intent.putExtra("force_form", forceForm);
        context.startActivity(intent);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certification);
        // The check comes after setContentView but before any view is bound, so a logged-out user
        // leaves without any view field set and without loadCertification running.
        if (!SessionManager.getInstance(this).isLoggedIn()) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        String requestedCertType = getIntent().getStringExtra("cert_type");
        // For example, a null extra or "shop" yields "personal", while "institution" is kept as
        // given.
        certType = "enterprise".equals(requestedCertType)
                || "institution".equals(requestedCertType)
                || "personal".equals(requestedCertType)
                ? requestedCertType : "personal";

        statusCard = findViewById(R.id.status_card);
        statusIcon = findViewById(R.id.status_icon);
        statusTitle = findViewById(R.id.status_title);
        statusType = findViewById(R.id.status_type);
        statusDesc = findViewById(R.id.status_desc);
        rejectBox = findViewById(R.id.reject_box);
        infoBox = findViewById(R.id.info_box);
        permitBox = findViewById(R.id.permit_box);
        permitShop = findViewById(R.id.permit_shop);
        permitJob = findViewById(R.id.permit_job);
        formCard = findViewById(R.id.form_card);
        docLicense = findViewById(R.id.doc_license);
        inputName = findViewById(R.id.input_name);
        inputId = findViewById(R.id.input_id);
        inputPhone = findViewById(R.id.input_phone);
        inputCompany = findViewById(R.id.input_company);
        inputCredit = findViewById(R.id.input_credit);
        docFront = findViewById(R.id.doc_front);
        docBack = findViewById(R.id.doc_back);
        docFrontIcon = findViewById(R.id.doc_front_icon);
        docBackIcon = findViewById(R.id.doc_back_icon);
        docLicenseIcon = findViewById(R.id.doc_license_icon);
        docFrontLabel = findViewById(R.id.doc_front_label);
        docBackLabel = findViewById(R.id.doc_back_label);
        docLicenseLabel = findViewById(R.id.doc_license_label);
        docHint = findViewById(R.id.doc_hint);
        btnSubmit = findViewById(R.id.btn_submit);
        checkConsent = findViewById(R.id.check_consent);
        consentText = findViewById(R.id.consent_text);
        btnDelete = findViewById(R.id.btn_delete);
        stateBox = findViewById(R.id.state_box);
        stateProgress = findViewById(R.id.state_progress);
        stateTitle = findViewById(R.id.state_title);
        stateAction = findViewById(R.id.state_action);

        boolean isEnterprise = "enterprise".equals(certType);
        boolean isInstitution = "institution".equals(certType);
        android.view.View enterpriseBox = findViewById(R.id.enterprise_box);
        // The organization box shows for both enterprise and institution and is hidden only for
        // personal; the two shown types differ only in titles, hints and the credit field's length
        // limit.
        if (enterpriseBox != null) enterpriseBox.setVisibility(isEnterprise || isInstitution ? View.VISIBLE : View.GONE);
        TextView orgTitle = findViewById(R.id.org_title);
        if (orgTitle != null) orgTitle.setText(isInstitution ? "机构信息" : "企业信息");
        TextView orgDesc = findViewById(R.id.org_desc);
        if (orgDesc != null) orgDesc.setText(isInstitution ? "请按登记证书填写。机构名称与登记证号以证照为准。" : "请按营业执照填写。个体工商户的名称与统一社会信用代码以执照为准。");
        if (inputCompany != null) inputCompany.setHint(isInstitution ? "机构名称（2~100 字）" : "企业名称（2~100 字）");
        if (inputCredit != null) {
            inputCredit.setHint(isInstitution ? "统一社会信用代码 / 登记证号" : "统一社会信用代码");
            // Enterprises are capped at 18 characters, the length of a unified social credit code;
            // institutions get 64 because the field may also hold a registration certificate
            // number.
            inputCredit.setFilters(isInstitution
                    ? new InputFilter[]{new InputFilter.LengthFilter(64)}
                    : new InputFilter[]{new InputFilter.LengthFilter(18)});
        }
        TextView titleText = findViewById(R.id.title);
        if (titleText != null) {
            titleText.setText("enterprise".equals(certType)
                    ? "企业认证"
                    : "institution".equals(certType) ? "机构认证" : "个人认证");
        }

        // Each view gets its own byte code on the shared listener; the slot codes 4, 5 and 6 are
        // the same numbers the launchers' CancelCertListener instances use.
        findViewById(R.id.btn_back).setOnClickListener(new CertificationClickListener(this, (byte) 1));
        findViewById(R.id.btn_refresh).setOnClickListener(new CertificationClickListener(this, (byte) 2));
        stateAction.setOnClickListener(new CertificationClickListener(this, (byte) 3));
        docFront.setOnClickListener(new CertificationClickListener(this, (byte) 4));
        docBack.setOnClickListener(new CertificationClickListener(this, (byte) 5));
        docLicense.setOnClickListener(new CertificationClickListener(this, (byte) 6));
        btnSubmit.setOnClickListener(new CertificationClickListener(this, (byte) 7));
        btnDelete.setOnClickListener(new CertificationClickListener(this, (byte) 8));
        // The consent box is null-checked here, and updateSubmitState treats a missing box as not
        // agreed, which keeps submit disabled.
        if (checkConsent != null) checkConsent.setOnCheckedChangeListener(new PollToggleListener(this, (byte) 1));
        if (consentText != null) {
            SpannableString span = new SpannableString("我已阅读并单独同意《商户认证敏感个人信息处理告知》");
            // The nine characters before index 9 are the lead-in, and indices 9 to 24 are the 《…》
            // notice title with its brackets, so the link covers the end of the 25-character
            // string.
            span.setSpan(new LegalLinkSpan2(this, (byte) 1), 9, 25, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            consentText.setText(span);
            // Spans are only clickable with LinkMovementMethod; a highlight color of 0 is
            // transparent, so pressing the link leaves no tinted background.
            consentText.setMovementMethod(LinkMovementMethod.getInstance());
            consentText.setHighlightColor(0);
            // A tap on the text outside the linked title goes to listener code 0.
            consentText.setOnClickListener(new CertificationClickListener(this, (byte) 0));
        }

        loadCertification();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Restyles the slots each time the screen returns, so the labels follow the current image
        // strings and uploading flag.
        refreshDocSlots();
    }

    /**
     * Puts the state box into its loading look, with the spinner shown and the title and action
     * hidden. The request callback parses the response into a Certification, and
     * CertificationCallback code 0 receives the result.
     */
    public final void loadCertification() {
        stateBox.setVisibility(View.VISIBLE);
        stateProgress.setVisibility(View.VISIBLE);
        stateTitle.setText("");
        stateTitle.setVisibility(View.GONE);
        stateAction.setVisibility(View.GONE);
        ApiClient apiClient = ApiClientFactory.get(this);
        ((HttpClient) apiClient).request("GET", "certifications/mine", null,
                (ApiCallback) obj -> Certification.from(JsonUtils.asObject(obj)), new CertificationCallback(this, (byte) 0));
    }

    /**
     * Builds one label/value row: a 72dp label column, and a value with width 0 and weight 1 that
     * fills the rest. At density 3.0 the label is 216px wide and the 7dp top margin is 21px.
     */
    public final void addInfoRow(LinearLayout parent, String label, String value) {
        LinearLayout row = new LinearLayout(this);
        row.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams rowLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rowLp.topMargin = Math.round(7 * getResources().getDisplayMetrics().density);

        TextView labelText = new TextView(this);
        labelText.setText(label);
        labelText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        labelText.setTextColor(ResourceUtils.getColor(this, R.color.text_hint));
        LinearLayout.LayoutParams labelLp = new LinearLayout.LayoutParams(Math.round(72 * getResources().getDisplayMetrics().density), LinearLayout.LayoutParams.WRAP_CONTENT);
        row.addView(labelText, labelLp);

        TextView valueText = new TextView(this);
        valueText.setText(value);
        valueText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        valueText.setTextColor(ResourceUtils.getColor(this, R.color.text_body));
        row.addView(valueText, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        parent.addView(row, rowLp);
    }

    /**
     * A null uri returns at once, as after a cancelled pick. If the copy to cache fails, a tip is
     * shown and uploading stays unset. Otherwise uploading is set and the slots refreshed before
     * the task is queued, and UploadResultCallback receives the same type value.
     */
    public final void uploadDocument(final int type, Uri uri) {
        if (uri == null) return;
        File file = AppUpdateHelper.copyUriToCache(this, uri);
        if (file == null) {
            TipBar.showTip(this, "读取图片失败，换一张试试");
            return;
        }
        uploading = true;
        refreshDocSlots();
        ApiClient apiClient = ApiClientFactory.get(this);
        HttpClient httpClient = (HttpClient) apiClient;
        // 上传任务交给客户端的线程池执行
        httpClient.uploadExecutor.execute(new MediaTask(httpClient, file, "certifications/documents",
                new UploadResultCallback(this, type, (byte) 1)));
    }

    public final void pickImage(int type) {
        if (uploading) {
            TipBar.showTip(this, "上一张还在上传，稍等一下");
            return;
        }
        if (type == 0) {
            pickFrontLauncher.launch("image/*");
        } else if (type == 1) {
            pickBackLauncher.launch("image/*");
        } else {
            pickLicenseLauncher.launch("image/*");
        }
    }

    /**
     * While uploading is set, every slot not yet done shows "上传中…", not just the one being
     * uploaded; done slots keep their uploaded label.
     */
    public final void refreshDocSlots() {
        boolean hasFront = !frontImage.isEmpty();
        boolean hasBack = !backImage.isEmpty();
        boolean hasLicense = !licenseImage.isEmpty();
        styleUploadSlot(docFront, docFrontIcon, docFrontLabel, hasFront,
                uploading ? "上传中…" : "身份证人像面");
        styleUploadSlot(docBack, docBackIcon, docBackLabel, hasBack,
                uploading ? "上传中…" : "身份证国徽面");
        styleUploadSlot(docLicense, docLicenseIcon, docLicenseLabel, hasLicense,
                uploading ? "上传中…" : ("institution".equals(certType) ? "登记证照" : "营业执照"));
        // For example, with only front and license set, the count is 2 and the hint ends in
        // "（2/3）".
        int count = (hasFront ? 1 : 0) + (hasBack ? 1 : 0) + (hasLicense ? 1 : 0);
        String licenseName = "institution".equals(certType) ? "登记证照" : "营业执照";
        docHint.setText("需上传身份证正反面 + " + licenseName + "（" + count + "/3）");
    }

    public final void updateSubmitState() {
        // Submit is enabled only when all three images are non-empty, consent is checked and
        // neither a submit nor an upload is running; otherwise it is dimmed to 45% opacity.
        boolean docsReady = !frontImage.isEmpty() && !backImage.isEmpty() && !licenseImage.isEmpty();
        boolean agreed = checkConsent != null && checkConsent.isChecked();
        boolean enable = docsReady && agreed && !submitting && !uploading;
        btnSubmit.setEnabled(enable);
        btnSubmit.setAlpha(enable ? 1f : 0.45f);
    }

    /**
     * Changes the button text and re-runs updateSubmitState, so the button is disabled for as long
     * as on is true.
     */
    public final void setSubmitting(boolean on) {
        submitting = on;
        btnSubmit.setText(on ? "提交中…" : "提交认证");
        updateSubmitState();
    }

    /**
     * When openType is true, the text reads "✓ label 已开通" in brand color on the done background;
     * otherwise it reads "✕ label 未开通" in hint color.
     */
    public final void setPermitStatus(TextView view, String label, boolean openType) {
        view.setText((openType ? "✓ " : "✕ ") + label + (openType ? " 已开通" : " 未开通"));
        view.setBackgroundResource(openType ? R.drawable.bg_upload_slot_done : R.drawable.bg_upload_slot);
        view.setTextColor(ResourceUtils.getColor(this, openType ? R.color.brand : R.color.text_hint));
    }

    /**
     * done wins over pendingText: a finished slot always shows the re-pick label, check icon and
     * brand tint, whatever text the caller passed.
     */
    public final void styleUploadSlot(View slot, ImageView icon, TextView label, boolean done, String pendingText) {
        slot.setBackgroundResource(done ? R.drawable.bg_upload_slot_done : R.drawable.bg_upload_slot);
        label.setText(done ? "已上传 · 点击换图" : pendingText);
        label.setTextColor(ResourceUtils.getColor(this, done ? R.color.brand : R.color.text_secondary));
        icon.setImageResource(done ? R.drawable.ic_checklist : R.drawable.ic_add_image);
        icon.setColorFilter(ResourceUtils.getColor(this, done ? R.color.brand : R.color.text_hint));
    }
}
