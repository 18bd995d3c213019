/*
 * Drives the app's nearby features end to end under Robolectric. Each test seeds an ApiServer
 * through NearbyApi and signs a user in with StartApp where needed. It then opens activities by
 * intent or by tapping through the UI, and checks both what the screen shows and the requests and
 * records the server holds. The helpers work on the live view tree: find looks for visible text,
 * tap and dialogTap click it and run the main looper, and until polls a condition while idling so
 * that replies and layout land. Every test works with two users, the ME account and other, on the
 * server set up by serve and shut down by stop.
 */
package com.galvoto.quanzi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.util.Base64;
import java.time.format.DateTimeFormatter;
import java.util.concurrent.TimeUnit;

import androidx.recyclerview.widget.RecyclerView;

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
import com.galvoto.quanzi.ui.CreateMapAlertActivity;
import com.galvoto.quanzi.ui.CreateRadarActivity;
import com.galvoto.quanzi.ui.CreateRbActivity;
import com.galvoto.quanzi.model.PostLocation;
import com.galvoto.quanzi.ui.LocationCard;
import com.galvoto.quanzi.ui.MapActivity;
import com.galvoto.quanzi.ui.MapAlertDetailActivity;
import com.galvoto.quanzi.ui.RadarDetailActivity;
import com.galvoto.quanzi.ui.RadarHomeActivity;
import com.galvoto.quanzi.ui.RadarMerchantActivity;
import com.galvoto.quanzi.ui.RadarMineActivity;
import com.galvoto.quanzi.ui.RbDetailActivity;
import com.galvoto.quanzi.ui.RbHomeActivity;
import com.galvoto.quanzi.ui.RbMerchantsActivity;
import com.galvoto.quanzi.ui.DatingDetailActivity;
import com.galvoto.quanzi.ui.DatingEditActivity;
import com.galvoto.quanzi.ui.DatingListActivity;

import stubs.ApiServer;
import stubs.NearbyApi;
import stubs.Store;
import unnamed.ForegroundMonitor;

/** Carpool, dating, the local radar, map alerts, the red/black list and the map page, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class NearbyTest {
    /**
     * Account key passed to StartApp.signIn and NearbyApi.person; tests that sign in with it and
     * then call person with it get the signed-in user, which is how trips and profiles become the
     * current user's own.
     */
    static final String ME = "13800001111";
    /**
     * Assigned before each test by serve and shut down after it, so request counts and seeded
     * records are read from this test's server.
     */
    ApiServer server;
    /**
     * A second user on the server; most tests make it the owner of seeded trips, alerts, reviews
     * and posts so the signed-in user sees them as someone else's.
     */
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

    /**
     * Formats a time the given number of days from now, at the given hour on the hour, as
     * yyyy-MM-dd HH:mm:ss. inDays(1, 8) is tomorrow at 08:00:00; inDays(-1, 9) is yesterday at
     * 09:00:00, the past trip the list test expects to be left out.
     */
    static String inDays(int days, int hour) {
        return LocalDateTime.now().plusDays(days).withHour(hour).withMinute(0).withSecond(0)
                .format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    /**
     * Depth-first search in child order for the first visible TextView whose whole text equals the
     * given text, or null. A view that is not VISIBLE hides its whole subtree, so text on a hidden
     * tab, page or box never counts.
     */
    static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        // contentEquals compares characters against the CharSequence itself, so styled text
        // matches too; a partial match does not count.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Searches the whole window; missingItemsCloseWithTheirMessage relies on this to read a
     * message after the page has started finishing.
     */
    static boolean shows(Activity a, String text) {
        return find(a.getWindow().getDecorView(), text) != null;
    }

    /** Clicks the view showing text (or the nearest clickable parent) and opens the activity it starts. */
    static Activity tap(Activity a, String text) throws Exception {
        // Fails with the text as the assertion message when the text is not on screen.
        View v = find(a.getWindow().getDecorView(), text);
        assertNotNull(text, v);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        // Clicks the found view or, climbing from it, the first ancestor with a click listener, so
        // a label inside a list row clicks the row.
        v.performClick();
        // Runs the click's main-thread work before looking for a started activity.
        ShadowLooper.idleMainLooper();
        // A tap that only switches a tab or picks an option starts nothing, so this returns null
        // and those callers ignore the result.
        Intent next = shadowOf(a).getNextStartedActivity();
        return next == null ? null : StartApp.start(next);
    }

    static void dialogTap(String text) {
        // Same search and climb as tap, but in the latest dialog's window, for menus that open
        // over the page; it starts nothing.
        View v = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        assertNotNull(text, v);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Runs the looper once after the click; checks that need a server reply still go through
     * until.
     */
    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * setText fires the field's text listeners but no click; carpoolFilterByOrigin depends on the
     * list reacting to this alone.
     */
    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    void awaitShows(Activity a, String text) throws Exception {
        until(a, () -> shows(a, text));
    }

    /** Waits (letting requests answer and lists lay out) until done holds; prints the screen and the server log if it never does. */
    void until(Activity a, java.util.function.BooleanSupplier done) throws Exception {
        try {
            // StartApp.await calls the lambda repeatedly; each call first idles the main looper
            // for 20 ms so queued replies and list layout run, then reads the condition.
            StartApp.await(() -> {
                ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
                return done.getAsBoolean();
            });
        } catch (AssertionError e) {
            // When await gives up with an AssertionError, the view tree and the server log are
            // printed before the error is rethrown, so a failing test shows the screen it stopped
            // on and the requests it made.
            StringBuilder out = new StringBuilder();
            StartApp.print(a.getWindow().getDecorView(), 0, out);
            System.out.println("[timed out on] " + a + "\n" + out + server.log());
            throw e;
        }
    }

    /**
     * Takes MainActivity through create, start and resume, then lets StartApp.settle and a looper
     * drain finish startup work so the home grid's entries are on screen for tap.
     */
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
        // Two future trips, priced 0 and 20, and one from yesterday: the list must show the first
        // two with their seat and price labels and leave the past trip out.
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
        // Exactly one first-page request of 20 shows the list loads once when opened, not again on
        // layout.
        assertEquals(1, server.count("GET carpools?page=1&limit=20"));
    }

    /** Typing an origin asks the server for matching trips only. */
    @Test
    public void carpoolFilterByOrigin() throws Exception {
        NearbyApi.addCarpool(server, other, "东门", "火车站", inDays(1, 8), 3, 0);
        NearbyApi.addCarpool(server, other, "北门", "机场", inDays(2, 9), 4, 20);
        Activity list = StartApp.start(new Intent(RuntimeEnvironment.getApplication(), CarpoolListActivity.class));
        // Waits for the unfiltered list first, so the other trip disappearing proves the filtered
        // reply replaced it.
        awaitShows(list, "北门 → 机场");
        type(list, R.id.input_origin, "东门");
        until(list, () -> !shows(list, "北门 → 机场"));
        assertTrue(shows(list, "东门 → 火车站"));
        // The query carries the typed origin percent-encoded as UTF-8 after page and limit, and
        // must be sent exactly once.
        assertEquals(1, server.count("GET carpools?page=1&limit=20&origin=%E4%B8%9C%E9%97%A8"));
    }

    /** Publishing a trip from the list posts it and opens its detail page, which shows it. */
    @Test
    public void publishTripOpensItsDetail() throws Exception {
        StartApp.signIn(server, ME);
        Activity list = StartApp.start(new Intent(RuntimeEnvironment.getApplication(), CarpoolListActivity.class));
        // The empty-list text shows the server has no trips yet, so the first trip
        // NearbyApi.carpools returns after submit is the one this form posted.
        awaitShows(list, "还没有人发布行程");
        click(list, R.id.btn_publish);
        // The publish button is clicked by id, so the form is started from the list's next started
        // intent.
        CreateCarpoolActivity form = (CreateCarpoolActivity) StartApp.start(shadowOf(list).getNextStartedActivity());
        type(form, R.id.input_origin, "东门");
        type(form, R.id.input_destination, "火车站");
        type(form, R.id.input_seats, "3");
        type(form, R.id.input_price, "15");
        type(form, R.id.input_contact, "微信 abc123");
        // Sets the departure time directly instead of through a picker: now plus 86 400 000 ms,
        // one day ahead, so the trip lies in the future.
        form.timestamp = System.currentTimeMillis() + 86_400_000L;
        click(form, R.id.btn_submit);
        // The form finishes once the post succeeds; only then has it started the detail page read
        // below.
        until(form, form::isFinishing);
        JSONObject trip = NearbyApi.carpools(server).get(0);
        assertEquals("火车站", trip.getString("destination"));
        assertEquals(3, trip.getInt("seats_total"));
        Activity detail = StartApp.start(shadowOf(form).getNextStartedActivity());
        assertTrue(detail instanceof CarpoolDetailActivity);
        awaitShows(detail, "东门 → 火车站");
        assertTrue(shows(detail, "¥15/人"));
        // The cancel action shows because the signed-in user owns the trip.
        assertTrue(shows(detail, "取消这趟行程"));
    }

    /** The form's checks: an empty origin, no departure time, too many seats each stop the post with their message. */
    @Test
    public void publishTripChecksItsFields() throws Exception {
        StartApp.signIn(server, ME);
        CreateCarpoolActivity form = (CreateCarpoolActivity) StartApp.start(new Intent(RuntimeEnvironment.getApplication(), CreateCarpoolActivity.class));
        // Each submit shows only the first failing check. With all fields empty that is the
        // origin; with origin and destination filled it is the time; with a time and 9 seats it is
        // the 1 to 8 seat range.
        click(form, R.id.btn_submit);
        assertTrue(shows(form, "请填写出发地"));
        type(form, R.id.input_origin, "东门");
        type(form, R.id.input_destination, "火车站");
        click(form, R.id.btn_submit);
        assertTrue(shows(form, "请选择出发时间"));
        form.timestamp = System.currentTimeMillis() + 86_400_000L;
        type(form, R.id.input_seats, "9");
        click(form, R.id.btn_submit);
        assertTrue(shows(form, "可载人数需 1~8"));
        // Settles pending work before counting, so a post sent late by any of the three submits
        // would still be counted.
        StartApp.settle();
        assertEquals(0, server.count("POST carpools"));
    }

    /** A price that is not a number stops the post with the price message instead of sending 0. */
    @Test
    public void publishTripRefusesAPriceThatIsNotANumber() throws Exception {
        StartApp.signIn(server, ME);
        CreateCarpoolActivity form = (CreateCarpoolActivity) StartApp.start(new Intent(RuntimeEnvironment.getApplication(), CreateCarpoolActivity.class));
        type(form, R.id.input_origin, "东门");
        type(form, R.id.input_destination, "火车站");
        type(form, R.id.input_seats, "3");
        // Text that is not digits must fail the 0 to 9999 price check rather than be sent as 0.
        type(form, R.id.input_price, "十五");
        type(form, R.id.input_contact, "微信 abc123");
        form.timestamp = System.currentTimeMillis() + 86_400_000L;
        click(form, R.id.btn_submit);
        assertTrue(shows(form, "费用需在 0~9999 之间"));
        StartApp.settle();
        assertEquals(0, server.count("POST carpools"));
    }

    /** A passenger applies for seats on the detail page; the owner sees the request, accepts it, and a seat is taken. */
    @Test
    public void applyThenOwnerAccepts() throws Exception {
        Store.User owner = NearbyApi.person(server, "13900003333");
        // The owner is a separate user so the signed-in ME is a passenger; the stored trip's id
        // opens its detail page.
        long id = NearbyApi.addCarpool(server, owner, "东门", "火车站", inDays(1, 8), 3, 0).getLong("id");
        StartApp.signIn(server, ME);
        Activity detail = StartApp.start(new Intent(RuntimeEnvironment.getApplication(), CarpoolDetailActivity.class).putExtra("carpool_id", id));
        awaitShows(detail, "报名拼车");
        click(detail, R.id.btn_action);
        // The apply button opens a confirm sheet as a dialog, confirmed by id; the application
        // asks for one seat, as checked below.
        ShadowDialog.getLatestDialog().findViewById(R.id.sheet_confirm).performClick();
        awaitShows(detail, "报名审核中");
        assertTrue(shows(detail, "取消报名"));
        // Read before the owner acts; the later status check relies on applicationsOf handing back
        // the object the server keeps, so it reflects the accept.
        JSONObject application = NearbyApi.applicationsOf(server, id).get(0);
        assertEquals(1, application.getInt("seats"));

        // Signing in as the owner and reopening the same trip shows the owner's view with the
        // pending request.
        StartApp.signIn(server, "13900003333");
        Activity mine = StartApp.start(new Intent(RuntimeEnvironment.getApplication(), CarpoolDetailActivity.class).putExtra("carpool_id", id));
        awaitShows(mine, "通过");
        tap(mine, "通过");
        awaitShows(mine, "已通过");
        // Seats left drop from 3 to 2 because the accepted application was for one seat.
        awaitShows(mine, "余 2 座");
        assertEquals("accepted", application.getString("status"));
    }

    /** 我的行程 lists the trips one published and those one applied for, with the state of the application. */
    @Test
    public void myTripsListPublishedAndApplied() throws Exception {
        StartApp.signIn(server, ME);
        // Called after signIn with the same key, so the trip below belongs to the signed-in user.
        Store.User me = NearbyApi.person(server, ME);
        NearbyApi.addCarpool(server, me, "东门", "火车站", inDays(1, 8), 3, 0);
        long id = NearbyApi.addCarpool(server, other, "北门", "机场", inDays(2, 9), 4, 20).getLong("id");
        Activity detail = StartApp.start(new Intent(RuntimeEnvironment.getApplication(), CarpoolDetailActivity.class).putExtra("carpool_id", id));
        awaitShows(detail, "报名拼车");
        click(detail, R.id.btn_action);
        ShadowDialog.getLatestDialog().findViewById(R.id.sheet_confirm).performClick();
        awaitShows(detail, "报名审核中");
        Activity list = StartApp.start(new Intent(RuntimeEnvironment.getApplication(), CarpoolListActivity.class));
        click(list, R.id.btn_mine);
        // Both the user's own trip and the applied one must be listed, from a single applications
        // request.
        Activity trips = StartApp.start(shadowOf(list).getNextStartedActivity());
        assertTrue(trips instanceof CarpoolMineActivity);
        awaitShows(trips, "东门 → 火车站");
        awaitShows(trips, "北门 → 机场");
        assertEquals(1, server.count("GET carpools/applications"));
    }

    /** A passenger withdraws a pending application: the server marks it cancelled and the page offers to apply again. */
    @Test
    public void withdrawApplication() throws Exception {
        long id = NearbyApi.addCarpool(server, other, "东门", "火车站", inDays(1, 8), 3, 0).getLong("id");
        StartApp.signIn(server, ME);
        Activity detail = StartApp.start(new Intent(RuntimeEnvironment.getApplication(), CarpoolDetailActivity.class).putExtra("carpool_id", id));
        awaitShows(detail, "报名拼车");
        click(detail, R.id.btn_action);
        // Once applied, the same btn_action withdraws, and this second click goes through without
        // a confirm sheet.
        ShadowDialog.getLatestDialog().findViewById(R.id.sheet_confirm).performClick();
        awaitShows(detail, "取消报名");
        click(detail, R.id.btn_action);
        awaitShows(detail, "重新报名");
        assertTrue(shows(detail, "已取消报名"));
        assertEquals("cancelled", NearbyApi.applicationsOf(server, id).get(0).getString("status"));
    }

    /** The owner cancels a trip from its detail page: the server marks it cancelled and the page closes. */
    @Test
    public void ownerCancelsTrip() throws Exception {
        StartApp.signIn(server, ME);
        // trip is the stored object, so its status is read directly once the page finishes.
        JSONObject trip = NearbyApi.addCarpool(server, NearbyApi.person(server, ME), "东门", "火车站", inDays(1, 8), 3, 0);
        Activity detail = StartApp.start(new Intent(RuntimeEnvironment.getApplication(), CarpoolDetailActivity.class)
                .putExtra("carpool_id", trip.getLong("id")));
        awaitShows(detail, "取消这趟行程");
        click(detail, R.id.btn_action);
        // Cancelling needs the confirm sheet; the page finishing shows the server took the cancel.
        ShadowDialog.getLatestDialog().findViewById(R.id.sheet_confirm).performClick();
        until(detail, detail::isFinishing);
        assertEquals("cancelled", trip.getString("status"));
    }

    /** Detail pages of a trip, a dating profile and a red/black list post that the server no longer has tell so and close. */
    @Test
    public void missingItemsCloseWithTheirMessage() throws Exception {
        StartApp.signIn(server, ME);
        android.content.Context app = RuntimeEnvironment.getApplication();
        // 999 is an id that none of these tests seeds.
        Activity trip = StartApp.start(new Intent(app, CarpoolDetailActivity.class).putExtra("carpool_id", 999L));
        until(trip, trip::isFinishing);
        assertTrue(shows(trip, "行程不存在或已被删除"));
        Activity profile = StartApp.start(new Intent(app, DatingDetailActivity.class).putExtra("profile_id", 999L));
        until(profile, profile::isFinishing);
        assertTrue(shows(profile, "资料不存在或已下架"));
        // The red/black list detail is not waited on to finish; it only has to show its message.
        Activity rb = StartApp.start(new Intent(app, RbDetailActivity.class).putExtra("rb_id", 999L));
        awaitShows(rb, "这条内容不存在或已被删除");
    }

    // ---- dating ----

    /** 相亲交友 on the home grid lists profiles; a row opens its detail; a like back shows the match and the contact. */
    @Test
    public void datingListDetailAndMutualLike() throws Exception {
        StartApp.signIn(server, ME);
        Store.User me = NearbyApi.person(server, ME);
        other.nickname = "小林";
        // Seeds gender, birth date, city and contact; the contact must stay hidden until both
        // sides like each other.
        long id = NearbyApi.addProfile(server, other, "female", "1998-05-01", "杭州", "lin_wx");
        // other already likes ME, so ME's like below completes a mutual like.
        NearbyApi.addLike(server, other, me);
        Activity list = tap(home(), "相亲交友");
        assertTrue(list instanceof DatingListActivity);
        awaitShows(list, "小林");
        Activity detail = tap(list, "小林");
        assertTrue(detail instanceof DatingDetailActivity);
        // The expected age is whole years from the birth date to today by Period.between, put in
        // place of 28 in the template, so the test holds on any day; before this year's birthday
        // the count is one less.
        awaitShows(detail, "28岁 · 杭州".replace("28", String.valueOf(java.time.Period.between(java.time.LocalDate.of(1998, 5, 1), java.time.LocalDate.now()).getYears())));
        assertTrue(shows(detail, "互相心动后可见"));
        click(detail, R.id.btn_like);
        awaitShows(detail, "你们互相心动了");
        assertTrue(shows(detail, "lin_wx"));
        // One like request for this profile id, after which the contact shows.
        assertEquals(1, server.count("POST dating/profiles/" + id + "/like"));
        // A fresh detail page for the same profile shows the contact again, so the match comes
        // from the server rather than from the first page's state.
        Activity again = StartApp.start(new Intent(RuntimeEnvironment.getApplication(), DatingDetailActivity.class).putExtra("profile_id", id));
        awaitShows(again, "lin_wx");
    }

    /** The likes screen's tabs list who liked me, whom I liked, and the mutual likes. */
    @Test
    public void datingLikesTabs() throws Exception {
        StartApp.signIn(server, ME);
        Store.User me = NearbyApi.person(server, ME);
        // Four users: other likes ME only, ME likes b only, and ME and c like each other.
        Store.User b = NearbyApi.person(server, "13900004444"), c = NearbyApi.person(server, "13900005555");
        other.nickname = "来者";
        b.nickname = "去者";
        c.nickname = "双向";
        NearbyApi.addProfile(server, other, "female", "1998-05-01", "杭州", "");
        NearbyApi.addProfile(server, b, "female", "1997-05-01", "上海", "");
        NearbyApi.addProfile(server, c, "male", "1996-05-01", "苏州", "");
        NearbyApi.addLike(server, other, me);
        NearbyApi.addLike(server, me, b);
        NearbyApi.addLike(server, me, c);
        NearbyApi.addLike(server, c, me);
        Activity list = StartApp.start(new Intent(RuntimeEnvironment.getApplication(), DatingListActivity.class));
        click(list, R.id.btn_likes);
        Activity likes = StartApp.start(shadowOf(list).getNextStartedActivity());
        // The likes screen opens on received likes: other is listed and b, whom ME liked without a
        // return, is not.
        awaitShows(likes, "来者");
        assertFalse(shows(likes, "去者"));
        // Tab taps start nothing; they switch the list in place.
        tap(likes, "发出的心动");
        awaitShows(likes, "去者");
        tap(likes, "互相心动");
        // b going away marks the switch to mutual likes, where c is the only match.
        until(likes, () -> !shows(likes, "去者"));
        assertTrue(shows(likes, "双向"));
        assertEquals(1, server.count("GET dating/matches?page=1&limit=50"));
    }

    /** My dating profile: first a hint, no gender stops the save, then gender and city save and show again. */
    @Test
    public void datingProfileEditSaves() throws Exception {
        StartApp.signIn(server, ME);
        Activity list = StartApp.start(new Intent(RuntimeEnvironment.getApplication(), DatingListActivity.class));
        click(list, R.id.btn_mine);
        Activity edit = StartApp.start(shadowOf(list).getNextStartedActivity());
        // hint_new turning visible means the server has no profile for ME yet, so the page is
        // ready for a first save.
        until(edit, () -> edit.findViewById(R.id.hint_new).getVisibility() == View.VISIBLE);
        click(edit, R.id.btn_save);
        assertTrue(shows(edit, "请先选择性别"));
        // Picks the female option; nothing starts, so tap returns null.
        tap(edit, "女");
        type(edit, R.id.input_city, "杭州");
        click(edit, R.id.btn_save);
        until(edit, edit::isFinishing);
        // The saved profile is read from the server, not from the page.
        JSONObject saved = NearbyApi.profileOf(server, NearbyApi.person(server, ME));
        assertEquals("female", saved.getString("gender"));
        assertEquals("杭州", saved.getString("city"));
        Activity again = StartApp.start(new Intent(RuntimeEnvironment.getApplication(), DatingEditActivity.class));
        // A reopened edit page fills the city from the saved profile.
        until(again, () -> "杭州".equals(((TextView) again.findViewById(R.id.input_city)).getText().toString()));
    }

    /** A birthday already picked opens the birthday picker again on its own month. */
    @Test
    public void datingBirthdayPickerOpensOnThePickedDate() throws Exception {
        StartApp.signIn(server, ME);
        DatingEditActivity edit = (DatingEditActivity) StartApp.start(new Intent(RuntimeEnvironment.getApplication(), DatingEditActivity.class));
        until(edit, () -> edit.findViewById(R.id.hint_new).getVisibility() == View.VISIBLE);
        // Sets the birthday field directly in yyyy-MM-dd form, as a pick would.
        edit.birthday = "1996-05-01";
        click(edit, R.id.row_birthday);
        // The picker dialog must show the heading for that year and month rather than the current
        // month.
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "1996年5月"));
    }

    /** The empty dating list shows my profile once I save it and come back. */
    @Test
    public void datingListShowsMySavedProfileOnReturn() throws Exception {
        StartApp.signIn(server, ME);
        NearbyApi.person(server, ME).nickname = "小梅";
        // A controller lets the test pause, stop, restart and resume the list, as leaving for
        // another page and coming back does.
        org.robolectric.android.controller.ActivityController<DatingListActivity> controller =
                Robolectric.buildActivity(DatingListActivity.class).setup();
        Activity list = controller.get();
        // The empty box shows while there are no profiles to list.
        until(list, () -> list.findViewById(R.id.empty_box).getVisibility() == View.VISIBLE);
        click(list, R.id.btn_mine);
        Activity edit = StartApp.start(shadowOf(list).getNextStartedActivity());
        controller.pause().stop();
        until(edit, () -> edit.findViewById(R.id.hint_new).getVisibility() == View.VISIBLE);
        tap(edit, "女");
        click(edit, R.id.btn_save);
        until(edit, edit::isFinishing);
        // Restart and resume are the return; the list must reload on it and show the saved profile
        // under the nickname set earlier.
        controller.restart().resume();
        awaitShows(list, "小梅");
    }

    // ---- radar and map alerts ----

    /** The home grid's second page has 本地雷达: its map tab lists live alerts; a row opens the alert's detail. */
    @Test
    public void radarHomeFromHomeGridListsAlerts() throws Exception {
        NearbyApi.addAlert(server, other, "construction", "东门路口", "东门路口修路，绕行北门");
        Activity main = home();
        // The entry is on the grid's second page, which find cannot see until the pager scrolls;
        // the 50 ms idle gives that page time to lay out.
        RecyclerView pager = main.findViewById(R.id.entry_pager);
        pager.scrollToPosition(1);
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        Activity radar = tap(main, "本地雷达");
        // The radar page opens on its map tab, so no tab click is needed before the alert shows.
        assertTrue(radar instanceof RadarHomeActivity);
        awaitShows(radar, "东门路口");
        Activity detail = tap(radar, "东门路口");
        assertTrue(detail instanceof MapAlertDetailActivity);
        awaitShows(detail, "东门路口修路，绕行北门");
    }

    /** The radar tab ranks merchants by score; a merchant opens its reviews; a review opens its detail. */
    @Test
    public void radarRankingsMerchantAndReview() throws Exception {
        // Two merchants scored 2 and 5; the test checks both are listed, then opens the 5-scored
        // one.
        NearbyApi.addRadarPost(server, other, "gas", "东门加油站", 2, "排队太久了");
        NearbyApi.addRadarPost(server, other, "market", "北门菜市场", 5, "菜新鲜价格公道");
        Activity radar = StartApp.start(new Intent(RuntimeEnvironment.getApplication(), RadarHomeActivity.class));
        click(radar, R.id.tab_radar);
        awaitShows(radar, "北门菜市场");
        assertTrue(shows(radar, "东门加油站"));
        Activity merchant = tap(radar, "北门菜市场");
        assertTrue(merchant instanceof RadarMerchantActivity);
        awaitShows(merchant, "菜新鲜价格公道");
        // The review's text is tapped on the merchant page, and the same text must show on the
        // review's detail.
        Activity review = tap(merchant, "菜新鲜价格公道");
        assertTrue(review instanceof RadarDetailActivity);
        awaitShows(review, "菜新鲜价格公道");
    }

    /** Writing a review: its checks, then the post; 我的 lists it. */
    @Test
    public void postRadarReviewShowsInMine() throws Exception {
        StartApp.signIn(server, ME);
        Activity radar = StartApp.start(new Intent(RuntimeEnvironment.getApplication(), RadarHomeActivity.class));
        click(radar, R.id.tab_radar);
        // With the radar tab selected the publish button opens the review form;
        // mapAlertPublishListAndResolve gets the map alert form from the same button on the
        // default tab.
        click(radar, R.id.btn_publish);
        Activity form = StartApp.start(shadowOf(radar).getNextStartedActivity());
        assertTrue(form instanceof CreateRadarActivity);
        // Checks run in order: merchant name, then a star score, then content length.
        click(form, R.id.btn_submit);
        assertTrue(shows(form, "填一下商家或地点名称"));
        type(form, R.id.input_merchant, "东门加油站");
        click(form, R.id.btn_submit);
        assertTrue(shows(form, "点星星打个分"));
        ((ViewGroup) form.findViewById(R.id.star_row)).getChildAt(3).performClick();
        // The click above on the fourth child of the star row sets a score; this content has 3
        // characters, under the minimum of 5.
        type(form, R.id.input_content, "加油快");
        click(form, R.id.btn_submit);
        assertTrue(shows(form, "至少写 5 个字"));
        // Seven characters counting the comma, enough to pass.
        type(form, R.id.input_content, "加油快，服务好");
        click(form, R.id.btn_submit);
        until(form, form::isFinishing);
        assertEquals(1, server.count("POST radar/posts"));
        // The radar page is still open after the form finishes, so its mine button opens
        // RadarMineActivity listing the new review.
        click(radar, R.id.btn_mine);
        Activity mine = StartApp.start(shadowOf(radar).getNextStartedActivity());
        assertTrue(mine instanceof RadarMineActivity);
        awaitShows(mine, "加油快，服务好");
    }

    /** Reporting a parking tip on the map tab: it needs its fee, then posts; a neighbour's alert is marked resolved from its detail. */
    @Test
    public void mapAlertPublishListAndResolve() throws Exception {
        StartApp.signIn(server, ME);
        Activity radar = StartApp.start(new Intent(RuntimeEnvironment.getApplication(), RadarHomeActivity.class));
        click(radar, R.id.btn_publish);
        Activity form = StartApp.start(shadowOf(radar).getNextStartedActivity());
        assertTrue(form instanceof CreateMapAlertActivity);
        // The parking tab brings in the fee field and its requirement.
        click(form, R.id.tab_parking);
        type(form, R.id.input_place, "北门停车场");
        type(form, R.id.input_content, "晚上六点后车位多");
        click(form, R.id.btn_submit);
        // Without a fee the form refuses, asking that a free spot be marked free in words.
        assertTrue(shows(form, "停车攻略要写收费，免费也请填「免费」"));
        type(form, R.id.input_fee, "免费");
        click(form, R.id.btn_submit);
        until(form, form::isFinishing);
        // Index 0 is the parking tip just posted; its fee is stored as typed.
        assertEquals("parking", NearbyApi.alerts(server).get(0).getString("type"));
        assertEquals("免费", NearbyApi.alerts(server).get(0).getString("fee"));
        // other's alert is added second, so it is index 1 in the check at the end.
        JSONObject alert = NearbyApi.addAlert(server, other, "traffic", "东门路口", "东门路口堵了半小时");
        Activity detail = StartApp.start(new Intent(RuntimeEnvironment.getApplication(), MapAlertDetailActivity.class)
                .putExtra("alert_id", alert.getLong("id")));
        awaitShows(detail, "东门路口堵了半小时");
        // The more menu opens a dialog; its first choice leads to a second dialog whose option
        // confirms the resolve.
        click(detail, R.id.btn_more);
        dialogTap("路况已恢复 / 信息已失效");
        dialogTap("已恢复");
        // optString yields an empty string instead of throwing while the record has no status.
        until(detail, () -> "resolved".equals(NearbyApi.alerts(server).get(1).optString("status")));
    }

    // ---- red/black list ----

    /** 红黑榜 on the home grid shows the merchant cards and the posts; a post's detail takes a vote up. */
    @Test
    public void rbHomeDetailAndVote() throws Exception {
        StartApp.signIn(server, ME);
        // The red post's id is kept for the vote check at the end.
        long id = NearbyApi.addRb(server, other, "red", "老王面馆", "面好吃分量足").getLong("id");
        NearbyApi.addRb(server, other, "black", "街角奶茶", "奶茶太甜还慢");
        Activity rb = tap(home(), "红黑榜");
        assertTrue(rb instanceof RbHomeActivity);
        awaitShows(rb, "面好吃分量足");
        assertTrue(shows(rb, "奶茶太甜还慢"));
        Activity detail = tap(rb, "面好吃分量足");
        assertTrue(detail instanceof RbDetailActivity);
        awaitShows(detail, "面好吃分量足");
        click(detail, R.id.btn_up);
        // Polls NearbyApi.rbVotes for this post with 1 until it reports one vote.
        until(detail, () -> NearbyApi.rbVotes(server, id, 1) == 1);
    }

    /** Posting to 红黑榜: merchant, content and a photo are needed; the photo is uploaded, then the post. */
    @Test
    public void postRbUploadsPhotoThenPost() throws Exception {
        StartApp.signIn(server, ME);
        CreateRbActivity form = (CreateRbActivity) StartApp.start(new Intent(RuntimeEnvironment.getApplication(), CreateRbActivity.class));
        // Checks in order: merchant name, then at least one photo; content is filled together with
        // the merchant, so the next failure is the photo.
        click(form, R.id.btn_submit);
        assertTrue(shows(form, "填一下商家名称"));
        type(form, R.id.input_merchant, "老王面馆");
        type(form, R.id.input_content, "面好吃分量足");
        click(form, R.id.btn_submit);
        assertTrue(shows(form, "至少传一张照片"));
        // The photo file is written into the form's cache directory from fixed base64 bytes.
        File png = new File(form.getCacheDir(), "shop.png");
        Files.write(png.toPath(), Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg=="));
        // The file's Uri goes straight into selectedImages, bypassing any picker.
        form.selectedImages.add(Uri.fromFile(png));
        click(form, R.id.btn_submit);
        until(form, form::isFinishing);
        // One upload request and one post request, each sent once.
        assertEquals(1, server.count("POST uploads"));
        assertEquals(1, server.count("POST rb/posts"));
    }

    /** The merchants list of 红黑榜, and a merchant's own page with its posts. */
    @Test
    public void rbMerchantsAndMerchantPage() throws Exception {
        NearbyApi.addRb(server, other, "red", "老王面馆", "面好吃分量足");
        Activity rb = StartApp.start(new Intent(RuntimeEnvironment.getApplication(), RbHomeActivity.class));
        // The rank button opens the merchants list from the red/black list home.
        click(rb, R.id.btn_rank);
        Activity merchants = StartApp.start(shadowOf(rb).getNextStartedActivity());
        assertTrue(merchants instanceof RbMerchantsActivity);
        awaitShows(merchants, "老王面馆");
        Activity page = tap(merchants, "老王面馆");
        awaitShows(page, "面好吃分量足");
        // Only the path and key parameter are checked in the log, not the key's value.
        assertTrue(server.log().toString().contains("rb/merchants/detail?key="));
    }

    // ---- map page ----

    /** A location card opens the map page: the app's own asset, with the place as title; a picked point shows in the tip. */
    @Test
    public void mapPageLoadsLocalAsset() throws Exception {
        // A bare AppCompatActivity hosts the card, so the map page is started by LocationCard
        // alone.
        Activity host = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        // The location comes from JSON with lat, lng and address_text; the address becomes the map
        // page's title.
        new LocationCard(host).showLocation(PostLocation.from(new JSONObject().put("lat", 30.25).put("lng", 120.16).put("address_text", "西湖")));
        MapActivity map = (MapActivity) StartApp.start(shadowOf(host).getNextStartedActivity());
        assertTrue(shows(map, "西湖"));
        assertEquals("file:///android_asset/map/index.html", shadowOf(map.webView).getLastLoadedUrl());
        assertNotNull(map.getAssets().open("map/index.html"));
        ((MapActivity.Bridge) shadowOf(map.webView).getJavascriptInterface("AndroidBridge")).onPicked(30.2, 120.1);
        // The bridge registered as AndroidBridge is called as the page's script would call it, and
        // idling runs any UI work this queued. The tip shows both coordinates to five decimals:
        // 30.2 as 30.20000 and 120.1 as 120.10000.
        ShadowLooper.idleMainLooper();
        assertTrue(shows(map, "已选择 30.20000, 120.10000"));
    }
}
