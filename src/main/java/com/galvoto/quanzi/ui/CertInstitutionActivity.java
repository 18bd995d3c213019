/*
 * Shows the signed-in user's institution certification and lets them submit or resubmit one.
 * onCreate sends users with no session to LoginActivity, binds the views, builds the
 * institution-type picker from TYPE_OPTIONS, wires the listeners, then calls fetchCertification,
 * which sends GET certifications/mine and hands the parsed object to a callback.
 * renderCertification reads the certification field to choose between the bare form and a status
 * card. refreshDocSlots and updateSubmitState redraw the three document slots and the submit
 * button from shared fields: the three doc paths, selectedType, uploading and submitting.
 * uploadDocument copies a picked image to a local file and posts it to certifications/documents on
 * the client's upload executor, with a callback tied to the slot.
 */
package com.galvoto.quanzi.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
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
import unnamed.ApiClientFactory;
import unnamed.CancelCertListener;
import unnamed.CertInstitutionCallback;
import unnamed.CertInstitutionClickListener;
import unnamed.AppUpdateHelper;
import unnamed.HttpClient;
import unnamed.LegalLinkSpan2;
import unnamed.MediaTask;
import unnamed.PollToggleListener;
import unnamed.ResourceUtils;
import unnamed.SessionManager;
import unnamed.TagSuggestClickListener;
import unnamed.TipBar;
import unnamed.UploadResultCallback;
import unnamed.MultiModeResultContract;
import androidx.activity.result.ActivityResultLauncher;

/**
 * 机构认证页（需登录）。
 *
 * <p>拉取 {@code certifications/mine}：none → 提交引导；pending → 审核中展示提交资料；
 * approved → 通过并展示已开通权限；rejected → 驳回原因 + 重新提交。
 */
public class CertInstitutionActivity extends BaseActivity {

    /** 机构类型：名称、主证照名称、上传提示。 */
    public static final String[][] TYPE_OPTIONS = {
            {"政府机关", "统一社会信用代码证书",
             "党政机关请上传《统一社会信用代码证书》"},
            {"内容媒体", "媒体许可证",
             "请上传《互联网新闻信息服务许可证》或《报纸出版许可证》"},
            {"教育医疗", "事业单位法人证书",
             "学校、医院请上传《事业单位法人证书》"},
            {"社会组织", "社会团体法人登记证书",
             "协会、基金会请上传《社会团体法人登记证书》"},
            {"其他机构", "登记证书",
             "请上传机构的主体登记证书或主管部门批文"},
    };
    /** The same table under the name CertInstitutionClickListener uses. */
    public static final String[][] TYPE_NAMES = TYPE_OPTIONS;

    /**
     * Loading and retry box that fetchCertification shows before each request; it is null-checked
     * there.
     */
    public View stateBox;

    public View statusCard;
    public ImageView statusIcon;
    public TextView statusTitle;
    public TextView statusType;
    public TextView statusDesc;
    public TextView rejectBox;
    public LinearLayout infoBox;
    public View permitBox;
    public TextView permitShop;
    public TextView permitJob;

    public View formCard;
    public EditText inputOrgName, inputCredit, inputName, inputId, inputPhone;
    public View docLicense, docFront, docBack;
    public TextView docLicenseLabel, docFrontLabel, docBackLabel;
    public TextView docHint, btnDelete, btnSubmit;

    /**
     * Both flags gate the submit button in updateSubmitState; uploading also blocks pickImage and
     * swaps the labels of slots not yet filled to the uploading text.
     */
    public boolean submitting;
    public boolean uploading;

    /**
     * Null is handled like a "none" certification by renderCertification: only the form is shown.
     */
    public Certification certification;
    /** 已上传的证件标识。 */
    public String docLicensePath = "";
    /**
     * An empty string means the slot has nothing uploaded; refreshDocSlots counts these and
     * updateSubmitState requires all three. They start as "" so the isEmpty checks never meet
     * null.
     */
    public String docFrontPath = "";
    public String docBackPath = "";
    /** 当前选中机构类型下标。 */
    public int selectedType = 0;
    // 三个证件槽各自的选图启动器
    public final ActivityResultLauncher licensePicker = (ActivityResultLauncher) registerForActivityResult(
            new MultiModeResultContract((byte) 0),
            new CancelCertListener(this, (byte) 3));
    /**
     * Each launcher gets its own byte code for CancelCertListener (3, 0, 1). pickImage maps slot 0
     * to the license, 1 to the front side and any other value to the back side. They are field
     * initializers so registration happens before the activity starts, as
     * registerForActivityResult requires.
     */
    public final ActivityResultLauncher frontPicker = (ActivityResultLauncher) registerForActivityResult(
            new MultiModeResultContract((byte) 0),
            new CancelCertListener(this, (byte) 0));
    public final ActivityResultLauncher backPicker = (ActivityResultLauncher) registerForActivityResult(
            new MultiModeResultContract((byte) 0),
            new CancelCertListener(this, (byte) 1));
    public TextView stateTitle, stateAction;
    public View stateProgress;
    /**
     * May be null; updateSubmitState then never enables submission, because consent counts as
     * unchecked.
     */
    public CheckView checkConsent;
    public TextView consentText;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cert_institution);
        // The check runs after setContentView. finish plus return skips all view binding and the
        // fetch for users who are not logged in.
        if (!SessionManager.getInstance(this).isLoggedIn()) {
            startActivity(new Intent(this, LoginActivity.class)); finish(); return;
        }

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
        inputOrgName = findViewById(R.id.input_org_name);
        inputCredit = findViewById(R.id.input_credit);
        inputName = findViewById(R.id.input_name);
        inputId = findViewById(R.id.input_id);
        inputPhone = findViewById(R.id.input_phone);
        docLicense = findViewById(R.id.doc_license);
        docFront = findViewById(R.id.doc_front);
        docBack = findViewById(R.id.doc_back);
        docLicenseIcon = findViewById(R.id.doc_license_icon);
        docFrontIcon = findViewById(R.id.doc_front_icon);
        docBackIcon = findViewById(R.id.doc_back_icon);
        docLicenseLabel = findViewById(R.id.doc_license_label);
        docFrontLabel = findViewById(R.id.doc_front_label);
        docBackLabel = findViewById(R.id.doc_back_label);
        docHint = findViewById(R.id.doc_hint);
        btnSubmit = findViewById(R.id.btn_submit);
        checkConsent = findViewById(R.id.check_consent);
        consentText = findViewById(R.id.consent_text);
        btnDelete = findViewById(R.id.btn_delete);
        stateBox = findViewById(R.id.state_box);
        stateProgress = findViewById(R.id.state_progress);
        stateTitle = findViewById(R.id.state_title);
        stateAction = findViewById(R.id.state_action);

        // 机构类型选择（紧凑两行，选中描边高亮）
        LinearLayout typeRow = findViewById(R.id.type_row);
        // With no type_row in the layout, no picker is built and styleTypeButtons is skipped.
        if (typeRow != null) {
            // Clears any children declared in the layout so only the generated options remain.
            typeRow.removeAllViews();
            for (int i = 0; i < TYPE_OPTIONS.length; i++) {
                TextView opt = new TextView(this);
                opt.setText(TYPE_OPTIONS[i][0]);
                opt.setTextSize(13);
                opt.setGravity(Gravity.CENTER);
                // Width 0 with weight 1 splits each row's width evenly among its options.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        0, dp(34), 1);
                // Every option except the first in each group of three gets a start margin.
                if (i % 3 != 0) lp.setMarginStart(dp(6));
                opt.setLayoutParams(lp);
                opt.setOnClickListener(new TagSuggestClickListener(this, i, typeRow, (byte) 0));
                typeRow.addView(opt);
                // 满 3 个或到最后一个时，把本行的选项包成一行
                if ((i % 3 == 2 || i == TYPE_OPTIONS.length - 1) && typeRow.getChildCount() > 0) {
                    int childCount = typeRow.getChildCount();
                    int lastLineStart = Math.max(0, childCount - (i % 3 + 1));
                    LinearLayout row = new LinearLayout(this);
                    row.setOrientation(LinearLayout.HORIZONTAL);
                    LinearLayout.LayoutParams rp = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // lastLineStart is 0 only for the first row, so only later rows get the 6dp
                    // top gap.
                    if (typeRow.getChildCount() > 0 && lastLineStart > 0) {
                        rp.topMargin = dp(6);
                    }
                    // Walks backwards so each removal doesn't shift indices still to be visited.
                    // Inserting at position 0 restores the original left-to-right order.
                    for (int k = childCount - 1; k >= lastLineStart; k--) {
                        View child = typeRow.getChildAt(k);
                        typeRow.removeViewAt(k);
                        row.addView(child, 0);
                    }
                    typeRow.addView(row, rp);
                }
            }
            // Runs once all rows exist, because it walks the nested row structure to find the
            // options.
            styleTypeButtons(typeRow);
        }

        // Every control gets the same listener class with its own byte code from 0 to 8.
        findViewById(R.id.btn_back).setOnClickListener(new CertInstitutionClickListener(this, (byte) 0));
        findViewById(R.id.btn_refresh).setOnClickListener(new CertInstitutionClickListener(this, (byte) 2));

        stateAction.setOnClickListener(new CertInstitutionClickListener(this, (byte) 3));
        // 证照扫描件（必传）
        docLicense.setOnClickListener(new CertInstitutionClickListener(this, (byte) 4));
        // 身份证（必传×2）
        docFront.setOnClickListener(new CertInstitutionClickListener(this, (byte) 5));
        docBack.setOnClickListener(new CertInstitutionClickListener(this, (byte) 6));
        btnSubmit.setOnClickListener(new CertInstitutionClickListener(this, (byte) 7));
        btnDelete.setOnClickListener(new CertInstitutionClickListener(this, (byte) 8));
        // 同意勾选框
        if (checkConsent != null) {
            checkConsent.setOnCheckedChangeListener(new PollToggleListener(this, (byte) 0));
        }
        if (consentText != null) {
            // The span starts at 9, the length of the prefix "我已阅读并单独同意", and runs to the end of
            // the 《…》 title. Changing the prefix means changing that offset.
            String full = "我已阅读并单独同意《商户认证敏感个人信息处理告知》";
            android.text.SpannableString ss = new android.text.SpannableString(full);
            ss.setSpan(new LegalLinkSpan2(this, (byte) 0),
                    9, 9 + "《商户认证敏感个人信息处理告知》".length(),
                    android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            consentText.setText(ss);
            // LinkMovementMethod is what makes the span respond to taps. Highlight color 0 is
            // transparent, so no tint is shown while it is pressed.
            consentText.setMovementMethod(android.text.method.LinkMovementMethod.getInstance());
            consentText.setHighlightColor(0);
            consentText.setOnClickListener(new CertInstitutionClickListener(this, (byte) 1));
        }

        // Called last so every view the result rendering touches is already bound.
        fetchCertification();
    }

    // ===== 拉取我的认证 =====

    public final void fetchCertification() {
        // Shows the loading state and hides the retry action until the request finishes.
        if (stateBox != null) {
            stateBox.setVisibility(View.VISIBLE);
            stateTitle.setText("加载中…");
            stateProgress.setVisibility(View.VISIBLE);
            stateAction.setVisibility(View.GONE);
        }
        ((HttpClient) ApiClientFactory.create(this)).request("GET", "certifications/mine", null,
                (ApiCallback) obj -> JsonUtils.asObject(obj),
                new CertInstitutionCallback(this, (byte) 0));
    }

    // ===== 渲染认证状态（审核中 / 已通过 / 驳回） =====

    public final void renderCertification() {
        // Returns early with only the form visible. The status card, info rows and delete button
        // are left untouched on this path.
        if (certification == null || certification.isNone()) {
            statusCard.setVisibility(View.GONE);
            formCard.setVisibility(View.VISIBLE);
            refreshDocSlots();
            updateSubmitState();
            return;
        }
        statusCard.setVisibility(View.VISIBLE);
        int icon = R.drawable.ic_checklist;
        int color;
        // Approved uses brand with the checklist icon; pending uses warning and rejected uses
        // danger, both with the alert icon. Any other status keeps the checklist icon in hint
        // color.
        if (certification.isApproved()) {
            color = R.color.brand;
        } else if (certification.isPending()) {
            color = R.color.warning;
            icon = R.drawable.ic_alert;
        } else if (!certification.isRejected()) {
            color = R.color.text_hint;
        } else {
            color = R.color.danger;
            icon = R.drawable.ic_alert;
        }
        statusIcon.setImageResource(icon);
        statusIcon.setColorFilter(ResourceUtils.getColor(this, color));
        statusTitle.setText(certification.statusTitle());
        statusTitle.setTextColor(ResourceUtils.getColor(this, color));
        statusType.setText(certification.typeLabel());

        // 状态说明，日期只取前 10 位
        String desc = "";
        // Timestamps are cut to their first 10 characters, and shorter strings are used whole. An
        // empty createdAt drops the bracketed "（… 提交）" part and leaves just the fixed pending
        // text.
        if (certification.isPending()) {
            if (!certification.createdAt.isEmpty()) {
                String createdAt = certification.createdAt;
                String date = "";
                if (createdAt != null && createdAt.length() >= 10) {
                    date = createdAt.substring(0, 10);
                } else if (createdAt != null) {
                    date = createdAt;
                }
                desc = "（" + date + " 提交）";
            }
            desc = "资料已提交" + desc
                    + "，机构认证通常需要 3~5 个工作日核验。通过后昵称旁会展示「机构认证」标识。";
        } else if (certification.isApproved()) {
            // With a reviewedAt the text becomes its first 10 characters + " 通过审核。". Without one
            // it falls back to "认证已通过。".
            if (!certification.reviewedAt.isEmpty()) {
                String reviewedAt = certification.reviewedAt;
                if (reviewedAt != null && reviewedAt.length() >= 10) {
                    desc = reviewedAt.substring(0, 10);
                } else if (reviewedAt != null) {
                    desc = reviewedAt;
                }
                desc = desc + " 通过审核";
            }
            desc = desc.isEmpty() ? "认证已通过。" : desc + "。";
        } else if (certification.isRejected()) {
            desc = "本次认证未通过，请根据下方原因修正后重新提交。";
        }
        statusDesc.setText(desc);

        // A rejection with an empty reason shows only the generic rejected description, with no
        // reason box.
        if (certification.isRejected() && !certification.rejectReason.isEmpty()) {
            rejectBox.setVisibility(View.VISIBLE);
            rejectBox.setText("驳回原因：" + certification.rejectReason);
        } else {
            rejectBox.setVisibility(View.GONE);
        }

        // 已提交资料
        infoBox.removeAllViews();
        if (certification.isNone()) {
            infoBox.setVisibility(View.GONE);
        } else {
            // Each detail row appears only when its field is non-empty. The materials row is
            // always added from documentsProgress, e.g. {2, 3} reads "2 / 3 已上传".
            infoBox.setVisibility(View.VISIBLE);
            if (!certification.companyName.isEmpty()) {
                addInfoRow(infoBox, "机构名称", certification.companyName);
            }
            if (!certification.creditCode.isEmpty()) {
                addInfoRow(infoBox, "登记证号", certification.creditCode);
            }
            if (!certification.realName.isEmpty()) {
                addInfoRow(infoBox, "经办人", certification.realName);
            }
            if (!certification.idNumber.isEmpty()) {
                addInfoRow(infoBox, "证件号", certification.idNumber);
            }
            if (!certification.contactPhone.isEmpty()) {
                addInfoRow(infoBox, "联系电话", certification.contactPhone);
            }
            int[] progress = certification.documentsProgress();
            addInfoRow(infoBox, "证明材料", progress[0] + " / " + progress[1] + " 已上传");
        }

        // 已开通权限
        if (!certification.isApproved()) {
            permitBox.setVisibility(View.GONE);
        } else {
            // Permission chips appear only for approved certifications.
            permitBox.setVisibility(View.VISIBLE);
            setPermitChip(permitShop, "开店", certification.canOpenShop());
            setPermitChip(permitJob, "发布招聘", certification.canOpenJob());
        }

        // The form and its slot and button state are refreshed only when canSubmit allows a new
        // submission.
        boolean canSubmit = certification.canSubmit();
        formCard.setVisibility(canSubmit ? View.VISIBLE : View.GONE);
        if (canSubmit) {
            refreshDocSlots();
            updateSubmitState();
        }
        // 可重新提交时，用已有资料预填空白输入框
        if (certification.canSubmit()) {
            // Only empty inputs are prefilled, so text the user has typed survives a re-render.
            // The ID number field is never prefilled.
            if (inputOrgName.getText().length() == 0) {
                inputOrgName.setText(certification.companyName);
            }
            if (inputCredit.getText().length() == 0) {
                inputCredit.setText(certification.creditCode);
            }
            if (inputName.getText().length() == 0) {
                inputName.setText(certification.realName);
            }
            if (inputPhone.getText().length() == 0) {
                inputPhone.setText(certification.contactPhone);
            }
        }
        // Null-checked because the layout may lack the delete button.
        if (btnDelete != null) {
            btnDelete.setVisibility(!certification.isNone() ? View.VISIBLE : View.GONE);
        }
    }

    public final void pickImage(int slot) {
        // Uploads share one uploading flag, so a second pick is refused while one is in flight.
        if (uploading) { TipBar.showTip(this, "上一张还在上传，稍等一下"); return; }
        // The MIME filter limits the picker to images.
        if (slot == 0) { licensePicker.launch("image/*"); }
        else if (slot == 1) { frontPicker.launch("image/*"); }
        else { backPicker.launch("image/*"); }
    }

    /** 把选中的图片转为本地文件，在后台上传到 {@code certifications/documents}。 */
    public final void uploadDocument(int slot, Uri uri) {
        // A null Uri, as from a cancelled pick, leaves every state unchanged.
        if (uri == null) {
            return;
        }
        // A failed copy shows a tip and returns before uploading is set, so the slots stay as they
        // were.
        File file = AppUpdateHelper.copyUriToCache(this, uri);
        if (file == null) {
            TipBar.showTip(this, "读取图片失败，换一张试试");
            return;
        }
        // The flag is set before refreshDocSlots so that redraw already shows the uploading labels
        // and blocks further picks.
        uploading = true;
        refreshDocSlots();
        HttpClient client = (HttpClient) ApiClientFactory.create(this);
        // The upload runs on the client's uploadExecutor, off the main thread. The slot goes to
        // the callback so the result can be tied to the right document.
        client.uploadExecutor.execute(new MediaTask(client, file, "certifications/documents",
                new UploadResultCallback(this, slot, (byte) 0)));
    }

    // ===== 渲染表单（按机构类型切换主证照语义） =====

    public final void refreshDocSlots() {
        // A slot counts as filled when its path is non-empty.
        boolean lOk = !docLicensePath.isEmpty();
        boolean fOk = !docFrontPath.isEmpty();
        boolean bOk = !docBackPath.isEmpty();
        String lLabel = TYPE_OPTIONS[selectedType][1];
        // While uploading, every unfilled slot shows "上传中…". Filled slots still read "已上传" because
        // setDocSlot ignores emptyText when on is true.
        setDocSlot(docLicense, docLicenseIcon, docLicenseLabel, lOk, uploading ? "上传中…" : lLabel);
        setDocSlot(docFront, docFrontIcon, docFrontLabel, fOk, uploading ? "上传中…" : "经办人身份证人像面");
        setDocSlot(docBack, docBackIcon, docBackLabel, bOk, uploading ? "上传中…" : "经办人身份证国徽面");
        // The hint pairs the selected type's upload instruction with a count, e.g. license and
        // front filled gives "（2/3）".
        docHint.setText(TYPE_OPTIONS[selectedType][2] + "（"
                + ((lOk?1:0)+(fOk?1:0)+(bOk?1:0)) + "/3）");
    }

    public final void updateSubmitState() {
        // 三份证件齐全、已勾选同意，且不在提交或上传中才可提交
        boolean ok = !docLicensePath.isEmpty() && !docFrontPath.isEmpty() && !docBackPath.isEmpty();
        boolean consentOn = checkConsent != null && checkConsent.isChecked();
        // For example, all three documents with consent checked but an upload running still leaves
        // the button disabled.
        boolean enabled = ok && consentOn && !submitting && !uploading;
        btnSubmit.setEnabled(enabled);
        // Disabled buttons are dimmed to 45% opacity, in addition to setEnabled.
        btnSubmit.setAlpha(enabled ? 1f : 0.45f);
    }

    /** 高亮当前选中的机构类型按钮。 */
    public final void styleTypeButtons(LinearLayout typeRow) {
        // idx counts TextViews across rows in order, so it matches each option's TYPE_OPTIONS
        // index as built in onCreate. Children that are not LinearLayouts are skipped.
        int idx = 0;
        for (int rowIndex = 0; rowIndex < typeRow.getChildCount(); rowIndex++) {
            View rowView = typeRow.getChildAt(rowIndex);
            if (!(rowView instanceof LinearLayout)) {
                continue;
            }
            LinearLayout row = (LinearLayout) rowView;
            for (int i = 0; i < row.getChildCount(); i++) {
                View child = row.getChildAt(i);
                if (!(child instanceof TextView)) {
                    continue;
                }
                // The post-increment compares first, so the first option is checked against index
                // 0.
                boolean selected = idx++ == selectedType;
                child.setBackgroundResource(selected ? R.drawable.bg_type_on
                        : R.drawable.bg_picker_option);
                ((TextView)child).setTextColor(ResourceUtils.getColor(this,
                        selected ? R.color.brand : R.color.text_primary));
            }
        }
    }

    public ImageView docLicenseIcon;
    public ImageView docFrontIcon;
    public ImageView docBackIcon;

    /** 单个证件槽：已上传显示对号与「已上传 · 点击换图」，否则显示占位文案。 */
    public final void setDocSlot(View slot, ImageView icon, TextView label, boolean on, String emptyText) {
        slot.setBackgroundResource(on ? R.drawable.bg_upload_slot_done : R.drawable.bg_upload_slot);
        label.setText(on ? "已上传 · 点击换图" : emptyText);
        label.setTextColor(ResourceUtils.getColor(this, on ? R.color.brand : R.color.text_secondary));
        icon.setImageResource(on ? R.drawable.ic_checklist : R.drawable.ic_add_image);
        icon.setColorFilter(ResourceUtils.getColor(this, on ? R.color.brand : R.color.text_hint));
    }

    public final void setPermitChip(TextView view, String name, boolean on) {
        // For example, on=true with "开店" gives "✓ 开店 已开通"; off gives "✕ 开店 未开通".
        view.setText((on ? "✓ " : "✕ ") + name + (on ? " 已开通" : " 未开通"));
        view.setBackgroundResource(on ? R.drawable.bg_upload_slot_done : R.drawable.bg_upload_slot);
        view.setTextColor(ResourceUtils.getColor(this, on ? R.color.brand : R.color.text_hint));
    }

    public final int dp(int value) {
        // Scales by screen density and rounds, e.g. density 2.75 turns dp(34) into 93.5, which
        // rounds to 94 px.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    /** 切换提交中状态，更新按钮文案与可用性。 */
    public final void setSubmitting(boolean on) {
        // The flag is set before updateSubmitState, so the button disables in the same call that
        // changes its text.
        submitting = on;
        btnSubmit.setText(on ? "提交中…" : "提交认证");
        updateSubmitState();
    }

    /** 信息行（左标签右内容）。 */
    public final void addInfoRow(LinearLayout parent, String key, String value) {
        LinearLayout row = new LinearLayout(this);
        row.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = dp(7);
        TextView k = new TextView(this);
        k.setText(key); k.setTextSize(12);
        k.setTextColor(ResourceUtils.getColor(this, R.color.text_hint));
        // The label column is a fixed 76dp; -2 is WRAP_CONTENT. The value takes weight 1 with
        // width 0, so it fills the rest and wraps long text.
        LinearLayout.LayoutParams klp = new LinearLayout.LayoutParams(dp(76), -2);
        row.addView(k, klp);
        TextView v = new TextView(this);
        v.setText(value); v.setTextSize(12);
        v.setTextColor(ResourceUtils.getColor(this, R.color.text_body));
        LinearLayout.LayoutParams vlp = new LinearLayout.LayoutParams(0, -2, 1);
        row.addView(v, vlp);
        parent.addView(row, lp);
    }
}
