package com.galvoto.quanzi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: starts the app the way a launcher does (the manifest's MAIN/LAUNCHER
 * activity), follows each activity it opens, and prints what the screen shows. Run it with
 * {@code mvn -q test -Dtest=StartApp}; surefire runs it only when asked by name.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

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
            Thread.sleep(10); // lets the request thread answer before the timeout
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
    static Activity start(Intent intent) throws Exception {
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
        Activity shown = launch(Double.parseDouble(System.getProperty("start.seconds", "3")));
        StringBuilder out = new StringBuilder("== " + shown.getClass().getName() + " ==\n");
        print(shown.getWindow().getDecorView(), 0, out);
        System.out.println(out);
    }
}
