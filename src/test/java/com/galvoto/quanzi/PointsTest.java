/*
 * Exercises the points screens end to end against a local ApiServer, with each test signing in one
 * phone number. signIn keeps the server's own Store.User record as me, so setting its fields seeds
 * server state and reading them checks what the server stored. Screens are started with
 * StartApp.start on an intent built by open, then driven by clicks or by text through
 * ProfileTest's tap, shows and tapInDialog. StartApp.await polls until a condition holds. Results
 * are read from the last toast, from view text, and from server.count or ProfileApi lookups, with
 * partView and inDialog as local search helpers.
 */
package com.galvoto.quanzi;

import static com.galvoto.quanzi.ProfileTest.find;
import static com.galvoto.quanzi.ProfileTest.next;
import static com.galvoto.quanzi.ProfileTest.shows;
import static com.galvoto.quanzi.ProfileTest.tap;
import static com.galvoto.quanzi.ProfileTest.tapInDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import com.galvoto.quanzi.ui.AchievementsActivity;
import com.galvoto.quanzi.ui.CardRedeemActivity;
import com.galvoto.quanzi.ui.CertificationActivity;
import com.galvoto.quanzi.ui.CertificationCenterActivity;
import com.galvoto.quanzi.ui.CheckinActivity;
import com.galvoto.quanzi.ui.InviteActivity;
import com.galvoto.quanzi.ui.MallActivity;
import com.galvoto.quanzi.ui.TasksActivity;
import com.galvoto.quanzi.ui.VipActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.Base64;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.ApiServer;
import stubs.ProfileApi;
import stubs.Store;
import unnamed.ForegroundMonitor;
import unnamed.SessionManager;
import unnamed.ToastUtil;

/** Points: check-in, tasks, achievements, VIP, card keys, the points mall, invites, and certification. */
@RunWith(RobolectricTestRunner.class)
public class PointsTest {
    ApiServer server;
    Store.User me;

    @Before
    public void signIn() throws Exception {
        server = StartApp.serve(false);
        // The user is looked up on the server by the signed-in token, so me is the server's
        // record, not a copy parsed from a response.
        me = server.userOf(SessionManager.getInstance(StartApp.signIn(server, "13800009001")).getToken());
    }

    @After
    public void stop() throws Exception {
        ForegroundMonitor.stop();
        server.shutdown();
    }

    /**
     * Only builds the intent; each test starts it with StartApp.start.
     */
    static Intent open(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    /**
     * A plain findViewById with the result typed as TextView, so the caller must pass the id of a
     * TextView.
     */
    static TextView text(Activity a, int id) {
        return a.findViewById(id);
    }

    /** Check-in adds today and 5 points; a second one is refused by the server; a past day is made up with a card. */
    @Test
    public void checkInAndMakeUpADay() throws Exception {
        Activity a = StartApp.start(open(CheckinActivity.class));
        // The button reads "立即签到" only once today's state has loaded, so the click below is not
        // made too early.
        StartApp.await(() -> "立即签到".contentEquals(text(a, R.id.btn_checkin).getText()));
        a.findViewById(R.id.btn_checkin).performClick();
        StartApp.await(() -> "今日已签到".contentEquals(text(a, R.id.btn_checkin).getText()));
        assertEquals("签到成功，+5 积分", ToastUtil.lastMessage);
        // Points start at zero, so one check-in worth 5 leaves exactly 5 on the server record.
        assertEquals(5, me.points);
        assertTrue(me.checkins.contains(LocalDate.now().toString()));
        assertEquals("我的积分：5", text(a, R.id.points).getText().toString());
        // A second check-in the same day is refused by the server, and the reply reaches the user
        // as a toast.
        a.findViewById(R.id.btn_checkin).performClick();
        StartApp.await(() -> "今天已经签到过了".equals(ToastUtil.lastMessage));

        // The card is set straight on the server record, and a new screen is opened so that it
        // loads the count.
        me.repairCards = 1;
        Activity b = StartApp.start(open(CheckinActivity.class));
        StartApp.await(() -> "补签卡：1 张".contentEquals(text(b, R.id.cards).getText()));
        int today = LocalDate.now().getDayOfMonth();
        GridLayout grid = b.findViewById(R.id.calendar);
        // On the first of the month there is no earlier day in the grid, so the test only checks
        // that no cell is clickable and ends.
        if (today == 1) { // no past day in this month: no day opens the make-up
            for (int i = 0; i < grid.getChildCount(); i++) assertFalse(grid.getChildAt(i).hasOnClickListeners());
            return;
        }
        // Taps yesterday's cell by its day number; on the 15th, for example, it taps "14", which
        // is in the same month because today is not the 1st.
        tap(grid, String.valueOf(today - 1));
        tapInDialog("补签");
        // The single card is used up, 1 to 0, and yesterday is now among the server's check-ins.
        StartApp.await(() -> "补签卡：0 张".contentEquals(text(b, R.id.cards).getText()));
        assertTrue(me.checkins.contains(LocalDate.now().minusDays(1).toString()));
        assertEquals("补签成功，剩余补签卡 0 张", ToastUtil.lastMessage);
    }

    /** A done task is claimed once: points on the server and in the header, the row then reads 已领取. */
    @Test
    public void claimATaskReward() throws Exception {
        ProfileApi.addTask(server, "签到一次", "checkin", 1, 10);
        // Today's check-in is written directly to the server record, so the check-in task counts
        // as done without using the check-in screen.
        me.checkins.add(LocalDate.now().toString());
        Activity a = StartApp.start(open(TasksActivity.class));
        ProfileTest.await(a, server, () -> shows(a, "领取"));
        tap(a.getWindow().getDecorView(), "领取");
        StartApp.await(() -> shows(a, "已领取"));
        assertEquals("领取成功，+10 积分", ShadowToast.getTextOfLatestToast());
        // The reward of 10 shows on the server record, in the toast and in the header.
        assertEquals(10, me.points);
        assertEquals("积分 10", text(a, R.id.points).getText().toString());
    }

    /** Achievements: all of them, or only those the user's check-ins have unlocked. */
    @Test
    public void achievementsListAndUnlockedFilter() throws Exception {
        ProfileApi.addAchievement(server, "初次签到", "checkin", 1);
        ProfileApi.addAchievement(server, "签到一周", "checkin", 7);
        // With one check-in on record, only 初次签到 is expected under the unlocked filter, while 签到一周
        // drops out.
        me.checkins.add(LocalDate.now().toString());
        Activity a = StartApp.start(open(AchievementsActivity.class));
        StartApp.await(() -> shows(a, "初次签到") && shows(a, "签到一周"));
        a.findViewById(R.id.chip_unlocked).performClick();
        StartApp.await(() -> !shows(a, "签到一周"));
        assertTrue(shows(a, "初次签到"));
        // The unlocked filter is fetched from its own endpoint, exactly once.
        assertEquals(1, server.count("GET achievements/unlocked"));
    }

    /** VIP: plans load; an unpaid purchase shows the billing stand-in's message and keeps no VIP; a paid one opens VIP1; signed out, the plans still show. */
    @Test
    public void vipPurchaseUnpaidThenPaid() throws Exception {
        Activity a = StartApp.start(open(VipActivity.class));
        StartApp.await(() -> shows(a, "月度会员") && "当前未开通会员".contentEquals(text(a, R.id.vip_status).getText()));
        tap(a.getWindow().getDecorView(), "月度会员");
        // This first purchase is left unpaid, so the toast reports failure and vipLevel stays 0.
        tapInDialog("确认");
        StartApp.await(() -> "支付未完成，会员未开通".equals(ToastUtil.lastMessage));
        assertEquals(0, me.vipLevel);
        // Sets up the next purchase to go through, as the "已开通 VIP1" toast and vipLevel 1 below
        // confirm.
        ProfileApi.payNextPurchase(server, me);
        tap(a.getWindow().getDecorView(), "月度会员");
        tapInDialog("确认");
        StartApp.await(() -> "已开通 VIP1".equals(ToastUtil.lastMessage));
        assertEquals(1, me.vipLevel);
        StartApp.await(() -> "当前会员：VIP1".contentEquals(text(a, R.id.vip_status).getText()));
        // With the session cleared, a new VIP screen still lists the plans and shows the
        // signed-out detail text.
        SessionManager.getInstance(a).clear();
        Activity out = StartApp.start(open(VipActivity.class));
        ProfileTest.await(out, server, () -> shows(out, "月度会员"));
        assertEquals("登录后可查看会员状态与特权", text(out, R.id.vip_detail).getText().toString());
    }

    /** Card keys: empty input is refused; a card adds its points and is listed; the same card again is refused. */
    @Test
    public void redeemACardKey() throws Exception {
        ProfileApi.addCard(server, "CARD-0001", "points", 50);
        Activity a = StartApp.start(open(CardRedeemActivity.class));
        a.findViewById(R.id.btn_redeem).performClick();
        // Asserted without waiting, so the empty input is refused before any request is made.
        assertEquals("请输入卡密", ToastUtil.lastMessage);
        ((TextView) a.findViewById(R.id.input_code)).setText(" CARD-0001 ");
        // The input is padded with spaces, yet CARD-0001 is redeemed and listed.
        a.findViewById(R.id.btn_redeem).performClick();
        StartApp.await(() -> shows(a, "CARD-0001"));
        assertEquals("兑换成功：积分 +50", ToastUtil.lastMessage);
        assertEquals(50, me.points);
        ((TextView) a.findViewById(R.id.input_code)).setText("CARD-0001");
        // The used card is refused by the server, and the points stay at 50.
        a.findViewById(R.id.btn_redeem).performClick();
        StartApp.await(() -> "这张卡密已经被使用".equals(ToastUtil.lastMessage));
        assertEquals(50, me.points);
    }

    /** The points mall from the home grid: a virtual product is exchanged with the points the app loaded; a dearer one is refused before sending. */
    @Test
    public void exchangeInThePointsMall() throws Exception {
        JSONObject cat = ProfileApi.addMallCategory(server, "虚拟");
        ProfileApi.addMallProduct(server, cat, "话费券", "virtual", 10, 5);
        ProfileApi.addMallProduct(server, cat, "会员周卡", "virtual", 100, 5);
        me.points = 20;
        // launch returns the main screen, whose home grid holds the 积分商城 entry.
        Activity main = StartApp.launch(3);
        tap(main.getWindow().getDecorView(), "积分商城");
        Intent mallIntent = next(main);
        assertEquals(MallActivity.class.getName(), mallIntent.getComponent().getClassName());
        // The mall intent is only recorded, so the test starts it itself.
        Activity mall = StartApp.start(mallIntent);
        StartApp.await(() -> shows(mall, "话费券") && shows(mall, "会员周卡"));
        tap(mall.getWindow().getDecorView(), "会员周卡");
        StartApp.await(() -> inDialog("立即兑换"));
        tapInDialog("立即兑换");
        // The user has 20 points and the product costs 100, so the shortfall is 100 - 20 = 80. The
        // refusal is asserted without waiting, so no request was sent.
        assertEquals("积分不足，还差 80 积分", ToastUtil.lastMessage);
        tap(mall.getWindow().getDecorView(), "话费券");
        StartApp.await(() -> inDialog("立即兑换"));
        tapInDialog("立即兑换");
        // Exchange goes through two dialogs, the product detail and then a confirmation.
        tapInDialog("确认兑换");
        StartApp.await(() -> ProfileApi.ordersOf(server, me).size() == 1);
        // The session's cached points must drop from 20 to 10, showing the app reloaded them after
        // the 10-point exchange.
        StartApp.await(() -> SessionManager.getInstance(mall).getPoints() == 10);
        assertEquals(10, me.points);
        // A virtual product's order is completed at once, unlike the physical order below, which
        // stays pending.
        assertEquals("completed", ProfileApi.ordersOf(server, me).get(0).getString("status"));
    }

    /** A physical product needs the receiver; its pending order is listed under 兑换订单 and cancelled there, the points coming back. */
    @Test
    public void physicalExchangeAndCancelTheOrder() throws Exception {
        JSONObject cat = ProfileApi.addMallCategory(server, "实物");
        ProfileApi.addMallProduct(server, cat, "帆布袋", "physical", 30, 2);
        // With 50 points and a price of 30, a successful order leaves 20.
        me.points = 50;
        StartApp.launch(3);
        Activity mall = StartApp.start(open(MallActivity.class));
        StartApp.await(() -> shows(mall, "帆布袋"));
        tap(mall.getWindow().getDecorView(), "帆布袋");
        StartApp.await(() -> inDialog("立即兑换"));
        tapInDialog("立即兑换");
        // The exchange sheet is kept so its fields can be filled and it can be told apart from the
        // later confirm dialog.
        android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((TextView) sheet.findViewById(R.id.input_name)).setText("");
        // The receiver name is cleared first, so confirming is refused with "请填写收货人".
        tapInDialog("确认兑换");
        assertEquals("请填写收货人", ToastUtil.lastMessage);
        ((TextView) sheet.findViewById(R.id.input_name)).setText("李四");
        ((TextView) sheet.findViewById(R.id.input_phone)).setText("13800009009");
        ((TextView) sheet.findViewById(R.id.input_address)).setText("东明路 1 号");
        tapInDialog("确认兑换");
        StartApp.await(() -> ProfileApi.ordersOf(server, me).size() == 1);
        JSONObject order = ProfileApi.ordersOf(server, me).get(0);
        assertEquals("pending", order.getString("status"));
        assertEquals("东明路 1 号", order.getString("receiver_address"));
        // 50 - 30 leaves 20 points once the pending order is placed.
        assertEquals(20, me.points);

        Activity orders = StartApp.start(open(com.galvoto.quanzi.ui.MallOrdersActivity.class));
        ProfileTest.await(orders, server, () -> ProfileTest.showsPart(orders.getWindow().getDecorView(), "帆布袋"));
        View row = ProfileTest.find(orders.getWindow().getDecorView(), "帆布袋");
        // find matches whole text; when the row's text only contains the product name, partView
        // finds it instead.
        if (row == null) row = partView(orders.getWindow().getDecorView(), "帆布袋");
        while (!row.hasOnClickListeners() && row.getParent() instanceof View) row = (View) row.getParent();
        // Clicks the nearest clickable ancestor of the text view, climbing through its parents
        // until a click listener is found.
        row.performClick();
        // Runs the main looper so the order's dialog is shown before its button is tapped.
        ShadowLooper.idleMainLooper();
        tapInDialog("取消订单");
        // The confirm dialog uses the same "取消订单" label, so the wait also requires the latest
        // dialog to differ from the exchange sheet.
        StartApp.await(() -> inDialog("取消订单") && org.robolectric.shadows.ShadowDialog.getLatestDialog() != sheet);
        tapInDialog("取消订单");
        ProfileTest.await(orders, server, () -> "订单已取消，积分已退回".equals(ToastUtil.lastMessage));
        // order is the server's own record, fetched earlier, so its status now reads cancelled.
        assertEquals("cancelled", order.getString("status"));
        // The 30 points come back, from 20 to 50.
        assertEquals(50, me.points);
    }

    /**
     * Depth-first search for the first TextView whose text contains part; it returns null when
     * none does.
     */
    static View partView(View view, String part) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(part)) return view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View v = partView(((android.view.ViewGroup) view).getChildAt(i), part);
                if (v != null) return v;
            }
        }
        return null;
    }

    static boolean inDialog(String text) {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // True only when a dialog has been shown, is still showing and holds a view whose whole
        // text matches.
        return d != null && d.isShowing() && find(d.getWindow().getDecorView(), text) != null;
    }

    /** Invites: my code and whom I invited are shown; a bad code and my own code are refused; a friend's code rewards both; a new code replaces mine. */
    @Test
    public void useAnInviteCode() throws Exception {
        Store.User friend = ProfileApi.addUser(server, "13800009002", "好友");
        Store.User invitee = ProfileApi.addUser(server, "13800009003", "新朋友");
        // The invitee points at me, so the screen lists 新朋友 and reads "已邀请 1 人".
        invitee.invitedBy = me.id;
        Activity a = StartApp.start(open(InviteActivity.class));
        StartApp.await(() -> me.inviteCode.contentEquals(text(a, R.id.invite_code).getText()) && shows(a, "新朋友"));
        assertEquals("已邀请 1 人", text(a, R.id.invite_count).getText().toString());
        TextView input = a.findViewById(R.id.input_code);
        input.setText(me.inviteCode);
        a.findViewById(R.id.btn_use).performClick();
        // Asserted without waiting: the user's own code is refused before any request.
        assertEquals("不能填写自己的邀请码", ToastUtil.lastMessage);
        input.setText("NOPE99");
        a.findViewById(R.id.btn_use).performClick();
        StartApp.await(() -> "邀请码无效".equals(ToastUtil.lastMessage));
        // The friend's code in lower case is still accepted.
        input.setText(friend.inviteCode.toLowerCase());
        a.findViewById(R.id.btn_use).performClick();
        StartApp.await(() -> "邀请码已使用，奖励已发放".equals(ToastUtil.lastMessage));
        StartApp.await(() -> me.inviteCode.contentEquals(text(a, R.id.invite_code).getText()));
        assertEquals(friend.id, me.invitedBy);
        assertEquals(10, me.points);
        // The reward goes to both sides, 10 points to me and 20 to the friend.
        assertEquals(20, friend.points);
        String old = me.inviteCode;
        a.findViewById(R.id.btn_regenerate).performClick();
        // The new code must differ from the old one and appear on screen.
        StartApp.await(() -> !old.equals(me.inviteCode) && me.inviteCode.contentEquals(text(a, R.id.invite_code).getText()));
    }

    /** Personal certification: the ID images and the licence uploaded, the consent required, the form sent; the center then shows it pending. */
    @Test
    public void applyForPersonalCertification() throws Exception {
        Activity center = StartApp.start(open(CertificationCenterActivity.class));
        StartApp.await(() -> server.count("GET certifications/mine") >= 1);
        // Waits past the first certifications/mine request and runs pending work, so the center's
        // rows are bound before one is clicked.
        StartApp.settle();
        ShadowLooper.idleMainLooper();
        center.findViewById(R.id.row_personal).performClick();
        Intent form = next(center);
        assertEquals(CertificationActivity.class.getName(), form.getComponent().getClassName());
        CertificationActivity a = (CertificationActivity) StartApp.start(form);
        ProfileTest.await(a, server, () -> a.formCard.getVisibility() == android.view.View.VISIBLE);
        // These bytes, written to the cache directory, are returned as the picked image for every
        // upload slot.
        File png = new File(a.getCacheDir(), "id.png");
        Files.write(png.toPath(), Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg=="));
        // Each slot click starts a picker; receiveResult returns the file URI as RESULT_OK, and
        // the loop waits for uploading to clear before the next slot so uploads do not overlap.
        for (int slot : new int[]{R.id.doc_front, R.id.doc_back, R.id.doc_license}) {
            a.findViewById(slot).performClick();
            Intent pick = shadowOf(a).getNextStartedActivity();
            shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
            StartApp.await(() -> !a.uploading);
        }
        assertFalse(a.frontImage.isEmpty() || a.backImage.isEmpty());
        a.inputName.setText("张三");
        a.inputId.setText("11010119900101123X");
        a.inputPhone.setText("13800009001");
        a.btnSubmit.performClick();
        // Without the consent box ticked, nothing is posted.
        assertEquals(0, server.count("POST certifications"));
        a.checkConsent.setChecked(true);
        a.btnSubmit.performClick();
        ProfileTest.await(a, server, () -> "提交成功，请等待审核".equals(ToastUtil.lastMessage));
        assertEquals("pending", ProfileApi.certificationOf(server, me).getString("status"));
        assertEquals("张三", ProfileApi.certificationOf(server, me).getString("real_name"));
        Activity again = StartApp.start(open(CertificationCenterActivity.class));
        // A newly opened center reloads and must show 审核中 in a visible state label.
        StartApp.await(() -> "审核中".contentEquals(text(again, R.id.state_personal).getText())
                && again.findViewById(R.id.state_personal).getVisibility() == android.view.View.VISIBLE);
    }

    /** Institution certification from the center: the consent box (CheckView) is ticked, the form sent; the pending application is then withdrawn. */
    @Test
    public void institutionCertificationSentAndWithdrawn() throws Exception {
        Activity center = StartApp.start(open(CertificationCenterActivity.class));
        StartApp.await(() -> server.count("GET certifications/mine") >= 1);
        StartApp.settle();
        ShadowLooper.idleMainLooper();
        center.findViewById(R.id.row_institution).performClick();
        com.galvoto.quanzi.ui.CertInstitutionActivity a = (com.galvoto.quanzi.ui.CertInstitutionActivity) StartApp.start(next(center));
        ProfileTest.await(a, server, () -> a.formCard.getVisibility() == View.VISIBLE);
        File png = new File(a.getCacheDir(), "doc.png");
        Files.write(png.toPath(), Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg=="));
        // Slots are filled in the order licence, front, back, each waiting for its upload to
        // finish before the next.
        for (View slot : new View[]{a.docLicense, a.docFront, a.docBack}) {
            slot.performClick();
            shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
            StartApp.await(() -> !a.uploading);
        }
        a.inputOrgName.setText("东明第一中学");
        a.inputCredit.setText("12370000MB0000000X");
        a.inputName.setText("王五");
        a.inputId.setText("11010119900101123X");
        a.inputPhone.setText("13800009001");
        // The consent box is ticked by a click, not by setChecked, and the next line checks that
        // the click took effect.
        a.checkConsent.performClick();
        assertTrue(a.checkConsent.isChecked());
        a.btnSubmit.performClick();
        ProfileTest.await(a, server, () -> "提交成功，请等待审核".equals(ToastUtil.lastMessage));
        assertEquals("institution", ProfileApi.certificationOf(server, me).getString("type"));
        assertEquals("东明第一中学", ProfileApi.certificationOf(server, me).getString("company_name"));
        // The withdraw button appears only once the pending application has loaded.
        ProfileTest.await(a, server, () -> a.btnDelete.getVisibility() == View.VISIBLE);
        a.btnDelete.performClick();
        ShadowLooper.idleMainLooper();
        tapInDialog("撤回");
        ProfileTest.await(a, server, () -> "已撤回".equals(ToastUtil.lastMessage));
        // After 撤回 is confirmed, the server holds no certification for the user.
        assertEquals(null, ProfileApi.certificationOf(server, me));
    }
}
