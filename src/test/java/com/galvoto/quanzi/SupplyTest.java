package com.galvoto.quanzi;

import static com.galvoto.quanzi.ShopsTest.click;
import static com.galvoto.quanzi.ShopsTest.intent;
import static com.galvoto.quanzi.ShopsTest.open;
import static com.galvoto.quanzi.ShopsTest.shows;
import static com.galvoto.quanzi.ShopsTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.galvoto.quanzi.ui.CreateSupplyActivity;
import com.galvoto.quanzi.ui.SupplyDetailActivity;
import com.galvoto.quanzi.ui.SupplyListActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.ApiServer;
import stubs.ShopsApi;

/** Supply (供需): the list with today's prices, publishing, checks, and closing one's own post. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2400dp")
public class SupplyTest {
    ApiServer server;

    @Before
    public void serve() throws Exception {
        server = StartApp.serve(false);
    }

    @After
    public void stop() throws Exception {
        // Stops the realtime link that launched screens may have started, before the server it
        // talks to goes away.
        unnamed.ForegroundMonitor.stop();
        server.shutdown();
    }

    /**
     * Binds ShopsTest.await to this test's server so that callers only pass the activity and the
     * condition.
     */
    void await(Activity a, java.util.function.BooleanSupplier done) throws Exception {
        ShopsTest.await(server, a, done);
    }

    @Test
    public void supplyListOpensFromTheHomeGridAndAPostShowsInMine() throws Exception {
        // The seeded post belongs to another user (…021, not the signed-in …022). It must show in
        // the list with its price of 1.5 per 斤, yet it must be left out of the "mine" list at the
        // end.
        ShopsApi.addSupply(server, ShopsApi.user(server, "13800000021"), "produce", "新鲜土豆", 1.5);
        signIn(server, "13800000022");
        // Launches for 3 s of app clock so that the splash can hand over to MainActivity, then
        // opens 供需 from there.
        Activity list = open(StartApp.launch(3), "供需");
        assertTrue(list instanceof SupplyListActivity);
        await(list, () -> shows(list, "新鲜土豆") && shows(list, "新鲜土豆 1.5 元/斤"));
        list.findViewById(R.id.btn_publish).performClick();
        // performClick only records the intent; StartApp.start builds the form from that recorded
        // intent.
        CreateSupplyActivity form = (CreateSupplyActivity) StartApp.start(shadowOf(list).getNextStartedActivity());
        form.titleInput.setText("收玉米");
        form.contentInput.setText("收今年的新玉米，量大上门");
        form.contactInput.setText("13900003333");
        form.submitButton.performClick();
        // Submitting is asynchronous, so the test waits for the form to finish itself rather than
        // checking right after the click.
        await(form, form::isFinishing);
        assertTrue(shows(form, "已发布"));
        // The test expects the seeded post at index 0, so the post published here is the second
        // stored, at index 1.
        JSONObject post = ShopsApi.supply(server).get(1);
        assertEquals("收玉米", post.getString("title"));
        // No kind was set on the form, yet 'produce' is expected here.
        assertEquals("produce", post.getString("kind"));
        list.findViewById(R.id.btn_mine).performClick();
        Activity mine = StartApp.start(shadowOf(list).getNextStartedActivity());
        // Own posts only: the new 收玉米 must be shown and the other user's 新鲜土豆 must not.
        await(mine, () -> shows(mine, "收玉米") && !shows(mine, "新鲜土豆"));
    }

    /** A price that is not a number (a lone decimal point) is refused with a tip, and nothing is posted. */
    @Test
    public void priceThatIsNotANumberIsRefused() throws Exception {
        signIn(server, "13800000024");
        CreateSupplyActivity form = (CreateSupplyActivity) StartApp.start(intent(CreateSupplyActivity.class));
        form.titleInput.setText("收玉米");
        form.contentInput.setText("收今年的新玉米，量大上门");
        form.contactInput.setText("13900003333");
        form.priceInput.setText(".");
        form.submitButton.performClick();
        // Checked right after the click with no wait, so the refusal has to happen on the click
        // itself.
        assertTrue(shows(form, "价格格式不对，请填写数字"));
        // Lets any request in flight finish, so a count of 0 means nothing was sent, not merely
        // not yet sent.
        StartApp.settle();
        assertEquals(0, server.count("POST supply/posts"));
    }

    /** The form refuses a short title; the owner closes a post from 更多 and it leaves the list. */
    @Test
    public void shortTitleIsRefusedAndTheOwnerClosesAPost() throws Exception {
        signIn(server, "13800000023");
        CreateSupplyActivity form = (CreateSupplyActivity) StartApp.start(intent(CreateSupplyActivity.class));
        form.titleInput.setText("a");
        form.submitButton.performClick();
        // A one-letter title is refused on the click, before any request.
        assertTrue(shows(form, "标题至少 2 个字"));
        // The post is owned by the signed-in user (same phone, …023) so that its detail page
        // offers closing; a price of 0 is accepted by the seeding call.
        JSONObject post = ShopsApi.addSupply(server, ShopsApi.user(server, "13800000023"), "labor", "招摘果工", 0);
        Activity page = StartApp.start(intent(SupplyDetailActivity.class).putExtra("supply_id", post.getLong("id")));
        await(page, () -> shows(page, "招摘果工"));
        page.findViewById(R.id.btn_more).performClick();
        // Two steps: the menu item from 更多, then the confirm button of the dialog that follows.
        ShopsTest.clickInDialog("关闭这条信息");
        ShopsTest.clickInDialog("关闭");
        // Polls the post object that addSupply returned, which the test expects the server to mark
        // "closed".
        await(page, () -> "closed".equals(post.optString("status")));
        Activity list = StartApp.start(intent(SupplyListActivity.class));
        // Waiting for exactly one first-page fetch makes sure the list shows the server's answer
        // before the check below.
        await(list, () -> server.count("GET supply/posts?page=1&limit=20") == 1);
        assertTrue(!shows(list, "招摘果工"));
    }
}
