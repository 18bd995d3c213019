/*
 * Shows a DmFragment with a back button and a "私信" title inside a FrameLayout built in code. Users
 * who are not logged in are sent to LoginActivity instead.
 */
package com.galvoto.quanzi.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galvoto.quanzi.BaseActivity;

import unnamed.SessionManager;

public class DmListActivity extends BaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!SessionManager.getInstance(this).isLoggedIn()) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        View container = new FrameLayout(this);
        container.setId(View.generateViewId());
        setContentView(container);

        DmFragment fragment = new DmFragment();
        fragment.setShowBack(true);
        fragment.setTitle("私信");

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        int id = container.getId();
        // View.generateViewId never returns 0, so the replace branch is the one taken. The check
        // matches FragmentTransaction's need for a non-zero container id.
        if (id != 0) {
            transaction.replace(id, fragment, null);
            transaction.commit();
            return;
        }
        throw new IllegalArgumentException("Must use non-zero containerViewId");
    }
}
