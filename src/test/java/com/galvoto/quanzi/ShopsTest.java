/*
 * Robolectric tests of the shop screens against a local ApiServer: each test seeds users, shops,
 * products and orders through ShopsApi, signs in where it needs to, starts activities through
 * StartApp and waits until the expected text, dialog or request count appears. The static helpers
 * at the bottom find views by their visible text, click them or their nearest clickable ancestor,
 * and then idle the main looper so the effects of the click have run. The tall 480 x 2400 dp
 * screen set by the qualifiers gives long pages room to lay out their views, and the text checks
 * can only see views that exist and are VISIBLE.
 */
package com.galvoto.quanzi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvoto.quanzi.ui.CreateShopActivity;
import com.galvoto.quanzi.ui.ShopDetailActivity;
import com.galvoto.quanzi.ui.ShopListActivity;
import com.galvoto.quanzi.ui.ShopMapActivity;
import com.galvoto.quanzi.ui.ShopStatsActivity;
import com.galvoto.quanzi.ui.ShopWorkbenchActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubs.ApiServer;
import stubs.ShopsApi;
import stubs.Store;

/** Shops: the list, a shop's page, the map's check-in, applying for a shop, the workbench and stats. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2400dp")
public class ShopsTest {
    /**
     * Read by the instance await wrapper; the static helpers take a server argument instead.
     */
    ApiServer server;

    @Before
    public void serve() throws Exception {
        // Runs before every test, so each test seeds its own data on the server this returns.
        server = StartApp.serve(false);
    }

    @After
    public void stop() throws Exception {
        // ForegroundMonitor.stop is a static call, so the monitor's state is class-wide and is
        // reset here after each test, before the server goes down.
        unnamed.ForegroundMonitor.stop();
        server.shutdown();
    }

    @Test
    public void shopListOpensFromTheHomeGridAndFiltersByCategory() throws Exception {
        Store.User owner = ShopsApi.user(server, "13800000001");
        // Only the first shop gets the 美食 category, so it alone should remain after the filter.
        ShopsApi.addShop(server, owner, "老王水果").put("category", "美食");
        ShopsApi.addShop(server, owner, "小李文具");
        // open clicks the cell labelled 店铺 on the launched screen and starts whatever that click
        // opened.
        Activity list = open(StartApp.launch(3), "店铺");
        assertTrue(list instanceof ShopListActivity);
        await(list, () -> shows(list, "老王水果") && shows(list, "小李文具"));
        // The first load asks once for page 1 with a limit of 20 and no category.
        assertEquals(1, server.count("GET shops?limit=20&page=1"));
        StartApp.settle(); // the category chips come from their own call
        ShadowLooper.idleMainLooper();
        // Tapping the 美食 chip must reload the list so that only the shop in that category remains.
        click(list, "美食");
        await(list, () -> shows(list, "老王水果") && !shows(list, "小李文具"));
    }

    @Test
    public void followedShopsAskASignedOutUserToSignIn() throws Exception {
        Activity list = StartApp.start(intent(ShopListActivity.class));
        // No shops are seeded, so either the empty-list text or the single first-page request
        // shows the list has settled.
        await(list, () -> shows(list, "还没有") || server.count("GET shops?limit=20&page=1") == 1);
        StartApp.settle(); // the first list's answer lands before the tab changes
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // Signed out, the 关注 tab must ask for sign-in, and the zero count below proves no request
        // for followed shops went out.
        click(list, "关注");
        await(list, () -> shows(list, "登录后查看你关注的店铺"));
        assertEquals(0, server.count("GET shops/following?limit=20&page=1"));
    }

    /** Signed in, 关注 lists the shops one follows and 新品 their products on sale. */
    @Test
    public void followedShopsAndTheirNewProductsAreListed() throws Exception {
        Store.User owner = ShopsApi.user(server, "13800000001");
        JSONObject fruit = ShopsApi.addShop(server, owner, "老王水果");
        ShopsApi.addShop(server, owner, "小李文具");
        ShopsApi.addProduct(server, owner, fruit, "红富士苹果", 5, 10);
        signIn(server, "13800000002");
        // The follow is stored for 13800000002, the same user who is signed in.
        ShopsApi.follow(server, fruit.getLong("id"), ShopsApi.user(server, "13800000002"));
        Activity list = StartApp.start(intent(ShopListActivity.class));
        // 关注 must list only the followed shop, and 新品 must list that shop's product.
        click(list, "关注");
        await(list, () -> shows(list, "老王水果") && !shows(list, "小李文具"));
        click(list, "新品");
        await(list, () -> shows(list, "红富士苹果"));
    }

    @Test
    public void shopPageShowsTheShopAndItsProductsAndFollows() throws Exception {
        Store.User owner = ShopsApi.user(server, "13800000001");
        JSONObject shop = ShopsApi.addShop(server, owner, "老王水果");
        ShopsApi.addProduct(server, owner, shop, "红富士苹果", 5, 10);
        signIn(server, "13800000003");
        Activity page = StartApp.start(intent(ShopDetailActivity.class).putExtra("shop_id", shop.getLong("id")));
        // Both the product and the follow button must be on screen before the tap.
        await(page, () -> shows(page, "红富士苹果") && shows(page, "关注店铺"));
        click(page, "关注店铺");
        await(page, () -> shows(page, "已关注"));
        // A fresh page for the same shop proves the follow was stored on the server and not only
        // toggled on screen, since it shows 已关注 and a follower count of 1.
        Activity again = StartApp.start(intent(ShopDetailActivity.class).putExtra("shop_id", shop.getLong("id")));
        await(again, () -> shows(again, "已关注") && shows(again, "1 关注"));
        // Share starts a chooser, and the intent it wraps must carry text with the shop's name and
        // its URL on the server.
        again.findViewById(R.id.btn_share).performClick();
        await(again, () -> shadowOf(again).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(again).getNextStartedActivity();
        assertEquals(chooser.toString(), Intent.ACTION_CHOOSER, chooser.getAction());
        // EXTRA_INTENT is the inner intent that the chooser wraps, and its EXTRA_TEXT is the text
        // being shared.
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("老王水果") && text.contains(server.urlOf("shops/" + shop.getLong("id"))));
    }

    /** A seller's profile counts their shops and on-sale listings; each count opens the list. */
    @Test
    public void aUsersShopsAndProductsAreListed() throws Exception {
        Store.User owner = ShopsApi.user(server, "13800000009");
        JSONObject shop = ShopsApi.addShop(server, owner, "老王水果");
        // Both products have no shop; the second is then marked sold, so only the first may be
        // counted and listed.
        ShopsApi.addProduct(server, owner, null, "旧吉他", 200, 1);
        ShopsApi.addProduct(server, owner, null, "旧书桌", 50, 1).put("status", "sold");
        Activity profile = StartApp.start(intent(com.galvoto.quanzi.ui.UserProfileActivity.class).putExtra("user_id", owner.id));
        await(profile, () -> profile.findViewById(R.id.stat_shop).isShown() && profile.findViewById(R.id.stat_product).isShown());
        // Each count is 1: one shop, and one product because the sold one is left out.
        assertEquals("1", ((TextView) profile.findViewById(R.id.count_shop)).getText().toString());
        assertEquals("1", ((TextView) profile.findViewById(R.id.count_product)).getText().toString());
        profile.findViewById(R.id.stat_shop).performClick();
        // The profile's shop count starts UserShopsActivity, and tapping a shop there must start a
        // page with that shop's id as shop_id.
        Activity shops = StartApp.start(shadowOf(profile).getNextStartedActivity());
        assertTrue(shops instanceof com.galvoto.quanzi.ui.UserShopsActivity);
        await(shops, () -> shows(shops, "老王水果"));
        click(shops, "老王水果");
        // getLongExtra falls back to 0 when shop_id is missing, so a missing extra fails this
        // comparison.
        assertEquals(shop.getLong("id"), shadowOf(shops).getNextStartedActivity().getLongExtra("shop_id", 0));
        // getNextStartedActivity already took the earlier intent off the queue, so this call reads
        // the one the product count starts.
        profile.findViewById(R.id.stat_product).performClick();
        Activity products = StartApp.start(shadowOf(profile).getNextStartedActivity());
        assertTrue(products instanceof com.galvoto.quanzi.ui.UserProductsActivity);
        await(products, () -> shows(products, "旧吉他"));
        assertFalse(shows(products, "旧书桌"));
    }

    /** The owner edits the shop from its page: the form is filled from the server, the change is saved. */
    @Test
    public void ownerEditsTheShop() throws Exception {
        signIn(server, "13800000010");
        // The returned JSONObject is read again at the end to see the saved values, so put here
        // writes the description into the record the server keeps.
        JSONObject shop = ShopsApi.addShop(server, ShopsApi.user(server, "13800000010"), "阿强杂货").put("description", "老街口的小卖部");
        Activity page = StartApp.start(intent(ShopDetailActivity.class).putExtra("shop_id", shop.getLong("id")));
        // findViewById is checked for null before isShown is called on it.
        await(page, () -> page.findViewById(R.id.btn_edit) != null && page.findViewById(R.id.btn_edit).isShown());
        page.findViewById(R.id.btn_edit).performClick();
        CreateShopActivity form = (CreateShopActivity) StartApp.start(shadowOf(page).getNextStartedActivity());
        // The form loads the shop and fills in its description, and the test waits for that before
        // it edits the field.
        await(form, () -> "老街口的小卖部".equals(form.descInput.getText().toString()));
        form.descInput.setText("老街口的小卖部，早七点开门");
        form.submitButton.performClick();
        // Saving closes the form, and the 已保存 tip is still found in the finishing form's views.
        await(form, form::isFinishing);
        assertTrue(shows(form, "已保存"));
        assertEquals("老街口的小卖部，早七点开门", shop.getString("description"));
        // The type stays personal after the edit.
        assertEquals("personal", shop.getString("type"));
    }

    /** The owner publishes from the shop page: the product goes to the shop with its stock and shows there. */
    @Test
    public void ownerPublishesAShopProduct() throws Exception {
        signIn(server, "13800000010");
        JSONObject shop = ShopsApi.addShop(server, ShopsApi.user(server, "13800000010"), "阿强杂货");
        Activity page = StartApp.start(intent(ShopDetailActivity.class).putExtra("shop_id", shop.getLong("id")));
        await(page, () -> page.findViewById(R.id.btn_publish_product).isShown());
        page.findViewById(R.id.btn_publish_product).performClick();
        com.galvoto.quanzi.ui.CreateProductActivity form =
                (com.galvoto.quanzi.ui.CreateProductActivity) StartApp.start(shadowOf(page).getNextStartedActivity());
        form.titleInput.setText("冰红茶");
        form.descInput.setText("500 毫升，冰镇的");
        form.priceInput.setText("3.5");
        form.stockInput.setText("24");
        form.publishButton.performClick();
        await(form, form::isFinishing);
        assertTrue(shows(form, "已上架"));
        // The only product on the server is the one just published, stored with the shop's id and
        // a stock of 24 parsed from the field.
        JSONObject p = ShopsApi.products(server).get(0);
        assertEquals(shop.getLong("id"), p.getLong("shop_id"));
        assertEquals(24, p.getInt("stock"));
        // A fresh page for the shop must list the new product.
        Activity again = StartApp.start(intent(ShopDetailActivity.class).putExtra("shop_id", shop.getLong("id")));
        await(again, () -> shows(again, "冰红茶"));
    }

    @Test
    public void shopPageWithoutAShopIdClosesWithATip() throws Exception {
        // Without a shop_id extra the page finishes at once and shows the tip about the missing
        // ID.
        Activity page = StartApp.start(intent(ShopDetailActivity.class));
        assertTrue(page.isFinishing());
        assertTrue(shows(page, "打不开这家店铺（缺少店铺 ID）"));
    }

    /** Me → 我的店铺 without a shop offers to open one; the application is sent; then 我的店铺 opens the shop. */
    @Test
    public void applyForAShopFromMeAndThenOpenIt() throws Exception {
        signIn(server, "13800000004");
        Activity main = StartApp.launch(3);
        click(main, "我的");
        await(main, () -> shows(main, "我的店铺"));
        click(main, "我的店铺");
        // With no shop yet, 我的店铺 opens a dialog whose 去开店 button starts the application form.
        await(main, () -> dialogShows("去开店"));
        clickInDialog("去开店");
        CreateShopActivity form = (CreateShopActivity) StartApp.start(shadowOf(main).getNextStartedActivity());
        // The form counts as ready once shops/mine has been requested twice in all and
        // shops/categories once.
        await(form, () -> server.count("GET shops/mine") == 2 && server.count("GET shops/categories") == 1);
        // A one-character name is refused on the form before anything is sent, with the
        // two-character minimum message.
        form.nameInput.setText("a");
        form.submitButton.performClick();
        assertTrue(shows(form, "店铺名称至少 2 个字"));
        form.nameInput.setText("小店测试");
        form.submitButton.performClick();
        await(form, form::isFinishing);
        assertTrue(shows(form, "已提交申请，审核通过后就能开店了"));
        // The stored application has the typed name, a status of pending and a type of personal.
        JSONObject shop = ShopsApi.shops(server).get(0);
        assertEquals("小店测试", shop.getString("name"));
        assertEquals("pending", shop.getString("status"));
        assertEquals("personal", shop.getString("type"));
        // Tapped again, 我的店铺 now opens the shop page directly, even though the shop is still
        // pending.
        click(main, "我的店铺");
        await(main, () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ShopDetailActivity.class.getName(), next.getComponent().getClassName());
        Activity page = StartApp.start(next);
        await(page, () -> shows(page, "小店测试"));
    }

    /** A refused application re-enables 提交 with the server's message, and a second tap sends again. */
    @Test
    public void refusedApplicationShowsWhyAndCanBeSentAgain() throws Exception {
        signIn(server, "13800000005");
        CreateShopActivity form = (CreateShopActivity) StartApp.start(intent(CreateShopActivity.class));
        await(form, () -> server.count("GET shops/mine") == 1);
        // The shop is added on the server after the form's own shops/mine check, so the form does
        // not know of it and the server refuses the application.
        ShopsApi.addShop(server, ShopsApi.user(server, "13800000005"), "先开的店");
        form.nameInput.setText("第二家店");
        form.submitButton.performClick();
        // The server's refusal message, which names the existing shop, is shown in the form.
        await(form, () -> shows(form, "你已拥有店铺「先开的店」"));
        assertTrue(form.submitButton.isEnabled());
        form.submitButton.performClick();
        // Submit works again after the refusal, so a second tap makes a second POST shops/apply.
        await(form, () -> server.count("POST shops/apply") == 2);
    }

    /** The owner's shop page leads to the workbench (orders to handle) and the stats, which count a share; another user gets the refusal. */
    @Test
    public void ownerSeesWorkbenchAndStatsAndOthersAreRefused() throws Exception {
        signIn(server, "13800000006");
        Store.User owner = ShopsApi.user(server, "13800000006");
        JSONObject shop = ShopsApi.addShop(server, owner, "阿强杂货");
        JSONObject water = ShopsApi.addProduct(server, owner, shop, "矿泉水", 2, 3);
        // One order from another user gives the workbench one order to accept.
        ShopsApi.placeOrder(server, ShopsApi.user(server, "13800000007"), water);
        Activity page = StartApp.start(intent(ShopDetailActivity.class).putExtra("shop_id", shop.getLong("id")));
        await(page, () -> page.findViewById(R.id.btn_manage_shop).isShown());
        page.findViewById(R.id.btn_manage_shop).performClick();
        Activity bench = StartApp.start(shadowOf(page).getNextStartedActivity());
        assertTrue(bench instanceof ShopWorkbenchActivity);
        await(bench, () -> shows(bench, "件事等你处理"));
        // The value child of cell_accept shows that one order.
        assertEquals("1", ((TextView) bench.findViewById(R.id.cell_accept).findViewById(R.id.value)).getText().toString());
        // This share from the owner's page is the one the stats count under cell_shares.
        page.findViewById(R.id.btn_share).performClick();
        await(page, () -> shadowOf(page).peekNextStartedActivity() != null);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(page).getNextStartedActivity().getAction());
        page.findViewById(R.id.btn_stats).performClick();
        ShopStatsActivity stats = (ShopStatsActivity) StartApp.start(shadowOf(page).getNextStartedActivity());
        // Stats are read only after cell_on_sale shows 1, the one product on sale.
        await(stats, () -> "1".equals(((TextView) stats.findViewById(R.id.cell_on_sale).findViewById(R.id.value)).getText().toString()));
        assertEquals("1", ((TextView) stats.findViewById(R.id.cell_shares).findViewById(R.id.value)).getText().toString());

        // The customer, signed in and opening the same stats page, must get the owner-only
        // refusal.
        signIn(server, "13800000007");
        ShopStatsActivity other = (ShopStatsActivity) StartApp.start(intent(ShopStatsActivity.class).putExtra("shop_id", shop.getLong("id")));
        await(other, () -> shows(other, "只有店主本人可以这样做"));
    }

    /** The map lists the shops near the device's fix; checking in near one succeeds, one 1 km away is refused. */
    @Test
    public void mapListsNearbyShopsAndChecksIn() throws Exception {
        Store.User owner = ShopsApi.user(server, "13800000001");
        // 0.0010° north of the fix at the same longitude is about 111 m (0.0010 × about 111 km per
        // degree), the distance in the success tip.
        ShopsApi.addShop(server, owner, "河边咖啡").put("lat", 48.8600).put("lng", 2.3500);
        // 0.0100° north is about 1.1 km, close enough to be listed but too far to check in.
        ShopsApi.addShop(server, owner, "桥头面馆").put("lat", 48.8690).put("lng", 2.3500);
        // 0.0910° north is about 10 km, outside the nearby list.
        ShopsApi.addShop(server, owner, "城外农庄").put("lat", 48.9500).put("lng", 2.3500);
        signIn(server, "13800000008");
        Context app = RuntimeEnvironment.getApplication();
        // Both location permissions are granted up front, so the map can read the fix set below
        // without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(48.8590);
        fix.setLongitude(2.3500);
        fix.setTime(System.currentTimeMillis());
        // The fix is put in place as the GPS provider's last known location before the list and
        // map screens start.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        Activity list = StartApp.start(intent(ShopListActivity.class));
        list.findViewById(R.id.btn_nearby).performClick();
        Activity map = StartApp.start(shadowOf(list).getNextStartedActivity());
        assertTrue(map instanceof ShopMapActivity);
        await(map, () -> shows(map, "河边咖啡") && shows(map, "桥头面馆"));
        assertFalse(shows(map, "城外农庄"));
        // Taps the first 打卡 found in view order, and success must report 111 米, the distance of
        // the nearest shop.
        click(map, "打卡");
        await(map, () -> shows(map, "打卡成功 · 距店 111 米") && shows(map, "今日已打卡"));
        // A second 打卡 tap must end in the 暂时无法打卡 dialog, the refusal meant for the shop about 1.1
        // km away.
        click(map, "打卡");
        await(map, () -> dialogShows("暂时无法打卡"));
    }

    // ---- helpers (the other tests of this area use them too) ----

    /** StartApp.signIn, leaving out the set-a-password page it opens for a new account. */
    static void signIn(ApiServer server, String phone) throws Exception {
        // The loop that follows pops each intent the sign-in screen started until none is left, so
        // none of them is ever opened.
        Activity login = StartApp.signIn(server, phone);
        while (shadowOf(login).getNextStartedActivity() != null) ;
    }

    static Intent intent(Class<?> type) {
        // Built on the application context, so no running activity is needed.
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    /** StartApp.await, printing the screen and the server log when it times out. */
    void await(Activity a, java.util.function.BooleanSupplier done) throws Exception {
        await(server, a, done);
    }

    /**
     * Waits through StartApp.await; on an AssertionError it prints the activity's view tree, the
     * latest dialog if it is still showing, and every server log line, then rethrows the same
     * error so the test still fails.
     */
    static void await(ApiServer server, Activity a, java.util.function.BooleanSupplier done) throws Exception {
        try {
            StartApp.await(done);
        } catch (AssertionError e) {
            StringBuilder out = new StringBuilder("== " + a.getClass().getSimpleName() + " ==\n");
            StartApp.print(a.getWindow().getDecorView(), 0, out);
            Dialog d = ShadowDialog.getLatestDialog();
            // A dialog that has been dismissed is left out of the dump.
            if (d != null && d.isShowing()) StartApp.print(d.getWindow().getDecorView(), 0, out.append("== dialog ==\n"));
            for (String line : server.log()) out.append(line).append('\n');
            System.out.println(out);
            throw e;
        }
    }

    /** Clicks the view showing text in a (or its clickable parent) and opens the activity that starts. */
    static Activity open(Activity a, String text) throws Exception {
        click(a, text);
        Intent next = shadowOf(a).getNextStartedActivity();
        // Fails with "nothing opened by" and the text when the click started no activity.
        assertNotNull("nothing opened by " + text, next);
        return StartApp.start(next);
    }

    static void click(Activity a, String text) {
        click(a.getWindow().getDecorView(), text);
    }

    /**
     * Climbs from the view showing the text to its nearest clickable ancestor, because a label
     * inside a row or chip is often not clickable itself; if none is clickable, the loop stops at
     * the topmost View and clicks that. The main looper is idled afterwards so work posted by the
     * click runs before the caller checks.
     */
    static void click(View root, String text) {
        View v = find(root, text);
        assertNotNull("no view shows " + text, v);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Searches only the views of the most recently shown dialog, so a dialog must have been shown
     * first.
     */
    static void clickInDialog(String text) {
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    /**
     * False when no dialog has been shown or the latest one is no longer showing; the text is
     * matched as a substring.
     */
    static boolean dialogShows(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && contains(d.getWindow().getDecorView(), text);
    }

    /** Whether a visible view of a shows exactly text. */
    static boolean has(Activity a, String text) {
        // Goes through find, so text inside a hidden parent does not count.
        return find(a.getWindow().getDecorView(), text) != null;
    }

    /** Whether a visible view of a shows text within its text. */
    static boolean shows(Activity a, String text) {
        return contains(a.getWindow().getDecorView(), text);
    }

    /**
     * Substring match on each VISIBLE TextView, depth-first, stopping at the first hit; a hidden
     * group hides its whole subtree.
     */
    static boolean contains(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return false;
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (contains(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** The first visible view whose text is exactly text. */
    static View find(View view, String text) {
        // Depth-first in child order, returning the first match or null; buttons are TextViews, so
        // their labels are found too.
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
