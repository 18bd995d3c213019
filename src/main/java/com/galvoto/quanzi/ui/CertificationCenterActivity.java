/*
 * Runs the certification hub, which shows the user's one application in a status bar and marks
 * which of the personal, enterprise and institution rows it belongs to. onCreate checks the
 * session, binds the views, gives the buttons and rows codes 0 to 5 on a shared listener, and
 * requests "certifications/mine" with the result going to DispatchWrapper code 9. refreshStatus
 * reads the certification field to fill the bar, and setStateRow styles each row. onResume
 * requests again only once a certification is held.
 */
package com.galvoto.quanzi.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galvoto.quanzi.BaseActivity;
import com.galvoto.quanzi.R;
import com.galvoto.quanzi.model.Certification;

import unnamed.ApiCallback;
import unnamed.ApiClient;
import unnamed.ApiClientFactory;
import unnamed.CertificationCenterClickListener;
import unnamed.DispatchWrapper;
import unnamed.HttpClient;
import unnamed.JsonUtils;
import unnamed.SessionManager;

public class CertificationCenterActivity extends BaseActivity {

    public static final int REQUEST_NONE = 0;
    /** Same value as REQUEST_NONE, under the names the dispatch classes use. */
    public static final int DEFAULT_CODE = 0;
    public static final int DEFAULT_FLAG = 0;

    public View statusBar;
    public TextView statusTitle;
    public TextView statusDesc;
    public TextView statePersonal;
    public TextView stateEnterprise;
    public TextView stateInstitution;
    public View chevronPersonal;
    public View chevronEnterprise;
    public View chevronInstitution;

    /**
     * A null value is handled like a "none" certification in refreshStatus, hiding the bar and
     * clearing every row.
     */
    public Certification certification;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certification_center);
        if (!SessionManager.getInstance(this).isLoggedIn()) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        statusBar = findViewById(R.id.status_bar);
        statusTitle = findViewById(R.id.status_title);
        statusDesc = findViewById(R.id.status_desc);
        statePersonal = findViewById(R.id.state_personal);
        stateEnterprise = findViewById(R.id.state_enterprise);
        stateInstitution = findViewById(R.id.state_institution);
        chevronPersonal = findViewById(R.id.chevron_personal);
        chevronEnterprise = findViewById(R.id.chevron_enterprise);
        chevronInstitution = findViewById(R.id.chevron_institution);

        findViewById(R.id.btn_back).setOnClickListener(new CertificationCenterClickListener(this, (byte) 0));
        findViewById(R.id.btn_help).setOnClickListener(new CertificationCenterClickListener(this, (byte) 1));
        statusBar.setOnClickListener(new CertificationCenterClickListener(this, (byte) 2));

        findViewById(R.id.row_personal).setOnClickListener(new CertificationCenterClickListener(this, (byte) 3));
        findViewById(R.id.row_enterprise).setOnClickListener(new CertificationCenterClickListener(this, (byte) 4));
        findViewById(R.id.row_institution).setOnClickListener(new CertificationCenterClickListener(this, (byte) 5));

        ApiClient apiClient = ApiClientFactory.get(this);
        // Unlike CertificationActivity, this callback hands the raw JSON object onward rather than
        // building a Certification from it.
        ApiCallback apiCallback = obj -> JsonUtils.asObject(obj);
        DispatchWrapper dispatch = new DispatchWrapper(this, (byte) 9);
        ((HttpClient) apiClient).request("GET", "certifications/mine", null, apiCallback, dispatch);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // While the field is still null, the first resume after onCreate does not repeat
        // onCreate's request; once a certification is held, each return to the screen refetches
        // it.
        if (certification != null) {
            ApiClient apiClient = ApiClientFactory.get(this);
            ApiCallback apiCallback = obj -> JsonUtils.asObject(obj);
            DispatchWrapper dispatch = new DispatchWrapper(this, (byte) 9);
            ((HttpClient) apiClient).request("GET", "certifications/mine", null, apiCallback, dispatch);
        }
    }

    public final void refreshStatus() {
        // Every row is cleared with hasApplication false, so all three chevrons show and no status
        // text does.
        if (certification == null || certification.isNone()) {
            statusBar.setVisibility(View.GONE);
            setStateRow(statePersonal, chevronPersonal, "", false);
            setStateRow(stateEnterprise, chevronEnterprise, "", false);
            setStateRow(stateInstitution, chevronInstitution, "", false);
            return;
        }
        statusBar.setVisibility(View.VISIBLE);
        String label = certification.statusTitle();
        // The type label is appended after " · " only when it is non-empty, so an empty label
        // leaves just the status title.
        statusTitle.setText(label + (certification.typeLabel().isEmpty() ? "" : " · " + certification.typeLabel()));
        // A rejection with an empty reason gets the generic retry text; a state that is none of
        // pending, approved or rejected gets an empty description.
        statusDesc.setText(certification.isPending()
                ? "资料已提交，审核通过后昵称旁会展示认证标识。"
                : certification.isApproved()
                ? "认证已通过，昵称旁已展示认证标识。点击查看认证详情。"
                : certification.isRejected()
                ? (certification.rejectReason.isEmpty() ? "本次认证未通过，可点击进入修改后重新提交。" : "未通过：" + certification.rejectReason)
                : "");

        // status stays empty for any other state; setStateRow then hides the text, but the
        // matching type row still loses its chevron.
        String status = "";
        if (certification.isPending()) {
            status = "审核中";
        } else if (certification.isApproved()) {
            status = "已认证";
        } else if (certification.isRejected()) {
            status = "未通过";
        }
        setStateRow(statePersonal, chevronPersonal, certification.isPersonal() ? status : "", certification.isPersonal());
        setStateRow(stateEnterprise, chevronEnterprise, certification.isEnterprise() ? status : "", certification.isEnterprise());
        setStateRow(stateInstitution, chevronInstitution, certification.isInstitution() ? status : "", certification.isInstitution());
    }

    /**
     * The text shows only when the row has an application and the status is non-empty. Its color
     * comes from the held certification's state, not from the status string: brand if approved,
     * warning if pending, danger if rejected, and hint otherwise. The chevron shows exactly when
     * there is no application.
     */
    public final void setStateRow(TextView textView, View chevron, String status, boolean hasApplication) {
        boolean visible = hasApplication && !status.isEmpty();
        if (textView != null) {
            textView.setVisibility(visible ? View.VISIBLE : View.GONE);
            if (visible) {
                textView.setText(status);
                int color = R.color.text_hint;
                if (certification != null && certification.isApproved()) color = R.color.brand;
                else if (certification != null && certification.isPending()) color = R.color.warning;
                else if (certification != null && certification.isRejected()) color = R.color.danger;
                textView.setTextColor(getResources().getColor(color));
            }
        }
        if (chevron != null) {
            chevron.setVisibility(hasApplication ? View.GONE : View.VISIBLE);
        }
    }
}
