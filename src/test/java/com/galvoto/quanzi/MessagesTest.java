package com.galvoto.quanzi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galvoto.quanzi.ui.DmChatActivity;
import com.galvoto.quanzi.ui.DmFragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.ApiServer;
import stubs.MessagesApi;
import stubs.Store;
import unnamed.ForegroundMonitor;
import unnamed.SessionManager;

/** Direct messages: the message tab's conversation list and the chat screen, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    ApiServer server;
    Store.User peer;
    long me;

    @Before
    public void signIn() throws Exception {
        server = StartApp.serve(false);
        peer = MessagesApi.addUser(server, "13900001111", "小林");
        me = SessionManager.getInstance(StartApp.signIn(server, "13800001111")).getUserId();
    }

    @After
    public void stop() throws Exception {
        ForegroundMonitor.stop();
        server.shutdown();
    }

    /** Lays a list out on a phone-sized screen and returns the view of row pos. */
    static View row(RecyclerView list, int pos) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** MainActivity opened on the message tab through the bottom navigation; returns its DmFragment. */
    DmFragment openMessageTab(MainActivity main) throws Exception {
        main.navBar.setSelectedItemId(R.id.nav_message);
        StartApp.await(() -> dmFragment(main) != null && dmFragment(main).adapter != null);
        return dmFragment(main);
    }

    static DmFragment dmFragment(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof DmFragment) return (DmFragment) f;
        }
        return null;
    }

    @Test
    public void conversationListLoadsWithUnreadCounts() throws Exception {
        MessagesApi.sendDm(server, peer, me, "你好");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StartApp.await(() -> main.navBar.getBadge(R.id.nav_message) != null && main.navBar.getBadge(R.id.nav_message).getNumber() == 1);
        DmFragment dm = openMessageTab(main);
        StartApp.await(() -> dm.adapter.conversations.size() == 1);
        View row = row(dm.getView().findViewById(R.id.recycler), 0);
        assertEquals("小林", text(row, R.id.name));
        assertEquals("你好", text(row, R.id.preview));
        assertEquals("1", text(row, R.id.unread));
        assertEquals("1 条未读", dm.subtitle.getText().toString());
    }
}
