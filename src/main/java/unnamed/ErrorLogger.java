/*
 * Gathers static helpers used across the app: warning-level logging, a default uncaught-exception
 * handler that writes the last crash to a file under java.io.tmpdir, the signing certificate
 * digest, per-user contact preferences, argument and hex checks, selected-state styling for tabs
 * and picker rows, and two dialogs built in code. Loading the class installs the crash handler
 * through its static block, and readLastCrash reads back what that handler wrote. The board picker
 * fills a column from a per-group cache held by the activity and, on a miss, fetches the
 * sub-boards and rebinds itself when they arrive. Instances only add empty animation callbacks for
 * subclasses to override.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.KeyEventDispatcher;

import com.galvoto.quanzi.R;
import com.galvoto.quanzi.model.Board;
import com.galvoto.quanzi.ui.CreatePostActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;

/**
 * Error logging (with the last crash kept on disk), tab and choice-list styling, bottom choice
 * sheets, a few checks and environment facts. Instances are animation listeners whose callbacks
 * do nothing unless overridden.
 */
public abstract class ErrorLogger {

    /**
     * Tag for every message written through log and its aliases.
     */
    public static final String TAG = "Quanzi";

    /** Places an su binary is commonly found on a rooted device. */
    public static final String[] SU_PATHS = {
        "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/su", "/system/bin/.ext/su",
        "/system/usr/we-need-root/su", "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su",
        "/su/bin/su", "/system/sbin/su", "/vendor/bin/su"
    };

    static {
        // Runs when the class is first initialized, so touching any static member here installs
        // the crash recorder; later installCrashHandler calls find it already in place.
        installCrashHandler();
    }

    // ---- listener callbacks ----

    public void onStart() {
    }

    public void onEnd() {
    }

    public void onAnimationStart() {
    }

    public void onAnimationEnd() {
    }

    public void onAnimationCancel() {
    }

    // ---- logging ----

    public static void log(Throwable t) {
        // A null throwable is ignored; otherwise the stack is logged at warning level under TAG.
        if (t != null) {
            Log.w(TAG, t);
        }
    }

    /**
     * logError, logThrowable, logException and report all forward to log with identical behavior.
     */
    public static void logError(Throwable t) { log(t); }

    public static void logThrowable(Throwable t) { log(t); }

    public static void logException(Throwable t) { log(t); }

    public static void report(Throwable t) { log(t); }

    private static File crashFile() {
        // The file lives in the directory named by java.io.tmpdir; when that property is missing
        // or empty there is no file, nothing is recorded and readLastCrash returns an empty
        // string.
        String dir = System.getProperty("java.io.tmpdir");
        return dir == null || dir.isEmpty() ? null : new File(dir, "last_crash.txt");
    }

    /** Keeps the stack of an uncaught exception on disk, then lets the previous handler run. */
    public static void installCrashHandler() {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // A recorder already installed is left in place, so calling this again does not wrap the
        // handler twice and write each crash twice.
        if (previous instanceof CrashRecorder) {
            return;
        }
        // The previous handler, possibly null, is kept so the recorder can forward to it after
        // writing.
        Thread.setDefaultUncaughtExceptionHandler(new CrashRecorder(previous));
    }

    private static final class CrashRecorder implements Thread.UncaughtExceptionHandler {
        private final Thread.UncaughtExceptionHandler previous;

        CrashRecorder(Thread.UncaughtExceptionHandler previous) {
            this.previous = previous;
        }

        @Override
        public void uncaughtException(Thread thread, Throwable error) {
            // Any failure while writing is swallowed so the previous handler still runs with the
            // original error.
            try {
                File f = crashFile();
                if (f != null) {
                    StringWriter sw = new StringWriter();
                    PrintWriter pw = new PrintWriter(sw);
                    // The header line holds the time, device maker and model and the Android
                    // release, followed by the thread name and the full stack trace.
                    pw.println(new java.util.Date() + "  " + Build.MANUFACTURER + " " + Build.MODEL + "  Android " + Build.VERSION.RELEASE);
                    pw.println("thread: " + thread.getName());
                    error.printStackTrace(pw);
                    pw.flush();
                    // FileOutputStream without append truncates the file, so only the most recent
                    // crash is kept; try-with-resources closes the stream even if write throws.
                    try (FileOutputStream out = new FileOutputStream(f)) {
                        out.write(sw.toString().getBytes(StandardCharsets.UTF_8));
                    }
                }
            } catch (Throwable ignored) {
            }
            // Forwarding lets the earlier handler's behavior, such as ending the process, go on
            // after the file is written; with no previous handler the method just returns.
            if (previous != null) {
                previous.uncaughtException(thread, error);
            }
        }
    }

    /** The stack of the last crash, or "" when there is none. */
    public static String readLastCrash() {
        File f = crashFile();
        // A missing file, or a path that is a directory, yields an empty string, as does any read
        // error below.
        if (f == null || !f.isFile()) {
            return "";
        }
        try {
            byte[] data = java.nio.file.Files.readAllBytes(f.toPath());
            return new String(data, StandardCharsets.UTF_8);
        } catch (Throwable t) {
            return "";
        }
    }

    /**
     * Alias of readLastCrash.
     */
    public static String getLastCrash() { return readLastCrash(); }

    // ---- environment ----

    /** SHA-256 of the installed package's signing certificate, upper-case hex; "" if unreadable. */
    public static String getSignatureSha256(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            Signature[] signatures;
            // From API 28 the signing info replaces the deprecated signatures field; a null
            // signingInfo is treated as no signatures.
            if (Build.VERSION.SDK_INT >= 28) {
                PackageInfo info = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES);
                signatures = info.signingInfo == null ? null : info.signingInfo.getApkContentsSigners();
            } else {
                PackageInfo info = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
                signatures = info.signatures;
            }
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            // Only the first certificate is hashed, so with several signers the result depends on
            // their order.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(signatures[0].toByteArray());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Each byte is masked to 0 to 255 and printed as two upper-case hex digits, for
                // example -1 becomes FF, so the 32-byte digest gives a 64-character string.
                sb.append(String.format("%02X", b & 0xFF));
            }
            return sb.toString();
        } catch (Throwable t) {
            // Any failure, including an unknown package or a missing digest algorithm, yields an
            // empty string rather than an exception.
            return "";
        }
    }

    /** Key prefix for data kept per signed-in user, or null when nobody is signed in. */
    public static String getCurrentUserKey(Context context) {
        SessionManager session = SessionManager.getInstance(context);
        if (!session.isLoggedIn()) {
            return null;
        }
        // A user id of 42 gives u42, which loadContactInfo extends to keys such as u42_name.
        return "u" + session.getUserId();
    }

    /** The receiver's name, phone and address last used by this user (empty when none). */
    public static SessionCache loadContactInfo(Context context) {
        String key = getCurrentUserKey(context);
        String name = "";
        String phone = "";
        String address = "";
        if (key != null) {
            // Mode 0 is MODE_PRIVATE; keys carry the user prefix, so each signed-in user reads
            // only their own saved name, phone and address.
            android.content.SharedPreferences p = context.getApplicationContext().getSharedPreferences("mall_address_v1", 0);
            name = p.getString(key + "_name", "");
            phone = p.getString(key + "_phone", "");
            address = p.getString(key + "_addr", "");
        }
        // With nobody signed in, all three values are empty strings rather than null.
        return new SessionCache(name, phone, address, (byte) 0);
    }

    /**
     * Alias of loadContactInfo, returning the same saved contact fields.
     */
    public static SessionCache loadDraft(Context context) { return loadContactInfo(context); }

    // ---- checks ----

    public static int checkNonnegative(String name, int value) {
        // Zero is allowed; the value is returned so the check can wrap an expression inline.
        if (value < 0) {
            throw new IllegalArgumentException(name + " cannot be negative but was: " + value);
        }
        return value;
    }

    public static int checkNonNegative(String name, int value) { return checkNonnegative(name, value); }

    /** Value of a hex digit, or -1 for any other character. */
    public static int hexValue(char c) {
        // Both cases are accepted: 'a' and 'A' give 10, 'f' gives 15, and 'g' gives -1.
        return Character.digit(c, 16);
    }

    public static boolean mapEquals(Map map, Object other) {
        if (map == other) {
            return true;
        }
        if (other instanceof Map) {
            // Comparing entry sets makes two maps of different classes equal when they hold the
            // same key-value pairs; a non-map or null is never equal.
            return map.entrySet().equals(((Map) other).entrySet());
        }
        return false;
    }

    public static boolean dispatchKeyEvent(KeyEventDispatcher.Component component, View root, Window.Callback callback, KeyEvent event) {
        return KeyEventDispatcher.dispatchKeyEvent(component, root, callback, event);
    }

    public static int dpToPx(Context context, int dp) {
        // Rounds to the nearest pixel: 16 dp at density 2.75 is 44 px, and 1 dp at density 0.75 is
        // 1 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    // ---- tabs and choice rows ----

    /** Marks one chip or tab as chosen: brand text on a light brand pill, bold. */
    public static void setSelectedState(TextView view, boolean selected) {
        // A null view is ignored, so callers can pass tabs absent from a layout.
        if (view == null) {
            return;
        }
        Context c = view.getContext();
        view.setSelected(selected);
        view.setTextColor(ContextCompat.getColor(c, selected ? R.color.brand : R.color.text_secondary));
        view.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
        // A new pill drawable with a 16 dp corner radius is built on each call, so no two views
        // share one background.
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(dpToPx(c, 16));
        bg.setColor(ContextCompat.getColor(c, selected ? R.color.brand_light : R.color.input_bg));
        view.setBackground(bg);
    }

    public static void selectTab(int active, TextView... tabs) {
        // Only the tab at active is marked and every other tab cleared; an active index outside
        // the array clears them all, and null entries are skipped by setSelectedState.
        for (int i = 0; i < tabs.length; i++) {
            setSelectedState(tabs[i], i == active);
        }
    }

    /**
     * updateTabs, highlightTab, highlightTabs and setActiveTab all forward to selectTab.
     */
    public static void updateTabs(int active, TextView... tabs) { selectTab(active, tabs); }

    public static void highlightTab(int active, TextView... tabs) { selectTab(active, tabs); }

    public static void highlightTabs(int active, TextView... tabs) { selectTab(active, tabs); }

    public static void setActiveTab(int active, TextView... tabs) { selectTab(active, tabs); }

    /** One row of a picker column. */
    public static TextView createPickerItem(Context context, String label) {
        TextView row = new TextView(context);
        row.setText(label);
        row.setTextSize(15f);
        row.setSingleLine(true);
        row.setEllipsize(android.text.TextUtils.TruncateAt.END);
        int h = dpToPx(context, 14);
        int v = dpToPx(context, 10);
        row.setPadding(h, v, h, v);
        // New rows start unselected; callers mark the current one afterwards.
        setRowState(row, false);
        return row;
    }

    /**
     * Like setSelectedState but for picker rows: primary rather than secondary text when
     * unselected, a 10 dp radius and a transparent background when not selected.
     */
    private static void setRowState(TextView row, boolean selected) {
        Context c = row.getContext();
        row.setSelected(selected);
        row.setTextColor(ContextCompat.getColor(c, selected ? R.color.brand : R.color.text_primary));
        row.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(dpToPx(c, 10));
        bg.setColor(selected ? ContextCompat.getColor(c, R.color.brand_light) : Color.TRANSPARENT);
        row.setBackground(bg);
    }

    /** Highlights the row at index in a picker column (rows are TextViews, one per item). */
    public static void highlightSelection(LinearLayout column, List items, int index) {
        // Only rows with a matching item are touched: with 5 children and 3 items, the last two
        // keep their state; a null items list covers every child.
        int n = Math.min(column.getChildCount(), items == null ? column.getChildCount() : items.size());
        for (int i = 0; i < n; i++) {
            View child = column.getChildAt(i);
            if (child instanceof TextView) {
                // Non-TextView children are skipped, and an index outside the range leaves every
                // touched row unselected.
                setRowState((TextView) child, i == index);
            }
        }
    }

    public static void highlightSelected(LinearLayout column, List items, int index) { highlightSelection(column, items, index); }

    /**
     * Fills the right column of the board picker for the board at groupIndex: the board itself
     * first, then its sub-boards (loaded once and kept in activity.uploadTasks by board id).
     * Choosing a row reports (group, child) to handler, child -1 meaning the board itself.
     */
    public static void bindPickerItems(final CreatePostActivity activity, final LinearLayout column, final TextView hint,
                                       final int groupIndex, final List items, final CreatePostCallback listener,
                                       final Dialog dialog, final CreatePostHandler handler) {
        // Clearing first lets a rebind replace whatever group was shown before; an invalid group
        // index leaves the column empty.
        column.removeAllViews();
        if (groupIndex < 0 || groupIndex >= activity.boards.size()) {
            return;
        }
        final Board group = activity.boards.get(groupIndex);
        TextView whole = createPickerItem(activity, "整个「" + group.name + "」");
        // The whole-board row dismisses the dialog, then reports child -1.
        whole.setOnClickListener(v -> {
            dialog.dismiss();
            handler.onBoardSelected(groupIndex, -1);
        });
        column.addView(whole, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // uploadTasks holds each board's sub-board list by board id; a List there means the
        // sub-boards were already fetched and are shown without a request.
        Object cached = activity.uploadTasks.get(group.id);
        if (cached instanceof List) {
            List children = (List) cached;
            for (int i = 0; i < children.size(); i++) {
                final int child = i;
                TextView row = createPickerItem(activity, ((Board) children.get(i)).name);
                row.setOnClickListener(v -> {
                    dialog.dismiss();
                    handler.onBoardSelected(groupIndex, child);
                });
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.topMargin = dpToPx(activity, 6);
                column.addView(row, lp);
            }
            if (hint != null) {
                // The hint shows only when the cached list is empty, telling the user the post
                // goes to the whole board.
                hint.setVisibility(children.isEmpty() ? View.VISIBLE : View.GONE);
                hint.setText("这个板块没有子版块，直接发到整个板块");
            }
            return;
        }
        // A board reporting no children is never requested; only the whole-board row is offered.
        if (group.childCount <= 0) {
            if (hint != null) {
                hint.setVisibility(View.VISIBLE);
                hint.setText("这个板块没有子版块，直接发到整个板块");
            }
            return;
        }
        if (hint != null) {
            hint.setVisibility(View.VISIBLE);
            hint.setText("正在加载子版块…");
        }
        ((HttpClient) ApiClientFactory.create(activity)).request("GET", "boards?parent_id=" + group.id, null,
                (Converter2) raw -> Board.list(raw instanceof org.json.JSONObject
                        ? ((org.json.JSONObject) raw).optJSONArray("items") != null ? ((org.json.JSONObject) raw).optJSONArray("items") : new org.json.JSONArray()
                        : JsonUtils.asArray(raw)),
                new ResponseCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        // A non-list result is cached as an empty list, so a later bind for this
                        // group takes the cached branch instead of requesting again.
                        activity.uploadTasks.put(group.id, result instanceof List ? result : new java.util.ArrayList<Board>());
                        // Rebinding happens only while the dialog is open, the activity is alive
                        // and the first child is still this call's whole row; if the user switched
                        // groups meanwhile, another bind replaced that row and this result is only
                        // cached.
                        if (dialog.isShowing() && !activity.isFinishing()
                                && column.getChildCount() > 0 && column.getChildAt(0) == whole) {
                            bindPickerItems(activity, column, hint, groupIndex, items, listener, dialog, handler);
                        }
                    }

                    @Override
                    public void onError(String message) {
                        // On failure nothing is cached, so choosing the group again sends a new
                        // request; the whole-board row stays usable.
                        if (hint != null) {
                            hint.setText("子版块加载失败，可以直接发到整个板块");
                        }
                    }

                    @Override
                    public void onFailure(String message, ApiException error) {
                        onError(message);
                    }
                });
    }

    public static void applySelection(CreatePostActivity activity, LinearLayout column, TextView hint, int groupIndex,
                                      List items, CreatePostCallback listener, Dialog dialog, CreatePostHandler handler) {
        // Alias of bindPickerItems.
        bindPickerItems(activity, column, hint, groupIndex, items, listener, dialog, handler);
    }

    // ---- choice sheet ----

    /**
     * A bottom sheet listing options with the current one marked; choosing one closes the sheet
     * and reports its index.
     */
    public static void showChoiceDialog(Activity activity, String title, String subtitle, List<String> options,
                                        int selectedIndex, final IndexSelectionListener callback) {
        // Without a live activity or an options list no dialog is shown and the callback is never
        // called.
        if (activity == null || activity.isFinishing() || options == null) {
            return;
        }
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = dpToPx(activity, 16);
        root.setPadding(pad, pad, pad, pad);
        GradientDrawable sheet = new GradientDrawable();
        float r = dpToPx(activity, 16);
        // Radii come as x,y pairs for top-left, top-right, bottom-right and bottom-left, so only
        // the top corners are rounded and the bottom edge stays square.
        sheet.setCornerRadii(new float[]{r, r, r, r, 0, 0, 0, 0});
        sheet.setColor(Color.WHITE);
        root.setBackground(sheet);

        TextView titleView = new TextView(activity);
        titleView.setText(title);
        titleView.setTextSize(17f);
        titleView.setTypeface(null, Typeface.BOLD);
        titleView.setTextColor(ContextCompat.getColor(activity, R.color.text_primary));
        root.addView(titleView);
        // The subtitle row is added only for a non-empty subtitle.
        if (subtitle != null && !subtitle.isEmpty()) {
            TextView sub = new TextView(activity);
            sub.setText(subtitle);
            sub.setTextSize(13f);
            sub.setTextColor(ContextCompat.getColor(activity, R.color.text_hint));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.topMargin = dpToPx(activity, 4);
            root.addView(sub, lp);
        }
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < options.size(); i++) {
            final int index = i;
            TextView row = createPickerItem(activity, options.get(i));
            // The row at selectedIndex is marked; an index outside the options marks none.
            setRowState(row, i == selectedIndex);
            row.setOnClickListener(v -> {
                // The dialog is dismissed before the callback receives the index.
                dialog.dismiss();
                callback.onIndexChanged(index);
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.topMargin = dpToPx(activity, 6);
            list.addView(row, lp);
        }
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(list);
        LinearLayout.LayoutParams sp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        sp.topMargin = dpToPx(activity, 10);
        root.addView(scroll, sp);
        TextView cancel = new TextView(activity);
        cancel.setText("取消");
        cancel.setGravity(Gravity.CENTER);
        cancel.setTextSize(15f);
        cancel.setTextColor(ContextCompat.getColor(activity, R.color.text_secondary));
        cancel.setPadding(0, dpToPx(activity, 12), 0, dpToPx(activity, 4));
        // Cancel, like a touch outside, only dismisses; the callback is not told.
        cancel.setOnClickListener(v -> dialog.dismiss());
        root.addView(cancel, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(true);
        Window w = dialog.getWindow();
        if (w != null) {
            // A transparent window background lets the rounded white sheet show through; the
            // window spans the width, sits at the bottom and dims what is behind it.
            w.setBackgroundDrawable(new ColorDrawable(0));
            w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            w.setGravity(Gravity.BOTTOM);
            w.setDimAmount(0.35f);
            w.setWindowAnimations(R.style.Anim_PickerSheet);
        }
        // Showing can fail when the activity's window is gone; the error is logged instead of
        // thrown.
        try {
            dialog.show();
        } catch (Throwable t) {
            log(t);
        }
    }

    public static void showPicker(Activity activity, String title, String subtitle, List<String> options,
                                  int selectedIndex, IndexSelectionListener callback) {
        // Alias of showChoiceDialog.
        showChoiceDialog(activity, title, subtitle, options, selectedIndex, callback);
    }
}
