/*
 * Shows the signed-in user's invite code, the invite counts and the recent invite records. It also
 * lets the user copy, share or replace the code, and redeem a friend's code. onCreate sends a
 * logged-out user to login and stops; otherwise it builds the records adapter and calls loadStats
 * with it. Every request goes through the HttpClient from ApiClientFactory with a parser and a
 * callback object that receives the result. copyCode and shareInvite do nothing until the invite
 * field is set, and useCode compares the typed code against that field.
 */
package com.galvoto.quanzi.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvoto.quanzi.BaseActivity;
import com.galvoto.quanzi.R;
import com.galvoto.quanzi.model.Misc;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiClientFactory;
import unnamed.HttpClient;
import unnamed.InviteCallback;
import unnamed.InviteCallback2;
import unnamed.ListItemType;
import unnamed.MultiTargetCallback;
import unnamed.MultiTypeAdapter;
import unnamed.ResponseConverter;
import unnamed.ResponseParser;
import unnamed.SessionManager;
import unnamed.TipBar;
import unnamed.TypedCallback2;

/**
 * 邀请好友：我的邀请码（复制、分享、换一个）、已邀请人数与奖励说明、填写好友的邀请码领奖励，以及
 * 最近 50 条邀请记录。Logged out, it opens login and closes.
 */
public class InviteActivity extends BaseActivity {
    public static final int defaultCode = 0;

    public TextView codeView;
    public TextView countView;
    public TextView tipView;
    public EditText codeInput;
    public RecyclerView recordsList;
    public TextView emptyRecordsView;
    /** Rows of invite records: name, registration time, reward state. */
    public MultiTypeAdapter recordsAdapter;
    /** The adapter the stats load hands on to the records load; the same as recordsAdapter. */
    public MultiTypeAdapter statsKey;
    /** The last invite info loaded, or null before it arrives. */
    public Misc.Invite invite;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The login check runs before setContentView and returns at once, so no view lookup or
        // request happens for a logged-out user.
        if (!SessionManager.getInstance(this).isLoggedIn()) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_invite);
        codeView = findViewById(R.id.invite_code);
        countView = findViewById(R.id.invite_count);
        tipView = findViewById(R.id.invite_tip);
        codeInput = findViewById(R.id.input_code);
        recordsList = findViewById(R.id.recycler);
        emptyRecordsView = findViewById(R.id.empty);
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        findViewById(R.id.btn_copy).setOnClickListener(v -> copyCode());
        findViewById(R.id.btn_share).setOnClickListener(v -> shareInvite());
        findViewById(R.id.btn_regenerate).setOnClickListener(v -> regenerateCode());
        findViewById(R.id.btn_use).setOnClickListener(v -> useCode());

        recordsAdapter = new MultiTypeAdapter(new ListItemType((byte) 25), new ResponseConverter((byte) 25));
        // Both fields hold the same adapter object, so whatever the stats load hands on fills the
        // list shown on screen.
        statsKey = recordsAdapter;
        recordsList.setLayoutManager(new LinearLayoutManager(this));
        recordsList.setAdapter(recordsAdapter);
        // The empty-list text is set once here; this class never changes the view's visibility.
        emptyRecordsView.setText("还没有邀请记录");
        // Only the stats request starts here; loadRecords is never called directly from onCreate.
        loadStats(statsKey);
    }

    /** Loads the invite code and counts; the records follow once they arrive. */
    public void loadStats(MultiTypeAdapter adapter) {
        // The code view shows a loading text while the request runs.
        codeView.setText("加载中…");
        ((HttpClient) ApiClientFactory.create(this)).request("GET", "invite/code", null,
                new ResponseParser((byte) 15), new InviteCallback(this, adapter));
    }

    /** Loads the latest 50 invite records into the adapter. */
    public void loadRecords(MultiTypeAdapter adapter) {
        ((HttpClient) ApiClientFactory.create(this)).request("GET", "invite/records?limit=50", null,
                new ResponseParser((byte) 17), new TypedCallback2(this, adapter, (byte) 14));
    }

    private void copyCode() {
        // invite is null until the stats arrive, and a loaded invite may still have an empty code;
        // in either case there is nothing to copy.
        if (invite == null || invite.inviteCode.isEmpty()) {
            return;
        }
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // getSystemService can return null, in which case nothing is copied and no tip is shown.
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText("invite_code", invite.inviteCode));
            TipBar.showTip(this, "邀请码已复制");
        }
    }

    private void shareInvite() {
        // Same guard as copying: without a loaded, non-empty code there is nothing to share.
        if (invite == null || invite.inviteCode.isEmpty()) {
            return;
        }
        // The link goes on its own line only when inviteUrl is non-empty; with code "AB12" and no
        // link, the text is the single sentence with "AB12" in it.
        String text = "注册时填写我的邀请码 " + invite.inviteCode + "，一起来玩"
                + (invite.inviteUrl.isEmpty() ? "" : "\n" + invite.inviteUrl);
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, text);
        // The chooser lets the user pick the target app each time instead of reusing a default.
        startActivity(Intent.createChooser(send, "分享邀请"));
    }

    /** Asks the server for a new code; the old one and its link stop working. */
    private void regenerateCode() {
        ((HttpClient) ApiClientFactory.create(this)).request("POST", "invite/code", new JSONObject(),
                new ResponseParser((byte) 16), new InviteCallback2(this));
    }

    /** Redeems a friend's code for the invitee reward. */
    private void useCode() {
        // The input is trimmed and upper-cased with Locale.US, so " ab12 " becomes "AB12"; a fixed
        // locale keeps device-specific case rules out of the result.
        String code = codeInput.getText().toString().trim().toUpperCase(Locale.US);
        if (code.isEmpty()) {
            TipBar.showTip(this, "请输入好友的邀请码");
            return;
        }
        // The own-code check works only after invite has loaded; before that, any code goes
        // straight to the server.
        if (invite != null && code.equals(invite.inviteCode)) {
            TipBar.showTip(this, "不能填写自己的邀请码");
            return;
        }
        JSONObject body = new JSONObject();
        try {
            // The request body is {"code": code}.
            body.put("code", code);
        } catch (JSONException ignored) {
            // A string value cannot fail here.
        }
        ((HttpClient) ApiClientFactory.create(this)).request("POST", "invite/use", body,
                new ResponseParser((byte) 14), new MultiTargetCallback(this, (byte) 12));
    }
}
