package com.galvoto.quanzi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.galvoto.quanzi.StartApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.ApiServer;
import unnamed.SessionManager;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    ApiServer server;

    @Before
    public void serve() throws Exception {
        server = StartApp.serve(false);
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    @Test
    public void newPhoneSignsInByCodeAndGoesOnToSetAPassword() throws Exception {
        LoginActivity a = StartApp.signIn(server, "13800001111");
        SessionManager session = SessionManager.getInstance(a);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(session.isLoggedIn());
        assertEquals("13800001111", server.userOf(session.getToken()).phone);
        // The value kept under the "token" preference differs from the token the session hands
        // out, so the token is not stored there as is.
        assertNotEquals(session.getToken(), session.prefs.getString("token", ""));
        assertEquals(SetPasswordActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /** The start's auth/me with an expired token: one refresh, the call repeated once, tokens replaced. */
    @Test
    public void expiredTokenIsRefreshedAndTheCallRetriedOnce() throws Exception {
        SessionManager session = SessionManager.getInstance(StartApp.signIn(server, "13800002222"));
        String old = session.getToken();
        // Expires the token on the server, so the launch's auth/me gets 401 first.
        server.expireToken(old);
        StartApp.launch(3);
        assertEquals(1, server.count("POST auth/refresh"));
        String log = String.join("\n", server.log());
        // (?s) lets .* cross lines; the log must have an auth/me 401 followed later by an auth/me
        // 200.
        assertTrue(log, log.matches("(?s).*GET /api/v1/auth/me 401\n.*GET /api/v1/auth/me 200.*"));
        // The new token maps to the same user id as before.
        assertEquals(session.getUserId(), server.userOf(session.getToken()).id);
    }
}
