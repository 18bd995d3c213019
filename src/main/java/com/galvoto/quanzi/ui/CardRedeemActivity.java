/*
 * Shows a code input with a redeem button and a list of past records for a signed-in user.
 * onCreate sends a logged-out user to LoginActivity and closes this screen. Otherwise it wires the
 * back and redeem buttons and requests up to 50 records for recordAdapter.
 */
package com.galvoto.quanzi.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvoto.quanzi.BaseActivity;
import com.galvoto.quanzi.R;

import unnamed.ApiClientFactory;
import unnamed.CardRedeemCallback;
import unnamed.CardRedeemClickListener;
import unnamed.ListItemType;
import unnamed.MultiTypeAdapter;
import unnamed.ResponseConverter;
import unnamed.SessionManager;
import unnamed.ViewUtils;

/** 卡密兑换 */
public class CardRedeemActivity extends BaseActivity {
    public static final int DEFAULT_STATE = 0;
    public EditText codeInput;
    public TextView redeemButton;
    public MultiTypeAdapter recordAdapter;

    @Override public final void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.activity_card);
        // The login check comes before any view lookup, so a logged-out user never gets listeners
        // or the records request.
        if (!SessionManager.getInstance(this).isLoggedIn()) {
            startActivity(new Intent(this, LoginActivity.class));
            // finish followed by return stops the rest of onCreate from running.
            finish();
            return;
        }
        codeInput = findViewById(R.id.input_code);
        redeemButton = findViewById(R.id.btn_redeem);
        findViewById(R.id.btn_back).setOnClickListener(new CardRedeemClickListener(this, (byte) 0));
        redeemButton.setOnClickListener(new CardRedeemClickListener(this, (byte) 1));

        recordAdapter = new MultiTypeAdapter(new ListItemType((byte) 25), new ResponseConverter((byte) 25));
        RecyclerView rv = findViewById(R.id.recycler);
        ViewUtils.setLinearLayoutManager(rv, RecyclerView.VERTICAL);
        rv.setAdapter(recordAdapter);
        // The records are fetched once on creation; nothing in this class requests them again.
        ApiClientFactory.get(this).request("GET", "card/records?limit=50", null,
                new ResponseConverter((byte) 26),
                new CardRedeemCallback(this, (byte) 1));
    }
}
