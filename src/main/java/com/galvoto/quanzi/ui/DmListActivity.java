package com.galvoto.quanzi.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.a;

import com.galvoto.quanzi.BaseActivity;

import unnamed.Exceptions;
import unnamed.FragmentHost;
import unnamed.FragmentRegistry;
import unnamed.SessionManager;

/**
 * Hosts the direct-message list fragment, with a back button and title, inside a container built
 * in code. It finishes at once if the user is not logged in.
 */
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

        FragmentRegistry manager = ((FragmentHost) y.g).i;
        a transaction = new a(manager);
        int id = container.getId();
        // View.generateViewId never returns 0, so the throw below is not reached in practice.
        if (id != 0) {
            transaction.c(id, fragment, null, 2);
            transaction.e(false);
            return;
        }
        Exceptions.throwIllegalArgument("Must use non-zero containerViewId");
    }
}
