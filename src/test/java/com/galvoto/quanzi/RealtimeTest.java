package com.galvoto.quanzi;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import stubs.ApiServer;
import unnamed.ForegroundMonitor;
import unnamed.SessionManager;

/** The realtime socket that MainActivity opens while it is in front (ForegroundMonitor). */
@RunWith(RobolectricTestRunner.class)
public class RealtimeTest {
    ApiServer server;
    long user;

    /** Signed in, MainActivity resumed: the socket is open and its "ready" has made the app fetch the DM unread count. */
    @Before
    public void signInAndOpenMain() throws Exception {
        server = StartApp.serve(false);
        user = SessionManager.getInstance(StartApp.signIn(server, "13800003333")).getUserId();
        Robolectric.buildActivity(MainActivity.class).setup();
        StartApp.await(() -> server.realtime.isOnline(user) && server.count("GET dm/unread_count") == 1);
        StartApp.settle();
    }

    @After
    public void stop() throws Exception {
        ForegroundMonitor.stop();
        server.shutdown();
    }

    @Test
    public void pushedNotificationMakesMainFetchTheUnreadCountAgain() throws Exception {
        assertEquals(1, server.realtime.send(user, "notification", new JSONObject()));
        StartApp.await(() -> server.count("GET dm/unread_count") == 2);
    }

    /** A socket the server drops is opened again after the 5 s pause, not at once. */
    @Test
    public void droppedSocketReconnectsAfterThePause() throws Exception {
        server.realtime.disconnect(user, 1001, "restart");
        StartApp.await(() -> ForegroundMonitor.pendingTask != null || server.count("GET realtime/ws") > 1);
        assertEquals(1, server.count("GET realtime/ws"));
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        StartApp.await(() -> server.realtime.isOnline(user));
        assertEquals(2, server.count("GET realtime/ws"));
    }
}
