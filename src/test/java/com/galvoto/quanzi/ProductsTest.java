/*
 * Robolectric tests drive the second-hand and shop product screens and the shop-order screens
 * against a stub API server that is started before each test and shut down after it. Each test
 * seeds users, shops, products or orders straight into the server through ShopsApi, signs a user
 * in, starts an activity and taps its views through helpers statically imported from ShopsTest. It
 * then waits with await until the screen or the server's stored JSON reaches the expected state.
 * Assertions check both the request counts the server recorded and the fields of the records it
 * keeps.
 */
package com.galvoto.quanzi;

import static com.galvoto.quanzi.ShopsTest.click;
import static com.galvoto.quanzi.ShopsTest.clickInDialog;
import static com.galvoto.quanzi.ShopsTest.dialogShows;
import static com.galvoto.quanzi.ShopsTest.intent;
import static com.galvoto.quanzi.ShopsTest.open;
import static com.galvoto.quanzi.ShopsTest.shows;
import static com.galvoto.quanzi.ShopsTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.galvoto.quanzi.ui.CreateProductActivity;
import com.galvoto.quanzi.ui.MyProductsActivity;
import com.galvoto.quanzi.ui.ProductDetailActivity;
import com.galvoto.quanzi.ui.ProductListActivity;
import com.galvoto.quanzi.ui.ShopOrderConfirmActivity;
import com.galvoto.quanzi.ui.ShopOrderDetailActivity;
import com.galvoto.quanzi.ui.ShopOrderListActivity;

import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import stubs.ApiServer;
import stubs.ShopsApi;
import stubs.Store;

/** Products (二手 and shop products) and shop orders: lists, publishing, buying, and an order's course. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h2400dp")
public class ProductsTest {
    /**
     * Assigned anew before each test; await, status and every ShopsApi call read it.
     */
    ApiServer server;

    @Before
    public void serve() throws Exception {
        server = StartApp.serve(false);
    }

    @After
    public void stop() throws Exception {
        unnamed.ForegroundMonitor.stop();
        server.shutdown();
    }

    /**
     * Hands this test's server to ShopsTest.await, so callers give only the screen and the
     * condition to wait for.
     */
    void await(Activity a, java.util.function.BooleanSupplier done) throws Exception {
        ShopsTest.await(server, a, done);
    }

    @Test
    public void productListOpensFromTheHomeGridAndFiltersByCategory() throws Exception {
        Store.User seller = ShopsApi.user(server, "13800000011");
        // addProduct takes seller, shop (null here, so not a shop product), title, price and
        // stock. The category is put on the returned object after the call, so the category filter
        // below only passes if that object is the record the server serves.
        ShopsApi.addProduct(server, seller, null, "高数课本", 15, 1).put("category", "书籍");
        ShopsApi.addProduct(server, seller, null, "旧台灯", 20, 1).put("category", "生活");
        Activity list = open(StartApp.launch(3), "二手");
        assertTrue(list instanceof ProductListActivity);
        await(list, () -> shows(list, "高数课本") && shows(list, "旧台灯"));
        // The list's first load is exactly one request for page 1 with 20 items.
        assertEquals(1, server.count("GET products?limit=20&page=1"));
        // Lets pending work on the main looper finish before the category chip is tapped.
        StartApp.settle();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        click(list, "书籍");
        // After tapping 书籍 the lamp filed under 生活 must be gone while the textbook stays.
        await(list, () -> shows(list, "高数课本") && !shows(list, "旧台灯"));
    }

    /** 发布 from the list posts the product with a picked picture (uploaded first, its served URL kept); it is on sale, in the list and in 我的二手. */
    @Test
    public void publishAProductAndFindItInMyProducts() throws Exception {
        signIn(server, "13800000012");
        Activity list = StartApp.start(intent(ProductListActivity.class));
        list.findViewById(R.id.btn_publish).performClick();
        CreateProductActivity form = (CreateProductActivity) StartApp.start(shadowOf(list).getNextStartedActivity());
        // Registers a content Uri with the shadow resolver so that reading it yields the bytes
        // decoded from SharedHelpersTest.PNG.
        android.net.Uri picked = android.net.Uri.parse("content://com.galvoto.test.gallery/pick/bike.png");
        shadowOf(form.getContentResolver()).registerInputStream(picked,
                new java.io.ByteArrayInputStream(java.util.Base64.getDecoder().decode(SharedHelpersTest.PNG)));
        ((ViewGroup) form.findViewById(R.id.grid_images)).getChildAt(0).performClick();
        // Delivers the picker's result by hand, with the registered Uri as its data.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new android.content.Intent().setData(picked));
        // Publishing waits for this: the picked image must have been turned into a file before the
        // form is sent.
        await(form, () -> form.imageItems.get(0).file != null);
        form.titleInput.setText("九成新自行车");
        form.descInput.setText("骑了一学期，刹车灵");
        form.priceInput.setText("120");
        form.publishButton.performClick();
        await(form, form::isFinishing);
        assertTrue(shows(form, "发布成功"));
        JSONObject p = ShopsApi.products(server).get(0);
        assertEquals("九成新自行车", p.getString("title"));
        assertEquals(120, p.getDouble("price"), 0);
        assertEquals(ShopsApi.user(server, "13800000012").id, p.getLong("seller_id"));
        // The image is uploaded once, and the product keeps the URL the server gave it rather than
        // the content Uri.
        assertEquals(1, server.count("POST uploads"));
        assertTrue(p.getJSONArray("images").getString(0).startsWith(server.baseUrl() + "files/"));
        Activity mine = StartApp.start(intent(MyProductsActivity.class));
        await(mine, () -> shows(mine, "九成新自行车"));
    }

    /** The seller marks a listing sold from 管理 on its page; it leaves the market list. */
    @Test
    public void sellerMarksAListingSold() throws Exception {
        signIn(server, "13800000018");
        JSONObject p = ShopsApi.addProduct(server, ShopsApi.user(server, "13800000018"), null, "旧台灯", 20, 1);
        Activity detail = StartApp.start(intent(ProductDetailActivity.class).putExtra("product_id", p.getLong("id")));
        // The manage button only shows once the product has loaded and the signed-in user is seen
        // as its seller.
        await(detail, () -> detail.findViewById(R.id.btn_manage).isShown());
        detail.findViewById(R.id.btn_manage).performClick();
        // Picks the menu entry, then the confirm sheet has to be accepted before anything is sent.
        clickInDialog("标记为已售出");
        confirmSheet();
        await(detail, () -> shows(detail, "已标记为已售出"));
        // Reading the status from the object returned at seeding works because that object is the
        // server's stored record.
        assertEquals("sold", p.getString("status"));
        Activity list = StartApp.start(intent(ProductListActivity.class));
        // The absence check below means nothing until the list has made its one request.
        await(list, () -> server.count("GET products?limit=20&page=1") == 1);
        assertTrue(!shows(list, "旧台灯"));
    }

    /**
     * Each step fixes the field the previous step failed on, so the next check is the one that
     * fires: title under 2 characters, description under 5, then a price that is not a number. No
     * publish request is sent for any of them.
     */
    @Test
    public void publishFormChecksTitleDescriptionAndPrice() throws Exception {
        signIn(server, "13800000012");
        CreateProductActivity form = (CreateProductActivity) StartApp.start(intent(CreateProductActivity.class));
        form.titleInput.setText("a");
        form.publishButton.performClick();
        assertTrue(shows(form, "标题至少 2 个字"));
        form.titleInput.setText("自行车");
        form.descInput.setText("abc");
        form.publishButton.performClick();
        assertTrue(shows(form, "描述至少 5 个字"));
        form.descInput.setText("骑了一学期");
        form.priceInput.setText("x");
        form.publishButton.performClick();
        assertTrue(shows(form, "请填写正确的价格"));
        assertEquals(0, server.count("POST products"));
    }

    /** 立即购买 on a shop product: the form checks the receiver, the order is placed and shows in 我的订单. */
    @Test
    public void buyAShopProductAndSeeTheOrder() throws Exception {
        Store.User owner = ShopsApi.user(server, "13800000013");
        JSONObject shop = ShopsApi.addShop(server, owner, "阿强杂货");
        // Stock 1, so the single order placed below brings it to 0.
        JSONObject water = ShopsApi.addProduct(server, owner, shop, "矿泉水", 2, 1);
        signIn(server, "13800000014");
        Activity detail = StartApp.start(intent(ProductDetailActivity.class).putExtra("product_id", water.getLong("id")));
        await(detail, () -> detail.findViewById(R.id.btn_buy).isShown());
        detail.findViewById(R.id.btn_buy).performClick();
        ShopOrderConfirmActivity form = (ShopOrderConfirmActivity) StartApp.start(shadowOf(detail).getNextStartedActivity());
        // One character is below the 2-character minimum for the receiver's name.
        form.nameInput.setText("a");
        form.submitButton.performClick();
        assertTrue(shows(form, "收货人需为 2-50 字"));
        form.nameInput.setText("李四");
        form.phoneInput.setText("13900002222");
        form.addressInput.setText("学院路 8 号 2 栋");
        form.submitButton.performClick();
        // The alert dialog appears once the order is placed; the server's stored order is checked
        // only after that.
        await(form, () -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        JSONObject order = ShopsApi.orders(server).get(0);
        assertEquals("pending", order.getString("status"));
        assertEquals("学院路 8 号 2 栋", order.getString("receiver_address"));
        assertEquals(0, ShopsApi.products(server).get(0).getInt("stock"));
        // The dialog's positive button starts the order list; idling records that start before it
        // is read.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Activity orders = StartApp.start(shadowOf(form).getNextStartedActivity());
        assertTrue(orders instanceof ShopOrderListActivity);
        await(orders, () -> shows(orders, "矿泉水") && shows(orders, "待接单"));
    }

    /** The seller accepts and ships, the buyer confirms receipt and reviews; the order's page shows the review. */
    @Test
    public void orderGoesFromAcceptToReview() throws Exception {
        signIn(server, "13800000015");
        Store.User owner = ShopsApi.user(server, "13800000015");
        JSONObject shop = ShopsApi.addShop(server, owner, "阿强杂货");
        // Stock 5; the order is placed straight on the server for the buyer, without going through
        // the screens.
        JSONObject water = ShopsApi.addProduct(server, owner, shop, "矿泉水", 2, 5);
        long id = ShopsApi.placeOrder(server, ShopsApi.user(server, "13800000016"), water).getLong("id");

        // With shop_id the list is the seller's view of the shop's orders; the buyer's list
        // further down starts without it.
        Activity sells = StartApp.start(intent(ShopOrderListActivity.class).putExtra("shop_id", shop.getLong("id")));
        await(sells, () -> ShopsTest.has(sells, "接单"));
        click(sells, "接单");
        confirmSheet();
        // Accepting moves the order from pending to confirmed, and only then does the 发货 action
        // appear.
        await(sells, () -> "confirmed".equals(status(id)) && ShopsTest.has(sells, "发货"));
        click(sells, "发货");
        AlertDialog ship = ShadowAlertDialog.getLatestAlertDialog();
        // The ship dialog's fields come in the depth-first order edits collects them: carrier
        // first, tracking number second.
        List<EditText> fields = edits(ship.getWindow().getDecorView(), new java.util.ArrayList<>());
        fields.get(0).setText("顺丰");
        fields.get(1).setText("SF1234567");
        ship.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(sells, () -> "shipped".equals(status(id)));
        assertEquals("SF1234567", ShopsApi.order(server, id).getString("tracking_no"));

        // Switches the signed-in user to the buyer, who acts on the same order.
        signIn(server, "13800000016");
        Activity buys = StartApp.start(intent(ShopOrderListActivity.class));
        await(buys, () -> ShopsTest.has(buys, "确认收货"));
        click(buys, "确认收货");
        confirmSheet();
        await(buys, () -> "completed".equals(status(id)) && ShopsTest.has(buys, "评价"));
        click(buys, "评价");
        AlertDialog review = ShadowAlertDialog.getLatestAlertDialog();
        edits(review.getWindow().getDecorView(), new java.util.ArrayList<>()).get(0).setText("水很甜，送得快");
        review.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits on the request count, because the review only shows on the order's page opened
        // next.
        await(buys, () -> server.count("POST shop-orders/" + id + "/review") == 1);
        click(buys, "矿泉水");
        Activity page = StartApp.start(shadowOf(buys).getNextStartedActivity());
        assertTrue(page instanceof ShopOrderDetailActivity);
        await(page, () -> shows(page, "水很甜，送得快") && shows(page, "已完成"));
    }

    @Test
    public void buyerCancelsAPendingOrderAndTheStockComesBack() throws Exception {
        // Stock 1, taken by the order placed below.
        Store.User owner = ShopsApi.user(server, "13800000015");
        JSONObject water = ShopsApi.addProduct(server, owner, ShopsApi.addShop(server, owner, "阿强杂货"), "矿泉水", 2, 1);
        signIn(server, "13800000017");
        long id = ShopsApi.placeOrder(server, ShopsApi.user(server, "13800000017"), water).getLong("id");
        Activity buys = StartApp.start(intent(ShopOrderListActivity.class));
        await(buys, () -> ShopsTest.has(buys, "取消订单"));
        click(buys, "取消订单");
        confirmSheet();
        await(buys, () -> shows(buys, "订单已取消"));
        assertEquals("cancelled", status(id));
        // Cancelling a pending order puts its quantity back, so the stock returns to 1.
        assertEquals(1, water.getInt("stock"));
    }

    String status(long id) {
        // optString gives an empty string when the order has no status, so the waits that compare
        // it keep polling instead of throwing.
        return ShopsApi.order(server, id).optString("status");
    }

    /** Taps the confirm button of the sheet on screen. */
    static void confirmSheet() {
        // Acts on whichever dialog was shown last, so it must be called right after the action
        // that opened the sheet.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.sheet_confirm).performClick();
        // Runs the work the confirm click posted to the main looper before the caller goes on.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Walks the tree depth-first, parents before children, appending every EditText to out and
     * returning the same list; a view with no EditText leaves out unchanged.
     */
    static List<EditText> edits(View view, List<EditText> out) {
        if (view instanceof EditText) out.add((EditText) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) edits(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }
}
