/*
 * Hands out one shared HttpClient, created lazily under the class lock by get, which every alias
 * method calls. The same class also holds small helpers for dates, dp conversion, layout
 * direction, press feedback, logging, lowercase text and range checks. showDatePicker fills a
 * CalendarPicker's state first (bounds, years, today, selection, displayed month), then builds the
 * header, weekday row and the year and day lists. It wires the header taps to the picker's shift
 * and setViewMode, and shows everything in an AlertDialog whose confirm button sends out the
 * selected time.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.function.LongConsumer;

/**
 * Hands out the process-wide API client, plus small shared helpers (dates, units, logging).
 *
 * The client owns its thread pools, so every get/create/... returns the same HttpClient, built
 * from the application context on first use.
 */
public final class ApiClientFactory {
    public static HttpClient instance;

    private ApiClientFactory() {
    }

    /**
     * Synchronized, so two threads making the first call cannot build two clients. Only the first
     * call's context matters; later calls get the stored instance whatever context they pass.
     */
    public static synchronized HttpClient get(Context context) {
        if (instance == null) {
            instance = new HttpClient(context);
        }
        return instance;
    }

    /**
     * Every alias from here down delegates to get, so they share its lock and its single instance.
     */
    public static HttpClient create(Context context) {
        return get(context);
    }

    public static HttpClient getClient(Context context) {
        return get(context);
    }

    public static HttpClient forContext(Context context) {
        return get(context);
    }

    public static HttpClient from(Context context) {
        return get(context);
    }

    public static HttpClient of(Context context) {
        return get(context);
    }

    public static HttpClient getApiClient(Context context) {
        return get(context);
    }

    public static HttpClient getInstance(Context context) {
        return get(context);
    }

    public static HttpClient client(Context context) {
        return get(context);
    }

    public static HttpClient forActivity(Context context) {
        return get(context);
    }

    // ---- dates ----

    /** Clears the time of day, so the calendar holds 00:00:00.000 of its day. */
    public static void normalizeDate(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    public static void clearTime(Calendar calendar) {
        normalizeDate(calendar);
    }

    /** Whether other falls on day dayOfMonth of month's year and month. */
    public static boolean isSameDay(Calendar month, Calendar other, int dayOfMonth) {
        // Only year and month are read from month, so its own day is ignored. For example, other
        // in the same year and month but on day 6 gives false for dayOfMonth 5.
        return other.get(Calendar.YEAR) == month.get(Calendar.YEAR)
                && other.get(Calendar.MONTH) == month.get(Calendar.MONTH)
                && other.get(Calendar.DAY_OF_MONTH) == dayOfMonth;
    }

    public static void showDatePicker(Activity activity, String title, long initial, long min, long max, DateSelectedListener listener) {
        // The cast makes the call pick the LongConsumer overload below rather than this one again.
        showDatePicker(activity, title, initial, min, max, (LongConsumer) listener::onDateSelected);
    }

    /**
     * Shows a CalendarPicker in a dialog. initial, min and max are epoch millis; a bound of 0 or
     * less means no limit, and an initial of 0 or less starts at today. The chosen day (at 00:00)
     * goes to onPicked when the user confirms.
     */
    public static void showDatePicker(Activity activity, String title, long initial, long min, long max, LongConsumer onPicked) {
        CalendarPicker picker = new CalendarPicker();
        picker.activity = activity;
        picker.minTime = min;
        picker.maxTime = max;
        int thisYear = picker.today.get(Calendar.YEAR);
        // With no bound given, the year range runs from 100 years back to 10 ahead of today's
        // year. For example, min 0 gives minYear thisYear - 100, while a positive min takes that
        // instant's year.
        picker.minYear = min > 0L ? yearOf(min) : thisYear - 100;
        picker.maxYear = max > 0L ? yearOf(max) : thisYear + 10;
        // Today's year was already read above; clearing the time leaves the year unchanged.
        normalizeDate(picker.today);
        if (initial > 0L) {
            // When initial is 0 or less, selectedCalendar keeps the value CalendarPicker gave it,
            // and only its time of day is cleared.
            picker.selectedCalendar.setTimeInMillis(initial);
        }
        normalizeDate(picker.selectedCalendar);
        // The displayed month starts as a copy of the selection moved to day 1, so the grid opens
        // on the selected day's month.
        picker.displayedCalendar.setTimeInMillis(picker.selectedCalendar.getTimeInMillis());
        picker.displayedCalendar.set(Calendar.DAY_OF_MONTH, 1);

        int pad = dpToPx(activity, 12);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, 0);

        // Header: previous, title with the mode arrow (tap to switch to years), next.
        LinearLayout header = new LinearLayout(activity);
        header.setGravity(Gravity.CENTER_VERTICAL);
        TextView prev = headerButton(activity, "\u2039");
        TextView next = headerButton(activity, "\u203a");
        picker.titleView = new TextView(activity);
        picker.titleView.setTextSize(16f);
        picker.titleView.setGravity(Gravity.CENTER);
        picker.arrow = new ImageView(activity);
        picker.arrow.setImageResource(android.R.drawable.ic_media_play);
        LinearLayout titleBox = new LinearLayout(activity);
        titleBox.setGravity(Gravity.CENTER);
        titleBox.addView(picker.titleView);
        titleBox.addView(picker.arrow, new LinearLayout.LayoutParams(dpToPx(activity, 16), dpToPx(activity, 16)));
        header.addView(prev);
        // Width 0 with weight 1 lets the title take all the room between the two fixed 40dp
        // buttons; -2 is WRAP_CONTENT.
        header.addView(titleBox, new LinearLayout.LayoutParams(0, -2, 1f));
        header.addView(next);
        root.addView(header);

        // Weekday row, shown only in the day view; the grid starts on Sunday.
        LinearLayout weekdays = new LinearLayout(activity);
        for (String d : new String[]{"\u65e5", "\u4e00", "\u4e8c", "\u4e09", "\u56db", "\u4e94", "\u516d"}) {
            TextView label = new TextView(activity);
            label.setText(d);
            label.setGravity(Gravity.CENTER);
            weekdays.addView(label, new LinearLayout.LayoutParams(0, dpToPx(activity, 32), 1f));
        }
        // The weekday row is kept as monthPanel so the picker can reach it when the view mode
        // changes.
        picker.monthPanel = weekdays;
        root.addView(weekdays);

        picker.yearGrid = new RecyclerView(activity);
        picker.yearGrid.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        picker.yearAdapter = new YearPickerAdapter(picker);
        picker.yearGrid.setAdapter(picker.yearAdapter);
        // -1 is MATCH_PARENT: the year strip spans the dialog's width at a fixed 40dp height.
        root.addView(picker.yearGrid, new LinearLayout.LayoutParams(-1, dpToPx(activity, 40)));

        picker.dayGrid = new RecyclerView(activity);
        picker.dayAdapter = new CalendarAdapter(picker);
        picker.dayGrid.setAdapter(picker.dayAdapter);
        root.addView(picker.dayGrid, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        prev.setOnClickListener(v -> picker.shift(-1));
        next.setOnClickListener(v -> picker.shift(1));
        // Tapping the title toggles between mode 0 and mode 1.
        titleBox.setOnClickListener(v -> picker.setViewMode(picker.viewMode == 0 ? 1 : 0));
        picker.setViewMode(0);

        // The confirm button reads selectedCalendar when it is clicked, so it delivers whatever
        // day the adapters last stored there. The negative button has no listener and just closes
        // the dialog.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(root)
                .setPositiveButton("\u786e\u5b9a", (dialog, which) -> onPicked.accept(picker.selectedCalendar.getTimeInMillis()))
                .setNegativeButton("\u53d6\u6d88", null)
                .show();
    }

    private static int yearOf(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        return c.get(Calendar.YEAR);
    }

    private static TextView headerButton(Context context, String text) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextSize(22f);
        button.setGravity(Gravity.CENTER);
        int size = dpToPx(context, 40);
        button.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        return button;
    }

    // ---- views ----

    public static int dpToPx(Context context, int dp) {
        // Rounds to the nearest pixel; for example 12dp at density 2.75 is 33px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static boolean isLayoutRtl(View view) {
        return ViewCompat.getLayoutDirection(view) == ViewCompat.LAYOUT_DIRECTION_RTL;
    }

    /** Gives a freshly inflated list item the app's press feedback. */
    public static void prepare(View view) {
        AnimationUtil.applyPressEffect(view);
    }

    public static void applyTo(View view) {
        AnimationUtil.applyPressEffect(view);
    }

    // ---- logging ----

    public static void logError(String tag, String message, Throwable error) {
        Log.e(tag, message, error);
    }

    public static void logWarning(String tag, String message) {
        Log.w(tag, message);
    }

    public static void logInfo(String message) {
        Log.i("DMCodecAdapterFactory", message);
    }

    public static void report(String tag, String message) {
        Log.w(tag, message);
    }

    // ---- small utilities ----

    public static boolean objectsEqual(Object a, Object b) {
        return Objects.equals(a, b);
    }

    /**
     * The returned list holds exactly one element and cannot be modified.
     */
    public static <T> List<T> singletonList(T item) {
        return Collections.singletonList(item);
    }

    public static String normalize(String text) {
        // Locale.US makes the result the same whatever the device locale is, so locale-specific
        // case rules do not change keys.
        return text.toLowerCase(Locale.US);
    }

    public static String lowerCase(String text) {
        return text.toLowerCase(Locale.US);
    }

    /** Throws when offset..offset+byteCount does not fit in size. */
    public static void checkOffsetAndCount(long size, long offset, long byteCount) {
        // offset | byteCount is negative when either one is. Comparing size - offset with
        // byteCount avoids the overflow that offset + byteCount could cause. For example, size 10,
        // offset 4, byteCount 7 throws because 6 < 7.
        if ((offset | byteCount) < 0 || offset > size || size - offset < byteCount) {
            throw new ArrayIndexOutOfBoundsException("size=" + size + " offset=" + offset + " byteCount=" + byteCount);
        }
    }
}
