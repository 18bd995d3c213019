/*
 * Form for posting a supply entry of type produce or labor, or editing one when the supply_id
 * extra is positive. onCreate sends users without a session to LoginActivity, binds the views,
 * wires click listeners, selects produce, and in edit mode retitles the page and requests
 * supply/posts/{id} to prefill it. setPostType swaps hints and shows the work-date field only for
 * labor. setSubmitting locks the button and picks its label by mode, and confirmExit reads the
 * same submitting flag to skip its prompt.
 */
package com.galvoto.quanzi.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galvoto.quanzi.BaseActivity;
import com.galvoto.quanzi.R;

import unnamed.ApiClientFactory;
import unnamed.AppUpdateHelper;
import unnamed.DispatchRunnable;
import unnamed.DispatchWrapper;
import unnamed.ErrorLogger;
import unnamed.HttpClient;
import unnamed.SessionManager;
import unnamed.SupplyActionClickListener;
import unnamed.TypedConverter;
import unnamed.WorkDateCallback;

/**
 * 发供需页。
 */
public class CreateSupplyActivity extends BaseActivity {

    public static final int DEFAULT_FLAGS;

    /**
     * setPostType stores this value and treats anything other than "labor" as produce.
     */
    public String postType = "produce";
    public EditText titleInput, contentInput, priceInput, unitInput, locationInput, contactInput;
    public TextView produceTab, laborTab, dateInput, submitButton;
    public boolean submitting = false;
    /**
     * Zero means a new entry; a positive id switches titles, button labels and the exit prompt to
     * edit wording.
     */
    public long supplyId = 0;

    /**
     * Empty means no work date chosen; the date field shows placeholder text.
     */
    public String workDate = "";

    static {
        DEFAULT_FLAGS = 0;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_supply);
        // Added before the login check, like the other forms, so back handling exists even on the
        // redirect path.
        addBackPressedAction(new DispatchRunnable(this, (byte) 16));
        if (!SessionManager.getInstance(this).isLoggedIn()) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }

        supplyId = getIntent().getLongExtra("supply_id", 0);

        produceTab = findViewById(R.id.tab_produce);
        laborTab = findViewById(R.id.tab_labor);
        dateInput = findViewById(R.id.input_date);
        submitButton = findViewById(R.id.btn_submit);
        titleInput = findViewById(R.id.input_title);
        contentInput = findViewById(R.id.input_content);
        priceInput = findViewById(R.id.input_price);
        unitInput = findViewById(R.id.input_unit);
        locationInput = findViewById(R.id.input_location);
        contactInput = findViewById(R.id.input_contact);

        findViewById(R.id.btn_back).setOnClickListener(new SupplyActionClickListener(this, (byte) 0));
        produceTab.setOnClickListener(new SupplyActionClickListener(this, (byte) 1));
        laborTab.setOnClickListener(new SupplyActionClickListener(this, (byte) 2));
        dateInput.setOnClickListener(new SupplyActionClickListener(this, (byte) 3));
        submitButton.setOnClickListener(new SupplyActionClickListener(this, (byte) 4));

        setPostType("produce");

        // 编辑：按 supply_id 拉取已有信息预填
        if (supplyId > 0) {
            ((TextView) findViewById(R.id.title)).setText("修改信息");
            submitButton.setText("保存");
            ((HttpClient) ApiClientFactory.getClient(this)).request("GET", "supply/posts/" + supplyId, null,
                    new TypedConverter((byte) 9), new DispatchWrapper(this, (byte) 21));
        }
    }

    /** 没填东西就直接走；填过就弹确认 */
    public final void confirmExit() {
        // Only title and content count as entered data; price, unit, location, contact and date do
        // not.
        boolean empty = TextUtils.isEmpty(titleInput.getText()) && TextUtils.isEmpty(contentInput.getText());
        if (empty || submitting) { finish(); return; }
        // The prompt text depends on the mode: a new entry warns that the draft is lost, an edit
        // warns that the changes are lost.
        AppUpdateHelper.showConfirmSheet(this,
                supplyId > 0 ? "放弃这次修改？" : "放弃这条信息？",
                supplyId > 0 ? "改动不会被保存，原信息保持不变。" : "填好的内容不会被保存。",
                "放弃", true, new WorkDateCallback(this));
    }

    public final void setPostType(String t) {
        postType = t;
        boolean labor = "labor".equals(t);
        ErrorLogger.highlightTab(labor ? 1 : 0, produceTab, laborTab);
        // GONE, not INVISIBLE, so the field takes no space on the produce form.
        dateInput.setVisibility(labor ? View.VISIBLE : View.GONE);
        // 切回出品时清掉只属于招工的用工日期
        if (!labor && !workDate.isEmpty()) { workDate = ""; dateInput.setText("用工日期（选填）"); dateInput.setTextColor(getResources().getColor(R.color.text_hint)); }
        titleInput.setHint(labor ? "标题（如：摘辣椒，一天 150 元）" : "标题（如：西瓜熟了，3 亩待售）");
        priceInput.setHint(labor ? "工价（0 或留空=面议）" : "价格（0 或留空=面议）");
    }

    public final void setSubmitting(boolean loading) {
        submitting = loading;
        submitButton.setEnabled(!loading);
        submitButton.setAlpha(loading ? 0.5f : 1f);
        // Four labels: saving or publishing while loading, and save or publish when idle, chosen
        // by whether supplyId is positive.
        submitButton.setText(loading ? (supplyId > 0 ? "保存中…" : "发布中…") : (supplyId > 0 ? "保存" : "发布"));
    }
}
