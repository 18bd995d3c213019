/*
 * Form for publishing a new carpool or editing an existing one. Users who are not logged in are
 * sent to LoginActivity and this screen finishes. A carpool_id extra above zero switches to edit
 * mode: the title and submit text change, and "carpools/{id}" is fetched. The back, submit and
 * time views all use CreateCarpoolClickListener, told apart by a byte selector. The timestamp
 * field records the picked time, and confirmDiscard uses it to decide whether anything was
 * entered.
 */
package com.galvoto.quanzi.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.galvoto.quanzi.BaseActivity;
import com.galvoto.quanzi.R;

import unnamed.ApiClientFactory;
import unnamed.AppUpdateHelper;
import unnamed.ConfessionRequest;
import unnamed.CreateCarpoolClickListener;
import unnamed.DispatchRunnable;
import unnamed.DispatchWrapper;
import unnamed.HttpClient;
import unnamed.SessionManager;
import unnamed.TaskDispatcher;

/**
 * 发布或修改拼车：始发地、目的地、时间、座位、费用、联系方式与备注。
 */
public class CreateCarpoolActivity extends BaseActivity {

    public static final int defaultId = 0;

    public static final int NONE;

    public EditText originInput;
    public EditText destinationInput;
    public TextView timeView;
    public EditText seatsInput;
    public EditText priceInput;
    public EditText contactInput;
    public EditText remarkInput;

    /**
     * Picked time; zero or below is treated as not yet chosen.
     */
    public long timestamp;
    /**
     * Zero means create mode and a positive value means edit mode; onCreate and confirmDiscard
     * both branch on it.
     */
    public long id;

    static {
        NONE = 0;
    }

    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_carpool);
        // 返回键处理
        addBackPressedAction(new DispatchRunnable(this, (byte) 10));
        // This check comes before any views are looked up. The return stops the rest of onCreate
        // from running on an activity that is already finishing.
        if (!SessionManager.getInstance(this).isLoggedIn()) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        // Without the extra the default of 0 keeps create mode.
        id = getIntent().getLongExtra("carpool_id", 0L);
        originInput = findViewById(R.id.input_origin);
        destinationInput = findViewById(R.id.input_destination);
        timeView = findViewById(R.id.input_time);
        seatsInput = findViewById(R.id.input_seats);
        priceInput = findViewById(R.id.input_price);
        contactInput = findViewById(R.id.input_contact);
        remarkInput = findViewById(R.id.input_remark);

        findViewById(R.id.btn_back).setOnClickListener(new CreateCarpoolClickListener(this, (byte) 0));
        findViewById(R.id.btn_submit).setOnClickListener(new CreateCarpoolClickListener(this, (byte) 1));
        timeView.setOnClickListener(new CreateCarpoolClickListener(this, (byte) 2));

        if (id > 0) {
            ((TextView) findViewById(R.id.title)).setText("修改行程"); ((TextView) findViewById(R.id.btn_submit)).setText("保存");
            ((HttpClient) ApiClientFactory.create(CreateCarpoolActivity.this)).request("GET", "carpools/" + id, null, new ConfessionRequest((byte) 6), new DispatchWrapper(CreateCarpoolActivity.this, (byte) 17));
        }
    }

    /** 起点、终点、联系方式和时间都未填写时直接退出，否则弹确认 */
    public final void confirmDiscard() {
        // Only origin, destination, contact and time are checked. Text in seats, price or remark
        // alone still exits without a prompt.
        if (originInput.getText().toString().trim().isEmpty()
                && destinationInput.getText().toString().trim().isEmpty()
                && contactInput.getText().toString().trim().isEmpty()
                && timestamp <= 0) { finish(); return; }
        // The sheet's title switches between discarding edits and discarding a new post, depending
        // on id.
        AppUpdateHelper.showConfirmSheet(this,
                id > 0 ? "放弃修改？" : "放弃发布？", "填写的内容不会被保存。", "放弃",
                true, new TaskDispatcher(this, (byte) 8));
    }
}
