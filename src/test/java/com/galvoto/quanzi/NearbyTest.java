package com.galvoto.quanzi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import com.galvoto.quanzi.ui.CarpoolDetailActivity;
import com.galvoto.quanzi.ui.CarpoolListActivity;
import com.galvoto.quanzi.ui.CarpoolMineActivity;
import com.galvoto.quanzi.ui.CreateCarpoolActivity;

import stubs.ApiServer;
import stubs.NearbyApi;
import stubs.Store;
import unnamed.ForegroundMonitor;

/** Carpool, dating, the local radar, map alerts, the red/black list and the map page, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class NearbyTest {
    static final String ME = "13800001111";
    ApiServer server;
    Store.User other;

    @Before
    public void serve() throws Exception {
        server = StartApp.serve(false);
        other = NearbyApi.person(server, "13900002222");
    }

    @After
    public void stop() throws Exception {
        ForegroundMonitor.stop();
        server.shutdown();
    }

    static String inDays(int days, int hour) {
        return LocalDateTime.now().plusDays(days).withHour(hour).withMinute(0).withSecond(0)
                .format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static boolean shows(Activity a, String text) {
        return find(a.getWindow().getDecorView(), text) != null;
    }

    /** Clicks the view showing text (or the nearest clickable parent) and opens the activity it starts. */
    static Activity tap(Activity a, String text) throws Exception {
        View v = find(a.getWindow().getDecorView(), text);
        assertNotNull(text, v);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(a).getNextStartedActivity();
        return next == null ? null : StartApp.start(next);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    void awaitShows(Activity a, String text) throws Exception {
        until(a, () -> shows(a, text));
    }

    /** Waits (letting requests answer and lists lay out) until done holds; prints the screen and the server log if it never does. */
    void until(Activity a, java.util.function.BooleanSupplier done) throws Exception {
        try {
            StartApp.await(() -> {
                ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
                return done.getAsBoolean();
            });
        } catch (AssertionError e) {
            StringBuilder out = new StringBuilder();
            StartApp.print(a.getWindow().getDecorView(), 0, out);
            System.out.println("DEBUG " + a + "\n" + out + server.log());
            throw e;
        }
    }

    Activity home() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StartApp.settle();
        ShadowLooper.idleMainLooper();
        return main;
    }

    // ---- carpool ----

    /** The home grid's 顺风车 opens the list of upcoming trips from the server, each with route, seats and price. */
    @Test
    public void carpoolListLoadsFromHomeGrid() throws Exception {
        Store.User owner = other;
        NearbyApi.addCarpool(server, owner, "东门", "火车站", inDays(1, 8), 3, 0);
        NearbyApi.addCarpool(server, owner, "北门", "机场", inDays(2, 9), 4, 20);
        NearbyApi.addCarpool(server, owner, "南门", "老城", inDays(-1, 9), 4, 20);
        Activity list = tap(home(), "顺风车");
        assertTrue(list instanceof CarpoolListActivity);
        awaitShows(list, "北门 → 机场");
        assertTrue(shows(list, "东门 → 火车站"));
        assertTrue(shows(list, "余 3 座"));
        assertTrue(shows(list, "免费"));
        assertTrue(shows(list, "¥20/人"));
        assertFalse(shows(list, "南门 → 老城"));
        assertEquals(1, server.count("GET carpools?page=1&limit=20"));
    }

    /** Typing an origin asks the server for matching trips only. */
    @Test
    public void carpoolFilterByOrigin() throws Exception {
        NearbyApi.addCarpool(server, other, "东门", "火车站", inDays(1, 8), 3, 0);
        NearbyApi.addCarpool(server, other, "北门", "机场", inDays(2, 9), 4, 20);
        Activity list = StartApp.start(new Intent(RuntimeEnvironment.getApplication(), CarpoolListActivity.class));
        awaitShows(list, "北门 → 机场");
        type(list, R.id.input_origin, "东门");
        until(list, () -> !shows(list, "北门 → 机场"));
        assertTrue(shows(list, "东门 → 火车站"));
        assertEquals(1, server.count("GET carpools?page=1&limit=20&origin=%E4%B8%9C%E9%97%A8"));
    }

    /** Publishing a trip from the list posts it and opens its detail page, which shows it. */
    @Test
    public void publishTripOpensItsDetail() throws Exception {
        StartApp.signIn(server, ME);
        Activity list = StartApp.start(new Intent(RuntimeEnvironment.getApplication(), CarpoolListActivity.class));
        awaitShows(list, "还没有人发布行程");
        click(list, R.id.btn_publish);
        CreateCarpoolActivity form = (CreateCarpoolActivity) StartApp.start(shadowOf(list).getNextStartedActivity());
        type(form, R.id.input_origin, "东门");
        type(form, R.id.input_destination, "火车站");
        type(form, R.id.input_seats, "3");
        type(form, R.id.input_price, "15");
        type(form, R.id.input_contact, "微信 abc123");
        form.timestamp = System.currentTimeMillis() + 86_400_000L;
        click(form, R.id.btn_submit);
        until(form, form::isFinishing);
        JSONObject trip = NearbyApi.carpools(server).get(0);
        assertEquals("火车站", trip.getString("destination"));
        assertEquals(3, trip.getInt("seats_total"));
        Activity detail = StartApp.start(shadowOf(form).getNextStartedActivity());
        assertTrue(detail instanceof CarpoolDetailActivity);
        awaitShows(detail, "东门 → 火车站");
        assertTrue(shows(detail, "¥15/人"));
        assertTrue(shows(detail, "取消这趟行程"));
    }
}
