package com.galvoto.quanzi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import com.galvoto.quanzi.ui.LoginActivity;

import stubs.ApiServer;
import unnamed.ApiClientFactory;
import unnamed.ForegroundMonitor;
import unnamed.HttpClient;
import unnamed.SessionManager;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: starts the stand-in API server (stubs/) and points the app at it,
 * starts the app the way a launcher does (the manifest's MAIN/LAUNCHER activity), follows each
 * activity it opens, and prints what the screen shows and the requests the server answered. Run it
 * with {@code mvn -q test -Dtest=StartApp}; surefire runs it only when asked by name.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /**
     * Starts a stand-in API server and points the app at it: the JVM trusts the server's CA, the
     * system property quanzi.api.base_url names its address, and the app's process-wide client,
     * session and realtime link (which read both when first made) are made again, as in a new process.
     */
    public static ApiServer serve(boolean echo) throws Exception {
        ApiServer.trustInThisJvm();
        ApiServer server = new ApiServer().start();
        server.echo = echo;
        System.setProperty("quanzi.api.base_url", server.baseUrl());
        ApiClientFactory.instance = null;
        SessionManager.instance = null;
        ForegroundMonitor.stop();
        ForegroundMonitor.listeners.clear();
        ForegroundMonitor.realtimeConfig = null;
        SplashActivity.hasNavigated = false;
        return server;
    }

    /** Lets the app's requests in flight be answered before its clock moves on. */
    public static void settle() throws InterruptedException {
        HttpClient client = ApiClientFactory.instance;
        for (int i = 0; client != null && i < 1000; i++) {
            ThreadPoolExecutor pool = (ThreadPoolExecutor) client.requestExecutor;
            if (pool.getActiveCount() == 0 && pool.getQueue().isEmpty()) break;
            Thread.sleep(5);
        }
    }

    /** Runs the main looper (letting requests answer) until done holds; fails after 30 s. */
    public static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            settle();
            ShadowLooper.idleMainLooper();
        }
        org.junit.Assert.assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Signs in by code as a user does on LoginActivity: ticks the terms, types the phone, taps
     * 下一步 (the server sends a code), types the code the server made, taps 登录.
     */
    public static LoginActivity signIn(ApiServer server, String phone) throws Exception {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        a.termsCheckBox.setChecked(true);
        a.accountInput.setText(phone);
        a.submitButton.performClick();
        await(() -> a.codeSent);
        a.codeInput.setText(server.codeFor(phone));
        a.submitButton.performClick();
        await(a::isFinishing);
        return a;
    }

    /**
     * Starts the launcher activity and lets its clock run for {@code seconds}, in 100 ms steps. The
     * first start asks for consent to the privacy policy: this ticks the box and agrees, as a user
     * would. Returns the activity it opened (or itself).
     */
    public static Activity launch(double seconds) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = start(intent);
        for (long ms = 0; ms < seconds * 1000; ms += 100) {
            Thread.sleep(10); // lets background tasks reach the request pool
            settle();
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing() && dialog.findViewById(R.id.btn_agree) != null) {
                ((CheckBox) dialog.findViewById(R.id.check_agree)).setChecked(true);
                dialog.findViewById(R.id.btn_agree).performClick();
            }
        }
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? activity : start(next);
    }

    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) throws Exception {
        Class<? extends Activity> type =
            (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        Activity activity = controller.setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Prints the texts of the visible views, one a line, indented by depth. */
    static void print(View view, int depth, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ".repeat(depth)).append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), depth + 1, out);
        }
    }

    @Test
    public void run() throws Exception {
        ApiServer server = serve(false);
        System.out.println("[stand-in server] " + server.baseUrl());
        try {
            String phone = System.getProperty("start.phone", "");
            if (!phone.isEmpty()) {
                signIn(server, phone);
                System.out.println("[start] signed in by code as " + phone);
            }
            Activity shown = launch(Double.parseDouble(System.getProperty("start.seconds", "3")));
            StringBuilder out = new StringBuilder("== " + shown.getClass().getName() + " ==\n");
            print(shown.getWindow().getDecorView(), 0, out);
            out.append("== privacy policy agreed: version ").append(shown.getSharedPreferences("privacy", 0)
                    .getString("agreed_version_name", "")).append(" ==\n== stand-in server log ==\n");
            for (String line : server.log()) out.append(line).append('\n');
            ForegroundMonitor.stop();
            System.out.println(out);
        } finally {
            server.shutdown();
        }
    }
}
